package com.lanvator.views;

import android.support.v4.app.Fragment;

/**
 * A fragment whose prompt dialog offers registering (RegisterPromptListener).
 */
public class PromptFragment extends Fragment {
}
