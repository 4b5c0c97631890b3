/*
 * Loads one stored login (account, password, PUserID, GUserID, PUserCode) when the object is
 * built. It reads the local userInfo table first and falls back to a '|'-separated account file
 * when the table gives no account or password. Each value is decrypted with EncryptionClass under
 * one shared key and kept in fields that the getters return. isHaveAccount reports whether either
 * source supplied the values, and any exception while loading leaves it false.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.List;

public class AccountSelect {
	private String mAccount = "";
	private String mPassword = "";
	private String mPUserID = "";
	private String mGUserID = "";
	private String mPUserCode = "";
	private boolean isHaveAccount = false;
	
	private DBManagerClass mgr;

	public AccountSelect(Activity myActivity) {
		try{
			//定义SQLite数据库
			SQLiteDatabase db = myActivity.openOrCreateDatabase("obvoviaSDK.db", Context.MODE_PRIVATE, null);
			EncryptionClass epc = new EncryptionClass();
			
			String selectSql = "select account,password,PUserID,GUserID,PUserCode from userInfo";
			
			mgr = new DBManagerClass(myActivity);
			
	        List<TableColumn> tableColumns = mgr.query(selectSql);
	        String account = "";
	        String password = "";
	        String PUserID = "";
	        String GUserID = "";
	        String PUserCode = "";
	        // Each pass overwrites the locals, so with several rows only the last row's values are
	        // kept; with no rows all five stay empty.
	        for (TableColumn tableColumn : tableColumns) {
	        	account = tableColumn.account;
	        	password = tableColumn.password;
	        	PUserID = tableColumn.PUserID;
	        	GUserID = tableColumn.GUserID;
	        	PUserCode = tableColumn.PUserCode;
	        }
            
			// Both handles are closed before decryption, and a failure to close is only logged so
			// loading still goes on.
			try{
				mgr.closeDB();
				db.close();
            }catch(Exception e){
            	Log.e("obvovia", "数据库关闭错误：" + e.toString());
            }
			
			
			// An empty account or password from the database sends the code to the file fallback.
			if(account.equals("")||password.equals("")||account.equals(null)||password.equals(null))
			{
				//数据库中没有账号时，从账号文件读取
				File file = new File(Config.ACCOUNT_FILE);
				if(file.exists())
				{						
					PubFunClass pfc = new PubFunClass();
					String accountText = pfc.getTxt(Config.ACCOUNT_FILE);
					// The file holds five encrypted fields in the order account, password,
					// PUserID, GUserID, PUserCode, which is the order Bound writes them; for
					// example "a|b|c|d|e" gives account "a" and PUserCode "e".
					account = accountText.split("\\|")[0];
					password = accountText.split("\\|")[1];
					PUserID = accountText.split("\\|")[2];
					GUserID = accountText.split("\\|")[3];
					PUserCode = accountText.split("\\|")[4];
					
					mAccount = epc.decrypt(account, "YOUR_ENCRYPTION_KEY");
					mPassword = epc.decrypt(password, "YOUR_ENCRYPTION_KEY");
					mPUserID = epc.decrypt(PUserID, "YOUR_ENCRYPTION_KEY");
					mGUserID = epc.decrypt(GUserID, "YOUR_ENCRYPTION_KEY");
					mPUserCode = epc.decrypt(PUserCode, "YOUR_ENCRYPTION_KEY");
					
					isHaveAccount = true;						
				}
				else
				{
					// With neither a database row nor the file present, no account is reported and
					// the fields keep their empty defaults.
					isHaveAccount = false;
				}
			}
			else
			{				
				mAccount = epc.decrypt(account, "YOUR_ENCRYPTION_KEY");
				mPassword = epc.decrypt(password, "YOUR_ENCRYPTION_KEY");
				mPUserID = epc.decrypt(PUserID, "YOUR_ENCRYPTION_KEY");
				mGUserID = epc.decrypt(GUserID, "YOUR_ENCRYPTION_KEY");
				mPUserCode = epc.decrypt(PUserCode, "YOUR_ENCRYPTION_KEY");
				isHaveAccount = true;			
			}		
		} catch (Exception e) {
			// Failures of the query, the file read, the split or a decrypt all end here.
			isHaveAccount = false;
			Log.e("obvovia", "读取账号信息错误：" + e.toString());
		}
	}
	
	public boolean isHaveAccount()
	{
		return isHaveAccount;
	}
	public String getAccount()
	{
		return mAccount;
	}
	public String getPassword()
	{
		return mPassword;
	}
	public String getPUserID()
	{
		return mPUserID;
	}
	public String getGUserID()
	{
		return mGUserID;
	}
	public String getPUserCode()
	{
		return mPUserCode;
	}

}
