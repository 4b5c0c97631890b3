/*
 * Runs an in-app payment flow: onCreate builds a signed CreateOrder request from the intent extras
 * and the PGSPMatrix IDs, loads it into a WebView, and exposes an "injs" bridge through which
 * pages served from Config.SERVER_URL_PAY set the order ID, report results and start native
 * payment. Back actions (hardware key, the back icon, or the page's goBack) are routed by the
 * current URL: the order page cancels, success pages close, listed result pages trigger a
 * CheckPayStatus query, and any other page returns to the order page. Outcomes reach the host
 * through sendMessage, which delivers one message per reset of the static isSend flag. OrderID is
 * shared state: the bridge sets it, and status queries, native payment and result messages read
 * it.
 */
package com.obvovia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.android.msp.demo.ExternalPartner;
import com.obvovia.Mecha.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class WebVisit extends Activity {
	
	private WebView webView = null;
	private String rootUrl;
	/**
	 * Static, so it outlives any one activity instance; onCreate resets it, and so does onResume
	 * when it reloads the order page.
	 */
	public static boolean isSend = false;//自定义变量表示是否有发送过消息
	/**
	 * Set only by onActivityResult on a success result; onResume reads it to choose between the
	 * success page and reloading the order page.
	 */
	public static boolean isPaySucess = false;//自定义变量表示是否支付成功
    private String GUserID;//声明游戏用户ID
    private String GameID;//声明游戏ID
    private String ChannelID;//声明渠道ID
    /**
     * Matched as substrings by isContainsFinishUrl; on any page containing one of these, back
     * closes the activity without sending a message.
     */
    private String[] PayScuessUrl = {"http://pay.example/YBCallback",//支付完成后的地址,访问这些地址时返回键直接关闭页面
    		"http://pay.example/alipayCallback.php",
    		Config.SERVER_URL_PAY_SUCESS,
    		Config.SERVER_TENPAY_SUCESS,
    		Config.SERVER_MO9_SUCESS
    };
    
	/**
	 * On pages containing one of these, back runs handleBack, which asks the server for the
	 * payment status instead of reloading the order page.
	 */
	private String[] signUrl = {"https://ok.yeepay.com/payapi/web/pay/verifycode",
			"https://wapcashier.alipay.com/cashier/asyn_payment_result.htm"
	};
	
	/**
	 * Stays empty until a pay-server page calls setOrderID, so an early cancel or status query
	 * carries an empty order ID.
	 */
	private String OrderID = "";//定义订单号
	
	private PubFunClass pfc = new PubFunClass();
	private Handler handler = new Handler();
	/**
	 * Runs the blocking HTTP requests of handleBack and payForAlipay off the UI thread; onDestroy
	 * shuts it down.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(2);//指定了两个线程的线程池
	private PubAsyClass pac = new PubAsyClass();
	
	/**
	 * Lets onResume skip the call that directly follows onCreate, so only returns from another
	 * activity trigger a reload.
	 */
	private boolean isFirst = true;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewCreate vc = new ViewCreate(this);
		setContentView(vc.layoutWebVisit());
		
		Bundle bundle = this.getIntent().getExtras();//获取传递过来的参数,此处包含支付商品ID与商品份数
		// The null test comes first so checkParams never receives null; finish plus return stops
		// all WebView setup.
		if (bundle == null || checkParams(bundle) == false) {//检查参数,判断必要的参数是否存在
			Toast.makeText(this, "缺少必要的参数", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		GameID = PGSPMatrix.GameID;//初始化游戏ID
		GUserID = PGSPMatrix.GUserID;//初始化用户ID
		ChannelID = PGSPMatrix.ChannelID;//初始化渠道ID
		
		String PayItemID = bundle.getString("PayItemID");
		String Num = bundle.getString("Num");
		String Ext1 = "";//声明Ext1，游戏透传参数
		if (bundle.containsKey("Ext1")) {
			Ext1 = bundle.getString("Ext1");//从bundle中获取Ext1透传参数
		}
		String Ext2 = "";//声明Ext2，游戏透传参数
		if (bundle.containsKey("Ext2")) {
			Ext2 = bundle.getString("Ext2");//从bundle中获取Ext2透传参数
		}
		
		// Only Ext1 and Ext2 go through JSONObject.quote, which escapes them and adds the
		// surrounding quotes; the other values are placed between literal quotes as they are.
		String body = "{"//将获取到的支付详情拼装成JSON串
				+ "\"GameID\":\"" + GameID + "\","//游戏ID
				+ "\"PayItemID\":\"" + PayItemID + "\","//支付道具ID
				+ "\"GUserID\":\"" + GUserID + "\","//用户ID
				+ "\"ChannelID\":\"" + ChannelID + "\","//渠道ID
				+ "\"Num\":\"" + Num + "\","//支付数量
				+ "\"Ext1\":" + JSONObject.quote(Ext1) + ","
				+ "\"Ext2\":" + JSONObject.quote(Ext2)
				+ "}";
		
		// The token and the sortParameter value in the URL are both derived from this same body
		// string, so any change to body must happen before both calls.
		String token = pfc.groupParameter(body);
		
		// rootUrl is both the first page loaded and the marker for being on the order page: back
		// handling and onResume compare webView.getUrl() to it with equals.
		rootUrl = Config.SERVER_URL_PAY +
				"CreateOrder?body=" + pfc.sortParameter(body) +
				"&token=" + token +
				"&ver=" + Config.VER_JAR;
		final ProgressBar pbExternalWeb = (ProgressBar) findViewById(R.id.pb_externalweb);
		pbExternalWeb.setVisibility(View.INVISIBLE);
		
		// The statics may still hold values from an earlier payment, so they are cleared before
		// this one starts.
		isSend = false;
		isPaySucess = false;
		
		webView = (WebView) findViewById(R.id.pgsp_web);//WebView是一个显示和工作网页对象为应用程序,使用WebView类的实例创建一个web视图
		ImageView ivBack = (ImageView) findViewById(R.id.download_icon);
		ivBack.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on ACTION_DOWN and uses the same URL routing as onKeyDown.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (webView.getUrl() == null || webView.getUrl().equals(rootUrl)) {//当前显示的是订单页(或尚未显示页面)
						// An empty message with isCancel true makes sendMessage send the status -1
						// cancel JSON.
						sendMessage("", true);
						WebVisit.this.finish();
					} else if (isContainsFinishUrl(webView.getUrl())) {
						WebVisit.this.finish();
					} else if (isContainsSignUrl(webView.getUrl())) {
						handleBack();
					} else {
						webView.loadUrl(rootUrl);//加载内容
						// History is cleared after loading the order page so earlier payment pages
						// are no longer reachable through WebView history.
						webView.clearHistory();//清除历史
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
				}
				// Returning false leaves the touch unconsumed, so other listeners on the view
				// still receive it.
				return false;
			}
		});
		
		// goBack and payWithMo9 are the only bridge methods not gated by isPayServerPage.
		webView.addJavascriptInterface(new InJavaScript(), "injs");//InJavaScript()为定义的回调接口类,实现JS与Java交互,此处注册了名为 "injs" 的 Java 对象。
		WebSettings webSettings = webView.getSettings();//通过webview 的一个实体来使用webSetting中封装的一些东西
		webSettings.setJavaScriptEnabled(true);//是否支持javascript
		webView.setVerticalScrollBarEnabled(false);//设置webview的垂直滚动条
		webSettings.setAllowFileAccess(true);//启用或禁用WebView文件系统的访问
		webSettings.setBuiltInZoomControls(false);//是否使用内置的缩放机制
		webSettings.setDomStorageEnabled(true);//这里是设置启用文档存储 
		webSettings.setGeolocationEnabled(true);//启用或禁用地理位置的API
		
		webView.setWebViewClient(new WebViewClient() {//这个用于处理web页面
			// Every navigation is loaded in this same WebView; returning true tells WebView the
			// app has handled it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {//覆盖网页加载
				if (Config.isDebug() == true) {
					Log.d("PaySdk", "visitUrl:" + url);
				}
				view.loadUrl(url);
				return true;
			}
	
			public void onPageFinished(WebView view, String url) {//网页加载完成
				super.onPageFinished(view, url);
				if (Config.isDebug() == true) {
					Log.d("PaySdk", "Finished:" + url);
				}
				pbExternalWeb.setVisibility(ProgressBar.INVISIBLE);
			}
	
			public void onPageStarted(WebView view, String url, Bitmap favicon) {//开始加载网页
				super.onPageStarted(view, url, favicon);
				if (Config.isDebug() == true) {
					Log.d("PaySdk", "Started:" + url);
				}
				pbExternalWeb.setVisibility(ProgressBar.VISIBLE);
			}
	
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书错误时不继续加载
				// Cancelling aborts the load, so a page with a certificate error is never shown.
				handler.cancel();
			}
		});
		
		//一个挂钩处理程序 web 浏览器。它用于为JavaScript提供后退/前进的历史,导航数据和标题地址。
		webView.setWebChromeClient(new WebChromeClient() {//这个渲染一个网页
			// Returning true tells WebView this dialog handles the alert; the page waits until
			// result.confirm(), and setCancelable(false) means the OK button is the only way to
			// answer.
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {//这个处理javascript对话框，"警告"，"提示"
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(WebVisit.this);//这个对象用于创建一个dialog的对象
					builder.setTitle("Alert");//dialog的标题
					builder.setMessage(message);//dialog的message
					builder.setPositiveButton(android.R.string.ok,//dialog的确定键显示的文字
							new DialogInterface.OnClickListener() {//DialogInterface是dialog的接口，OnClickListener是其一个内部类，可以用实现这个匿名类
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();//JS确定
								}
							});
					builder.setCancelable(false);//点击对话框以外的区域是否让对话框消失，设置为false，表示点击对话框以外的区域对话框不消失
					builder.create();
					builder.show();//显示对话框
				}
				return true;
			}
	
			// OK maps to result.confirm() and Cancel to result.cancel(), which the page's
			// confirm() sees as true and false.
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WebVisit.this);
					builder.setTitle("confirm");
					builder.setMessage(message);
					builder.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							});
					builder.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							});
					builder.setCancelable(false);
					builder.create();
					builder.show();
				}
				return true;
			}
	
			public void onProgressChanged(WebView view, int newProgress) {
				// Scales WebView's 0–100 progress to the 0–10000 range of FEATURE_PROGRESS, for
				// example 45 becomes 4500.
				getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
						newProgress * 100);
				super.onProgressChanged(view, newProgress);
			}
	
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
				super.onReceivedTitle(view, title);
			}
	
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants only when the pay server URL starts with the requesting origin; the false
				// third argument keeps the grant from being retained.
				callback.invoke(origin, Config.SERVER_URL_PAY.startsWith(origin), false);//只允许支付服务器的页面
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		
		webView.loadUrl(rootUrl);
	}

	/**
	 * Receives the payment plug-in's result started by payWithBank and maps pay_result "success",
	 * "fail" and "cancel" to status 0, 1 and -1 with the current OrderID; any other value leaves
	 * msg empty.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("PaySdk", "处理银联手机支付控件返回的支付结果");
        // Without data nothing is sent and isSend is left unchanged.
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
        	isPaySucess = true;
        	msg = "{\"status\":\"0\",\"orderID\":\"" + OrderID + "\"}";
        	// The success URL contains Config.SERVER_URL_PAY_SUCESS, so isContainsFinishUrl
        	// matches it and a later back closes the activity.
        	webView.loadUrl(Config.SERVER_URL_PAY_SUCESS + OrderID);
        } else if (str.equalsIgnoreCase("fail")) {
        	msg = "{\"status\":\"1\",\"orderID\":\"" + OrderID + "\"}";
        } else if (str.equalsIgnoreCase("cancel")) {
        	msg = "{\"status\":\"-1\",\"orderID\":\"" + OrderID + "\"}";
        }
        sendMessage(msg, false);
    }
	
	/**
	 * Only checks that the keys exist, not their values; the first missing key is logged and the
	 * result is false.
	 */
	private boolean checkParams(Bundle bundle) {
		boolean bIsbundle = false;
		
		if (bundle.containsKey("PayItemID") == false) {
			Log.e("PaySdk", "缺少参数PayItemID");
		} else if (bundle.containsKey("Num") == false) {
			Log.e("PaySdk", "缺少参数Num");
		} else {
			bIsbundle = true;
		}
		
		return bIsbundle;
	}
	 
	//只发送一次,将结果消息发送到 IDispatcherHandler
	private void sendMessage(String msg, boolean isCancel) {
		// The first call wins; later calls are dropped until isSend is reset in onCreate or
		// onResume.
		if (isSend == false) {
			isSend = true;
			
			Message message = new Message();
			if (isCancel) {
				// For a cancel the msg argument is ignored and the cancel JSON is built from the
				// current OrderID.
				message.obj = "{\"status\":\"-1\",\"OrderID\":\"" + OrderID + "\"}";
			} else {
				message.obj = msg;
			}
			
			PGSPMatrix.IDispatcherHandler.sendMessage(message);
		}
	}
	
	//查询订单支付状态并处理退出
	private void handleBack() {
		// This local pac is used for the dialog; each branch below closes it before posting any UI
		// work.
		PubAsyClass pac = new PubAsyClass();
		pac.showDialog(this, CustomR.string.wait_Pay);
		//newFixedThreadPool(2);指定了两个线程的线程池，具体实现了runnable（）
		executorService.submit(new Runnable()
		{
			@Override
			public void run() {
				PubFunClass pfc = new PubFunClass();
				
				String body = "{"
						+ "\"OrderID\":\"" + OrderID + "\","//产生的订单ID
						+ "\"GameID\":\"" + GameID + "\""
						+ "}";
				String token = pfc.groupParameter(body);//组成的Token
				String requestUrl = Config.SERVER_URL_PAY + //远程服务器支付URL
						"CheckPayStatus?body=" + pfc.sortParameter(body) +
						"&token=" + token;
				String requestStr = pfc.getContent(requestUrl);//获取请求的结果串
				
				try {
					// An empty response is treated as a failed request: a toast is shown and the
					// activity stays open.
					if (requestStr.equals("")) {
						pac.closeDialog();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(WebVisit.this,
										CustomR.string.toast_PayFail, Toast.LENGTH_SHORT)
								.show();//显示toast对话，支付失败
							}
						});
					} else if ((new JSONObject(requestStr)).has("status")) {
						// A response with a status field goes to the host unchanged and the
						// activity closes; a response that is not JSON throws and lands in the
						// catch below.
						pac.closeDialog();
						sendMessage(requestStr, false);
						WebVisit.this.finish();
					} else {
						// Valid JSON without status shows a dialog whose only button closes the
						// activity.
						pac.closeDialog();
						handler.post(new Runnable() {
							@Override
							public void run() {
								AlertDialog dialogError = 
										new AlertDialog.Builder(WebVisit.this).create();
								dialogError.setCanceledOnTouchOutside(false);
								dialogError.setButton(CustomR.string.dialog_button_Know,
										new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which) {
										WebVisit.this.finish();
									}
								});
								dialogError.setMessage(CustomR.string.dialog_msg_PayFail);
								dialogError.show();//显示对话框
							}
						});
					}
				} catch (Exception e) {
					// Any exception, including a parse failure, ends with the same closing dialog
					// as the no-status case.
					pac.closeDialog();
					Log.e("PaySdk", "请求支付结果返回值错误：" + e.toString());
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							AlertDialog dialogError = 
									new AlertDialog.Builder(WebVisit.this).create();
							dialogError.setCanceledOnTouchOutside(false);
							dialogError.setButton(CustomR.string.dialog_button_Know,
									new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									WebVisit.this.finish();
								}
							});
							dialogError.setMessage(CustomR.string.dialog_msg_PayFail);
							dialogError.show();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Uses substring matching, so a URL with an appended order ID or query string still matches;
	 * the loop stops at the first hit.
	 */
	private boolean isContainsFinishUrl(String url) {
		boolean isBool = false;
		
		for (int i = 0; i < PayScuessUrl.length; i++) {
			if (url.contains(PayScuessUrl[i])) {
				isBool = true;
				break;
			}
		}
		
		return isBool;
	}
	
	/**
	 * Same substring test as isContainsFinishUrl, applied to signUrl.
	 */
	private boolean isContainsSignUrl(String url) {
		boolean isBool = false;
		
		for (int j = 0; j < signUrl.length; j++) {
			if (url.contains(signUrl[j])) {
				isBool = true;
				break;
			}
		}
		
		return isBool;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d("PaySdk", "WebVisit onResume()");
		
		// Acts only on later resumes, and only while the WebView shows exactly the order page.
		if (isFirst == false) {
			if (webView != null && rootUrl != null && webView.getUrl() != null && webView.getUrl().equals(rootUrl)) {
				if (isPaySucess == true) {
					webView.loadUrl(Config.SERVER_URL_PAY_SUCESS + OrderID);
				} else {
					// Reloads the order page and clears isSend so the next outcome can be
					// reported.
					webView.loadUrl(rootUrl);
					isSend = false;
				}
			}
		} else {
			isFirst = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// shutdown lets already submitted tasks finish but accepts no new ones.
		executorService.shutdown();
		super.onDestroy();
	}
	
	//监听按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here without calling super and returns false; every other key goes to
		// the default handling.
		boolean b=false;
		//按下返回键时根据当前页面地址关闭页面、查询支付结果或回到订单页
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.getUrl() == null || webView.getUrl().equals(rootUrl)) {
				sendMessage("", true);
				WebVisit.this.finish();
			} else if (isContainsFinishUrl(webView.getUrl())) {
				WebVisit.this.finish();
			} else if (isContainsSignUrl(webView.getUrl())) {
				handleBack();
			} else {
				webView.loadUrl(rootUrl);
				webView.clearHistory();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	//当前页面是否来自支付服务器；WebView只能在UI线程上读取地址
	private boolean isPayServerPage() {
		// WebView must be read on the UI thread; from a bridge thread url.get() waits until the UI
		// thread has run this task.
		FutureTask<String> url = new FutureTask<String>(new Callable<String>() {
			public String call() {
				return webView.getUrl();
			}
		});
		runOnUiThread(url);
		try {
			// Any failure while waiting, or a null URL, returns false, so the gated bridge call
			// does nothing.
			return url.get() != null && url.get().startsWith(Config.SERVER_URL_PAY);
		} catch (Exception e) {
			return false;
		}
	}
	
	//供JS调用的方法需要使用注解 @JavascriptInterface；它们在JS桥线程上运行，设置订单、回传结果和发起支付只响应支付服务器的页面
	final class InJavaScript {
		/**
		 * Not gated by isPayServerPage, and it has no order-page cancel branch: from the order
		 * page it reloads rootUrl.
		 */
		@JavascriptInterface
		public void goBack() {
			WebVisit.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isContainsFinishUrl(webView.getUrl())) {
						WebVisit.this.finish();
					} else if (isContainsSignUrl(webView.getUrl())) {
						handleBack();
					} else {
						webView.loadUrl(rootUrl);
						webView.clearHistory();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void informMessage(String msgJson) {
			// Calls from pages outside the pay server are ignored.
			if (!isPayServerPage()) return;
			sendMessage(msgJson, false);
		}
		
		@JavascriptInterface
		public void setOrderID(String OrderID) {//设置订单号
			if (!isPayServerPage()) return;
			// An empty ID ends the payment with a toast and finish instead of storing it.
			if (OrderID.equals("")) {
				Toast.makeText(WebVisit.this, "系统错误,请重新操作", Toast.LENGTH_SHORT).show();
				WebVisit.this.finish();
			} else {
				// The parameter shadows the field, so the assignment goes through WebVisit.this.
				WebVisit.this.OrderID = OrderID;//初始化订单号
			}
		}

		/**
		 * Exposed to JavaScript but does nothing.
		 */
		@JavascriptInterface
		public void payWithMo9(String itemName, String itemPrice) {
			
		}
		
		@JavascriptInterface//支付宝支付
		public void payForAlipay(final String itemName, final String itemPrice, final String url) {
			if (!isPayServerPage()) return;
			// When the package is installed, a PayRequest is made first; otherwise the
			// page-supplied url is loaded in the WebView.
			if (pfc.checkApkExist(WebVisit.this, "com.alipay.android.app")) {
				pac.showDialog(WebVisit.this, CustomR.string.wait_Request);
				
				executorService.submit(new Runnable() {//需要处理的是与URL交互的过程
					public void run() {
						
						try {
							String PayFlatformID = "P0002";
							String GameID = PGSPMatrix.GameID;
							//拼装请求JSON串
							String body = "{"
									+ "\"OrderID\":\"" + OrderID + "\","
									+ "\"PayFlatformID\":\"" + PayFlatformID + "\","//支付平台ID
									+ "\"GameID\":\"" + GameID + "\","
									+ "\"PayMethod\":\"" + "ALIPAYQP" + "\""//支付方法
									+ "}";
							//得到的请求参数
							String hashParameter = pfc.sortParameter(body);
	
							String token = pfc.groupParameter(body);
							//远程服务器URL
							String requestUrl = Config.SERVER_URL_LOGIN + //远程服务器登陆URL
									"PayRequest?body=" + hashParameter +
									"&token=" + token;
							//远程服务器返回的结果串
							String resultStr = pfc.getContent(requestUrl);
							//result为空，关闭对话框，显示toast提示网络差
							pac.closeDialog();
							// The dialog is already closed here, so each branch below only posts
							// its UI result.
							if (resultStr.equals("")) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(WebVisit.this, 
												CustomR.string.toast_BadNetwork, 
												Toast.LENGTH_SHORT).show();
									}
								});
							} else if ((new JSONObject(resultStr)).has("status")) {//判断JSON串中是否含有"status"
								// A status field in the reply lets ExternalPartner.sendInfo run on
								// the UI thread, passing OrderID as both its first and third
								// arguments.
								handler.post(new Runnable() {
									@Override
									public void run() {
										ExternalPartner ep = new ExternalPartner(WebVisit.this);
										ep.sendInfo(OrderID, itemName, OrderID, itemPrice);
									}
								});
							} else {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(WebVisit.this, 
												CustomR.string.toast_SystemErr, 
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							pac.closeDialog();
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(WebVisit.this, 
											CustomR.string.toast_SystemErr, 
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
			} else {
				// loadUrl must run on the UI thread, while bridge methods run on the JavaScript
				// bridge thread.
				WebVisit.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(url);
					}
				});
			}
		}
		
		@JavascriptInterface//银联支付
		public void payWithBank(String tn) {
			if (!isPayServerPage()) return;
			 String payMode = "00";//支付模式字符
			 // TextUtils.isEmpty treats both null and "" as empty.
			 if (TextUtils.isEmpty(tn)) {//如果tn的长度为零或者tn为空的话，显示Toast对话框，系统错误tn不能为空
				 Toast.makeText(WebVisit.this, "系统错误：tn不能为空", Toast.LENGTH_SHORT).show();
	         } else {
			     // 启动支付控件
		         UPPayAssistEx.startPayByJAR(WebVisit.this, PayActivity.class, null, null, tn, payMode);
	         }
		}
	}
}
