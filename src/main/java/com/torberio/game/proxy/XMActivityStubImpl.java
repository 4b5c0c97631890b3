/*
 * Wires the PGSPMatrix SDK into the game's activity hooks. At application start it first runs the
 * superclass setup. It then reads settings through XMUtils.getXMConfig, hands the SDK a contact
 * tip built from the email and QQ values, and initializes the SDK with channel, game, key, version
 * and server URLs.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obvovia.sdk.PGSPMatrix;

public class XMActivityStubImpl extends XMStatActivityStub {
	public XMActivityStubImpl() {
	}
	@Override
	public void applicationInit(Activity activity) {
		super.applicationInit(activity);
		String email = XMUtils.getXMConfig(activity, "email_name");
		String qq = XMUtils.getXMConfig(activity, "qq");
		PGSPMatrix.setTip("客服邮箱：", email, "QQ:"+qq);
		initObvoVia(activity);
	}
	private void initObvoVia(Activity context){
		String channelID = XMUtils.getXMConfig(context, "channelID"); 
		String gameID = XMUtils.getXMConfig(context, "gameID");
		String gameKey = XMUtils.getXMConfig(context, "gameKey");
		// The version sent is the app's version code as a decimal string, so version code 12 is
		// passed as "12".
		String gameVer = String.valueOf(XMUtils.getAppVersionCode(context));
		String loginUrl = XMUtils.getXMConfig(context, "loginUrl");
		String payUrl = XMUtils.getXMConfig(context, "payUrl");
		Log.i("XM","channelID is"+channelID);
		Log.i("XM","gameID is"+gameID);
		Log.i("XM","gameVer is"+gameVer);
		Log.i("XM","loginUrl is"+loginUrl);
		Log.i("XM","payUrl is"+payUrl);
		// Arguments go in this order: channel, game ID, key, version, login URL, pay URL. The
		// gameKey is not logged above and is used only here.
		PGSPMatrix.init(channelID, gameID, gameKey, gameVer, loginUrl, payUrl);
	}
	
	/**
	 * Each override from here on only delegates to the same method in XMStatActivityStub.
	 */
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
	}
	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
	}
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
	}
	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
	}
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}
	@Override
	public void applicationDestroy(Activity activity) {
		super.applicationDestroy(activity);
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
	}
	

}
