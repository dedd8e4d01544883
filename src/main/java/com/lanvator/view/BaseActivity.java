package com.lanvator.view;

import android.app.Activity;

/**
 * Common base of the activities with a navigation bar (see NavigateActivity).
 */
public class BaseActivity extends Activity {
}
