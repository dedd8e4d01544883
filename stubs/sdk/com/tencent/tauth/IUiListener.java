/*
 * Stand-in for com.tencent.tauth.IUiListener of Tencent's QQ open SDK (not served by any registry):
 * the callback of login and user-info requests.
 */
package com.tencent.tauth;

public interface IUiListener
{
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
