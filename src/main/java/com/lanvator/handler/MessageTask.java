/*
 * Runnable that carries one Message and hands it to a MessageHandler's onMessage when the
 * handler's thread runs it.
 */
package com.lanvator.handler;

import android.os.Message;

class MessageTask implements Runnable {
	final MessageHandler handler;
	final Message message;

	MessageTask(MessageHandler handler,Message message) {
		this.handler=handler;
		this.message=message;
	}

	@Override
	public void run() {
		this.handler.onMessage(message);
	}
}
