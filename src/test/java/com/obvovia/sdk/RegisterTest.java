/*
 * Works the Index screen through register, the user agreement and find password. Each test taps
 * views and types into fields found by id, then runs the main looper until a toast or the game's
 * answer appears. Accounts the flows need are made directly on the server with register(), and
 * verification codes are read from server.codes, so no mail or SMS is involved. A server refusal
 * is checked by sending the same request with call() and expecting the toast to be the
 * request-fail text followed by that answer's errMsg.
 */
package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.torberio.game.proxy.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, the user agreement and find password. */
public class RegisterTest extends SdkTestBase {

	/**
	 * Index opens on the login view, and tapping rl_line5 there switches it to the register view.
	 */
	private Index registerScreen() {
		Index index = openIndex();
		tap(index.findViewById(com.torberio.R.id.rl_line5));
		return index;
	}

	/**
	 * Sets the text directly without key events, so only what the screen reads on submit is
	 * exercised.
	 */
	private static void type(Index index, int id, String text) {
		((EditText) index.findViewById(id)).setText(text);
	}

	private Index registerOnScreen(String account, String password) {
		Index index = registerScreen();
		type(index, R.id.dialog_divider, account);
		type(index, R.id.dialog_button_group, password);
		tap(index.findViewById(R.id.dialog_split_v));
		return index;
	}

	/**
	 * Sends the back key straight to Index.onKeyDown rather than through the window's key
	 * dispatch.
	 */
	private static void back(Index index) {
		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void registerSavesTheAccountAndLogsIn() throws Exception {
		Index index = registerOnScreen("New@Mail.example", "secret1");
		JSONObject answer = awaitGame();
		assertEquals(Config.SessionID, answer.getString("SessionID"));
		// Reads the account that the SDK stored on the device.
		assertEquals("new@mail.example", new AccountSelect(index).getAccount());
	}

	@Test
	public void registerChecksItsInputAndShowsTheServersRefusal() throws Exception {
		// Each row is {account, password, expected toast}: an empty account, an empty password, an
		// account that is neither an e-mail address nor a phone number, and a five-character
		// password.
		String[][] cases = {
				{"", "secret1", CustomR.string.toast_WriteAccount},
				{"a@mail.example", "", CustomR.string.toast_WritePassword},
				{"nobody", "secret1", CustomR.string.toast_VerifyAccount},
				{"a@mail.example", "12345", CustomR.string.toast_VerifyPassword}};
		// For each row the toast must appear without a progress dialog, so the screen refuses the
		// input before making any request.
		assertInputChecks(cases, this::registerOnScreen);
		// Takes the address on the server first, so the screen's own attempt is refused as already
		// taken.
		register("taken@mail.example", "secret1");
		registerOnScreen("taken@mail.example", "secret1");
		JSONObject refusal = call("UserRegister", "{\"BindMail\":\"taken@mail.example\",\"PUserPwd\":\"x\"}");
		awaitToast(CustomR.string.toast_RequestFail + refusal.getString("errMsg"));
		// A refused register sends nothing to the game.
		assertTrue(received.isEmpty());
	}

	@Test
	public void backFromRegisterOrFindPasswordReturnsToLogin() {
		Index index = registerScreen();
		// download_icon on the register view goes back to login, where rl_line4 exists.
		tap(index.findViewById(com.obvovia.Mecha.R.id.download_icon));
		assertNotNull(index.findViewById(com.torberio.R.id.rl_line4));
		// From login, both the register link and the find-password link must lead back to login on
		// the back key.
		for (int link : new int[] {com.torberio.R.id.rl_line5, R.id.tv_pay_item_name}) {
			tap(index.findViewById(link));
			back(index);
			assertNotNull(index.findViewById(com.torberio.R.id.rl_line4));
		}
	}

	@Test
	public void agreementReturnsToRegister() {
		Index index = registerScreen();
		// right_button opens the agreement, and btn_readdone closes it back to the register view.
		tap(index.findViewById(R.id.right_button));
		tap(index.findViewById(R.id.btn_readdone));
		assertNotNull(index.findViewById(R.id.dialog_split_v));
		// Reopens the agreement to check that the back key also returns to register.
		tap(index.findViewById(R.id.right_button));
		assertNotNull(index.findViewById(R.id.btn_readdone));
		back(index);
		assertNotNull(index.findViewById(R.id.dialog_split_v));
	}

	/**
	 * tv_pay_item_name on login opens find password, whose account field is tv_pay_item_buy.
	 */
	private Index findPassword(String account) {
		Index index = openIndex();
		tap(index.findViewById(R.id.tv_pay_item_name));
		type(index, R.id.tv_pay_item_buy, account);
		return index;
	}

	/**
	 * The code goes into list_xm_pay and the new password into linearLayout1, and tapping
	 * findPassword submits.
	 */
	private static void reset(Index index, String code, String password) {
		type(index, R.id.list_xm_pay, code);
		type(index, com.torberio.R.id.linearLayout1, password);
		tap(index.findViewById(R.id.findPassword));
	}

	@Test
	public void codeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
		register("find@mail.example", "secret1");
		Index index = findPassword("find@mail.example");
		Button getCode = (Button) index.findViewById(R.id.tvGetVerification);
		// Sending a code disables the button until a waiting time has passed.
		tap(getCode);
		awaitToast(CustomR.string.toast_SendTip);
		assertFalse(getCode.isEnabled());
		// Advancing the main looper's clock by 60 seconds has to re-enable the button and relabel
		// it btn_GetAgain.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(getCode.isEnabled());
		assertEquals(CustomR.string.btn_GetAgain, getCode.getText().toString());

		// The code is taken from the server's record because nothing is actually sent; a
		// successful reset removes it there.
		reset(index, server.codes.get("find@mail.example"), "newpw12");
		awaitToast(CustomR.string.toast_AlterPasswordSucceed);
		// After the reset the screen is back on login, so the new password is typed into the login
		// fields and submitted with rl_line4.
		type(index, R.id.dialog_divider, "find@mail.example");
		type(index, R.id.dialog_button_group, "newpw12");
		tap(index.findViewById(com.torberio.R.id.rl_line4));
		assertTrue(awaitGame().has("SessionID"));
	}

