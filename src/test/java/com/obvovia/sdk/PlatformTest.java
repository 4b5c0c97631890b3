/*
 * Checks the SDK's start-up settings, how the game opens a screen and gets its messages, logging
 * out when the game quits, the choice of string set and the service tip on the login pages. Each
 * test runs against the shared test base with its game activity, its test server and its list of
 * received answers.
 */
package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torberio.game.proxy.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start-up, opening a screen, log out, language and the service tip. */
public class PlatformTest extends SdkTestBase {

	@Test
	public void startUpTakesTheManifestSettings() {
		// The expected values are the settings the test setup supplies through the manifest.
		assertEquals("10", PGSPMatrix.ChannelID);
		assertEquals("1001", PGSPMatrix.GameID);
		assertEquals("k3y-for-tests", Config.GAME_SECURIT);
		assertEquals("1", Config.GAME_VER);
		assertEquals("http://127.0.0.1:18765/", Config.SERVER_URL_LOGIN);
		assertEquals("http://127.0.0.1:18765/queryAliPayOrder.php", Config.SERVER_REQ_ALIPAY_SIGN);
		assertEquals("service@gamesdk.example", CustomR.string.text_ServiceTel);
		assertEquals("QQ:123456789", CustomR.string.text_ServiceQQ);
	}

	@Test
	public void openedScreenStartsAndItsMessagesReachTheGame() {
		// invokeActivity starts the given screen and registers received::add as the game's
		// callback.
		PGSPMatrix.invokeActivity(game, new Intent(game, Bound.class), received::add);
		assertEquals(Bound.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		Message message = new Message();
		message.obj = "{\"status\":\"ok\"}";
		// A message whose obj is a JSON string, sent through the dispatcher handler, must reach
		// that callback unchanged.
		PGSPMatrix.IDispatcherHandler.sendMessage(message);
		await(() -> received.contains("{\"status\":\"ok\"}"));
	}

	@Test
	public void quitGameLogsOutOnlyAfterALogin() throws Exception {
		// A loopback socket on a free port with a backlog of 1 catches any connection the SDK
		// makes; if accept times out after 200 ms, quitGame sent nothing before a login.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String loginUrl = Config.SERVER_URL_LOGIN;
			Config.SERVER_URL_LOGIN = "http://127.0.0.1:" + probe.getLocalPort() + "/";
			PGSPMatrix.quitGame();
			probe.setSoTimeout(200);
			try {
				probe.accept();
				fail("LoginOut sent before a login");
			} catch (SocketTimeoutException expected) {
			}
			// Restores the test server's address for the login that follows.
			Config.SERVER_URL_LOGIN = loginUrl;
		}
		tap(openIndex().findViewById(com.torberio.R.id.rl_line3));
		String session = awaitGame().getString("SessionID");
		assertTrue(server.sessions.contains(session));
		PGSPMatrix.quitGame();
		// After a one-key login, quitGame must remove that session from the server.
		assertFalse(server.sessions.contains(session));
	}

	@Test
	public void languageSignChoosesTheScreensStrings() {
		// Sign 2 selects the English strings, both for the page's hints and for the toast on an
		// empty submit.
		Config.languageSign = 2;
		Index index = openIndex();
		assertEquals("account", ((EditText) index.findViewById(R.id.dialog_divider)).getHint().toString());
		tap(index.findViewById(com.torberio.R.id.rl_line4));
		assertEquals("Please fill in the account", ShadowToast.getTextOfLatestToast());

		// Sign 1 selects the other string set; its hint and its refusal of a phone-number account
		// must be shown.
		Config.languageSign = 1;
		index = openIndex();
		assertEquals("ขอใส่อีเมล์", ((EditText) index.findViewById(R.id.dialog_divider)).getHint().toString());
		((EditText) index.findViewById(R.id.dialog_divider)).setText("13800138000");
		((EditText) index.findViewById(R.id.dialog_button_group)).setText("secret1");
		tap(index.findViewById(com.torberio.R.id.rl_line4));
		assertEquals("หมายเลขบัญชีต้องเป็นอีเมล์", ShadowToast.getTextOfLatestToast());
	}

	private static String texts(View view) {
		// A TextView, and so also an EditText, adds its text and a newline; groups are walked
		// depth first, and other views add nothing.
		if (view instanceof TextView) return ((TextView) view).getText() + "\n";
		String all = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}

	@Test
	public void loginScreensShowTheServiceTip() throws Exception {
		// setTip runs before the page is built, so the page shows the new texts.
		PGSPMatrix.setTip("Help:", "help@game.example", "QQ:42");
		String shown = texts(openIndex().getWindow().getDecorView());
		assertTrue(shown, shown.contains("Help:") && shown.contains("help@game.example") && shown.contains("QQ:42"));

		// With a saved one-key account the quick-login page opens instead, and it must show the
		// same contact lines.
		oneKeyAccount();
		shown = texts(openIndex().getWindow().getDecorView());
		assertTrue(shown, shown.contains("help@game.example") && shown.contains("QQ:42"));
	}
}
