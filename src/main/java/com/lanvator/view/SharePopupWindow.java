/*
 * Bottom popup offering three share actions. The constructor inflates bottomdialog, wires each
 * action to its click listener and creates a TaskRunner bound to ShareResultHandler, so fetched
 * GIFs and comics come back through that handler to be shared. The setters fill shareId,
 * shareTitle and shareText, which the listeners read at click time.
 */
package com.lanvator.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvator.task.TaskRunner;

/**
 * The popup view for sharing actions.
 */
public class SharePopupWindow extends PopupWindow{
	LinearLayout loginLayout;
	LinearLayout settingsLayout;
	LinearLayout shareLayout;
	String shareId, shareTitle, shareText;
	Context context;
	
	Handler shareHandler = new ShareResultHandler(this);
	
	TaskRunner shareHelper;
	
	@SuppressWarnings("deprecation")
	public SharePopupWindow(Context mContext) {
		super(mContext);
		context = mContext;
		// Requests made by the click listeners report back to shareHandler, which its field
		// initializer created before this line runs.
		shareHelper = new TaskRunner(shareHandler);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Assigned here although declared below; PopupDismissTouchListener reads it to find
		// pop_layout. mContext must be an Activity, because the next lines cast it.
		contentView = inflater.inflate(R.layout.bottomdialog, null);
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getHeight();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth();

		loginLayout = (LinearLayout) contentView.findViewById(R.id.popupLoginlinear);
		settingsLayout = (LinearLayout) contentView.findViewById(R.id.SettingsBtn);
		shareLayout = (LinearLayout) contentView.findViewById(R.id.btn_share_cartoon);
		
		loginLayout.setOnClickListener(new LoginClickListener(this));
		settingsLayout.setOnClickListener(new ShareClickListener(this, mContext));
		shareLayout.setOnClickListener(new ShareCartoonClickListener(this));
		setContentView(contentView); 
		// The width is a fixed 480 pixels, whatever the screen size.
		setWidth(480);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.MyDialog);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		contentView.setOnTouchListener(new PopupDismissTouchListener(this));
	}
	
	View contentView;
	/**
	 * The value must be set before an action is clicked, because the listeners read it only then.
	 */
	public void setShareId(String id){
		shareId = id;
	}

	public void setShareText(String text){
		shareText= text;
	}

	public void setShareTitle(String title){
		shareTitle= title;
	}
	
}
