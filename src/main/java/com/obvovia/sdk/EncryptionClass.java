/*
 * Gives an MD5 hex digest and a reversible AES encryption of text whose key is the MD5 of a key
 * string. Each public method catches every exception, logs it and returns an empty string, so an
 * empty result also stands for a failure.
 */
package com.obvovia.sdk;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密类：md5摘要，以及账号文件与数据库中账号信息的可逆加密
 * */
public class EncryptionClass {
	
	/**
	 * 文本UTF-8字节的md5（十六进制）
	 * */
	public String md5(String text){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Config.ENCODING));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask stops negative bytes from widening to negative ints, and each byte
				// becomes two lowercase hex digits, so a successful digest is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e("obvovia", "md5错误：" + e.toString());
			return "";
		}
	}
	
	/**
	 * AES加密，密钥由key的md5得出；结果为一行Base64文本（不含'|'）
	 * */
	public String encrypt(String text, String key){
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(Config.ENCODING));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e("obvovia", "加密错误：" + e.toString());
			return "";
		}
	}
	
	/**
	 * 解密encrypt的结果
	 * */
	public String decrypt(String text, String key){
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(out, Config.ENCODING);
		} catch (Exception e) {
			Log.e("obvovia", "解密错误：" + e.toString());
			return "";
		}
	}
	
	private Cipher cipher(int mode, String key) throws Exception {
		// MD5 yields 16 bytes, which makes an AES-128 key; ECB uses no IV, so the same text and
		// key always give the same output.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(Config.ENCODING));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
		return cipher;
	}
}
