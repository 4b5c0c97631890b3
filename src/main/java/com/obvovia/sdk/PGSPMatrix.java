/*
 * Static entry point of the SDK. init stores the game and channel IDs and fills Config with the
 * key, the version and the server URLs. invokeActivity launches an SDK screen and routes its JSON
 * results back through a Handler on the main thread. quitGame sends a signed logout request built
 * from the stored IDs. All state lives in public static fields shared by every caller.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 平台接口
 * 调用该类方法进行交互
 * */
public class PGSPMatrix {
	public static String GameID = "";
	public static String GUserID = "";
	public static String ChannelID = "";
	public static Handler IDispatcherHandler;
	
	/**
	 * 渠道以方法Activity的方式调用<br>
	 * 该方法包含主要阶段分发及联运渠道交互，如登录，支付...
	 * @param	mActivity 此渠道的活动Activity
	 * @param	it Intent(继承Activity)
	 * @param	obvoviaCallback 回调接口(实现iDispatcherCallback(String json)以完成结果逻辑处理)
	 * */
	public static void invokeActivity(final Activity mActivity, Intent it,final Index.ObvoviaCallback obvoviaCallback){
		CustomR.changeLanguage();
		mActivity.startActivity(it);
		final Looper looper = mActivity.getMainLooper();
		// Each call replaces the shared handler, so only the latest callback receives messages;
		// msg.obj must be a String, or the cast throws.
		IDispatcherHandler= new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				String json = (String) msg.obj;
				obvoviaCallback.iDispatcherCallback(json);	
			}
		};
	}
	/**
	 * 初始化游戏ID ChannelID
	 * @param channelId 渠道ID，由平台提供
	 * @param gameId 游戏ID，由平台提供
	 * */
	public static void init(String channelId,String gameId,String gameKey,String gameVer,String loginUrl,String payUrl){
		GameID = gameId;
		ChannelID = channelId;
		Config.GAME_SECURIT = gameKey;
		Config.GAME_VER = gameVer;
		Config.SERVER_URL_LOGIN = loginUrl;
		Config.SERVER_URL_PAY = payUrl;
		// Page names are appended directly to payUrl with no separator, so payUrl has to end in
		// one; "P/" gives "P/queryAliPayOrder.php".
		Config.SERVER_REQ_ALIPAY_SIGN = payUrl + "queryAliPayOrder.php";
		Config.SERVER_URL_PAY_SUCESS = payUrl + "CheckPayStatus.php?orderId=";
		Config.SERVER_TENPAY_SUCESS = payUrl + "tenPayReturnUrl.php";
	}
	/**
	 * 设置提示信息及客服信息
	 * @param tip 游戏出错提示
	 * @param tel 客服电话
	 * @param qq 客服QQ
	 * */
	public static void setTip(String tip,String tel,String qq){
		CustomR.string.text_ServiceTip = tip;
		CustomR.string.text_ServiceTel = tel;
		CustomR.string.text_ServiceQQ = qq;
	}
	/**
	 * 退出游戏平台
	 * */
	public static void quitGame(){
		if(Config.SessionID != ""){
			PubFunClass pc = new PubFunClass();
			String paramString = "{\"GameID\":\"" + GameID + "\"," +
							"\"GUserID\":\"" + GUserID + "\"," +
							"\"SessionID\":\"" + Config.SessionID + "\"}";
			// body is the key-sorted, URL-encoded JSON and token is its signature from
			// groupParameter, both built from the same paramString. getContent blocks the calling
			// thread, and its reply is discarded.
			paramString = Config.SERVER_URL_LOGIN + "LoginOut?body=" + pc.sortParameter(paramString) + "&token=" + pc.groupParameter(paramString);
			pc.getContent(paramString);
		}
		
	}

}
