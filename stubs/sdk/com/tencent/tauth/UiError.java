/*
 * Stand-in for com.tencent.tauth.UiError of Tencent's QQ open SDK (not served by any registry): the
 * error a login or user-info request reports (the app reads none of its fields).
 */
package com.tencent.tauth;

public class UiError
{
}
