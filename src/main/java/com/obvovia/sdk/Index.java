/*
 * Runs the SDK's sign-in flow inside one Activity. On start it checks that the game parameters are
 * set, then shows either a quick-login page with a three-second auto-login countdown, when
 * AccountSelect reports a saved account, or the manual login page. ViewCreate builds each page and
 * setContentView swaps it in, while pageNum records which page is showing so the back key and the
 * header back icon can return to its parent page. Network calls run on a five-thread pool and
 * report back through posts to the main thread. Successful paths end in login(), which saves
 * changed encrypted credentials, sends the raw server response to PGSPMatrix.IDispatcherHandler
 * and closes the activity.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torberio.game.proxy.R;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Index extends Activity {
	private boolean isFirst=true;
	private final EncryptionClass Encryption=new EncryptionClass();
	/**
	 * PubFun supplies the mobile and email checks, the request signing (groupParameter, then
	 * sortParameter), the HTTP fetch and the account-file writes that every flow below uses.
	 * PubAsy shows and closes the wait dialog.
	 */
	private final PubFunClass PubFun=new PubFunClass();
	private final PubAsyClass PubAsy=new PubAsyClass();
	/**
	 * Copied from PGSPMatrix and Config in onCreate once checkInit passes. GameID and ChannelID go
	 * into request bodies, and GameVer goes only into the login body.
	 */
	private String GameID="";
	private String ChannelID="";
	private String GameVer="";
	private GetPhoneInfo PhoneInfo;//获取手机信息
	private ViewCreate ViewCreate;//页面生成类
	/**
	 * Page shown now: 0 quick login, 1 manual login, 2 register, 3 agreement, 5 password recovery.
	 * jumpBack and onKeyDown read it to pick the parent page.
	 */
	private int pageNum;
	/**
	 * Rebuilt from the activity before most reads of saved credentials, so each read goes through
	 * a newly constructed instance.
	 */
	private AccountSelect AccountSelect;
	/**
	 * Shared with TimeCount, which rewrites this button's text on every tick and again when the
	 * countdown ends.
	 */
	private Button btnLoginFast;
	/**
	 * Shared with vTimeCount, which disables the button and shows the remaining seconds during the
	 * 60-second wait, then restores it.
	 */
	private Button btnVerification;
	private TimeCount Timer;//自动登录倒计时
	private vTimeCount vTimer;//验证码倒计时
	/**
	 * Created while the activity is being constructed on the main thread, so every Runnable posted
	 * to it runs on the UI thread. Worker tasks use it for toasts and page changes.
	 */
	private Handler handler=new Handler();
	 /**
	  * Each request task is submitted here so the network fetch stays off the UI thread. onDestroy
	  * shuts the pool down.
	  */
	 private ExecutorService executorService = Executors.newFixedThreadPool(5);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relaxes the main-thread policy so that disk or network calls made on the UI thread are
		// not flagged by StrictMode.
		StrictMode.ThreadPolicy policy = new  StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy);
		// ViewCreate and PhoneInfo are built before the parameter check because the check's
		// failure paths only toast and finish, while later pages and login() need both.
		ViewCreate=new ViewCreate(this);
		PhoneInfo=new GetPhoneInfo(this);
		
		//检查初始化参数
		try{
			// checkInit toasts the first missing value and returns false. An exception here, such
			// as one from a null parameter, lands in the catch below, which also finishes the
			// activity.
			if(checkInit()==false){
				this.finish();
				return;
			}
			GameID=PGSPMatrix.GameID;
			ChannelID=PGSPMatrix.ChannelID;
			GameVer=Config.GAME_VER;
		}catch (Exception e) {
			//请配置游戏参数
			Toast.makeText(this, CustomR.string.toast_ConfigXML, Toast.LENGTH_SHORT).show();
			this.finish();
			Log.e("GameSdk", "err:"+e.toString());
			e.printStackTrace();
			return;
		}
		// This first AccountSelect decides the start page: a saved account leads to quick login
		// with auto-login, otherwise the manual login form is shown.
		AccountSelect=new AccountSelect(this);
		
		//有没有账号
		if(AccountSelect.isHaveAccount()){
			jumpDirectLogin();//快速登录页面
		}else{
			jumpLogin();//登录页面
		}
	}
	//登录页面
	private void jumpLogin(){
		// Marks the page as a root page, so the back key leaves the activity instead of
		// navigating.
		pageNum=1;
		setContentView(ViewCreate.layoutLogin());
		AccountSelect=new AccountSelect(this);
		final EditText etAccount=(EditText)findViewById(R.id.dialog_divider);
		// The account field is prefilled with the saved account, if any, so the user only has to
		// type a password.
		etAccount.setText(AccountSelect.getAccount());
		final EditText etPassword=(EditText)findViewById(R.id.dialog_button_group);
		ImageView ivDeleteAccount=(ImageView)findViewById(R.id.dialog_message);
		// Every touch listener in this class acts on ACTION_DOWN only and returns false. The event
		// is therefore not consumed, and the view's own touch handling still runs.
		ivDeleteAccount.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etAccount.setText("");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		ImageView ivDeletePassword=(ImageView)findViewById(R.id.left_button);
		ivDeletePassword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etPassword.setText("");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		
		TextView toRegister=(TextView)findViewById(com.torberio.R.id.rl_line5);
		toRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		toRegister.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					jumpRegister();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		
		Button btnRegisterFast=(Button)findViewById(com.torberio.R.id.rl_line3);
		btnRegisterFast.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//判断本机是否已有旧账号信息,如有则直接登录
					if(AccountSelect.getAccount().equals("")){
						requestAccount();
					}else{
						login(AccountSelect.getAccount(),AccountSelect.getPassword());
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		Button btnLogin=(Button)findViewById(com.torberio.R.id.rl_line4);
		btnLogin.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					String account=etAccount.getText().toString();
					String password=etPassword.getText().toString();
					// Checks run in order and stop at the first failure: empty account, empty
					// password, account neither mobile nor email, then password length. For
					// example, a 5-character password is rejected, 6 to 10 characters are accepted
					// and 11 are rejected.
					if(account.equals("")){
						Toast.makeText(Index.this, CustomR.string.toast_WriteAccount, Toast.LENGTH_SHORT).show();
					}else{
						if(password.equals("")){
							Toast.makeText(Index.this, CustomR.string.toast_WritePassword, Toast.LENGTH_SHORT).show();
						}else{
							if((PubFun.isMobileNO(account)==false)&&(PubFun.isEmail(account)==false)){
								Toast.makeText(Index.this, CustomR.string.toast_VerifyAccount, Toast.LENGTH_SHORT).show();
							}else{
								if((password.length()<6)||(password.length()>10)){
									Toast.makeText(Index.this, CustomR.string.toast_VerifyPassword, Toast.LENGTH_SHORT).show();
								}else{
									//调用登录接口
									//密码加密
									password=Encryption.md5(password);
									login(account,password);
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		
		TextView TackBackPassword=(TextView)findViewById(R.id.tv_pay_item_name);
		TackBackPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
		TackBackPassword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tackBackPassword();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
	}
	//快速登录页面
	private void jumpDirectLogin(){
		// Page 0 is a root page: the back key cancels auto-login and then leaves the activity.
		pageNum=0;
		AccountSelect=new AccountSelect(this);
		String account=AccountSelect.getAccount();
		// The layout flag is true when the saved account is neither a mobile number nor an email,
		// which is the case for a one-key account stored by its PUserCode.
		if((PubFun.isMobileNO(account)==false)&&(PubFun.isEmail(account)==false)){
			setContentView(ViewCreate.layoutDirectLogin(true));
		}else{
			setContentView(ViewCreate.layoutDirectLogin(false));
		}
		// A 3000 ms countdown ticking every 1000 ms. onFinish logs in automatically unless one of
		// the handlers below has cleared isEnabled.
		Timer=new TimeCount(3000, 1000);
		Timer.start();
		LinearLayout llChageAccount=(LinearLayout)findViewById(R.id.xm_id_pay_unit_name);
		llChageAccount.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//取消自动登录
					Timer.isEnabled=false;
					jumpLogin();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		
		AccountSelect=new AccountSelect(this);
		TextView tvAccount=(TextView)findViewById(com.torberio.R.id.linearLayout2);
		tvAccount.setText(AccountSelect.getAccount());
		
		btnLoginFast=(Button)findViewById(R.id.xm_id_you_should_poy);
		btnLoginFast.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//取消自动登录
					Timer.isEnabled=false;
					// Logs in at once with the stored credentials and disables the pending
					// auto-login, so the same login is not sent twice.
					AccountSelect=new AccountSelect(Index.this);
					login(AccountSelect.getAccount(),AccountSelect.getPassword());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		Button btnBind=(Button)findViewById(R.id.btnBound);
		// The bind button is only wired when the current layout contains it, because findViewById
		// returns null otherwise.
		if(btnBind!=null){
		btnBind.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//取消自动登录
					Timer.isEnabled=false;
					//绑定
					Intent i = new Intent();
					i.setClass(Index.this, Bound.class);
					Index.this.startActivity(i);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		}
	}
	
	//页面头部
	private void setHead(){
		// Must run after setContentView, since findViewById searches only the layout currently
		// shown.
		ImageView ivBack=(ImageView)findViewById(com.obvovia.Mecha.R.id.download_icon);
		ivBack.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					jumpBack();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
	}
	//点击返回页面跳转
	private void jumpBack(){
		// Maps each page to its parent: register goes to login, the agreement goes back to
		// register, and recovery goes to login after the code countdown is disabled. Other values
		// do nothing.
		if(pageNum==2){
			jumpLogin();
		}else if(pageNum==3){
			jumpRegister();
		}else if(pageNum==4){
			jumpRegister();
		}else if(pageNum==5){
			if(vTimer!=null){
				vTimer.isEnabled=false;
			}
			jumpLogin();
		}else if(pageNum==6){
			tackBackPassword();
		}else if(pageNum==7){
			tackBackPassword();
		}
	}
	//注册页面
	private void jumpRegister(){
		// The layout is set before setHead, so the header back icon being wired belongs to this
		// page.
		setContentView(ViewCreate.layoutRegister());
		setHead();
		pageNum=2;
		TextView tvDeal=(TextView)findViewById(R.id.right_button);
		tvDeal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvDeal.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					readDeal();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		
		final EditText etAccount=(EditText)findViewById(R.id.dialog_divider);
		final EditText etPassword=(EditText)findViewById(R.id.dialog_button_group);
		Button btnRegister=(Button)findViewById(R.id.dialog_split_v);
		btnRegister.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(etAccount.getText().toString().equals("")){
						Toast.makeText(Index.this, CustomR.string.toast_WriteAccount, Toast.LENGTH_SHORT).show();
					}else{
						if(etPassword.getText().toString().equals("")){
							Toast.makeText(Index.this, CustomR.string.toast_WritePassword, Toast.LENGTH_SHORT).show();
						}else{
							// Exactly one of these ends up filled, chosen by whether the account
							// is a mobile number or an email. The other stays "" in the request
							// body.
							String BindMobile="";
							String BindMail="";
							//验证手机或邮箱
							if(PubFun.isMobileNO(etAccount.getText().toString())){
								BindMobile=etAccount.getText().toString();
							}else{
								if(PubFun.isEmail(etAccount.getText().toString())){
									BindMail=etAccount.getText().toString();
								}else{
									Toast.makeText(Index.this, CustomR.string.toast_VerifyAccount, Toast.LENGTH_SHORT).show();
									// An invalid account ends the handler here, so the
									// password-length check and the request are skipped.
									return false;
								}
							}
							if((etPassword.getText().toString().length()<6)||(etPassword.getText().toString().length()>10)){
								Toast.makeText(Index.this, CustomR.string.toast_VerifyPassword, Toast.LENGTH_SHORT).show();
							}else{
								final String mBindMobile=BindMobile;
								// Only the email is lowercased, using the default locale. A mobile
								// number is sent as typed.
								final String mBindMail=BindMail.toLowerCase(Locale.getDefault());
								//提交注册信息
								PubAsy.showDialog(Index.this, CustomR.string.wait_Register);
								executorService.submit(new Runnable() {
									public void run() {
										// The password hash is computed inside the task, from the
										// field's text at the moment the task runs.
										String PUserPwd=Encryption.md5(etPassword.getText().toString());
										String body="{\"BindMail\":\""+mBindMail+"\",\"BindMobile\":\""+mBindMobile+"\",\"PUserPwd\":\""+PUserPwd+"\",\"GameID\":\""+GameID+"\",\"ChannelID\":\""+ChannelID+"\"}";
										// The token is computed over the body as first built, and
										// only then is the body reordered by sortParameter for the
										// URL. login() and the other requests follow the same
										// order.
										String token=PubFun.groupParameter(body);
										try {
											body=PubFun.sortParameter(body);
											String url=Config.SERVER_URL_LOGIN+"UserRegister?body="+body+"&token="+token;
											String result=PubFun.getContent(url);
											// An empty response is treated as a network failure.
											// The wait dialog is closed and nothing is stored.
											if(result.equals("")){
												handler.post(new Runnable() {
													public void run() {
														Toast.makeText(Index.this, CustomR.string.toast_BadNetwork, Toast.LENGTH_SHORT).show();
													}
												});
												PubAsy.closeDialog();
											}else{
												JSONObject resultJson=new JSONObject(result);
												// Any response carrying errCode counts as a failure,
												// and its errMsg is appended to the failure toast.
												if(resultJson.has("errCode")){
													final String msg=resultJson.getString("errMsg");
													handler.post(new Runnable() {
														public void run() {
															Toast.makeText(Index.this, CustomR.string.toast_RequestFail+msg, Toast.LENGTH_SHORT).show();
														}
													});
													PubAsy.closeDialog();
												}else{
													//登录信息写入配置信息
													String codeAccount="";
													// The saved account is the server's echo of
													// whichever identifier was registered: BindMobile
													// when no mail was given, BindMail otherwise.
													if(mBindMail.equals("")){
														codeAccount=Encryption.encrypt(resultJson.getString("BindMobile"), "YOUR_ENCRYPTION_KEY");
													}else{
														codeAccount=Encryption.encrypt(resultJson.getString("BindMail"), "YOUR_ENCRYPTION_KEY");
													}
													String PUserID=resultJson.getString("PUserID");
													String GUserID=resultJson.getString("GUserID");
													String PUserCode=resultJson.getString("PUserCode");
													String codePassword=Encryption.encrypt(resultJson.getString("PUserPwd"), "YOUR_ENCRYPTION_KEY");
													String codePUserID=Encryption.encrypt(PUserID, "YOUR_ENCRYPTION_KEY");
													String codeGUserID=Encryption.encrypt(GUserID, "YOUR_ENCRYPTION_KEY");
													String codePUserCode=Encryption.encrypt(PUserCode, "YOUR_ENCRYPTION_KEY");
													// The account file holds five encrypted fields
													// joined by "|": account, password, PUserID, GUserID
													// and PUserCode. The three update calls store the
													// same encrypted values through PubFun.
													PubFun.writeTxt(Config.ACCOUNT_FILE, codeAccount+"|"+codePassword+"|"+codePUserID+"|"+codeGUserID+"|"+codePUserCode);
													PubFun.updateAccount(codeAccount, codePassword,Index.this);
													PubFun.updatePGID(codePUserID, codeGUserID,Index.this);
													PubFun.updatePUserCode(codePUserCode,Index.this);
													PubAsy.closeDialog();
													handler.post(new Runnable() {
														public void run() {
															Toast.makeText(Index.this, CustomR.string.toast_RegisterSucceed, Toast.LENGTH_SHORT).show();
															//登录游戏
															AccountSelect=new AccountSelect(Index.this);
															login(AccountSelect.getAccount(),AccountSelect.getPassword());
														}
													});
												}
											}
										} catch (Exception e) {
											// Catches JSON errors and any other failure in the
											// flow above, so the dialog is always closed and a
											// system-error toast shown.
											Log.e("GameSdk", "注册出错："+e.toString());
											e.printStackTrace();
											PubAsy.closeDialog();
											handler.post(new Runnable() {
												public void run() {
													Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								});
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		
		ImageView ivDeleteAccount=(ImageView)findViewById(R.id.dialog_message);
		ivDeleteAccount.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etAccount.setText("");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		ImageView ivDeletePassword=(ImageView)findViewById(R.id.left_button);
		ivDeletePassword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etPassword.setText("");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
	}
	
	//阅读协议页
	private void readDeal(){
		// The agreement page's only exits are the header icon and the done button. Both go through
		// jumpBack, which returns to register for page 3.
		pageNum=3;
		setContentView(ViewCreate.layoutReadDeal());
		setHead();
		Button btnReadDone=(Button)findViewById(R.id.btn_readdone);
		btnReadDone.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					jumpBack();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
	}
	
	//找回密码
	private void tackBackPassword(){
		// Recovery uses page 5, so leaving it by back key or header icon disables the verification
		// countdown before returning to login.
		pageNum=5;
		setContentView(ViewCreate.layoutFindPassword());
		setHead();
		final EditText etNewAccount=(EditText)findViewById(R.id.tv_pay_item_buy);
    	// Prefilled with the saved account. The user must enter a bound mobile or email for the
    	// code request to be sent.
    	etNewAccount.setText(AccountSelect.getAccount());
    	final EditText etNewPassword=(EditText)findViewById(com.torberio.R.id.linearLayout1);
    	final EditText etVerification=(EditText)findViewById(R.id.list_xm_pay);
    	btnVerification=(Button)findViewById(R.id.tvGetVerification);
    	btnVerification.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//点击获取验证码
					String account=etNewAccount.getText().toString();
					try {
						String rUrl="";
						// A mobile number is sent as BindMobile to GetVerifByMobile and an email
						// as BindMail to GetVerifByMail. Anything else only shows a toast and
						// sends nothing.
						if(PubFun.isMobileNO(account)){
							String mbody="{\"BindMobile\":\""+account+"\",\"GameID\":\""+GameID+"\"}";
							String token=PubFun.groupParameter(mbody);
							mbody=PubFun.sortParameter(mbody);
							rUrl=Config.SERVER_URL_LOGIN+"GetVerifByMobile?body="+mbody+"&token="+token;
						}else{
							if(PubFun.isEmail(account)){
								String mbody="{\"BindMail\":\""+account+"\",\"GameID\":\""+GameID+"\"}";
								
								String token=PubFun.groupParameter(mbody);
								
								mbody=PubFun.sortParameter(mbody);
								rUrl=Config.SERVER_URL_LOGIN+"GetVerifByMail?body="+mbody+"&token="+token;
							}else{
								Toast.makeText(Index.this, CustomR.string.toast_VerifyBound, Toast.LENGTH_SHORT).show();
								return false;
							}
						}
						
						// The URL is built and signed on the UI thread. Only the fetch and the
						// response handling run in the pool task.
						final String mrUrl=rUrl;
						PubAsy.showDialog(Index.this, CustomR.string.wait_Request);
						executorService.submit(new Runnable() {
							public void run() {
								try {
									String reqResultStr=PubFun.getContent(mrUrl);
									if(reqResultStr.equals("")){
										handler.post(new Runnable() {
											public void run() {
												Toast.makeText(Index.this, CustomR.string.toast_BadNetwork, Toast.LENGTH_SHORT).show();
											}
										});
										PubAsy.closeDialog();
									}else{
										JSONObject resultJson=new JSONObject(reqResultStr);
										if(resultJson.has("errCode")){
											final String errMsg=resultJson.getString("errMsg");
											handler.post(new Runnable() {
												public void run() {
													Toast.makeText(Index.this, CustomR.string.toast_RequestFail+errMsg, Toast.LENGTH_SHORT).show();
												}
											});
											PubAsy.closeDialog();
										}else{
											// Success requires a "status" key. A response with
											// neither errCode nor status gets the generic
											// system-error toast.
											if(resultJson.has("status")){
												handler.post(new Runnable() {
													public void run() {
														//验证码倒计时
														vTimer=new vTimeCount(60000, 1000);
														vTimer.start();
														try {
															// The button background is loaded from the app
															// assets. A missing file is logged and the countdown
															// continues.
															btnVerification.setBackgroundDrawable(Drawable.createFromStream(Index.this.getAssets().open("res/button_07.png"), "src"));
														} catch (IOException e) {
															Log.e("GameSdk", "找不到图片：res/button_07.png");
															e.printStackTrace();
														}
														Toast.makeText(Index.this, CustomR.string.toast_SendTip, Toast.LENGTH_SHORT).show();
													}
												});
												PubAsy.closeDialog();
											}else{
												handler.post(new Runnable() {
													public void run() {
														Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
													}
												});
												PubAsy.closeDialog();
											}
										}
									}
								} catch (Exception e) {
									Log.e("GameSdk", "err:"+e.toString());
									PubAsy.closeDialog();
									e.printStackTrace();
									handler.post(new Runnable() {
										public void run() {
											Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						});
					} catch (Exception e) {
						Log.e("GameSdk", "err:"+e.toString());
						PubAsy.closeDialog();
						e.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
							}
						});
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
    	RelativeLayout rlResetPassword=(RelativeLayout)findViewById(R.id.findPassword);
    	rlResetPassword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//发送重置密码请求
					String account=etNewAccount.getText().toString();
					String password=etNewPassword.getText().toString();
					String BindMobile="";
					String BindMail="";
					if(PubFun.isMobileNO(account)){
						BindMobile=account;
					}else{
						if(PubFun.isEmail(account)){
							BindMail=account;
						}else{
							Toast.makeText(Index.this, CustomR.string.toast_VerifyBound, Toast.LENGTH_SHORT).show();
							return false;
						}
					}
					// The new password must be 6 to 10 characters, the same rule as login and
					// register, and a non-empty verification code is required before anything is
					// sent.
					if((password.length()<6)||(password.length()>10)){
						Toast.makeText(Index.this, CustomR.string.toast_VerifyPassword, Toast.LENGTH_SHORT).show();
					}else{
						if(!etVerification.getText().toString().equals("")&&!etVerification.getText().equals(null)){
							PubAsy.showDialog(Index.this, CustomR.string.wait_Submit);
							// Carries the md5 of the new password, the code as typed, the bound
							// identifier in its matching field with the other left "", and GameID.
							final String mbody="{\"PUserPwd\":\""+Encryption.md5(password)+"\",\"verif\":\""+etVerification.getText().toString()+"\",\"BindMobile\":\""+BindMobile+"\",\"BindMail\":\""+BindMail+"\",\"GameID\":\""+GameID+"\"}";
							final String mtoken=PubFun.groupParameter(mbody);
							executorService.submit(new Runnable() {
								public void run() {
									try {
										String body=PubFun.sortParameter(mbody);
										String result=PubFun.getContent(Config.SERVER_URL_LOGIN+"SetUserPwd?body="+body+"&token="+mtoken);
										if(result.equals("")){
											handler.post(new Runnable() {
												public void run() {
													Toast.makeText(Index.this, CustomR.string.toast_BadNetwork, Toast.LENGTH_SHORT).show();
												}
											});
											PubAsy.closeDialog();
										}else{
											JSONObject resultJson=new JSONObject(result);
											if(resultJson.has("errCode")){
												final String errMsg=resultJson.getString("errMsg");
												handler.post(new Runnable() {
													public void run() {
														Toast.makeText(Index.this, CustomR.string.toast_RequestFail+errMsg, Toast.LENGTH_SHORT).show();
													}
												});
												PubAsy.closeDialog();
											}else{
												if(resultJson.has("status")){
													// Once the reset succeeds, the code countdown is
													// disabled so it stops updating the button, and the
													// user is sent back to the login page.
													if(vTimer!=null){
														vTimer.isEnabled=false;
													}
													PubAsy.closeDialog();
													handler.post(new Runnable() {
														public void run() {
															Toast.makeText(Index.this, CustomR.string.toast_AlterPasswordSucceed, Toast.LENGTH_SHORT).show();
															jumpLogin();
														}
													});
												}else{
													handler.post(new Runnable() {
														public void run() {
															Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
														}
													});
													PubAsy.closeDialog();
													Log.e("GameSdk", "重置密码验证请求返回json异常");
												}
											}
										}
									} catch (JSONException e) {
										handler.post(new Runnable() {
											public void run() {
												Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
											}
										});
										e.printStackTrace();
										Log.e("GameSdk", "登陆信息返回的json解析错误");
										PubAsy.closeDialog();
									}
								}
							});
						}else{
							Toast.makeText(Index.this, CustomR.string.toast_WriteVerify, Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
    	ImageView ivDeleteAccount=(ImageView)findViewById(R.id.dialog_message);
		ivDeleteAccount.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etNewAccount.setText("");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
		ImageView ivDeletePassword=(ImageView)findViewById(R.id.left_button);
		ivDeletePassword.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					etNewPassword.setText("");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MASK:
				default:
					break;
				}
				return false;
			}
		});
	}
	//申请帐号
	private void requestAccount(){
		// The dialog opens on the UI thread before the task is submitted. Every result path inside
		// the task closes it.
		PubAsy.showDialog(this, CustomR.string.wait_Request);
		// A one-key account request carries only GameID and ChannelID, and the server returns the
		// new credentials.
		String body="{\"GameID\":\""+GameID+"\",\"ChannelID\":\""+ChannelID+"\"}";
		String token=PubFun.groupParameter(body);
		body=PubFun.sortParameter(body);
		final String mbody=body;
		final String mtoken=token;
		executorService.submit(new Runnable() {
			public void run() {
				String url=Config.SERVER_URL_LOGIN+"OneKeyUser?body="+mbody+"&token="+mtoken;
				String result=PubFun.getContent(url);
				if(result.equals("")){
					PubAsy.closeDialog();
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(Index.this, CustomR.string.toast_BadNetwork, Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					try {
						JSONObject resultJson=new JSONObject(result);
						if(resultJson.has("errCode")){
							final String errMsg=resultJson.getString("errMsg");
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(Index.this, CustomR.string.toast_RequestFail+errMsg, Toast.LENGTH_SHORT).show();
								}
							});
							PubAsy.closeDialog();
						}else{
							// For a one-key account the server's PUserCode serves as the account
							// name.
							final String account=resultJson.getString("PUserCode");
							final String password=resultJson.getString("PUserPwd");
							final String PUserID=resultJson.getString("PUserID");
							final String GUserID=resultJson.getString("GUserID");
							//登陆信息写入配置信息
							String codeAccount=Encryption.encrypt(account, "YOUR_ENCRYPTION_KEY");
							String codePassword=Encryption.encrypt(password, "YOUR_ENCRYPTION_KEY");
							String codePUserID=Encryption.encrypt(PUserID, "YOUR_ENCRYPTION_KEY");
							String codeGUserID=Encryption.encrypt(GUserID, "YOUR_ENCRYPTION_KEY");
							// The encrypted PUserCode fills both the first (account) and the fifth
							// (PUserCode) field of the account file.
							PubFun.writeTxt(Config.ACCOUNT_FILE, codeAccount+"|"+codePassword+"|"+codePUserID+"|"+codeGUserID+"|"+codeAccount);
							PubFun.updateAccount(codeAccount, codePassword,Index.this);
							PubFun.updatePGID(codePUserID, codeGUserID,Index.this);
							PubFun.updatePUserCode(codeAccount,Index.this);
							PubAsy.closeDialog();
							//登录信息
							handler.post(new Runnable() {
								public void run() {
									// Logs in with the password exactly as the server returned it,
									// which is also the form stored for later quick logins.
									login(account,password);
								}
							});
						}
					} catch (JSONException e) {
						Log.e("GameSdk", "result:"+result);
						e.printStackTrace();
						PubAsy.closeDialog();
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
	}
	
	/**
	 * Builds a signed login request from the credentials plus device details, then sends it on the
	 * pool. Success stores changed credentials, dispatches the response and finishes the activity,
	 * while failure only toasts.
	 */
	private void login(String account,String password){
		PubAsy.showDialog(this, CustomR.string.wait_Login);
		String PUserCode=account;
		String BindMail="";
		String BindMobile="";
		String PUserPwd=password;
		// The device details come from GetPhoneInfo and go into the body as plain strings
		// alongside the credentials.
		String IMEI=PhoneInfo.getIMEI();
		String OS="android";
		String Machine=PhoneInfo.getModel();
		String OSVer=PhoneInfo.getSysVer();
		String Manufacture=PhoneInfo.getManufacturer();
		String TelOperator=PhoneInfo.getOperatorName();
		String NetType=PhoneInfo.getNetType();
		String Position="";
		Location mLocation=PhoneInfo.getLocation();
		if(mLocation!=null){
			// The position is latitude and longitude joined by "|", for example "31.2|121.5". It
			// stays "" when no location is available.
			Position=mLocation.getLatitude()+"|"+mLocation.getLongitude();
		}
		// The screen size is width then height joined by "X", for example "1080X1920".
		String ScreenSize=PhoneInfo.getScreenWidth()+"X"+PhoneInfo.getScreenHeight();
		String ScreenDPI=PhoneInfo.getScreenDensity();
		
		// A mobile account moves to BindMobile and an email to BindMail, with PUserCode cleared in
		// both cases. Any other account, such as a one-key code, is sent as PUserCode.
		if(PubFun.isMobileNO(account)){
			BindMobile=account;
			PUserCode="";
		}else{
			if(PubFun.isEmail(account)){BindMail=account;PUserCode="";}
		}
		final String mBindMail=BindMail;
		final String mBindMobile=BindMobile;
		final String mPUserCode=PUserCode;
		final String primitiveBody="{\"PUserCode\":\""+mPUserCode+"\",\"BindMail\":\""+mBindMail+"\",\"BindMobile\":\""+mBindMobile+"\",\"PUserPwd\":\""+PUserPwd+"\",\"GameID\":\""+GameID+"\",\"ChannelID\":\""+ChannelID+"\",\"IMEI\":\""+IMEI+"\",\"OS\":\""+OS+"\",\"OSVer\":\""+OSVer+"\",\"Manufacture\":\""+Manufacture+"\",\"TelOperator\":\""+TelOperator+"\",\"GameVer\":\""+GameVer+"\",\"NetType\":\""+NetType+"\",\"Machine\":\""+Machine+"\",\"Position\":\""+Position+"\",\"ScreenSize\":\""+ScreenSize+"\",\"ScreenDPI\":\""+ScreenDPI+"\"}";
		// The token is taken from the unsorted body here, and the body itself is sorted later
		// inside the task.
		final String primitiveToken=PubFun.groupParameter(primitiveBody);
		executorService.submit(new Runnable() {
			public void run() {
				try {
					String mbody=PubFun.sortParameter(primitiveBody);
					String url=Config.SERVER_URL_LOGIN+"UserLogin?body="+mbody+"&token="+primitiveToken;
					String result=PubFun.getContent(url);
					if(result.equals("")){
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(Index.this, CustomR.string.toast_BadNetwork, Toast.LENGTH_SHORT).show();
							}
						});
						PubAsy.closeDialog();
					}else{
						JSONObject resultJson=new JSONObject(result);
						if(resultJson.has("errCode")){
							final String errMsg=resultJson.getString("errMsg");
							PubAsy.closeDialog();
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(Index.this, CustomR.string.toast_RequestFail+errMsg, Toast.LENGTH_SHORT).show();
								}
							});
						}else{
							// Only a response with "status" counts as a login. SessionID goes into
							// Config before any local data is compared.
							if(resultJson.has("status")){
								Config.SessionID=resultJson.getString("SessionID");
								AccountSelect=new AccountSelect(Index.this);
								// PGSPMatrix first receives the GUserID saved locally. It is
								// replaced by the server's value below only when the saved data
								// differs.
								PGSPMatrix.GameID=GameID;
								PGSPMatrix.GUserID=AccountSelect.getGUserID();
								PGSPMatrix.ChannelID=ChannelID;
								String PUserID=resultJson.getString("PUserID");
								final String GUserID=resultJson.getString("GUserID");
								final String PUserCode=resultJson.getString("PUserCode");
								//本地保存的账号信息有变化时重新写入
								if((AccountSelect.getAccount().equals(account)==false) || (AccountSelect.getPassword().equals(password)==false) || (AccountSelect.getGUserID().equals(GUserID)==false) || (AccountSelect.getPUserID().equals(PUserID)==false) || (AccountSelect.getPUserCode().equals(PUserCode)==false)){
									PGSPMatrix.GUserID=GUserID;
									final String codeAccount=Encryption.encrypt(account, "YOUR_ENCRYPTION_KEY");
									final String codePassword=Encryption.encrypt(password, "YOUR_ENCRYPTION_KEY");
									final String codePUserID=Encryption.encrypt(PUserID, "YOUR_ENCRYPTION_KEY");
									final String codeGUserID=Encryption.encrypt(GUserID, "YOUR_ENCRYPTION_KEY");
									final String codePUserCode=Encryption.encrypt(PUserCode, "YOUR_ENCRYPTION_KEY");
									PubFun.writeTxt(Config.ACCOUNT_FILE, codeAccount+"|"+codePassword+"|"+codePUserID+"|"+codeGUserID+"|"+codePUserCode);
									PubFun.updateAccount(codeAccount, codePassword,Index.this);
									PubFun.updatePGID(codePUserID, codeGUserID,Index.this);
									PubFun.updatePUserCode(codePUserCode,Index.this);
								}
								PubAsy.closeDialog();
								//登录结果回传给游戏
								Message message=new Message();
								message.obj=result;
								PGSPMatrix.IDispatcherHandler.sendMessage(message);
								//关闭登录页面
								Index.this.finish();
							}else{
								PubAsy.closeDialog();
								handler.post(new Runnable() {
									public void run() {
										Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}
				} catch (JSONException e) {
					PubAsy.closeDialog();
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(Index.this, CustomR.string.toast_SystemErr, Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
					Log.e("GameSdk", "登陆信息返回的json解析错误");
				}
			}
		});
	}
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Cleared by the quick-login page's handlers and by the back key. When false, ticks stop
		 * showing the count and onFinish skips the automatic login, though the timer still runs to
		 * its end.
		 */
		public boolean isEnabled=true;
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		public void onFinish() {
			// The count suffix is removed whether or not auto-login happens.
			btnLoginFast.setText(CustomR.string.btn_ImmediatelyLogin);
			if(isEnabled){
			AccountSelect=new AccountSelect(Index.this);
			// Logs in with the saved credentials, as the quick-login button does, when nobody
			// cancelled the countdown.
			login(AccountSelect.getAccount(),AccountSelect.getPassword());
			}
		}
		
		public void onTick(long millisUntilFinished) {
			if(isEnabled){
				// The button is looked up again on every tick, so the field points at the button
				// on the current layout. With 2400 ms left, integer division shows "(2)".
				btnLoginFast=(Button) findViewById(R.id.xm_id_you_should_poy);
				btnLoginFast.setText(CustomR.string.btn_ImmediatelyLogin + "(" + millisUntilFinished / 1000 + ")");
			}else{
				btnLoginFast.setText(CustomR.string.btn_ImmediatelyLogin);
			}
		}
		
	}
	
	class vTimeCount extends CountDownTimer {
		/**
		 * Set to false by a successful reset and by leaving the recovery page, so a running
		 * countdown stops touching the button.
		 */
		public boolean isEnabled=true;
		public vTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		public void onFinish() {
			if(isEnabled){
				// When the countdown ends, the button gets back its plain text, its clickable and
				// enabled states and its normal background from the assets.
				btnVerification.setText(CustomR.string.btn_GetAgain);
				btnVerification.setClickable(true);//获取验证码
				btnVerification.setEnabled(true);//获取验证码
				try {
					btnVerification.setBackgroundDrawable(Drawable.createFromStream(Index.this.getAssets().open("res/button_06.png"), "src"));
				} catch (IOException e) {
					Log.e("GameSdk", "找不到图片：res/button_06.png");
					e.printStackTrace();
				}
			}
		}
		
		public void onTick(long millisUntilFinished) {
			if(isEnabled){
				// Each tick looks up the button again, shows the remaining seconds (59100 ms left
				// shows "(59)") and keeps it disabled.
				btnVerification=(Button) findViewById(R.id.tvGetVerification);
				btnVerification.setText(CustomR.string.btn_GetAgain + "(" + millisUntilFinished / 1000 + ")");
				btnVerification.setClickable(false);
				btnVerification.setEnabled(false);
			}
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		isFirst=false;
	}
	protected void onDestroy() {
		// After shutdown the pool accepts no new tasks, but tasks already submitted still run.
		executorService.shutdown();
		super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the two root pages the back key cancels any pending auto-login and then falls
			// through to the default behaviour.
			if((pageNum==1)||(pageNum==0)){
				//判断是否需要取消自动登录
				if(Timer!=null){
					Timer.isEnabled=false;
				}
				return super.onKeyDown(keyCode, event);
			}else{
				if(pageNum==2){
					jumpLogin();
				}else if(pageNum==3){
					jumpRegister();
				}else if(pageNum==4){
					jumpRegister();
				}else if(pageNum==5){
					if(vTimer!=null){
						vTimer.isEnabled=false;
					}
					jumpLogin();
				}else if(pageNum==6){
					tackBackPassword();
				}else if(pageNum==7){
					tackBackPassword();
				}
				// On the other pages the key is consumed: the page switch mirrors jumpBack, and
				// returning true stops the default handling.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private boolean checkInit(){
		// Checks GameID, ChannelID, the game key and the game version in that order. The first
		// empty value gets its own toast and the method returns false, and true is returned only
		// when all four are set.
		if(PGSPMatrix.GameID.equals("")){
			Toast.makeText(this, "没有初始化GameID", Toast.LENGTH_SHORT).show();
		}else{
			if(PGSPMatrix.ChannelID.equals("")){
				Toast.makeText(this, "没有初始化ChannelID", Toast.LENGTH_SHORT).show();
			}else{
				if(Config.GAME_SECURIT.equals("")){
					Toast.makeText(this, "没有初始化GameKey", Toast.LENGTH_SHORT).show();
				}else{
					if(Config.GAME_VER.equals("")){
						Toast.makeText(this, "没有初始化GAME_VER", Toast.LENGTH_SHORT).show();
					}else{
						return true;
					}
				}
			}
		}
		return false;
	}
	//回调接口
	public static interface ObvoviaCallback {
		public abstract void iDispatcherCallback(String infoObj);
	}
}
