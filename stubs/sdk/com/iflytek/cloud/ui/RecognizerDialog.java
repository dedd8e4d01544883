/*
 * Stand-in for com.iflytek.cloud.ui.RecognizerDialog of iFlytek's MSC speech SDK (not served by
 * any registry): the SDK's listening dialog. Shown, it listens through the SpeechRecognizer
 * stand-in (the words of SpeechRecognizer.setSpokenText), hands the last result to its listener
 * and closes; with nothing said it reports the error and shows it until closed.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView text;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, final InitListener initListener)
	{
		super(context);
		text = new TextView(context);
		text.setPadding(48, 48, 48, 48);
		setContentView(text);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				initListener.onInit(ErrorCode.SUCCESS);
			}
		});
	}

	public void setListener(RecognizerDialogListener listener)
	{
		this.listener = listener;
	}

	/** There is no engine to tune: every parameter is accepted. */
	public boolean setParameter(String key, String value)
	{
		return true;
	}

	@Override
	public void show()
	{
		text.setText("请开始说话…");
		super.show();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				RecognizerResult result = SpeechRecognizer.hear();
				if (result == null)
				{
					SpeechError error = SpeechRecognizer.noSpeech();
					text.setText(error.getPlainDescription(true));
					listener.onError(error);
					return;
				}
				listener.onResult(result, true);
				dismiss();
			}
		});
	}
}
