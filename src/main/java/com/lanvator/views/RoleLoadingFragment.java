/*
 * Fragment whose view is the inflated role-loading layout.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvator.view.R;

public class RoleLoadingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root layout parameters are not resolved against any container.
		return inflater.inflate(R.layout.activity_role_loading, null);
	}
}
