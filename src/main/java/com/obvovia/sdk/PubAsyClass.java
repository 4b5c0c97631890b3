/*
 * Shows at most one progress dialog at a time, titled according to Config.languageSign, and clears
 * the field on close so that the next showDialog can create a new one.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

public class PubAsyClass {
	
	//进度条
	private ProgressDialog pd;
	
	public void showDialog(Activity mActivity,String descStr){
		if(pd == null && mActivity != null){
			if (Config.languageSign == 1) {
				pd = ProgressDialog.show(mActivity, "Gumptech Studio", descStr);
			}
			else {
				pd = ProgressDialog.show(mActivity, "Obvovia", descStr);
			}
		}	
	}
	
	public void closeDialog(){
		if(pd!=null){
			pd.dismiss();
			pd = null;
		}
	}
}
