/*
 * Stand-in for com.iflytek.cloud.ErrorCode of iFlytek's MSC speech SDK (not served by any
 * registry): the codes the stand-in reports.
 */
package com.iflytek.cloud;

public class ErrorCode
{
	public static final int SUCCESS = 0;
	/** Nothing was said. */
	public static final int MSP_ERROR_NO_DATA = 10118;
}
