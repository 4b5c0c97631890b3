/*
 * Covers the login page, one-key accounts and the quick-login page shown when an account is saved.
 * Tests sign in against the test server from the base class and check what reaches the game, which
 * toasts appear and what is saved in the database and the account file. The quick-login countdown
 * is driven by advancing Robolectric's main looper.
 */
package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torberio.game.proxy.R;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

/** Login, one-key start and quick login. */
public class LoginTest extends SdkTestBase {

	/**
	 * With a saved account the page opens on quick login, which has no account field; tapping the
	 * use-another row first switches to the login form.
	 */
	private Index loginWith(String account, String password) {
		Index index = openIndex();
		if (index.findViewById(R.id.dialog_divider) == null) {
			tap(index.findViewById(R.id.xm_id_pay_unit_name));
		}
		((EditText) index.findViewById(R.id.dialog_divider)).setText(account);
		((EditText) index.findViewById(R.id.dialog_button_group)).setText(password);
		tap(index.findViewById(com.torberio.R.id.rl_line4));
		return index;
	}

	@Test
	public void loginHandsTheAnswerToTheGameAndSavesTheAccount() throws Exception {
		register("login@mail.example", "secret1");
		Index index = loginWith("login@mail.example", "secret1");
		JSONObject answer = awaitGame();
		// The SessionID handed to the game must be one the test server issued, and it is also kept
		// in Config.SessionID.
		assertTrue(server.sessions.contains(answer.getString("SessionID")));
		assertEquals(answer.getString("SessionID"), Config.SessionID);
		assertTrue(index.isFinishing());
		AccountSelect saved = new AccountSelect(index);
		assertEquals("login@mail.example", saved.getAccount());
		// Only the MD5 hex of the password is saved, never the plain text.
		assertEquals(new EncryptionClass().md5("secret1"), saved.getPassword());
		assertEquals(answer.getString("GUserID"), saved.getGUserID());
		assertTrue(new File(Config.ACCOUNT_FILE).exists());
	}

	@Test
	public void badInputGivesItsToastAndSendsNothing() {
		// Each row is account, password and expected toast; "13800138000" has a short password,
		// and the last row has an 11-character one.
		String[][] cases = {
				{"", "secret1", CustomR.string.toast_WriteAccount},
				{"login@mail.example", "", CustomR.string.toast_WritePassword},
				{"not-an-address", "secret1", CustomR.string.toast_VerifyAccount},
				{"13800138000", "12345", CustomR.string.toast_VerifyPassword},
				{"login@mail.example", "12345678901", CustomR.string.toast_VerifyPassword}};
		assertInputChecks(cases, this::loginWith);
		assertTrue(received.isEmpty());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() throws Exception {
		register("refused@mail.example", "secret1");
		Index index = loginWith("refused@mail.example", "wrong12");
		// A direct UserLogin call with another wrong password fetches the server's refusal text,
		// which the toast must carry after the failure prefix.
		JSONObject refusal = call("UserLogin", "{\"BindMail\":\"refused@mail.example\",\"PUserPwd\":\"x\"}");
		awaitToast(CustomR.string.toast_RequestFail + refusal.getString("errMsg"));
		// A refused login leaves the screen open and sends nothing to the game.
		assertFalse(index.isFinishing());
		assertTrue(received.isEmpty());
	}

	@Test
	public void noServerGivesBadNetwork() {
		// Points login at a loopback port where the test server does not listen, so the request
		// cannot connect.
		Config.SERVER_URL_LOGIN = "http://127.0.0.1:9/";
		loginWith("login@mail.example", "secret1");
		awaitToast(CustomR.string.toast_BadNetwork);
		assertTrue(received.isEmpty());
	}

	@Test
	public void oneKeyMakesAnAccountThenReusesIt() throws Exception {
		Index index = openIndex();
		tap(index.findViewById(com.torberio.R.id.rl_line3));
		JSONObject first = awaitGame();
		AccountSelect saved = new AccountSelect(index);
		// A one-key account is saved with its PUserCode as the account name.
		assertEquals(first.getString("PUserCode"), saved.getAccount());

		received.clear();
		index = openIndex();
		// The second time the page opens on quick login, so the login form is reached first and
		// one-key must return the same PUserID.
		tap(index.findViewById(R.id.xm_id_pay_unit_name));
		tap(index.findViewById(com.torberio.R.id.rl_line3));
		assertEquals(first.getString("PUserID"), awaitGame().getString("PUserID"));
	}

	@Test
	public void quickLoginShowsTheSavedAccountAndLogsInAfterTheCountdown() throws Exception {
		String code = oneKeyAccount();
		Index index = openIndex();
		assertEquals(code, ((TextView) index.findViewById(com.torberio.R.id.linearLayout2)).getText().toString());
		// Advancing the main looper three seconds runs out the countdown, so login happens without
		// a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(code, awaitGame().getString("PUserCode"));
	}

	@Test
	public void loginNowLogsInAtOnce() throws Exception {
		String code = oneKeyAccount();
		tap(openIndex().findViewById(R.id.xm_id_you_should_poy));
		assertEquals(code, awaitGame().getString("PUserCode"));
	}

	@Test
	public void useAnotherAccountStopsTheCountdown() throws Exception {
		oneKeyAccount();
		Index index = openIndex();
		tap(index.findViewById(R.id.xm_id_pay_unit_name));
		assertNotNull(index.findViewById(com.torberio.R.id.rl_line4));
		// Four seconds later nothing has reached the game and no request is in flight, so
		// switching cancelled the countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertTrue(received.isEmpty());
		assertFalse(sending());
	}

	@Test
	public void bindButtonOnlyForAnAccountWithoutAddress() throws Exception {
		oneKeyAccount();
		Index index = openIndex();
		tap((Button) index.findViewById(R.id.btnBound));
		assertEquals(Bound.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

		register("bound@mail.example", "secret1");
		loginWith("bound@mail.example", "secret1");
		awaitGame();
		// After a login with an address, the quick-login page no longer has a bind button.
		assertNull(openIndex().findViewById(R.id.btnBound));
	}

	@Test
	public void savedAccountIsReadFromTheFileWhenTheDatabaseHasNone() {
		EncryptionClass epc = new EncryptionClass();
		String line = "";
		// Fields go in the order account, password, PUserID, GUserID, PUserCode, each encrypted
		// and joined by '|'; substring(1) drops the leading separator.
		for (String v : new String[] {"file@mail.example", "pw", "P1", "G1", "code1"}) {
			line += "|" + epc.encrypt(v, "YOUR_ENCRYPTION_KEY");
		}
		new PubFunClass().writeTxt(Config.ACCOUNT_FILE, line.substring(1));
		AccountSelect saved = new AccountSelect(game);
		assertTrue(saved.isHaveAccount());
		assertEquals("file@mail.example", saved.getAccount());
		assertEquals("G1", saved.getGUserID());
		assertEquals("code1", saved.getPUserCode());
	}
}
