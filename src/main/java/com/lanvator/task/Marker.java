/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvator.task;

class Marker{
	
}
