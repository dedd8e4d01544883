/*
 * Launcher screen that obtains permissions, sets up the database and then navigates on. Start-up
 * runs as a chain: the permission checks lead to initApp, which starts DataInitRunnable. Its
 * callback posts InitDoneRunnable, which calls startDbDownload, and the download's done or failed
 * runnable calls startAfterDelay, which posts StartNavigationRunnable. Worker threads reach the
 * views only by posting to handler. statusText, progressBar, totalFiles and downloadedCount are
 * the state those posted runnables share.
 */
package com.lanvator.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.ColorUtil;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.ConnectivityChecker;
import com.lanvator.imaging.DeviceUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.task.AuthTask;
import com.lanvator.task.NoticeTask;
import com.lanvator.views.LanvatorService;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.Locale;

/**
 * Launcher page of the application.
 */
@SuppressWarnings("deprecation")
public class StartActivity extends Activity {
	
	 
	/**
	 * Matched in onRequestPermissionsResult to pick out this activity's own request.
	 */
	private final int requestCode = 100;
	/**
	 * The order matters: index 0 is the phone-state result and index 1 the storage result, as
	 * onRequestPermissionsResult and PhonePermissionDismissListener read them.
	 */
	private final String[] permissions  = new String[]{
			 Manifest.permission.READ_PHONE_STATE,
			 Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	TextView statusText;
	ProgressBar progressBar;
	private final boolean initialized = false;
	int totalFiles;
	int downloadedCount = 0;
	
	/**
	 * StartHandler handles no messages, so this handler serves to run posted runnables on the main
	 * thread.
	 */
	Handler handler = new StartHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page); 
		statusText = (TextView) findViewById(R.id.text);
		progressBar = (ProgressBar) findViewById(R.id.progressbar1);
		statusText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// Only the storage permission decides whether to ask. When it is already granted, initApp
		// runs even without phone state and checks that permission itself.
		if(ContextCompat.checkSelfPermission(this, permissions[1]) != 
                PackageManager. PERMISSION_GRANTED) {
	        ActivityCompat.requestPermissions(this, permissions, requestCode);
	        
	    } else {
	        initApp();
	    }
	}

	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == this.requestCode ) {
            // Fewer than two results, such as the empty arrays of a cancelled request, counts as a
            // storage refusal.
            if(grantResults.length < 2) {
                handleStoragePermission(PackageManager.PERMISSION_DENIED);
            }else if(grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                handleStoragePermission(grantResults[1]);
            }else{
            	// When phone state is refused, a tip is shown first, and the storage result is
            	// handled once the tip is dismissed.
            	StaticMessageDialog.show(this, getString(R.string.permission_read_phone_state_tip))
 	    		.setOnDismissListener(new PhonePermissionDismissListener(this, grantResults));
            }
        }
    }
    
    
    final void handleStoragePermission(int result){
    	if(result == PackageManager.PERMISSION_GRANTED){
    		initApp();
    	}else{
    		// Without storage access start-up stops, and dismissing the tip finishes the activity.
    		StaticMessageDialog.show(this, getString(R.string.permission_write_external_storage_tip))
 	    		.setOnDismissListener(new ExitOnDismissListener(this));
    	}
    }
    /**
     * <li> Init common parts for the application</li>
     * <li> Such as IMEI value</li>
     */
	private void initApp(){
		// deviceId is set only with the phone-state permission. If it stays null,
		// StartNavigationRunnable sends the user to login.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager. PERMISSION_GRANTED)
    		UserSession.deviceId =  DeviceUtil.getImei(this);
		
        reportChannel();
        // Database setup runs on its own thread, and its callbacks post back through handler.
        new Thread(new DataInitRunnable(this)).start();
        
        // True only when the default locale's language is Chinese.
        Config.verboseEnabled = Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
        
        if(!ColorUtil.isServiceRunning(this))
        	startService(new Intent(this, LanvatorService.class));
	}


	/**
	 * Downloads the database in the background.
	 */
	final void startDbDownload(){
		new Thread(new DbDownloadRunnable(this)).start();
	}
	
	final void startAfterDelay(){
		checkFirstLaunch();
		// Navigation follows 1500 ms later, on the main thread.
		handler.postDelayed(new StartNavigationRunnable(this) , 1500);
	}
	
	/**
	 * Report the new user's register info
	 */
	private void reportChannel(){
		AppPreferences prefs = AppPreferences.open(this);
		// Registration runs for any stored user type of 0 or more, using the saved email and
		// password.
		if(prefs.getUserType() >= 0){ 
			AuthTask task = new AuthTask(new Handler());
			task.register(this, prefs.getEmail(), prefs.getPassword());
		}
	}
	/**
	 * Sends the local flag once, when a connection is available.
	 */
	private void checkFirstLaunch(){
		// Without a network, or once the flag has been sent, only message 0 goes to handler, and
		// StartHandler takes no action on it.
		if(!ConnectivityChecker.isNetworkAvailable(this))
			handler.sendEmptyMessage(0);
		else if(!AppPreferences.open(this).hasSentLocalFlag()){
			new NoticeTask(handler).sendFeedback("from:application/vnd.android.package-archive_lanvator3.2.2_publish@20150422_as_release_channel-0");
			// The flag is saved right after the send starts, without waiting for its result, so
			// the feedback is attempted only once while the preference holds.
			AppPreferences.open(this).edit().setHasSentLocalFlag(true).save();
		}else{
			handler.sendEmptyMessage(0);
		}
	}
}
