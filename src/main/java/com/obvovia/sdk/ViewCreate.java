/*
 * Builds each SDK screen in code as a view tree, with no layout files. Every page is a vertical
 * root: an optional head row, then a weighted scroll area holding a padded vertical body, and the
 * small builders below make its rows, texts, inputs, buttons and images. Text comes from
 * CustomR.string when a page is built, so changes to those strings affect only pages built
 * afterwards. Views get fixed ids that other code finds them by. Images load from assets, and any
 * image that cannot be read leaves the platform's default look in place.
 */
package com.obvovia.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

/**
 * 页面生成类：SDK不带布局文件，各页面在代码中生成。
 * 文字在生成页面时取自CustomR.string，图片取自assets下的res/名称.png。
 * */
public class ViewCreate {
	/**
	 * Colours used where no image is drawn; button text turns white only when a button image has
	 * loaded.
	 */
	private static final int COLOR_PAGE = Color.rgb(0xF2, 0xF2, 0xF2);
	private static final int COLOR_HEAD = Color.WHITE;
	private static final int COLOR_TEXT = Color.rgb(0x21, 0x21, 0x21);
	private static final int COLOR_HINT = Color.rgb(0x9E, 0x9E, 0x9E);
	private static final int COLOR_TIP = Color.rgb(0x61, 0x61, 0x61);
	private static final int COLOR_LINK = Color.rgb(0x15, 0x65, 0xC0);
	private static final int COLOR_BUTTON_TEXT = Color.WHITE;
	
	private static final String IMAGE_BACK = "back";//页面头部的返回图标
	private static final String IMAGE_DELETE = "icon_01";//输入框右侧的清除图标
	private static final String IMAGE_BUTTON = "button_01";//主要按钮
	private static final String IMAGE_BUTTON_OTHER = "button_03";//次要按钮
	private static final String IMAGE_VERIFICATION = "button_06";//获取验证码按钮(可点击),倒计时中为button_07
	
	private final Activity activity;
	/**
	 * Pixels per dp, cached once so that dp() can turn sizes into pixels.
	 */
	private final float density;
	
	public ViewCreate(Activity activity){
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}
	
	//登录页面
	public View layoutLogin(){
		LinearLayout root = newRoot();
		LinearLayout body = addBody(root);
		
		// The account and password fields use the same edit and clear-icon ids as the register and
		// bind form, so a lookup by id works on all three pages.
		addInput(body, com.torberio.game.proxy.R.id.dialog_divider, CustomR.string.input_Account, false, com.torberio.game.proxy.R.id.dialog_message);
		addInput(body, com.torberio.game.proxy.R.id.dialog_button_group, CustomR.string.input_Password, true, com.torberio.game.proxy.R.id.left_button);
		
		LinearLayout llButtons = newRow();
		Button btnRegisterFast = newButton(com.torberio.R.id.rl_line3, CustomR.string.btn_OneKeyLogin, IMAGE_BUTTON_OTHER);
		// Zero width with weight 1 gives each button half of the row; the two 8dp inner margins
		// leave a 16dp gap between them.
		LinearLayout.LayoutParams lpRegisterFast = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lpRegisterFast.rightMargin = dp(8);
		llButtons.addView(btnRegisterFast, lpRegisterFast);
		Button btnLogin = newButton(com.torberio.R.id.rl_line4, CustomR.string.btn_Login, IMAGE_BUTTON);
		LinearLayout.LayoutParams lpLogin = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		lpLogin.leftMargin = dp(8);
		llButtons.addView(btnLogin, lpLogin);
		body.addView(llButtons, rowParams(dp(16)));
		
		LinearLayout llLinks = newRow();
		llLinks.addView(newLink(com.torberio.R.id.rl_line5, CustomR.string.text_Register));
		// A zero-width spacer with weight 1 takes up the free space, pushing the register link to
		// the left edge and the reset-password link to the right.
		llLinks.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
		llLinks.addView(newLink(com.torberio.game.proxy.R.id.tv_pay_item_name, CustomR.string.text_ResetPassword));
		body.addView(llLinks, rowParams(dp(8)));
		
		addServiceTip(body);
		return root;
	}
	
