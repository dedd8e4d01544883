package com.lanvator;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's TabHost: replaces Robolectric's built-in TabHost shadow, which keeps tabs in a list of
 * its own and leaves the TabWidget empty, so that Android's own TabHost code runs.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

	/** Android's own TabSpec, for the same reason. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
