package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.torberio.game.proxy.XMActivityStubImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;

/** The game's and the proxy's part, played for every test, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	static PlatformServer server;
	private static Map<Field, Object> defaultStrings;

	Activity game;
	final List<String> received = new CopyOnWriteArrayList<String>();

	@Before
	public void startChannel() throws Exception {
		if (server == null) {
			server = PlatformServer.start("src/main/AndroidManifest.xml");
		}
		if (defaultStrings == null) {
			defaultStrings = new HashMap<Field, Object>();
			for (Field f : CustomR.string.class.getFields()) defaultStrings.put(f, f.get(null));
		}
		for (Map.Entry<Field, Object> e : defaultStrings.entrySet()) e.getKey().set(null, e.getValue());
		Config.languageSign = 0;
		Config.SessionID = "";
		new File(Config.ACCOUNT_FILE).delete();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		new XMActivityStubImpl().applicationInit(game);
	}

	/** The game opens an SDK screen; Android creates it. */
	<T extends Activity> T open(Class<T> screen, Intent intent) {
		PGSPMatrix.invokeActivity(game, intent.setClass(game, screen), received::add);
		return Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	Index openIndex() {
		return open(Index.class, new Intent());
	}

	/** A one-key account, made and saved by the SDK; answers its PUserCode. */
	String oneKeyAccount() throws Exception {
		tap(openIndex().findViewById(com.torberio.R.id.rl_line3));
		String code = awaitGame().getString("PUserCode");
		received.clear();
		return code;
	}

	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Runs the main thread until the condition holds (background requests end on it). */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A request is under way while its progress dialog shows. */
	static boolean sending() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** Each case {account, password, toast}, submitted, gives its toast and sends nothing. */
	static void assertInputChecks(String[][] cases, BiConsumer<String, String> submit) {
		for (String[] c : cases) {
			submit.accept(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(sending());
		}
	}

	static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	JSONObject awaitGame() throws Exception {
		await(() -> !received.isEmpty());
		return new JSONObject(received.get(0));
	}

	/** Calls the server the way the SDK signs its requests. */
	static JSONObject call(String method, String body) throws Exception {
		PubFunClass pfc = new PubFunClass();
		return new JSONObject(pfc.getContent(Config.SERVER_URL_LOGIN + method + "?body="
				+ pfc.sortParameter(body) + "&token=" + pfc.groupParameter(body)));
	}

	/** An account with a bound phone or e-mail, made on the server; the password is sent as md5. */
	static void register(String address, String password) throws Exception {
		String md5 = new EncryptionClass().md5(password);
		String field = address.contains("@") ? "BindMail" : "BindMobile";
		call("UserRegister", "{\"" + field + "\":\"" + address + "\",\"PUserPwd\":\"" + md5 + "\"}");
	}
}
