/*
 * Shared mutable WeChat state, filled at runtime by JmApp and WXEntryActivity.
 */
package com.dalvorix.xtyp.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class Constants {
	// 微信
	public static String APP_ID_SHOU = "YOUR_WECHAT_APP_ID";

	public static IWXAPI wx_api;

	public static String openid;
}
