/*
 * Drives WebVisit, the pay screen. Each test opens it with intent extras, fetches the order page
 * the screen loaded and pulls the order id out of its script, then plays that page's script by
 * calling the injs bridge object directly. What reaches the game is read from received.
 * PayActivity's and AliPay's answers are held in statics that outlive a test, so the tests that
 * change them reset them in a finally block.
 */
package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alipay.android.app.sdk.AliPay;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The pay page, bank card and Alipay. */
public class WebVisitTest extends SdkTestBase {
	/**
	 * Set by openOrderPage for the current test.
	 */
	private WebVisit page;
	private String orderId;

	private WebView web() {
		return (WebView) page.findViewById(com.obvovia.Mecha.R.id.pgsp_web);
	}

	/**
	 * The object the screen registered under the name "injs", which the order page's script calls.
	 */
	private WebVisit.InJavaScript injs() {
		return (WebVisit.InJavaScript) shadowOf(web()).getJavascriptInterface("injs");
	}

	/** The game starts the pay screen; the test plays the order page's script. */
	private void openOrderPage() {
		// Item 7 with Num 2: the server creates order O<n>, priced num + ".00", which gives
		// "2.00".
		Intent intent = new Intent().putExtra("PayItemID", "7").putExtra("Num", "2");
		page = open(WebVisit.class, intent);
		// Robolectric's WebView runs no page scripts, so the test fetches the loaded URL itself
		// and finds the id in the setOrderID('...') call of the page's onload handler.
		String html = new PubFunClass().getContent(shadowOf(web()).getLastLoadedUrl());
		Matcher m = Pattern.compile("setOrderID\\('([^']+)'\\)").matcher(html);
		assertTrue(html, m.find());
		orderId = m.group(1);
		// Does what the page's window.onload would do.
		injs().setOrderID(orderId);
	}

	private void back() {
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void orderPageLoadsAndItsMessagesReachTheGame() throws Exception {
		openOrderPage();
		// The screen loads CreateOrder from the pay server, with the request as the body
		// parameter.
		assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith(Config.SERVER_URL_PAY + "CreateOrder?body="));
		// The page's message is passed to the game as it is, so the game sees the lower-case
		// "orderID" key.
		injs().informMessage("{\"status\":\"0\",\"orderID\":\"" + orderId + "\"}");
		assertEquals(orderId, awaitGame().getString("orderID"));
	}

