/*
 * An Activity that binds the locally stored account to a mobile number or an email address.
 * onCreate loads the stored account and builds the bind page. The bind button checks the input on
 * the UI thread, then submits the request to a thread pool. The worker reloads the account,
 * MD5-hashes the password and sends a JSON body with a token to UserBind. On success it
 * re-encrypts and saves the account to the account file and the database, signals
 * PGSPMatrix.IDispatcherHandler and finishes. Toasts from the worker are posted through the
 * handler, and pageNum lets the back key and back icon close page 8.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvovia.Mecha.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Bound extends Activity{
	ApplicationInfo applicationInfo;
	
	private final EncryptionClass epc = new EncryptionClass();
	private final PubFunClass pfc = new PubFunClass();
	private final PubAsyClass pac = new PubAsyClass();
	private AccountSelect accountSelect;
	
	//创建线程池
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	
	/**
	 * Created when the Activity is built on the main thread, so runnables posted from the pool run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	
	private int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Turns off StrictMode's disk and network checks for this thread.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);	
		try {
			applicationInfo = Bound.this.getPackageManager()
					.getApplicationInfo(Bound.this.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e2) {
			// finish() only schedules the close, so the rest of onCreate still runs after this
			// toast.
			Toast.makeText(Bound.this,
					CustomR.string.toast_ConfigXML,
					Toast.LENGTH_SHORT).show();
			Bound.this.finish();
			e2.printStackTrace();
		}
		// This load is replaced by a fresh AccountSelect inside the worker just before the request
		// is built.
		accountSelect = new AccountSelect(this);
		
		jumpBound();
	}
	
	private void setHead()
	{
		// The view with id download_icon serves as the back control; returning false leaves the
		// touch unconsumed.
		ImageView ivBack = (ImageView) findViewById(R.id.download_icon);// 返回键
		ivBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(pageNum==8)
					{
						Bound.this.finish();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});
	}
	
	private void jumpBound()
	{
		
		ViewCreate viewCreate = new ViewCreate(Bound.this);
		setContentView(viewCreate.layoutBound());
		
		setHead();
		
		// Marks the bind page as shown, which the back icon and onKeyDown test before closing.
		pageNum = 8;
		
		final EditText etAccount = (EditText) findViewById(com.torberio.game.proxy.R.id.dialog_divider);//绑定手机或邮箱
		final EditText etPassword = (EditText) findViewById(com.torberio.game.proxy.R.id.dialog_button_group);//密码
		Button btnRegister = (Button) findViewById(com.torberio.game.proxy.R.id.dialog_split_v);//绑定按钮
		
		btnRegister.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Checks run in this order: account empty, password empty, account format,
					// then password length.
					if(etAccount.getText().toString().equals("")){
						Toast.makeText(Bound.this,
								CustomR.string.toast_WriteAccount,
								Toast.LENGTH_SHORT).show();
					}
					else if(etPassword.getText().toString().equals("")){
						Toast.makeText(Bound.this,
								CustomR.string.toast_WritePassword,
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						String BindMobile = "";
						String BindMail = "";
						// Mobile is tested before email, so input matching both counts as a
						// mobile, and exactly one of the two bind values stays empty.
						if(pfc.isMobileNO(etAccount.getText().toString()))
						{
							BindMobile = etAccount.getText().toString();
						}
						else if(pfc.isEmail(etAccount.getText().toString()))
						{
							BindMail = etAccount.getText().toString();
						}
						else
						{														
							Toast.makeText(Bound.this, CustomR.string.toast_VerifyAccount,
									Toast.LENGTH_SHORT).show();
							return false;
						}
						// Accepts lengths 6 to 10 inclusive; for example "12345" (5) is rejected
						// and "1234567890" (10) passes.
						if(!(etPassword.getText().toString().length() < 6) && !(etPassword.getText().toString().length() > 10))
						{
							final String mBindMobile = BindMobile;
							final String mBindMail = BindMail;
							
							// The wait dialog is shown before the task is queued, and each handled
							// outcome below closes it.
							pac.showDialog(Bound.this, CustomR.string.wait_Bound);
							//在线程池中发送绑定请求
							executorService.submit(new Runnable() {
								
								@Override
								public void run() {
									//从数据库选择本地账号、密码
									accountSelect = new AccountSelect(Bound.this);
									
									// The server receives only the MD5 hash, and this same hash is
									// what gets stored as the password after a successful bind.
									String PUserPwd = epc.md5(etPassword.getText().toString());									
									
									// Values are inserted into the JSON text as they are, without
									// escaping.
									String body = "{\"BindMail\":\"" + mBindMail + "\"," +
											"\"BindMobile\":\"" + mBindMobile + "\"," +
											"\"PUserPwd\":\"" + PUserPwd + "\"," +
											"\"PUserID\":\"" + accountSelect.getPUserID() + "\"," +
											"\"PUserCode\":\"" + accountSelect.getPUserCode() + "\"," +
											"\"GameID\":\"" + PGSPMatrix.GameID + "\"}";
									
									
									
									// The token and the query-string form of the body both come
									// from PubFunClass and go out as the body and token
									// parameters.
									String token = pfc.groupParameter(body);
									try {
										String bodyUrlEncoder = pfc.sortParameter(body);
										String reqUrl = Config.SERVER_URL_LOGIN + "UserBind?body=" + bodyUrlEncoder + "&token=" + token;
										final String reqJsonStr = pfc.getContent(reqUrl);
										// An empty reply is treated as a network failure.
										if (!reqJsonStr.equals("")) {
											JSONObject resultJson = new JSONObject(reqJsonStr);
											// The presence of errCode alone marks failure,
											// whatever its value.
											if (resultJson.has("errCode")) {
												final String errMsg = resultJson.getString("errMsg");
												handler.post(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(Bound.this, CustomR.string.toast_RequestFail + errMsg,
																Toast.LENGTH_SHORT).show();
													}
												});
												pac.closeDialog();
											} else {
												String account;
												// The stored account becomes the bound mail when one
												// was given, otherwise the bound mobile.
												if(!mBindMail.equals(""))
												{
													account = mBindMail;
												}
												else
												{
													account = mBindMobile;
												}
												
												String PUserID = accountSelect.getPUserID();
												String GUserID = accountSelect.getGUserID();
												
												// Encrypting with the key that AccountSelect
												// decrypts with lets the next AccountSelect read the
												// bound account back.
												String codeAccount = epc.encrypt(account, "YOUR_ENCRYPTION_KEY");
												String codePassword = epc.encrypt(PUserPwd, "YOUR_ENCRYPTION_KEY");
												String codePUserID = epc.encrypt(PUserID, "YOUR_ENCRYPTION_KEY");
												String codeGUserID = epc.encrypt(GUserID, "YOUR_ENCRYPTION_KEY");
												String codePUserCode = epc.encrypt(accountSelect.getPUserCode(), "YOUR_ENCRYPTION_KEY");
												//首先将账号、密码写入文本
												pfc.writeTxt(Config.ACCOUNT_FILE, codeAccount + "|" + codePassword + "|" + codePUserID + "|" + codeGUserID + "|" + codePUserCode);
												pfc.updateAccount(codeAccount,codePassword,Bound.this);
												
												
												//绑定成功
												pac.closeDialog();
												
												handler.post(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(Bound.this, CustomR.string.toast_BoundSucceed,
																Toast.LENGTH_SHORT).show();
													}
												});
												
												// Tells the dispatcher that the bind succeeded, with
												// the status JSON as the message object.
												Message message = new Message();
												message.obj = "{\"status\":\"ok\"}";
												PGSPMatrix.IDispatcherHandler.sendMessage(message);
												
												Bound.this.finish();
											}
										} else {
											handler.post(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(Bound.this, CustomR.string.toast_BadNetwork,
															Toast.LENGTH_SHORT).show();
												}
											});
											pac.closeDialog();
										}
									} catch (JSONException e) {
										Log.e("obvovia", "绑定请求返回json格式不对：" + e.toString());
										e.printStackTrace();
										pac.closeDialog();
										handler.post(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(Bound.this, CustomR.string.toast_SystemErr,
														Toast.LENGTH_SHORT).show();
											}
										});
									}
								}
							});
						}
						else
						{
							Toast.makeText(Bound.this, CustomR.string.toast_VerifyPassword,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					
				}
				return false;
			}
		});
		
		
		
		//删除账号图标
		ImageView ivDeleteAccount = (ImageView) findViewById(com.torberio.game.proxy.R.id.dialog_message);
		ivDeleteAccount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					// Pressing the delete icon empties the account field; the touch is still
					// passed on.
					etAccount.setText("");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					
				}

				return false;
			}
		});
		
		
		
		//删除密码图标
		ImageView ivDeletePassword = (ImageView) findViewById(com.torberio.game.proxy.R.id.left_button);
		ivDeletePassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					// Same as the account icon, but clears the password field.
					etPassword.setText("");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					
				}

				return false;
			}
		});
	}	
		
	@Override
	protected void onDestroy() {
		// shutdown stops new submissions but lets an already submitted bind task finish.
		executorService.shutdown();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled, and it closes the activity only on page 8; other
		// keys go to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(pageNum==8)
			{
				Bound.this.finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