	@Test
	public void findPasswordRefusesBadInput() throws Exception {
		// "nobody" is neither a phone number nor an e-mail address, so the screen refuses it with
		// toast_VerifyBound and sends no request.
		Index index = findPassword("nobody");
		tap(index.findViewById(R.id.tvGetVerification));
		assertEquals(CustomR.string.toast_VerifyBound, ShadowToast.getTextOfLatestToast());
		assertFalse(sending());

		// A phone account, so the code request and the reset use BindMobile.
		register("13800138000", "secret1");
		index = findPassword("13800138000");
		tap(index.findViewById(R.id.tvGetVerification));
		awaitToast(CustomR.string.toast_SendTip);
		// An empty code is refused on the screen before any request is made.
		reset(index, "", "newpw12");
		assertEquals(CustomR.string.toast_WriteVerify, ShadowToast.getTextOfLatestToast());
		// Picks a six-digit code that differs from the one the server stored, so the server
		// refuses the reset with "wrong verification code".
		String wrong = server.codes.get("13800138000").equals("000000") ? "111111" : "000000";
		reset(index, wrong, "newpw12");
		// That refusal's message does not depend on the password, so "x" gives the same errMsg
		// that the screen shows.
		JSONObject refusal = call("SetUserPwd", "{\"PUserPwd\":\"x\",\"verif\":\"" + wrong
				+ "\",\"BindMobile\":\"13800138000\",\"BindMail\":\"\"}");
		awaitToast(CustomR.string.toast_RequestFail + refusal.getString("errMsg"));
	}
}
