/*
 * Builds, signs and sends WeChat app-pay requests. requestWXConfig fetches the pay config from the
 * server and caches it in UserDataCache. The constructor reads that cached config, so the cache
 * has to be filled first. The constructor copies the app id, merchant id and key into static
 * fields and registers an API handle. requestTenPay then fills a PayReq, signs it with genAppSign
 * and sends it.
 */
package com.dalvorix.xtyp.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bralevo.data.bean.WXConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 	微信支付帮助类
 */
public class TenpayHelper {

	/**
	 * These three fields are static, so each new helper overwrites them, and WXPayEntryActivity
	 * reads APP_ID from here.
	 */
	public static String API_KEY = ""; //API密钥
	public static String APP_ID = "";
	public static String MCH_ID = ""; //商户号

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	
	private final IWXAPI msgApi;
	
	/**
	 * Result of the last registerApp call; requestTenPay retries registration while it is false.
	 */
	private boolean flag;

	public TenpayHelper(Context context) {
		WXConfig wxConfig = UserDataCache.getSingle().getWXConfig();
		APP_ID = wxConfig.payconfig.wxappid;
		MCH_ID = wxConfig.payconfig.wxmchid;
		API_KEY = wxConfig.payconfig.wxkey;

		// Missing config only shows a toast; construction goes on with the empty values.
		if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(MCH_ID) || TextUtils.isEmpty(API_KEY))
			ToastUtil.show("请设置微信支付配置！");


		msgApi = WXAPIFactory.createWXAPI(context, null);
		flag = msgApi.registerApp(APP_ID);
		
	}

	/**
	 * 向微信发送支付请求
	 * @param prepayId 服务端返回的预订Id
	 * @return 是否发送成功
	 */
	public boolean requestTenPay(String prepayId) {
		if (!flag) {
			flag = msgApi.registerApp(APP_ID);	
		}

		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// Seconds, not milliseconds; for example 12345678 ms becomes "12345".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// genAppSign joins the pairs in list order, so this order (appid, noncestr, package,
		// partnerid, prepayid, timestamp) becomes the signed string, and reordering changes the
		// signature.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		return msgApi.sendReq(req);
	}

	/**
	 * 生成签名
	 */
	private String genAppSign(List<NameValuePair> params) {
		// Builds "name=value&" for each pair and then appends "key=" and API_KEY. For example,
		// pairs a=1 and b=2 with key K give the MD5 of "a=1&b=2&key=K", upper-cased.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY);


		String appSign = EncryptionUtil.md5Encode(sb.toString()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}

	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 of a random integer from 0 to 9999.
		return EncryptionUtil.md5Encode(String.valueOf(random.nextInt(10000)));
	}

	/**
	 * 请求微信支付配置
	 */
	public static void requestWXConfig(final HttpCallBackListener listener) {
		// Posts the cached account and password. On errcode 0 the returned WXConfig is cached
		// before the listener is called. On any other code the listener is called without caching.
		// A null listener is skipped in both cases.
		Map<String, String> params = new HashMap<>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());

		HttpRequest.getSingle().post("need/getwechatconfig", params, WXConfig.class, new HttpCallBackListener<WXConfig>() {
			@Override
			public void onBack(HttpResult<WXConfig> result) {
				if (result.errcode == 0) {
					UserDataCache.getSingle().setWXConfig(result.data);
					if (listener != null)
						listener.onBack(result);
				} else if (listener != null) {
					listener.onBack(result);
				}
			}
		});
	}
}
