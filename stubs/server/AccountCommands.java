/*
 * Part of the app's server replacement: accounts, SMS codes, passwords and user info.
 *
 * Tables: "users" (seed/users.json: loginName and userMobile are the phone, password and
 * payPassword the MD5 digests the app sends, token the one issued at the last login, and the
 * profile: nickName, sex, userLogo as the app uploads it (Base64), villageName, userAddress and the
 * province, city and area codes, named through "regions"); "smsCodes" (phone -> {code, verified}:
 * the last code made for the phone, at random, and whether ID0009 has checked it); "applications"
 * (what ID0260 received). A password is set (ID0010, ID0024) or a pay password (ID0130) only for a
 * phone whose code has been checked; each check is used once.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

class AccountCommands {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Answer to a command that needs a signed-in user when the header's token is not the user's. */
	private static final int RELOGIN = 10002;

	/** The profile fields ID0017 changes, as the app sends them. */
	private static final String[] PROFILE = { "nickName", "sex", "userLogo", "villageName", "userAddress",
			"provinceCode", "cityCode", "areaCode" };

	static void register(final AppServer server) {
		final Store store = server.store;

		// 登录: loginName + password (MD5). 10121 with the user and a new token; 10122 not
		// registered; 10123 wrong password.
		server.register("ID0011", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = userByPhone(store, request.body("loginName"));
				if (user == null) {
					return AppServer.answer(10122, "not registered");
				}
				if (!string(user, "password").equals(request.body("password"))) {
					return AppServer.answer(10123, "wrong password");
				}
				store.issueToken(user);
				Map<String, Object> m = AppServer.answer(10121, "ok");
				m.put("userID", string(user, "userID"));
				m.put("token", string(user, "token"));
				m.put("userMobile", string(user, "loginName"));
				for (String field : PROFILE) {
					m.put(field, string(user, field));
				}
				m.put("provinceName", regionName(store, string(user, "provinceCode")));
				m.put("cityName", regionName(store, string(user, "cityCode")));
				m.put("areaName", regionName(store, string(user, "areaCode")));
				return m;
			}
		});

		// 注册验证码 (a number not yet registered): 10091 sent; 10092 registered; 10093 not a phone.
		server.register("ID0008", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("userMobile");
				if (!isPhone(phone)) {
					return AppServer.answer(10093, "not a phone number");
				}
				if (userByPhone(store, phone) != null) {
					return AppServer.answer(10092, "registered");
				}
				newCode(store, phone);
				return AppServer.answer(10091, "sent");
			}
		});

		// 验证码 (a registered number: reset password, pay password): 10131 sent; 10132 not registered.
		server.register("ID0023", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("userMobile");
				if (userByPhone(store, phone) == null) {
					return AppServer.answer(10132, "not registered");
				}
				newCode(store, phone);
				return AppServer.answer(10131, "sent");
			}
		});

		// 申请验证码 (any number): 102641 sent; 102642 not a phone.
		server.register("ID0264", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("mobile");
				if (!isPhone(phone)) {
					return AppServer.answer(102642, "not a phone number");
				}
				newCode(store, phone);
				return AppServer.answer(102641, "sent");
			}
		});

		// 校验验证码: smsCode + userMobile. 10101 right (the phone counts as checked); 10102 wrong.
		server.register("ID0009", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject code = codes(store).getAsJsonObject().getAsJsonObject(String.valueOf(request.body("userMobile")));
				if (code == null || !string(code, "code").equals(request.body("smsCode"))) {
					return AppServer.answer(10102, "wrong code");
				}
				code.addProperty("verified", true);
				return AppServer.answer(10101, "ok");
			}
		});

		// 注册 (set the first password): userMobile + password. 10111 with userID and token; 10112.
		server.register("ID0010", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("userMobile");
				String password = request.body("password");
				if (userByPhone(store, phone) != null || !isDigest(password) || !useCheckedCode(store, phone)) {
					return AppServer.answer(10112, "not registered");
				}
				JsonArray users = store.table("users").getAsJsonArray();
				int id = 0;
				for (JsonElement e : users) {
					id = Math.max(id, Integer.parseInt(string(e.getAsJsonObject(), "userID")));
				}
				JsonObject user = new JsonObject();
				user.addProperty("userID", String.valueOf(id + 1));
				user.addProperty("loginName", phone);
				user.addProperty("password", password);
				user.addProperty("userName", "");
				user.addProperty("balance", 0);
				user.addProperty("userMobile", phone);
				for (String field : PROFILE) {
					user.addProperty(field, "");
				}
				user.addProperty("payPassword", "");
				users.add(user);
				return signedIn(store, user, 10111);
			}
		});

		// 找回密码: userMobile + password. 10141 with userID and token; 10142.
		server.register("ID0024", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("userMobile");
				JsonObject user = userByPhone(store, phone);
				if (user == null || !isDigest(request.body("password")) || !useCheckedCode(store, phone)) {
					return AppServer.answer(10142, "not changed");
				}
				user.addProperty("password", request.body("password"));
				return signedIn(store, user, 10141);
			}
		});

		// 修改密码 (signed in): oldPwd + newPwd. 10471 with userID and a new token; 10472 wrong old
		// password; 10473 not a password digest.
		server.register("ID0047", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = store.user(request);
				if (user == null) {
					return AppServer.answer(RELOGIN, "sign in again");
				}
				if (!string(user, "password").equals(request.body("oldPwd"))) {
					return AppServer.answer(10472, "wrong old password");
				}
				if (!isDigest(request.body("newPwd"))) {
					return AppServer.answer(10473, "bad new password");
				}
				user.addProperty("password", request.body("newPwd"));
				return signedIn(store, user, 10471);
			}
		});

		// 校验登录密码 (signed in, the first step of setting the pay password): 101441 right, and a
		// code is sent to the user's phone for the next step (whose resend button waits 60
		// seconds); 101442 wrong.
		server.register("ID0144", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = store.user(request);
				if (user == null) {
					return AppServer.answer(RELOGIN, "sign in again");
				}
				if (!string(user, "password").equals(request.body("password"))) {
					return AppServer.answer(101442, "wrong password");
				}
				newCode(store, string(user, "loginName"));
				return AppServer.answer(101441, "ok");
			}
		});

		// 设置支付密码 (signed in, after the SMS code of the user's phone): payPassword. 101301 set;
		// 101302 not set.
		server.register("ID0130", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = store.user(request);
				if (user == null) {
					return AppServer.answer(RELOGIN, "sign in again");
				}
				String payPassword = request.body("payPassword");
				if (!isDigest(payPassword) || payPassword.equals(string(user, "password"))
						|| !useCheckedCode(store, string(user, "loginName"))) {
					return AppServer.answer(101302, "not set");
				}
				user.addProperty("payPassword", payPassword);
				return AppServer.answer(101301, "ok");
			}
		});

		// 修改用户信息 (signed in): the profile fields; an empty or missing one stays as it is.
		// 10191 saved; 10192 a region code the server does not know.
		server.register("ID0017", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = store.user(request);
				if (user == null || !string(user, "userID").equals(request.body("userID"))) {
					return AppServer.answer(RELOGIN, "sign in again");
				}
				for (String field : new String[] { "provinceCode", "cityCode", "areaCode" }) {
					String code = request.body(field);
					if (code != null && !code.isEmpty() && regionName(store, code).isEmpty()) {
						return AppServer.answer(10192, "unknown region " + code);
					}
				}
				for (String field : PROFILE) {
					String value = request.body(field);
					if (value != null && !value.isEmpty()) {
						user.addProperty(field, value);
					}
				}
				return AppServer.answer(10191, "ok");
			}
		});

		// 申请 (free offer, loan...): userName, serviceType, userMobile and the region codes, from a
		// signed-in user or for a phone whose code has just been checked. 102601 stored; 102609.
		server.register("ID0260", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("userMobile");
				JsonObject user = store.user(request);
				boolean own = user != null && string(user, "loginName").equals(phone);
				String name = request.body("userName");
				if (name == null || name.trim().isEmpty() || request.body("serviceType") == null
						|| regionName(store, request.body("areaCode")).isEmpty()
						|| !(own || useCheckedCode(store, phone))) {
					return AppServer.answer(102609, "not applied");
				}
				JsonObject application = new JsonObject();
				for (String field : new String[] { "userName", "serviceType", "userMobile", "provinceCode",
						"cityCode", "areaCode" }) {
					application.addProperty(field, request.body(field));
				}
				application.addProperty("userID", user == null ? "" : string(user, "userID"));
				application.addProperty("provinceName", regionName(store, request.body("provinceCode")));
				application.addProperty("cityName", regionName(store, request.body("cityCode")));
				application.addProperty("areaName", regionName(store, request.body("areaCode")));
				store.table("applications").getAsJsonArray().add(application);
				return AppServer.answer(102601, "ok");
			}
		});
	}

	/** Issues the user a new token and answers resCode with userID and token. */
	private static Map<String, Object> signedIn(Store store, JsonObject user, int resCode) {
		Map<String, Object> m = AppServer.answer(resCode, "ok");
		m.put("userID", string(user, "userID"));
		m.put("token", store.issueToken(user));
		return m;
	}

	private static JsonObject userByPhone(Store store, String phone) {
		for (JsonElement e : store.table("users").getAsJsonArray()) {
			if (string(e.getAsJsonObject(), "loginName").equals(phone)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonElement codes(Store store) {
		return store.table("smsCodes");
	}

	/** Makes a new random six-digit code for the phone, in place of any earlier one. */
	private static void newCode(Store store, String phone) {
		JsonObject code = new JsonObject();
		code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
		code.addProperty("verified", false);
		codes(store).getAsJsonObject().add(phone, code);
	}

	/** Whether the phone's code has been checked; the check is used up. */
	private static boolean useCheckedCode(Store store, String phone) {
		JsonObject code = phone == null ? null : codes(store).getAsJsonObject().getAsJsonObject(phone);
		if (code == null || !code.get("verified").getAsBoolean()) {
			return false;
		}
		codes(store).getAsJsonObject().remove(phone);
		return true;
	}

	/** The name of an administrative area code, or "" for none or an unknown one. */
	private static String regionName(Store store, String code) {
		String name = store.regionName(code);
		return name == null ? "" : name;
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** A password as the app sends it: MD5, 32 lowercase hex digits. */
	private static boolean isDigest(String s) {
		return s != null && s.matches("[0-9a-f]{32}");
	}

	private static String string(JsonObject o, String name) {
		String s = AppServer.Request.string(o, name);
		return s == null ? "" : s;
	}
}
