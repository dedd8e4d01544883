/*
 * Passes a response string to ShortPlayFragment.onDataLoaded when run, and prints the stack trace
 * of any exception instead of letting it propagate.
 */
package com.lanvator.views;

class DataApplyRunnable implements Runnable {
	final ShortPlayFragment owner;
	final String data;

	DataApplyRunnable(ShortPlayFragment shortPlayFragment, String dataString) {
		owner = shortPlayFragment;
		data = dataString;
	}

	@Override
	public void run() {
		try {
			owner.onDataLoaded(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
