package com.lanvator.cartoon.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the fragment activities with a navigation bar (see NavigateFragmentActivity).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
