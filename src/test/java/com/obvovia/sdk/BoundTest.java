/*
 * Drives the Bound screen on top of the shared SDK test base. Each test first makes a one-key
 * account, then types an address and password and presses submit. A successful bind must reach the
 * game, finish the screen, save the address as the account and leave quick login working for the
 * same user; bad input or a server refusal must only show a toast.
 */
package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torberio.game.proxy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Binding the one-key account to a phone number or e-mail. */
public class BoundTest extends SdkTestBase {

	/**
	 * Each call opens a new Bound screen from an empty intent.
	 */
	private Bound bind(String account, String password) {
		return fill(open(Bound.class, new Intent()), account, password);
	}

	/**
	 * The two fields and the submit button are found by the ids that ViewCreate's shared account
	 * form gives them.
	 */
	private static Bound fill(Bound bound, String account, String password) {
		((EditText) bound.findViewById(R.id.dialog_divider)).setText(account);
		((EditText) bound.findViewById(R.id.dialog_button_group)).setText(password);
		tap(bound.findViewById(R.id.dialog_split_v));
		return bound;
	}

	@Test
	public void boundAddressIsSavedAndLogsIn() throws Exception {
		String code = oneKeyAccount();
		Bound bound = bind("bind@mail.example", "secret1");
		assertEquals("ok", awaitGame().getString("status"));
		assertTrue(bound.isFinishing());
		assertEquals("bind@mail.example", new AccountSelect(bound).getAccount());

		// Clears the answers gathered so far, so the quick-login check below looks only at what
		// that tap returns.
		received.clear();
		Index index = openIndex();
		assertEquals("bind@mail.example",
				((TextView) index.findViewById(com.torberio.R.id.linearLayout2)).getText().toString());
		tap(index.findViewById(R.id.xm_id_you_should_poy));
		assertEquals(code, awaitGame().getString("PUserCode"));
	}

	@Test
	public void loginNowAfterBindingUsesTheBoundPassword() throws Exception {
		oneKeyAccount();
		String pUserId = new AccountSelect(game).getPUserID();
		Index index = openIndex();
		tap(index.findViewById(R.id.btnBound));
		// Builds the Bound screen from the intent that the quick-login page started, as a tap on
		// its bind button would.
		fill(Robolectric.buildActivity(Bound.class, shadowOf(index).getNextStartedActivity()).setup().get(),
				"later@mail.example", "secret2");
		assertEquals("ok", awaitGame().getString("status"));

		received.clear();
		tap(index.findViewById(R.id.xm_id_you_should_poy));
		// The still-open quick-login page must log in as the same PUserID as before the bind.
		assertEquals(pUserId, awaitGame().getString("PUserID"));
	}

	@Test
	public void bindChecksItsInputAndShowsTheServersRefusal() throws Exception {
		oneKeyAccount();
		// Each row is account, password and expected toast; "nobody" is not an address and the
		// last row uses an 11-character password.
		String[][] cases = {
				{"", "secret1", CustomR.string.toast_WriteAccount},
				{"b@mail.example", "", CustomR.string.toast_WritePassword},
				{"nobody", "secret1", CustomR.string.toast_VerifyAccount},
				{"b@mail.example", "12345678901", CustomR.string.toast_VerifyPassword}};
		assertInputChecks(cases, this::bind);
		register("owned@mail.example", "secret1");
		bind("owned@mail.example", "secret1");
		AccountSelect saved = new AccountSelect(game);
		// Gets the server's refusal text by sending the same bind request directly for the already
		// registered address; the toast must show the failure prefix followed by that errMsg.
		JSONObject refusal = call("UserBind", "{\"BindMail\":\"owned@mail.example\",\"PUserPwd\":\"x\",\"PUserID\":\""
				+ saved.getPUserID() + "\",\"PUserCode\":\"" + saved.getPUserCode() + "\"}");
		awaitToast(CustomR.string.toast_RequestFail + refusal.getString("errMsg"));
		assertTrue(received.isEmpty());
	}
}
