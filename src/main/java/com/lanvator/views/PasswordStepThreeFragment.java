/*
 * Final recovery screen: it keeps the account and check code handed over by PasswordFindHandler
 * and, on a click, passes them with the raw text of both password fields to
 * AccountManager.register; no comparison or length check happens here.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvator.task.AccountManager;
import com.lanvator.view.R;

/**
 * Last step of the password recovery: the new password, twice; the check code goes with it.
 */
public class PasswordStepThreeFragment extends Fragment implements View.OnClickListener {

	AccountManager loader;
	String account, code;
	EditText passwordInput, confirmInput;

	/**
	 * Built by PasswordFindHandler on code 203 with the values step two stored.
	 */
	PasswordStepThreeFragment(AccountManager loader, String account, String code) {
		this.loader = loader;
		this.account = account;
		this.code = code;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_password_step3, container, false);
		passwordInput = (EditText) view.findViewById(R.id.find_edit_password);
		confirmInput = (EditText) view.findViewById(R.id.find_edit_password2);
		view.findViewById(R.id.find_btn_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Argument order is account, password, confirmation, code.
		loader.register(account, passwordInput.getText().toString(),
				confirmInput.getText().toString(), code);
	}
}
