// Stand-in for the platform's sign-in and pay server: in memory, for local runs and tests only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers the SDK's calls ({@code GET /<Method>?body=<URL-encoded JSON>&token=<md5>}) from memory.
 * Start with {@link #main} or {@link #start}; state is lost on {@link #stop}.
 */
public final class PlatformServer {

	/** Address (e-mail in lower case, or mobile number) → last verification code made for it. */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Live SessionIDs. */
	public final Set<String> sessions = ConcurrentHashMap.newKeySet();

	private static final class Account {
		final String pUserId, gUserId, pUserCode;
		String pwd, mail = "", mobile = "";
		Account(String pUserId, String gUserId, String pUserCode, String pwd) {
			this.pUserId = pUserId; this.gUserId = gUserId; this.pUserCode = pUserCode; this.pwd = pwd;
		}
	}

	private static final class Order {
		final String id, payItemId, gUserId, tn;
		final int num;
		Order(String id, String payItemId, int num, String gUserId, String tn) {
			this.id = id; this.payItemId = payItemId; this.num = num; this.gUserId = gUserId; this.tn = tn;
		}
		String itemName() { return "Item " + payItemId; }
		String price() { return num + ".00"; } // stand-in price: 1.00 per unit
	}

	/** An answer that is an error: {"errCode":..,"errMsg":..}. */
	private static final class Failure extends Exception {
		private static final long serialVersionUID = 1L;
		final int http;
		final String code;
		Failure(int http, String code, String msg) { super(msg); this.http = http; this.code = code; }
		Failure(String code, String msg) { this(200, code, msg); }
	}

	private final String gameKey;
	private final String payUrl;
	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();

	private final Map<String, Account> byCode = new HashMap<>();
	private final Map<String, Account> byPUserId = new HashMap<>();
	private final Map<String, Account> byMail = new HashMap<>();
	private final Map<String, Account> byMobile = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private int nextAccount = 1001;
	private int nextOrder = 1001;

	private PlatformServer(String gameKey, String payUrl, int port) throws IOException {
		this.gameKey = gameKey;
		this.payUrl = payUrl.endsWith("/") ? payUrl : payUrl + "/";
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) {
		start(args.length > 0 ? args[0] : "src/main/AndroidManifest.xml");
	}

	/** Reads gameKey, loginUrl and payUrl from the manifest's meta-data and listens on 127.0.0.1 at loginUrl's port. */
	public static PlatformServer start(String manifestPath) {
		Map<String, String> meta = readMetaData(manifestPath);
		String gameKey = meta.get("gameKey");
		String loginUrl = meta.get("loginUrl");
		if (gameKey == null || gameKey.isEmpty() || loginUrl == null) {
			throw new IllegalArgumentException(manifestPath + ": meta-data gameKey and loginUrl are needed");
		}
		int port = URI.create(loginUrl).getPort();
		if (port < 0) port = 80;
		try {
			PlatformServer s = new PlatformServer(gameKey, meta.getOrDefault("payUrl", loginUrl), port);
			System.out.println("PlatformServer (sign-in and pay stand-in) listening on http://127.0.0.1:" + port + "/");
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	private static Map<String, String> readMetaData(String manifestPath) {
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(manifestPath)).getElementsByTagName("meta-data");
			Map<String, String> meta = new HashMap<>();
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				meta.put(e.getAttribute("android:name"), e.getAttribute("android:value"));
			}
			return meta;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read manifest " + manifestPath + ": " + e.getMessage(), e);
		}
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			in.readAllBytes(); // the request method and body are ignored
		}
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
		int status = 200;
		String type = "application/json; charset=utf-8";
		String out;
		try {
			switch (path) {
				case "/queryAliPayOrder.php": out = queryAliPayOrder(query.getOrDefault("orderId", "")); break;
				case "/CheckPayStatus.php":
					type = "text/html; charset=utf-8";
					out = page("Payment", "Order " + query.getOrDefault("orderId", "") + ": payment not confirmed.");
					break;
				case "/tenPayReturnUrl.php":
					type = "text/html; charset=utf-8";
					out = page("Payment", "Payment not confirmed.");
					break;
				case "/CreateOrder":
					out = createOrder(body(query));
					type = "text/html; charset=utf-8";
					break;
				default: out = call(path, query).toString(); break;
			}
		} catch (Failure f) {
			status = f.http;
			type = "application/json; charset=utf-8";
			out = error(f.code, f.getMessage());
		} catch (RuntimeException e) {
			status = 500;
			type = "application/json; charset=utf-8";
			out = error("500", "server error: " + e);
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private JSONObject call(String path, Map<String, String> query) throws Failure {
		switch (path) {
			case "/OneKeyUser": return oneKeyUser(body(query));
			case "/UserRegister": return userRegister(body(query));
			case "/UserLogin": return userLogin(body(query));
			case "/UserBind": return userBind(body(query));
			case "/GetVerifByMobile": return getVerif(body(query).optString("BindMobile", ""), false);
			case "/GetVerifByMail": return getVerif(body(query).optString("BindMail", ""), true);
			case "/SetUserPwd": return setUserPwd(body(query));
			case "/LoginOut": return loginOut(body(query));
			case "/PayRequest": return payRequest(body(query));
			case "/CheckPayStatus": return checkPayStatus(body(query));
			default: throw new Failure(404, "404", "no such method: " + path);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			String v = eq < 0 ? "" : part.substring(eq + 1);
			try {
				q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException badEscape) {
				// a malformed %-escape: leave the parameter out
			}
		}
		return q;
	}

	/** The request's JSON body, after checking its token against the game key. */
	private JSONObject body(Map<String, String> query) throws Failure {
		if (!query.containsKey("body")) throw new Failure("400", "missing body");
		JSONObject body;
		try {
			body = new JSONObject(query.get("body"));
		} catch (JSONException e) {
			throw new Failure("400", "body is not a JSON object");
		}
		String token = query.getOrDefault("token", "");
		if (!MessageDigest.isEqual(token.getBytes(StandardCharsets.UTF_8), tokenFor(body).getBytes(StandardCharsets.UTF_8))) {
			throw new Failure("401", "bad or missing token");
		}
		return body;
	}

	/** Lower-case hex MD5 of the body's values in sorted key order, followed by the game key. */
	private String tokenFor(JSONObject body) {
		TreeSet<String> keys = new TreeSet<>();
		for (Iterator<String> it = body.keys(); it.hasNext();) keys.add(it.next());
		StringBuilder sb = new StringBuilder();
		for (String k : keys) sb.append(body.optString(k, ""));
		sb.append(gameKey);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String error(String code, String msg) {
		return json("errCode", code, "errMsg", msg).toString();
	}

	private static JSONObject json(String... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	private static JSONObject ok() {
		return json("status", "0");
	}

	// ---- accounts ----

	private JSONObject oneKeyUser(JSONObject b) {
		Account a = newAccount(randomPassword());
		return json("PUserCode", a.pUserCode, "PUserPwd", a.pwd, "PUserID", a.pUserId, "GUserID", a.gUserId);
	}

	private JSONObject userRegister(JSONObject b) throws Failure {
		String mail = mail(b), mobile = b.optString("BindMobile", ""), pwd = b.optString("PUserPwd", "");
		if (mail.isEmpty() == mobile.isEmpty()) throw new Failure("400", "give one of BindMail and BindMobile");
		if (pwd.isEmpty()) throw new Failure("400", "missing PUserPwd");
		checkFree(mail, mobile);
		Account a = newAccount(pwd);
		bindAddress(a, mail, mobile);
		return json("BindMail", a.mail, "BindMobile", a.mobile, "PUserID", a.pUserId, "GUserID", a.gUserId,
				"PUserCode", a.pUserCode, "PUserPwd", a.pwd);
	}

	private JSONObject userLogin(JSONObject b) throws Failure {
		String code = b.optString("PUserCode", ""), mail = mail(b), mobile = b.optString("BindMobile", "");
		int given = (code.isEmpty() ? 0 : 1) + (mail.isEmpty() ? 0 : 1) + (mobile.isEmpty() ? 0 : 1);
		if (given != 1) throw new Failure("400", "give one of PUserCode, BindMail and BindMobile");
		Account a = !code.isEmpty() ? byCode.get(code) : !mail.isEmpty() ? byMail.get(mail) : byMobile.get(mobile);
		if (a == null) throw new Failure("404", "unknown account");
		if (!a.pwd.equals(b.optString("PUserPwd", ""))) throw new Failure("403", "wrong password");
		String session = randomHex(16);
		sessions.add(session);
		JSONObject r = ok();
		try {
			r.put("SessionID", session).put("PUserID", a.pUserId).put("GUserID", a.gUserId).put("PUserCode", a.pUserCode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return r;
	}

	private JSONObject userBind(JSONObject b) throws Failure {
		String mail = mail(b), mobile = b.optString("BindMobile", ""), pwd = b.optString("PUserPwd", "");
		if (mail.isEmpty() == mobile.isEmpty()) throw new Failure("400", "give one of BindMail and BindMobile");
		if (pwd.isEmpty()) throw new Failure("400", "missing PUserPwd");
		Account a = byPUserId.get(b.optString("PUserID", ""));
		if (a == null || !a.pUserCode.equals(b.optString("PUserCode", ""))) throw new Failure("404", "unknown account");
		checkFree(mail, mobile);
		bindAddress(a, mail, mobile);
		a.pwd = pwd;
		return ok();
	}

	private JSONObject getVerif(String address, boolean isMail) throws Failure {
		if (isMail) address = address.toLowerCase(Locale.ROOT);
		if (address.isEmpty()) throw new Failure("400", isMail ? "missing BindMail" : "missing BindMobile");
		if ((isMail ? byMail : byMobile).get(address) == null) throw new Failure("404", "no account is bound to " + address);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(address, code);
		System.out.println("[verification " + (isMail ? "mail" : "SMS") + "] to " + address + ": code " + code);
		return ok();
	}

	private JSONObject setUserPwd(JSONObject b) throws Failure {
		String mail = mail(b), mobile = b.optString("BindMobile", ""), pwd = b.optString("PUserPwd", "");
		if (mail.isEmpty() == mobile.isEmpty()) throw new Failure("400", "give one of BindMail and BindMobile");
		if (pwd.isEmpty()) throw new Failure("400", "missing PUserPwd");
		String address = mail.isEmpty() ? mobile : mail;
		String code = codes.get(address);
		Account a = mail.isEmpty() ? byMobile.get(mobile) : byMail.get(mail);
		if (code == null || a == null || !code.equals(b.optString("verif", ""))) {
			throw new Failure("403", "wrong verification code");
		}
		codes.remove(address);
		a.pwd = pwd;
		return ok();
	}

	private JSONObject loginOut(JSONObject b) throws Failure {
		if (!sessions.remove(b.optString("SessionID", ""))) throw new Failure("404", "unknown session");
		return ok();
	}

	private Account newAccount(String pwd) {
		int n = nextAccount++;
		Account a = new Account("P" + n, "G" + n, "user" + n, pwd);
		byCode.put(a.pUserCode, a);
		byPUserId.put(a.pUserId, a);
		return a;
	}

	private void checkFree(String mail, String mobile) throws Failure {
		if (!mail.isEmpty() && byMail.containsKey(mail)) throw new Failure("409", "e-mail address already taken: " + mail);
		if (!mobile.isEmpty() && byMobile.containsKey(mobile)) throw new Failure("409", "mobile number already taken: " + mobile);
	}

	/** Binds the one non-empty address to the account, replacing an earlier one of the same kind. */
	private void bindAddress(Account a, String mail, String mobile) {
		if (!mail.isEmpty()) {
			byMail.remove(a.mail);
			a.mail = mail;
			byMail.put(mail, a);
		} else {
			byMobile.remove(a.mobile);
			a.mobile = mobile;
			byMobile.put(mobile, a);
		}
	}

	private static String mail(JSONObject b) {
		return b.optString("BindMail", "").toLowerCase(Locale.ROOT);
	}

	private String randomPassword() {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	// ---- orders ----

	private String createOrder(JSONObject b) throws Failure {
		String item = b.optString("PayItemID", "");
		if (item.isEmpty()) throw new Failure("400", "missing PayItemID");
		int num;
		try {
			num = Integer.parseInt(b.optString("Num", ""));
		} catch (NumberFormatException e) {
			num = 0;
		}
		if (num < 1) throw new Failure("400", "Num must be a positive whole number");
		String id = "O" + nextOrder++;
		String tn = new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new java.util.Date())
				+ String.format("%06d", random.nextInt(1000000));
		Order o = new Order(id, item, num, b.optString("GUserID", ""), tn);
		orders.put(id, o);
		String checkUrl = payUrl + "CheckPayStatus.php?orderId=" + id;
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>Order " + id + "</title>\n"
				+ "<script>window.onload = function () { if (window.injs) { injs.setOrderID('" + js(id) + "'); } };</script>\n"
				+ "</head><body>\n"
				+ "<p>Order " + id + ": " + html(o.itemName()) + " x " + num + ", " + o.price() + "</p>\n"
				+ "<p><button onclick=\"injs.payForAlipay('" + js(o.itemName()) + "', '" + js(o.price()) + "', '"
				+ js(checkUrl) + "')\">Alipay</button></p>\n"
				+ "<p><button onclick=\"injs.payWithBank('" + js(tn) + "')\">Bank card</button></p>\n"
				+ "</body></html>\n";
	}

	private JSONObject payRequest(JSONObject b) throws Failure {
		order(b.optString("OrderID", ""));
		return ok();
	}

	private JSONObject checkPayStatus(JSONObject b) throws Failure {
		Order o = order(b.optString("OrderID", ""));
		return json("status", "1", "OrderID", o.id); // the stand-in has no billing: always unpaid
	}

	private String queryAliPayOrder(String id) {
		Order o = orders.get(id);
		if (o == null) return json("code", "0", "msg", "unknown order: " + id).toString();
		String name = o.itemName().replace("\"", "");
		String info = "partner=\"standin\"&out_trade_no=\"" + o.id + "\"&subject=\"" + name
				+ "\"&body=\"" + name + " x " + o.num + "\"&total_fee=\"" + o.price()
				+ "\"&notify_url=\"" + payUrl + "CheckPayStatus.php\"";
		return json("code", "1", "msg", info).toString();
	}

	private Order order(String id) throws Failure {
		Order o = orders.get(id);
		if (o == null) throw new Failure("404", "unknown order: " + id);
		return o;
	}

	private static String page(String title, String text) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
				+ "<body><p>" + html(text) + "</p></body></html>\n";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** Escapes for a single-quoted JavaScript string that may sit inside an HTML attribute. */
	private static String js(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c >= 0x20 && c < 0x7f && "&<>\"'\\".indexOf(c) < 0) sb.append(c);
			else sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}
}