	@Test
	public void missingExtrasCloseThePage() {
		// Num is left out, so the screen shows the missing-parameters toast and finishes itself.
		page = open(WebVisit.class, new Intent().putExtra("PayItemID", "7"));
		assertEquals("缺少必要的参数", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	@Test
	public void backOnTheOrderPageCancels() throws Exception {
		openOrderPage();
		back();
		JSONObject answer = awaitGame();
		// Back on the order page reports a cancel, status "-1", with the order under "OrderID".
		assertEquals("-1", answer.getString("status"));
		assertEquals(orderId, answer.getString("OrderID"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backOnAPaymentResultPageAsksThePayStatus() throws Exception {
		openOrderPage();
		String root = shadowOf(web()).getLastLoadedUrl();
		web().loadUrl("http://127.0.0.1:9/elsewhere");
		injs().informMessage("{\"status\":\"0\",\"OrderID\":\"" + orderId + "\"}");// not the pay server's page: ignored
		// goBack from another page returns the WebView to the order page's URL.
		injs().goBack();
		assertEquals(root, shadowOf(web()).getLastLoadedUrl());
		// A URL of Alipay's web cashier result page.
		web().loadUrl("https://wapcashier.alipay.com/cashier/asyn_payment_result.htm");
		back();
		// Back on that page asks the server for the order's status; the server answers "1" for any
		// known order, and that answer is passed to the game.
		JSONObject answer = awaitGame();
		assertEquals("1", answer.getString("status"));
		assertEquals(orderId, answer.getString("OrderID"));
		// The screen may finish only after the status answer arrives, so the test waits for it.
		await(page::isFinishing);
	}

	@Test
	public void onlyThePayServersPagesGetTheLocation() {
		openOrderPage();
		// Each origin maps to the allow flag that the screen hands to the permission callback.
		Map<String, Boolean> granted = new HashMap<String, Boolean>();
		for (String origin : new String[] {Config.SERVER_URL_PAY, "http://127.0.0.1:9/"}) {
			shadowOf(web()).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
					(o, allow, retain) -> granted.put(o, allow));
		}
		assertEquals(true, granted.get(Config.SERVER_URL_PAY));
		assertEquals(false, granted.get("http://127.0.0.1:9/"));
	}

	@Test
	public void bankCardResultGoesToTheGame() throws Exception {
		// Each pair is the pay_result the plug-in returns and the status the game should get:
		// cancel gives -1, success gives 0, fail gives 1.
		String[][] results = {{"cancel", "-1"}, {"success", "0"}, {"fail", "1"}};
		try {
			for (String[] r : results) {
				// Set before the page opens, because PayActivity reads the value when it is
				// created.
				PayActivity.setPayResultForTest(r[0]);
				// awaitGame returns the first message, so the previous round's answer has to be
				// cleared.
				received.clear();
				openOrderPage();
				// An empty transaction number is refused with a toast and starts no plug-in.
				injs().payWithBank("");
				assertEquals("系统错误：tn不能为空", ShadowToast.getTextOfLatestToast());
				injs().payWithBank("TN-" + orderId);
				// The transaction number given to payWithBank must reach the started activity
				// unchanged.
				ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
				assertEquals("TN-" + orderId, started.intent.getStringExtra("tn"));
				// PayActivity sets its result and finishes in onCreate, so building it is enough
				// to produce the answer.
				Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
				// Hands that result back to the pay screen as Android would on return.
				shadowOf(page).receiveResult(started.intent, shadowOf(plugin).getResultCode(),
						shadowOf(plugin).getResultIntent());
				JSONObject answer = awaitGame();
				assertEquals(r[1], answer.getString("status"));
				assertEquals(orderId, answer.getString("orderID"));
			}
		} finally {
			// Restores the default answer so that later tests see "cancel".
			PayActivity.setPayResultForTest("cancel");
		}
	}

	@Test
	public void alipayAbsentLoadsTheWebPayPage() {
		openOrderPage();
		// The Alipay package is not installed, so the screen is expected to load the third
		// argument's URL in the WebView instead.
		injs().payForAlipay("gem", "6", "http://127.0.0.1:9/web-pay");
		// The load is posted to the main thread, so the looper has to run before the URL is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:9/web-pay", shadowOf(web()).getLastLoadedUrl());
	}

	@Test
	public void alipayAnswerGivesItsToastAndSuccessReachesTheGame() throws Exception {
		// A package named like Alipay's client, installed so that the screen's installed-app check
		// passes.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		alipay.applicationInfo = new ApplicationInfo();
		alipay.applicationInfo.packageName = alipay.packageName;
		shadowOf(game.getPackageManager()).installPackage(alipay);
		openOrderPage();
		// AliPay answers resultStatus 4000 by default, which gives the fail toast and sends
		// nothing to the game.
		injs().payForAlipay("gem", "6", "http://127.0.0.1:9/web-pay");
		awaitToast(CustomR.string.toast_AlipayFail);
		assertTrue(received.isEmpty());
		try {
			// With resultStatus 9000 the screen reports status "0" and the order id to the game,
			// then shows the success toast.
			AliPay.setStatusForTest("9000");
			injs().payForAlipay("gem", "6", "http://127.0.0.1:9/web-pay");
			JSONObject answer = awaitGame();
			assertEquals("0", answer.getString("status"));
			assertEquals(orderId, answer.getString("orderID"));
			awaitToast(CustomR.string.toast_AlipaySucess);
		} finally {
			// Restores the default answer for later tests.
			AliPay.setStatusForTest("4000");
		}
	}
}
