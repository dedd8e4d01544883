/*
 * Second recovery screen: on a click it stores the typed check code in a field, then asks
 * AccountManager.checkCode about it for the account from step one.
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
 * Second step of the password recovery: the check code mailed to the account.
 */
public class PasswordStepTwoFragment extends Fragment implements View.OnClickListener {

	AccountManager loader;
	String account;
	EditText codeInput;
	/**
	 * Kept after the click because PasswordFindHandler reads it, with account, when code 203
	 * builds step three.
	 */
	String code;

	PasswordStepTwoFragment(AccountManager loader, String account) {
		this.loader = loader;
		this.account = account;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_password_step2, container, false);
		codeInput = (EditText) view.findViewById(R.id.find_edit_code);
		view.findViewById(R.id.find_btn_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Stored before the call so the field is set when the reply arrives.
		code = codeInput.getText().toString();
		loader.checkCode(account, code);
	}
}
