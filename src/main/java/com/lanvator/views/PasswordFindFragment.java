/*
 * First screen of password recovery: a click on next reads the typed account into a field and
 * hands it to AccountManager.validate, and PasswordFindHandler later reads that field to build
 * step two.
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
 * First step of the password recovery: the account's email, to which the server mails a check code.
 */
public class PasswordFindFragment extends Fragment implements View.OnClickListener {

	/**
	 * Must be set through setLoader before the button is clicked, or onClick has no loader to
	 * call.
	 */
	AccountManager loader;
	EditText accountInput;
	String account;

	public void setLoader(AccountManager loader) {
		this.loader = loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_password_step1, container, false);
		accountInput = (EditText) view.findViewById(R.id.find_edit_account);
		view.findViewById(R.id.find_btn_next).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		account = accountInput.getText().toString();
		loader.validate(account);
	}
}
