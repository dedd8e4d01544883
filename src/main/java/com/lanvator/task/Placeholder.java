/*
 * Empty class with no fields, methods or behavior.
 */
package com.lanvator.task;

class Placeholder {
}
