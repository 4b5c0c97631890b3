/*
 * Drives PubFunClass's file, asset, zip, HTTP, request-signing, input-check, clock and
 * installed-app helpers, plus EncryptionClass, from a game activity that SdkTestBase builds before
 * each test. Files go under the activity's cache folder through dir(). HTTP and signing are
 * checked against the server that SdkTestBase starts, so the signature is accepted only while
 * Config.GAME_SECURIT matches that server's game key.
 */
package com.obvovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;

/** The helpers that the game and the SDK call. */
public class PubFunClassTest extends SdkTestBase {
	/**
	 * JUnit makes a new test object for each test method, so this helper object is not shared
	 * between tests.
	 */
	private final PubFunClass pfc = new PubFunClass();

	/**
	 * The name may contain slashes, which become subfolders: dir("a/b") is <cache>/a/b.
	 */
	private File dir(String name) {
		return new File(game.getCacheDir(), name);
	}

	@Test
	public void filesAreWrittenReadRenamedAndDeleted() {
		File file = new File(dir("a/b"), "note.txt");
		// Neither a nor a/b exists yet, so the read-back below only passes if writeTxt makes the
		// missing folders.
		pfc.writeTxt(file.getPath(), "one|two");
		assertEquals("one|two", pfc.getTxt(file.getPath()));
		assertTrue(pfc.isFileExit(file.getPath()));
		File renamed = new File(dir("a"), "moved.txt");
		pfc.ModifyFile(file.getPath(), renamed.getPath());
		assertTrue(renamed.exists() && !file.exists());
		// The folder handed over still holds moved.txt and a/b, so delete has to remove a
		// non-empty folder with everything in it.
		pfc.delete(dir("a"));
		assertFalse(dir("a").exists());
		// Reading a file that no longer exists is expected to give null rather than throw.
		assertNull(pfc.getTxt(file.getPath()));
	}

	@Test
	public void assetsAreCopied() throws Exception {
		// The target is joined to file names as a string, so it ends with "/"; only one of the
		// copied files is checked.
		pfc.CopyAssets("res", dir("assets").getPath() + "/", game);
		assertTrue(new File(dir("assets"), "button_06.png").length() > 0);
		File one = dir("one.png");
		// copyAssetsData takes a single asset path and an exact destination file rather than a
		// folder.
		pfc.copyAssetsData("res/button_07.png", one.getPath(), game);
		assertTrue(one.length() > 0);
	}

	/**
	 * Writes test.zip with one entry of the given name holding the 7 bytes of "content"; each call
	 * overwrites the same archive.
	 */
	private File zip(String entry) throws IOException {
		File zip = dir("test.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write("content".getBytes());
		}
		return zip;
	}

	@Test
	public void zipIsExtractedAndAnEntryLeavingTheFolderIsRefused() throws Exception {
		String target = dir("out").getPath() + "/";
		// The entry name has a folder part, so extraction has to create out/sub before writing
		// in.txt.
		pfc.unAndDelZip(zip("sub/in.txt").getPath(), target);
		assertEquals("content", pfc.getTxt(target + "sub/in.txt"));
		// unAndDelZip removes the archive after extracting it.
		assertFalse(dir("test.zip").exists());
		try {
			// "../../evil.txt" climbs two levels above the target folder, so unZip must throw
			// IOException instead of writing there.
			pfc.unZip(zip("../../evil.txt").getPath(), target);
			fail("entry outside the folder extracted");
		} catch (IOException expected) {
		}
		// Resolves the same relative name against out to confirm that no file was left outside it,
		// not even a partly written one.
		assertFalse(new File(dir("out"), "../../evil.txt").exists());
	}

