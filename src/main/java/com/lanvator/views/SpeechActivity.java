/*
 * Takes a line of text either by voice, through the iFlytek speech recognizer, or by typing, and
 * returns it to the caller. In speech mode it asks for the microphone permission if needed, then
 * starts dictation as if the mic button were pressed, and hides the typing controls. Recognized
 * pieces are collected in order in results and shown joined in resultText. The OK button returns
 * the chosen text under speech_data with result code 103, but only while the network is available.
 */
package com.lanvator.views;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.util.JsonParser;
import com.lanvator.database.SmartAssistantDao;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechActivity extends Activity implements View.OnClickListener
{
	private final String[] permissions = new String[] { android.Manifest.permission.RECORD_AUDIO };
	
	TextView resultText;
	EditText editText;
	private Button micButton;
	Button okButton, cancelButton;

	private SpeechRecognizer recognizer;
	private RecognizerDialog dialog;

	/**
	 * Insertion-ordered, so pieces of one dictation are joined in the order they first arrived.
	 */
	private HashMap<String, String> results = new LinkedHashMap<String, String>();
	
	private SharedPreferences preferences;
	private String engineType = "cloud";
	/**
	 * Return code of the last startListening call; any value other than ErrorCode.SUCCESS is shown
	 * in resultText.
	 */
	private int errorCode = 0;

	private InitListener initListener = new SpeechInitListener(this);
	private RecognizerListener recognizerListener = new SpeechRecognizerListener(this);
	private RecognizerDialogListener dialogListener = new SpeechDialogListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_speech);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Window width is the screen width less 30 dp: on a 1080-pixel screen at density 3.0 that
	    // is 1080 - 90 = 990 pixels.
	    int width = metrics.widthPixels - (int)(30 * metrics.density);
		getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

		resultText = (TextView) findViewById(R.id.text);
		editText = (EditText) findViewById(R.id.edit_text);
		micButton = (Button) findViewById(R.id.btn_mic);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);

		micButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		this.recognizer = SpeechRecognizer.createRecognizer(this, initListener);
		this.dialog = new RecognizerDialog(this, initListener);
		this.preferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
		
		// Only a mode of speech, in any letter case, starts dictation; anything else, including no
		// extra, keeps the text field and the OK and cancel buttons.
		String mode = getIntent().getStringExtra("mode");
		if ("speech".equalsIgnoreCase(mode))
		{
			// Trigger mic button
			if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED)
			{
				// Code 100 is matched in onRequestPermissionsResult, which starts dictation once
				// the user grants the permission.
				ActivityCompat.requestPermissions(this, permissions, 100);
			}
			else
			{
				onClick(micButton);
			}
			
			okButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			SmartAssistantDao.incrementEventPair3And23();
		}
		else
		{
			SmartAssistantDao.incrementEventPair4And24();
			// Outside touches close the dialog unless the caller passes false.
			boolean cancelable = getIntent().getBooleanExtra("closeOnTouchOutside", true);
			this.setFinishOnTouchOutside(cancelable);
		}		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 100)
		{
			// An empty result array, which Android delivers when the request is interrupted,
			// counts as a refusal.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				onClick(micButton);
			}
			else
			{
				StaticMessageDialog.show(this, getString(R.string.permission_record_audio_tip))
						.setOnDismissListener(new SpeechDismissListener(this));
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_mic:
			{
				// Starts each dictation from an empty map so text from an earlier run is not
				// joined in.
				results.clear();

				// 设置参数
				setRecognizerParameters();

				// 显示听写对话框
				if (preferences.getBoolean(getString(R.string.pref_key_iat_show), true))
				{
					// The recognizer dialog is used unless the saved preference turns it off; it
					// defaults to on.
					dialog.setListener(dialogListener);
					dialog.setOnDismissListener(new SpeechDismissDelayListener(this));
					dialog.setParameter("", "4000");
					dialog.show();
				}
				else
				{
					// 不显示听写对话框
					errorCode = recognizer.startListening(recognizerListener);
					// Without the dialog, results come to recognizerListener instead.
					if (errorCode != ErrorCode.SUCCESS)
					{
						resultText.setText(errorCode + "");
					}
					else
					{
						resultText.setText(getString(R.string.text_begin));
					}
				}
				break;
			}
			case R.id.btn_ok:
			{
				if (ConnectivityChecker.isNetworkAvailable(this))
				{
					Intent intent = new Intent();
					
					String editString = this.editText.getText().toString();
					String mode = this.getIntent().getStringExtra("mode");
					// Speech mode returns the recognized text; typed mode returns the edit field's
					// contents.
					intent.putExtra("speech_data", "speech".equalsIgnoreCase(mode) ? resultText.getText().toString() : editString);
					
					this.setResult(103, intent);
					
					finish();
				}
				else
				{
					StaticMessageDialog.show(this, getString(R.string.network_not_available));
				}
				break;
			}
			case R.id.btn_cancel:
			{
				// Stops recording before closing so the recognizer is not left listening.
				this.recognizer.stopListening();
				
				finish();
			}
		}
	}

	final void appendResult(RecognizerResult result)
	{
		// The parsed text is stored under a key read from the same JSON; a repeated key replaces
		// its earlier text in place, while a new key appends. If parsing fails the key stays null,
		// which the map accepts.
		String text = JsonParser.parseIatResult(result.getResultString());

		String sn = null;
	    try
	    {
	        JSONObject resultJson = new JSONObject(result.getResultString());
	        sn = resultJson.optString("");
	    }
	    catch (JSONException e)
	    {
	        e.printStackTrace();
	    }

	    results.put(sn, text);

		// Joins every stored piece in map order; for example, stored texts Hello and " world"
		// display as Hello world.
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : results.keySet())
		{
			resultBuffer.append(results.get(key));
		}
		
		resultText.setText(resultBuffer.toString());
		
		// A zero delay still queues the runnable, so it runs only after this method returns.
		Handler handler = new Handler();
	    handler.postDelayed(new DelayedSpeechClickRunnable(this), 0);
	}

	public void setRecognizerParameters()
	{
		// 清空参数
		this.recognizer.setParameter(SpeechConstant.PARAMS, null);

		// 设置听写引擎
		this.recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);

		// 设置返回结果格式
		this.recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

		// Defaults to mandarin when no language has been saved; the accent is set only for a
		// non-empty value.
		String lag = preferences.getString("iat_language_preference", "mandarin");

		if (lag.equals(""))
		{
			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "");
		}
		else
		{
			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "");
			// 设置语言区域
			recognizer.setParameter(SpeechConstant.ACCENT, lag);
		}

		recognizer.setParameter("", "8000");

		recognizer.setParameter("", "8000");

		recognizer.setParameter("", preferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径
		recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");

		recognizer.setParameter("", preferences.getString("iat_dwa_preference", "0"));
	}

	@Override
	protected void onDestroy()
	{
		// Cancels any session in progress before destroying the recognizer, and does both before
		// super.onDestroy.
		this.recognizer.cancel();
		this.recognizer.destroy();
		super.onDestroy();
	}
	
}
