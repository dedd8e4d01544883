/*
 * Empty package-private class with no members and no behavior.
 */
package com.lanvator.views;

class Placeholder {
}