	@Test
	public void httpEntityByGetAndPost() throws Exception {
		String page = Config.SERVER_URL_PAY + "CheckPayStatus.php?orderId=1";
		assertNotNull(pfc.getHttpEntity(page, PubFunClass.METHOD_GET, null));
		assertNotNull(pfc.getHttpEntity(page, PubFunClass.METHOD_POST, new JSONObject("{\"a\":\"1\"}")));
		// The server answers an unknown path with HTTP 404, and getHttpEntity is expected to give
		// null for that answer.
		assertNull(pfc.getHttpEntity(Config.SERVER_URL_PAY + "nothing-here", PubFunClass.METHOD_GET, null));
	}

	@Test
	public void requestsAreSignedWithTheGameKey() throws Exception {
		String body = "{\"b\":\"2\",\"a\":\"1\"}";
		// Keys come back in alphabetical order ("b","a" becomes "a","b") and the result is
		// URL-encoded as UTF-8.
		assertEquals(URLEncoder.encode("{\"a\":\"1\",\"b\":\"2\"}", "utf-8"), pfc.sortParameter(body));
		// Values joined in key order give "1"+"2" = "12", and the game key is appended before
		// hashing.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("12" + Config.GAME_SECURIT).getBytes("utf-8"));
		// %032x restores the leading zeros that BigInteger drops, so the expected token always has
		// 32 lower-case hex digits.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), pfc.groupParameter(body));

		String oneKey = "{\"GameID\":\"1001\",\"ChannelID\":\"10\"}";
		assertTrue(call("OneKeyUser", oneKey).has("PUserCode"));
		// With a different key the token no longer matches, so the server answers with an errCode
		// JSON instead of an account.
		Config.GAME_SECURIT = "another-key";
		assertTrue(call("OneKeyUser", oneKey).has("errCode"));
	}

	@Test
	public void phoneAndMailRules() {
		// Eleven digits starting with 130, 145, 159 and 188 are all accepted.
		for (String phone : new String[] {"13012345678", "14512345678", "15912345678", "18812345678"}) {
			assertTrue(phone, pfc.isMobileNO(phone));
		}
		// Refused: a 170 prefix, ten digits, twelve digits and a number that does not start with
		// 1.
		for (String phone : new String[] {"17012345678", "1301234567", "130123456789", "23012345678"}) {
			assertFalse(phone, pfc.isMobileNO(phone));
		}
		// Dots and "+" in the local part and a hyphenated host with several labels are all
		// accepted.
		assertTrue(pfc.isEmail("first.last+tag@mail-host.example.com"));
		// Refused: no "@", a host without a dot, an empty local part and a space.
		for (String mail : new String[] {"no-at.example", "a@b", "@mail.example", "a b@mail.example"}) {
			assertFalse(mail, pfc.isEmail(mail));
		}
	}

	@Test
	public void timeStampAndInstalledApps() {
		// Fourteen digits starting with "20", the yyyyMMddHHmmss form.
		String now = pfc.getTime();
		assertTrue(now, now.matches("20\\d{12}"));
		// Robolectric's package manager knows the game's own package but not the Alipay package,
		// unless a test installs it as WebVisitTest does.
		assertTrue(pfc.checkApkExist(game, game.getPackageName()));
		assertFalse(pfc.checkApkExist(game, "com.alipay.android.app"));
	}

	@Test
	public void accountCipherRoundTripsWithItsKeyOnly() {
		EncryptionClass epc = new EncryptionClass();
		// This is the MD5 of "abc" as 32 lower-case hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", epc.md5("abc"));
		String text = "账号|13800138000";
		String coded = epc.encrypt(text, "YOUR_ENCRYPTION_KEY");
		// The plain text holds a "|", and the coded form must hold neither that character nor a
		// line break.
		assertFalse(coded.contains("|") || coded.contains("\n"));
		assertEquals(text, epc.decrypt(coded, "YOUR_ENCRYPTION_KEY"));
		// Decoding with another key must not give back the plain text.
		assertNotEquals(text, epc.decrypt(coded, "ENCRYPTION_KEY"));
	}
}