	//快速登录页面,isBound为true时显示绑定按钮
	public View layoutDirectLogin(boolean isBound){
		LinearLayout root = newRoot();
		LinearLayout body = addBody(root);
		
		// Starts empty; the tests read the saved account from this view by its id, so its text is
		// set after the page is built.
		TextView tvAccount = newText("", 20, COLOR_TEXT);
		tvAccount.setId(com.torberio.R.id.linearLayout2);
		tvAccount.setGravity(Gravity.CENTER);
		tvAccount.setTypeface(Typeface.DEFAULT_BOLD);
		tvAccount.setPadding(0, dp(8), 0, dp(8));
		body.addView(tvAccount, rowParams(0));
		
		Button btnLoginFast = newButton(com.torberio.game.proxy.R.id.xm_id_you_should_poy, CustomR.string.btn_ImmediatelyLogin, IMAGE_BUTTON);
		body.addView(btnLoginFast, rowParams(dp(16)));
		
		// The bind button exists only when isBound is true, so any lookup of btnBound returns null
		// otherwise.
		if(isBound){
			Button btnBound = newButton(com.torberio.game.proxy.R.id.btnBound, CustomR.string.btn_Bound, IMAGE_BUTTON_OTHER);
			body.addView(btnBound, rowParams(dp(12)));
		}
		
		LinearLayout llChageAccount = newRow();
		// The id is on the whole row rather than on its text, so a touch anywhere in the centred
		// row can be handled through this one view.
		llChageAccount.setId(com.torberio.game.proxy.R.id.xm_id_pay_unit_name);
		llChageAccount.setGravity(Gravity.CENTER);
		llChageAccount.setPadding(0, dp(8), 0, dp(8));
		llChageAccount.addView(newText(CustomR.string.text_UseOther, 15, COLOR_LINK));
		body.addView(llChageAccount, rowParams(dp(8)));
		
		addServiceTip(body);
		return root;
	}
	
	//注册页面
	public View layoutRegister(){
		LinearLayout root = newRoot();
		// addAccountForm returns the body, so the agreement row below is added after the submit
		// button.
		LinearLayout body = addAccountForm(root, CustomR.string.text_Register, CustomR.string.btn_Register);
		
		LinearLayout llDeal = newRow();
		llDeal.setGravity(Gravity.CENTER);
		llDeal.addView(newText(CustomR.string.text_ResetTip, 13, COLOR_TIP));
		llDeal.addView(newLink(com.torberio.game.proxy.R.id.right_button, CustomR.string.text_DealName));
		body.addView(llDeal, rowParams(dp(8)));
		return root;
	}
	
	//阅读协议页面
	public View layoutReadDeal(){
		LinearLayout root = newRoot();
		addHead(root, CustomR.string.text_DealName, null);
		LinearLayout body = addBody(root);
		
		Button btnReadDone = newButton(com.torberio.game.proxy.R.id.btn_readdone, CustomR.string.btn_OK, IMAGE_BUTTON);
		body.addView(btnReadDone, rowParams(dp(16)));
		return root;
	}
	
