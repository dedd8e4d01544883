/*
 * Shows a full-screen dialog with a GIF and a text and reads the text aloud through a speech
 * synthesizer. show() closes any earlier dialog, stores the text in currentText and then creates
 * the synthesizer. SpeechInitListener later configures it through configureSynthesizer() and
 * starts speaking currentText. The dialog, the synthesizer and the text are static fields shared
 * with these listeners, and SpeechDismissListener stops speech when the current dialog closes.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Movie;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lanvator.view.R;

import net.loonggg.gif.view.GifView;

/**
 * 智能助手对话框，语音朗读文本并播放GIF
 */
public class SmartAssistantDialog
{
	/**
	 * 对话框关闭后接口
	 */
	public interface DismissCallback
	{
		void onDismissed(DialogInterface dialog);
	}

	static AlertDialog dialog;
	static SpeechSynthesizer speechSynthesizer;
	static String currentText;

	private static InitListener initListener = new SpeechInitListener();
	private static String engineType = "cloud";
	private static String voiceName = "xiaoyan";

	static SynthesizerListener synthesizerListener = new SpeechSynthesizerListener();

	/**
	 * 显示智能助手对话框
	 * 
	 * @param context
	 * @param textResId
	 * @param callback
	 */
	public static void showByResId(Context context, int textResId,
			DismissCallback callback)
	{
		if (context != null)
		{
			// No GIF is given and drawRole is false, so the content view is hidden while the text
			// is still spoken.
			show(context, null, context.getString(textResId), false, callback);
		}
	}

	/**
	 * 显示智能助手对话框
	 * 
	 * @param context
	 * @param gif
	 * @param text
	 * @param drawRole
	 * @param callback
	 */
	public static void show(Context context, Movie gif, String text,
			boolean drawRole, DismissCallback callback)
	{
		if (context == null || ((Activity) context).isFinishing())
		{
			return;
		}

		dismiss();

		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		// Set before show(), so closing by the back key or by dismiss() stops speech and then runs
		// the caller's callback.
		dialog.setOnDismissListener(new SpeechDismissListener(callback));
		dialog.show();

		// Stored before the synthesizer is created, because the init callback reads it to choose
		// what to speak.
		SmartAssistantDialog.currentText = text;
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_smart_assistant, null);
		GifView gifView = (GifView) view.findViewById(R.id.gif1);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
		view.setOnClickListener(new DismissOnClickListener());
		gifView.setLoop(false);
		gifView.setMovie(gif);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		params.width = -1;
		params.height = -1;
		window.setAttributes(params);
		// Set after show(), so the alert's own layout, installed when the dialog is created, does
		// not replace it.
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		
		if (!drawRole)
		{
			// The whole content, including the tap-to-close view, is hidden; the back key can
			// still close the dialog because it is cancelable.
			view.setVisibility(View.GONE);
		}

		SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");
		speechSynthesizer = SpeechSynthesizer.createSynthesizer(context,
				initListener);
	}

	/**
	 * 关闭对话框
	 */
	public static void dismiss()
	{
		// Runs even when no dialog is showing, and the field keeps the destroyed synthesizer until
		// the next show().
		if (speechSynthesizer != null)
		{
			speechSynthesizer.stopSpeaking();
			speechSynthesizer.destroy();
		}

		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Needs speechSynthesizer set, since it runs from the init callback. It resets params, picks
	 * the cloud engine and voice or the local engine, sets speed, pitch and volume to 50, and
	 * names an output file on external storage.
	 */
	static void configureSynthesizer()
	{
		speechSynthesizer.setParameter("params", null);
		if (engineType.equals("cloud"))
		{
			speechSynthesizer.setParameter("engine_type", "cloud");
			speechSynthesizer.setParameter("voice_name", voiceName);
		}
		else
		{
			speechSynthesizer.setParameter("engine_type", "local");
			speechSynthesizer.setParameter("voice_name", "");
		}
		speechSynthesizer.setParameter("speed", "50");
		speechSynthesizer.setParameter("pitch", "50");
		speechSynthesizer.setParameter("volume", "50");
		speechSynthesizer.setParameter("stream_type", "3");
		speechSynthesizer.setParameter("request_audio_focus", "true");
		speechSynthesizer.setParameter("params",
				"tts_audio_path=" + Environment.getExternalStorageDirectory()
						+ "/test.pcm");
	}
}
