/*
 * Reads device details through the given activity: telephony, connectivity and location services,
 * build constants and display metrics. Each service lookup is wrapped so that a refusal or error
 * is logged and gives an empty string, or null for the location, instead of throwing. The build
 * and screen values are read directly without a guard.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 获取手机信息，登录时提交；设备拒绝时返回空值，登录照常进行
 * */
public class GetPhoneInfo {
	private Activity mActivity;
	
	public GetPhoneInfo(Activity activity) {
		mActivity = activity;
	}
	
	private TelephonyManager telephony() {
		return (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	private DisplayMetrics metrics() {
		return mActivity.getResources().getDisplayMetrics();
	}
	
	public String getIMEI() {
		try {
			// Without phone-state permission this call can throw a SecurityException; the catch
			// turns that into an empty string.
			String imei = telephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			Log.e("obvovia", "获取IMEI失败：" + e.toString());
			return "";
		}
	}
	
	public String getModel() {
		return Build.MODEL;
	}
	
	public String getSysVer() {
		return Build.VERSION.RELEASE;
	}
	
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}
	
	public String getOperatorName() {
		try {
			String name = telephony().getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			Log.e("obvovia", "获取运营商失败：" + e.toString());
			return "";
		}
	}
	
	public String getNetType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network the result is empty; otherwise it is the type name, such as
			// WIFI or MOBILE.
			return info == null ? "" : info.getTypeName();
		} catch (Exception e) {
			Log.e("obvovia", "获取网络类型失败：" + e.toString());
			return "";
		}
	}
	
	public Location getLocation() {
		try {
			LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
			// A GPS fix is preferred; the network provider is asked only when GPS has none, and
			// null means neither has a last known fix.
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (Exception e) {
			Log.e("obvovia", "获取位置失败：" + e.toString());
			return null;
		}
	}
	
	public int getScreenWidth() {
		return metrics().widthPixels;
	}
	
	public int getScreenHeight() {
		return metrics().heightPixels;
	}
	
	public String getScreenDensity() {
		// densityDpi is the screen's dots-per-inch bucket, for example 480, returned as text.
		return String.valueOf(metrics().densityDpi);
	}
}