	//找回密码页面
	public View layoutFindPassword(){
		LinearLayout root = newRoot();
		addHead(root, CustomR.string.text_ResetPassword, null);
		LinearLayout body = addBody(root);
		
		// The clear icon reuses the same id as the login page's account clear icon.
		addInput(body, com.torberio.game.proxy.R.id.tv_pay_item_buy, CustomR.string.input_TelOrMail, false, com.torberio.game.proxy.R.id.dialog_message);
		
		LinearLayout llVerification = newRow();
		llVerification.setGravity(Gravity.CENTER_VERTICAL);
		EditText etVerification = newEditText(com.torberio.game.proxy.R.id.list_xm_pay, CustomR.string.input_Verification, false);
		// The code field takes all width the button leaves, and the button is only as wide as its
		// text.
		llVerification.addView(etVerification, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button btnVerification = newButton(com.torberio.game.proxy.R.id.tvGetVerification, CustomR.string.btn_GetVerification, IMAGE_VERIFICATION);
		LinearLayout.LayoutParams lpVerification = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpVerification.leftMargin = dp(8);
		llVerification.addView(btnVerification, lpVerification);
		body.addView(llVerification, rowParams(dp(8)));
		
		addInput(body, com.torberio.R.id.linearLayout1, CustomR.string.input_NewPassword, true, com.torberio.game.proxy.R.id.left_button);
		
		//重置按钮:整块RelativeLayout响应触摸,其中的文字不可点击
		RelativeLayout rlResetPassword = new RelativeLayout(activity);
		rlResetPassword.setId(com.torberio.game.proxy.R.id.findPassword);
		rlResetPassword.setMinimumHeight(dp(44));
		// When the image is missing, the layout has no background and the text stays dark, so it
		// can still be read.
		Drawable bgReset = loadImage(IMAGE_BUTTON);
		TextView tvReset = newText(CustomR.string.btn_Reset, 16, COLOR_TEXT);
		if(bgReset != null){
			rlResetPassword.setBackground(bgReset);
			tvReset.setTextColor(COLOR_BUTTON_TEXT);
		}
		RelativeLayout.LayoutParams lpReset = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpReset.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlResetPassword.addView(tvReset, lpReset);
		body.addView(rlResetPassword, rowParams(dp(16)));
		return root;
	}
	
	//绑定页面
	public View layoutBound(){
		LinearLayout root = newRoot();
		// Register and bind share their field and button ids; here the title and the button text
		// are both the bind string.
		addAccountForm(root, CustomR.string.btn_Bound, CustomR.string.btn_Bound);
		return root;
	}
	
	//注册与绑定共用:头部、手机号或邮箱、密码及提交按钮
	private LinearLayout addAccountForm(LinearLayout root, String title, String button){
		addHead(root, title, null);
		LinearLayout body = addBody(root);
		addInput(body, com.torberio.game.proxy.R.id.dialog_divider, CustomR.string.input_TelOrMail, false, com.torberio.game.proxy.R.id.dialog_message);
		addInput(body, com.torberio.game.proxy.R.id.dialog_button_group, CustomR.string.input_Password, true, com.torberio.game.proxy.R.id.left_button);
		body.addView(newButton(com.torberio.game.proxy.R.id.dialog_split_v, button, IMAGE_BUTTON), rowParams(dp(16)));
		return body;
	}
	
	//网页(支付)页面
	public View layoutWebVisit(){
		LinearLayout root = newRoot();
		// The spinner sits in the head's right-hand slot, so the head keeps its 48dp sides and the
		// title stays centred.
		ProgressBar pbExternalWeb = new ProgressBar(activity);
		pbExternalWeb.setId(com.obvovia.Mecha.R.id.pb_externalweb);
		pbExternalWeb.setIndeterminate(true);
		pbExternalWeb.setPadding(dp(12), dp(12), dp(12), dp(12));
		addHead(root, "", pbExternalWeb);
		
		WebView webView = new WebView(activity);
		webView.setId(com.obvovia.Mecha.R.id.pgsp_web);
		// A height of 0 with weight 1 lets the web view fill all the height the head leaves.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}
	
	//页面根布局
	private LinearLayout newRoot(){
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(COLOR_PAGE);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}
	
	//页面头部:返回图标、标题,右侧为right(为空时留出同宽的空白,使标题居中)
	private void addHead(LinearLayout root, String title, View right){
		// The back icon and the right slot are both 48dp square, so the weighted title between
		// them is centred on the row.
		LinearLayout llHead = newRow();
		llHead.setGravity(Gravity.CENTER_VERTICAL);
		llHead.setBackgroundColor(COLOR_HEAD);
		
		ImageView ivBack = newImage(com.obvovia.Mecha.R.id.download_icon, IMAGE_BACK);
		ivBack.setPadding(dp(12), dp(12), dp(12), dp(12));
		llHead.addView(ivBack, new LinearLayout.LayoutParams(dp(48), dp(48)));
		
		TextView tvTitle = newText(title, 18, COLOR_TEXT);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setSingleLine(true);
		llHead.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		
		// A blank view keeps the right slot 48dp wide when the page has nothing to put there.
		if(right == null){
			right = new View(activity);
		}
		llHead.addView(right, new LinearLayout.LayoutParams(dp(48), dp(48)));
		root.addView(llHead, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	//页面主体(可滚动)
	private LinearLayout addBody(LinearLayout root){
		// The ScrollView holds the body as its only child, so tall forms scroll on small screens,
		// while its weight lets it take the root's remaining height under the head.
		ScrollView svBody = new ScrollView(activity);
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(dp(24), dp(16), dp(24), dp(16));
		svBody.addView(body, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(svBody, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return body;
	}
	
	//输入框及其右侧的清除图标
	private EditText addInput(LinearLayout body, int editId, String hint, boolean isPassword, int deleteId){
		// A 40dp icon with 8dp padding on each side leaves 24dp for the image; the edit field gets
		// the rest of the row through its weight.
		LinearLayout llInput = newRow();
		llInput.setGravity(Gravity.CENTER_VERTICAL);
		EditText etInput = newEditText(editId, hint, isPassword);
		llInput.addView(etInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ImageView ivDelete = newImage(deleteId, IMAGE_DELETE);
		ivDelete.setPadding(dp(8), dp(8), dp(8), dp(8));
		llInput.addView(ivDelete, new LinearLayout.LayoutParams(dp(40), dp(40)));
		body.addView(llInput, rowParams(dp(8)));
		return etInput;
	}
	
	//客服信息
	private void addServiceTip(LinearLayout body){
		// Tip and contact texts sit side by side in one centred row, with the QQ line centred
		// below it.
		LinearLayout llServiceTel = newRow();
		llServiceTel.setGravity(Gravity.CENTER);
		llServiceTel.addView(newText(CustomR.string.text_ServiceTip, 13, COLOR_TIP));
		llServiceTel.addView(newText(CustomR.string.text_ServiceTel, 13, COLOR_TIP));
		body.addView(llServiceTel, rowParams(dp(24)));
		
		TextView tvServiceQQ = newText(CustomR.string.text_ServiceQQ, 13, COLOR_TIP);
		tvServiceQQ.setGravity(Gravity.CENTER);
		body.addView(tvServiceQQ, rowParams(dp(4)));
	}
	
	private LinearLayout newRow(){
		LinearLayout llRow = new LinearLayout(activity);
		llRow.setOrientation(LinearLayout.HORIZONTAL);
		return llRow;
	}
	
	/**
	 * Every row fills the body's width; the top margin spaces it from the row above.
	 */
	private LinearLayout.LayoutParams rowParams(int topMargin){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = topMargin;
		return lp;
	}
	
	private TextView newText(String text, int sizeSp, int color){
		TextView tv = new TextView(activity);
		tv.setText(text);
		// Sizes are in sp, so text scales with the user's font-size setting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		tv.setTextColor(color);
		return tv;
	}
	
	//可触摸的文字(下划线由调用方设置)
	private TextView newLink(int id, String text){
		TextView tv = newText(text, 14, COLOR_LINK);
		tv.setId(id);
		// The 8dp vertical padding enlarges the touch area around the small link text.
		tv.setPadding(dp(4), dp(8), dp(4), dp(8));
		return tv;
	}
	
	private EditText newEditText(int id, String hint, boolean isPassword){
		EditText et = new EditText(activity);
		et.setId(id);
		et.setHint(hint);
		et.setSingleLine(true);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		et.setTextColor(COLOR_TEXT);
		et.setHintTextColor(COLOR_HINT);
		if(isPassword){
			// The password variation masks typed characters; the other fields take plain
			// single-line text.
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			et.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		return et;
	}
	
	//按钮:背景图取不到时保留系统默认样式
	private Button newButton(int id, String text, String image){
		Button btn = new Button(activity);
		btn.setId(id);
		btn.setText(text);
		// Keeps the label's case as given instead of the platform's default capitals.
		btn.setAllCaps(false);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		Drawable bg = loadImage(image);
		if(bg != null){
			btn.setBackground(bg);
			btn.setTextColor(COLOR_BUTTON_TEXT);
			btn.setPadding(dp(12), dp(8), dp(12), dp(8));
		}
		// The 44dp minimum height is set whether or not the image has loaded.
		btn.setMinHeight(dp(44));
		return btn;
	}
	
	private ImageView newImage(int id, String image){
		ImageView iv = new ImageView(activity);
		iv.setId(id);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Drawable drawable = loadImage(image);
		if(drawable != null){
			iv.setImageDrawable(drawable);
		}
		return iv;
	}
	
	//读取assets中的res/名称.png,取不到时返回null
	private Drawable loadImage(String name){
		// For example, "button_01" is read from assets/res/button_01.png.
		String path = "res/" + name + ".png";
		InputStream is = null;
		try {
			is = activity.getAssets().open(path);
			// createFromStream returns null for data it cannot decode; that null is logged and
			// returned like a missing file.
			Drawable drawable = Drawable.createFromStream(is, "src");
			if(drawable == null){
				Log.e("GameSdk", "图片无法解析：" + path);
			}
			return drawable;
		} catch (Exception e) {
			Log.e("GameSdk", "找不到图片：" + path);
			return null;
		} finally {
			// The stream is closed on every path, and an error while closing is ignored.
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	private int dp(int value){
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, dp(3) is 4.5 + 0.5 = 5.0, giving
		// 5, and at density 2.625, dp(8) is 21.0 + 0.5 = 21.5, giving 21.
		return (int) (value * density + 0.5f);
	}
}
