/*
 * Receives WeChat callbacks for login authorization and sharing. onCreate passes the launching
 * intent to the shared Constants.wx_api, which calls back into onReq or onResp. onResp shows a
 * toast for the outcome and finishes the activity. A successful auth response hands its code to
 * bindWechat. bindWechat posts the code and then either caches the logged-in user or stores the
 * openid, and broadcasts "bind_phone" so listeners can tell which path was taken.
 */
package com.dalvorix.xtyp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.bralevo.data.bean.OpenIdBean;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";

	private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Relies on JmApp.onCreate having created Constants.wx_api; this runs before
		// super.onCreate.
		Constants.wx_api.handleIntent(getIntent(), this);
		if(!Constants.wx_api.isWXAppInstalled()){
			ToastUtil.show("您还未安装微信客户端");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("share", "req:" + req);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only the ok, user-cancel and auth-denied codes get a message. Any other errCode falls
		// through silently, and finish() runs in every case.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				ToastUtil.show("授权成功");
				SendAuth.Resp respAuth = (SendAuth.Resp) resp;
				Log.d(TAG,"code: "+respAuth.code);
				// The auth code is sent to the server by bindWechat instead of being used locally.
				bindWechat(respAuth.code);
			} else if (resp instanceof SendMessageToWX.Resp) {
				ToastUtil.show("分享成功");
			} else {
				int type = resp.getType();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// A cancelled authorization shows no message.
			if (resp instanceof SendAuth.Resp) {
			} else if (resp instanceof SendMessageToWX.Resp) {
				ToastUtil.show("分享取消");
			} else {
				int type = resp.getType();
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (resp instanceof SendAuth.Resp) {
				ToastUtil.show("拒绝授权");
			} else if (resp instanceof SendMessageToWX.Resp) {
				ToastUtil.show("分享拒绝");
			} else {
				int type = resp.getType();
			}
			break;
		}
		finish();


	}


	/**
	 * Reads the cached password before posting, with an empty username and mode "0". The result
	 * class is null, so result.data is turned into a string and parsed with Gson below.
	 */
	private void bindWechat(String code){
		final String password = UserDataCache.getSingle().getPassword();
		Map<String, String> params = new HashMap<>();
		params.put("code", code);
		params.put("wx_appid",Constants.APP_ID_SHOU);
		params.put("username", "");
		params.put("password", password);
		params.put("mode", "0");

		HttpRequest.getSingle().post("http://login.example:2015/needv2/wxlogin", params, null,new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult result) {
				Log.d(TAG,"HttpResult: "+result.errcode);
				Gson gson = new Gson();
				// On success the data is parsed as UserLoginBean and stored together with
				// result.text. The password captured before the request is then written back to
				// the cache.
				if (result.errcode == 0){
					// 登录成功，解析用户信息
					Log.i(TAG, "onBack: 登录成功");
					UserLoginBean userLoginBean = gson.fromJson(result.data.toString(), UserLoginBean.class);
					UserDataCache.getSingle().setUserInfo(userLoginBean, result.text);
					UserDataCache.getSingle().setPassword(password);
					Log.d(TAG,"userLoginBean "+userLoginBean.set.getManager_qr());
					// "bind_phone" listeners tell outcomes apart by the "what" extra: "main" after
					// a completed login, "phone" when a phone number must be bound.
					Intent phoneIntent = new Intent("bind_phone");
					phoneIntent.putExtra("what","main");
					LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(phoneIntent);
				}else if(result.errcode == 4930){
					// 需要绑定手机号
					ToastUtil.show(result.errmsg);
					Log.d(TAG,"onBack: "+result.data.toString());
					OpenIdBean openIdBean = gson.fromJson(result.data.toString(), OpenIdBean.class);
					Log.d(TAG,"openid: "+openIdBean.getOpenid());
					// The openid goes into both Constants.openid and UserDataCache, for the later
					// phone-binding step.
					Constants.openid = openIdBean.getOpenid();
					UserDataCache.getSingle().setOpenId(openIdBean.getOpenid());
					Intent phoneIntent = new Intent("bind_phone");
					phoneIntent.putExtra("what","phone");
					LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(phoneIntent);
				}else{
					// Any other errcode only shows the server's message.
					ToastUtil.show(result.errmsg);
				}
			}
		});

	}

}
