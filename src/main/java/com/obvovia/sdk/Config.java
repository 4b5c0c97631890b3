/*
 * Holds the SDK's shared static settings: storage paths, encoding, keys, server addresses derived
 * from the pay root, the language switch read by CustomR, and a debug check based on a marker
 * file.
 */
package com.obvovia.sdk;

import android.os.Environment;

import java.io.File;

public class Config{
	public final static String TAG = "gamesdk";
	public static final int VER_JAR = 1;
	/**
	 * Evaluated once when the class initializes, so SD_FOLDER and ACCOUNT_FILE keep that path for
	 * the life of the process.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();
	public static final String SD_FOLDER = SDPATH + "/gamesdk";
	public static final String ACCOUNT_FILE = SD_FOLDER + "/atf.dat";
	public static final String ENCODING = "utf-8";
	public static final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";
	public static String GAME_SECURIT = "GAME_SECRET_PLACEHOLDER";
	public static String GAME_VER = "";	//传版本信息
	
	public static String SessionID = "";
	public static String SERVER_URL_LOGIN = "http://203.0.113.10/";	//登陆服务器
	public static String SERVER_URL_PAY = "http://203.0.113.10/";	//支付服务器
	/**
	 * These URLs are joined once at class initialization, so assigning SERVER_URL_PAY later leaves
	 * them on the old root.
	 */
	public static String SERVER_REQ_ALIPAY_SIGN = SERVER_URL_PAY + "queryAliPayOrder.php";	//阿里支付服务器验证
	public static String SERVER_URL_PAY_SUCESS = SERVER_URL_PAY + "CheckPayStatus.php?orderId=";//支付成功回调
	public static String SERVER_TENPAY_SUCESS = SERVER_URL_PAY + "tenPayReturnUrl.php";//财付通支付成功回调
	public static String SERVER_MO9_SUCESS = SERVER_URL_PAY + "mo9Receive.php";//mo9支付成功回调
	
	public static int languageSign = 0;//1 泰文，2 英文，0 中文
	
	/**
	 * Rechecked on each call; true only when debug.gamesdk exists in SD_FOLDER as a regular file,
	 * so a directory with that name gives false.
	 */
	public static boolean isDebug(){
		String debugSign = SD_FOLDER + "/debug.gamesdk";
		File f = new File(debugSign);
		return f.isFile();
	}
	
}
