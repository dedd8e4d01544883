/*
 * Lets code post work and messages to the thread that created the instance. The no-argument
 * Handler binds to that thread's Looper. dispatchMessage wraps a Message in a MessageTask, which
 * later calls onMessage on that thread; onMessage does nothing here and is meant to be overridden.
 */
package com.lanvator.handler;

import android.os.Handler;
import android.os.Message;

public class MessageHandler {

	private Handler handler=new Handler();
	
	public void dispatchMessage(Message message)
	{
		// The message is run through a Runnable and never sent, so Handler.handleMessage is not
		// involved.
		handler.post(new MessageTask(this, message));
	}
	
	
	public void onMessage(Message message)
	{
	}
	
	public Message createMessage(int type)
	{
		// The message comes from the handler's pool with its what field set to type.
		return handler.obtainMessage(type);
	}
	
	public void post(Runnable task)
	{
		handler.post(task);
	}
}
