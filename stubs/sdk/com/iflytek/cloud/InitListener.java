/*
 * Stand-in for com.iflytek.cloud.InitListener of iFlytek's MSC speech SDK (vendor-shipped, not
 * served by any registry): told the engine's init code (ErrorCode.SUCCESS when ready).
 */
package com.iflytek.cloud;

public interface InitListener
{
	void onInit(int code);
}
