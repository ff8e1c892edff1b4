// Part of the stand-in server (see StandInServer): accounts. Logins check the stored password (the
// lower-case hex MD5 the app sends), SMS codes are issued per phone and checked on register, reset,
// phone binding and phone checks, a login opens a session, third-party accounts are linked by
// platform and platform uid. Also stands in for the WeChat and Weibo user APIs the sign-ins call
// and for the register, reset and account-deletion web pages.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountRoutes {

	private final StandInServer s;
	private final Random random = new Random();

	public AccountRoutes(StandInServer s) {
		this.s = s;
		s.route("home/user/login310", this::login);
		s.route("home/user/getmms", this::sendCode);
		s.route("home/user/register310", this::register);
		s.route("home/user/findPassword310", this::resetPassword);
		s.route("home/user/regPhone", this::bindPhone);
		s.route("jobcarnoc|home/index/checkValidate", this::checkCode);
		s.route("home/user/oauthLogin", this::oauthLogin);
		s.route("home/user/getMyChannel", this::myChannels);
		s.route("home/user/isLogin", r -> {
			Map<String, Object> user = s.store.find("users", "id", r.param("uid"));
			if (user == null || r.param("sessionID").isEmpty() || !r.param("uid").equals(s.user(r))) {
				return Json.fail("20001", "未登录");
			}
			// an account without a phone is answered as its login is (3003012: bind a phone)
			return String.valueOf(user.getOrDefault("mobile", "")).isEmpty() ? Json.fail("3003012", "请绑定手机号")
					: Json.map("code", "10000", "msg", "已登录");
		});
		// The older register and reset screens: the code is checked (and kept for the next step), then used.
		s.route("home/user/checkValidateCode", r -> {
			Map<String, Object> row = s.store.find("codes", "mobile", r.param("mobile"));
			return row != null && !r.param("validateCode").isEmpty() && r.param("validateCode").equals(row.get("code"))
					? Json.ok("msg", "验证成功") : Json.fail("20305", "验证码错误");
		});
		s.route("home/user/register", this::register);
		s.route("home/user/findPassword", this::resetPassword);
		// WeChat's OAuth server (api.weixin.qq.com): the code the WeChat app returned gives a token,
		// the token the user's profile.
		s.route("sns/oauth2/access_token", r -> {
			Map<String, Object> wx = s.store.find("wechat", "code", r.param("code"));
			if (wx == null) {
				return Json.map("errcode", 40029, "errmsg", "invalid code");
			}
			return Json.map("access_token", wx.get("access_token"), "expires_in", 7200, "openid", wx.get("openid"),
					"refresh_token", "refresh-" + wx.get("access_token"), "scope", "snsapi_userinfo");
		});
		s.route("sns/userinfo", r -> {
			Map<String, Object> wx = s.store.find("wechat", "access_token", r.param("access_token"));
			if (wx == null || !String.valueOf(wx.get("openid")).equals(r.param("openid"))) {
				return Json.map("errcode", 40001, "errmsg", "invalid credential");
			}
			return Json.map("openid", wx.get("openid"), "nickname", wx.get("nickname"), "sex", 1, "province", "",
					"city", "", "country", "CN", "headimgurl", wx.get("headimgurl"), "unionid", wx.get("unionid"));
		});
		// Weibo's users/show (api.weibo.com/2)
		s.route("2/users/show.json", r -> {
			Map<String, Object> wb = s.store.find("weibo", "uid", r.param("uid"));
			if (wb == null || !String.valueOf(wb.get("token")).equals(r.param("access_token"))) {
				return Json.map("error", "invalid_access_token", "error_code", 21332, "request", "/2/users/show.json");
			}
			return Json.map("id", Long.parseLong(r.param("uid")), "idstr", wb.get("uid"),
					"screen_name", wb.get("screen_name"), "profile_image_url", wb.get("profile_image_url"));
		});
		// The register and reset pages (RegistActivity) and what their forms send: the typed password, kept
		// as the MD5 the app's logins send.
		s.route("m/register.html", r -> registerPage("register", "1", "注册"));
		s.route("m/retrieve.html", r -> registerPage("retrieve", "", "重置密码"));
		s.route("m/register", r -> register(hashed(r, "password")));
		s.route("m/retrieve", r -> resetPassword(hashed(r, "repassword")));
		// The account-deletion page (LogoutActivity.LOGOUT_URL) and the request it sends.
		s.route("m/loginout.html", r -> LOGOUT_PAGE);
		s.route("m/loginout", r -> {
			Map<String, Object> user = s.store.find("users", "jwt", r.param("jwt"));
			if (r.param("jwt").isEmpty() || user == null) {
				return Json.fail("20001", "登录已失效");
			}
			String uid = String.valueOf(user.get("id"));
			s.store.remove("users", "id", uid);
			s.store.remove("sessions", "uid", uid);
			s.store.remove("oauth", "uid", uid);
			return Json.ok();
		});
	}

	/** Phone (type 3, with its area code) or e-mail (type 2) and password. */
	private Object login(Request r) {
		Map<String, Object> user = "2".equals(r.param("type")) ? s.store.find("users", "email", r.param("mobile"))
				: byPhone(r.param("mobile"), r.param("areacode"));
		if (user == null) {
			return Json.fail("20302", "账号未注册");
		}
		if (!r.param("password").equalsIgnoreCase(String.valueOf(user.get("password")))) {
			return Json.fail("20303", "密码错误");
		}
		return signedIn(user, "sessionID");
	}

	/** register "1": a code to register or bind a new number; "": to reset the password of one; "0": any number. */
	private Object sendCode(Request r) {
		String mobile = r.param("mobile");
		if (mobile.isEmpty()) {
			return Json.fail("20301", "请输入手机号");
		}
		Map<String, Object> user = byPhone(mobile, r.param("areacode"));
		if ("1".equals(r.param("register")) && user != null) {
			return Json.fail("20306", "该手机号已注册，请直接登录");
		}
		if (r.param("register").isEmpty() && user == null) {
			return Json.fail("20302", "账号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.store.remove("codes", "mobile", mobile);
		s.store.add("codes", Json.map("id", UUID.randomUUID().toString(), "mobile", mobile,
				"areacode", area(r.param("areacode")), "code", code));
		return Json.ok();
	}

	private Object register(Request r) {
		String mobile = r.param("mobile");
		if (byPhone(mobile, r.param("areacode")) != null) {
			return Json.fail("20306", "该手机号已注册，请直接登录");
		}
		if (!takeCode(mobile, r.param("validateCode"))) {
			return Json.fail("20305", "验证码错误");
		}
		String nickname = r.param("nickname").isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : r.param("nickname");
		Map<String, Object> user = s.store.add("users", Json.map("nickname", nickname,
				"mobile", mobile, "areacode", area(r.param("areacode")), "email", "", "password", r.param("password"),
				"head_ico", s.store.get("defaultHead"), "career", r.param("career"), "careerId", "", "signature", "", "isAuthor", "0", "isComment", "1",
				"isService", "0", "isAcc", "0", "isGa", "0"));
		return signedIn(user, "sessionID");
	}

	private Object resetPassword(Request r) {
		Map<String, Object> user = byPhone(r.param("mobile"), r.param("areacode"));
		if (user == null) {
			return Json.fail("20302", "账号未注册");
		}
		if (!takeCode(r.param("mobile"), r.param("validateCode"))) {
			return Json.fail("20305", "验证码错误");
		}
		user.put("password", r.param("repassword"));
		return Json.ok("msg", "密码已重置", "list", profile(user));
	}

	/** Gives a signed-in account without a phone (code 3003012) the number it was sent a code for. */
	private Object bindPhone(Request r) {
		Map<String, Object> user = s.store.find("users", "id", r.param("uid"));
		if (user == null) {
			return Json.fail("20001", "登录已失效");
		}
		String mobile = r.param("mobile");
		Map<String, Object> other = byPhone(mobile, r.param("areacode"));
		if (other != null && other != user) {
			return Json.fail("20306", "该手机号已注册，请直接登录");
		}
		if (!takeCode(mobile, r.param("validateCode"))) {
			return Json.fail("20305", "验证码错误");
		}
		user.put("mobile", mobile);
		user.put("areacode", area(r.param("areacode")));
		return signedIn(user, "sessionID");
	}

	/** Checks the code sent to a number and makes it the signed-in user's phone; "10305" is the success code here. */
	private Object checkCode(Request r) {
		Map<String, Object> user = s.store.find("users", "id", s.user(sessionFromLowerCase(r)));
		if (user == null) {
			return Json.fail("20001", "登录已失效");
		}
		Map<String, Object> other = byPhone(r.param("mobile"), r.param("areacode"));
		if (other != null && other != user) {
			return Json.fail("20306", "该手机号已注册，请直接登录");
		}
		if (!takeCode(r.param("mobile"), r.param("validateCode"))) {
			return Json.fail("20305", "验证码错误");
		}
		user.put("mobile", r.param("mobile"));
		user.put("areacode", area(r.param("areacode")));
		user.put("flag_audi", "1");
		return Json.map("code", "10305", "msg", "验证成功");
	}

	/** An account linked to the platform's uid signs in; a new one is made for an unknown uid and still needs a phone. */
	private Object oauthLogin(Request r) {
		String platform = r.param("platformName");
		String platformUid = r.param("platformUid");
		if (platformUid.isEmpty()) {
			return Json.fail("20307", "授权失败");
		}
		Map<String, Object> link = null;
		for (Map<String, Object> row : s.store.where("oauth", "platformName", platform)) {
			if (platformUid.equals(String.valueOf(row.get("platformUid")))) {
				link = row;
			}
		}
		Map<String, Object> user = link == null ? null : s.store.find("users", "id", link.get("uid"));
		if (user == null) {
			user = s.store.add("users", Json.map("nickname", r.param("userName"), "mobile", "", "areacode", "",
					"email", "", "password", "", "head_ico", r.param("iconUrl").isEmpty() ? s.store.get("defaultHead") : r.param("iconUrl"),
					"career", "", "careerId", "", "signature", "", "isAuthor", "0", "isComment", "1", "isService", "0", "isAcc", "0", "isGa", "0"));
			s.store.remove("oauth", "platformUid", platformUid);
			s.store.add("oauth", Json.map("id", platform + "-" + platformUid, "platformName", platform,
					"platformUid", platformUid, "uid", user.get("id")));
		}
		return signedIn(user, "session_id");
	}

	/** The user's own channels as list[{id, channel}], from the channels the server holds. */
	private Object myChannels(Request r) {
		Map<String, Object> user = s.store.find("users", "id", s.user(r));
		if (user == null) {
			return Json.fail("20001", "登录已失效");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : String.valueOf(user.get("channels")).split(",")) {
			Map<String, Object> channel = s.store.find("channels", "id", id.trim());
			if (channel != null) {
				list.add(Json.map("id", channel.get("id"), "channel", channel.get("name")));
			}
		}
		return Json.ok("list", list);
	}

	/** A new session for the user; an account without a phone is answered with 3003012 (bind a phone). */
	private Object signedIn(Map<String, Object> user, String sessionKey) {
		String session = "session-" + UUID.randomUUID();
		if (user.get("jwt") == null) {
			user.put("jwt", "jwt-" + UUID.randomUUID());
		}
		s.store.add("sessions", Json.map("id", session, "sessionID", session, "uid", user.get("id")));
		boolean hasPhone = !String.valueOf(user.getOrDefault("mobile", "")).isEmpty();
		Map<String, Object> answer = hasPhone ? Json.ok("msg", "登录成功") : Json.fail("3003012", "请绑定手机号");
		answer.put(sessionKey, session);
		answer.put("expire", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600));
		answer.put("list", profile(user));
		return answer;
	}

	/** U: the user's fields as text, without the password. */
	private Map<String, Object> profile(Map<String, Object> user) {
		Map<String, Object> u = Json.map();
		for (Map.Entry<String, Object> e : user.entrySet()) {
			if (!e.getKey().equals("password") && !e.getKey().equals("channels")) {
				u.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			}
		}
		u.put("uid", String.valueOf(user.get("id")));
		u.put("flagcn", CareerRoutes.flagcn(s.store, user.get("id")));
		for (String key : new String[] {"nickname", "mobile", "career", "signature", "head_ico"}) {
			u.putIfAbsent(key, "");
		}
		return u;
	}

	private Map<String, Object> byPhone(String mobile, String areacode) {
		if (mobile.isEmpty()) {
			return null;
		}
		for (Map<String, Object> user : s.store.where("users", "mobile", mobile)) {
			if (area(areacode).equals(area(String.valueOf(user.getOrDefault("areacode", ""))))) {
				return user;
			}
		}
		return null;
	}

	private static String area(String areacode) {
		return areacode == null || areacode.isEmpty() || areacode.equals("null") ? "86" : areacode;
	}

	/** A code is good once: the last one issued to the number. */
	private boolean takeCode(String mobile, String code) {
		Map<String, Object> row = s.store.find("codes", "mobile", mobile);
		if (row == null || code.isEmpty() || !code.equals(row.get("code"))) {
			return false;
		}
		s.store.remove("codes", "mobile", mobile);
		return true;
	}

	/** The request with its password field replaced by the password's lower-case hex MD5. */
	private static Request hashed(Request r, String field) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(r.param(field).getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			r.params.put(field, hex.toString());
			return r;
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The phone check sends its session as "sessionid". */
	private static Request sessionFromLowerCase(Request r) {
		if (r.param("sessionID").isEmpty() && !r.param("sessionid").isEmpty()) {
			r.params.put("sessionID", r.param("sessionid"));
		}
		return r;
	}

	/** A form: phone, code (sent by getmms; register "1" for a new number, "" for a registered one), password. */
	private static String registerPage(String route, String register, String title) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
				+ "<p><input id=\"mobile\" type=\"tel\" placeholder=\"手机号\"></p>"
				+ "<p><input id=\"code\" placeholder=\"验证码\"><button onclick=\"code()\">获取验证码</button></p>"
				+ "<p><input id=\"password\" type=\"password\" placeholder=\"密码\"></p>"
				+ "<button onclick=\"send()\">" + title + "</button><p id=\"err\"></p>"
				+ "<script>function v(id){return encodeURIComponent(document.getElementById(id).value);}"
				+ "function post(url,body,done){var x=new XMLHttpRequest();x.open('POST',url);"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){var a=JSON.parse(x.responseText);"
				+ "if(a.code.charAt(0)=='1'){done();}else{document.getElementById('err').textContent=a.msg;}};x.send(body);}"
				+ "function code(){post('/index.php?s=/home/user/getmms','register=" + register + "&mobile='+v('mobile'),"
				+ "function(){document.getElementById('err').textContent='验证码已发送';});}"
				+ "function send(){post('/m/" + route + "','mobile='+v('mobile')+'&validateCode='+v('code')+'&"
				+ ("register".equals(route) ? "password" : "repassword") + "='+v('password'),"
				+ "function(){Android.onSuccess();});}</script></body></html>";
	}

	private static final String LOGOUT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>注销账号</title></head><body>"
			+ "<p>注销后账号的所有信息将被删除且无法恢复。</p><p id=\"who\"></p>"
			+ "<button id=\"go\" onclick=\"logout()\">确认注销</button><p id=\"err\"></p>"
			+ "<script>var jwt='';"
			+ "function getLoginInfo(t){jwt=t;document.getElementById('who').textContent=Android.getUserNickname();}"
			+ "function logout(){var x=new XMLHttpRequest();x.open('POST','/m/loginout');"
			+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
			+ "x.onload=function(){var a=JSON.parse(x.responseText);"
			+ "if(a.code.charAt(0)=='1'){Android.onSuccess();}else{document.getElementById('err').textContent=a.msg;}};"
			+ "x.send('jwt='+encodeURIComponent(jwt));}</script></body></html>";
}
