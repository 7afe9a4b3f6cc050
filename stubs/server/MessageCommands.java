/*
 * Part of the app's server replacement: messages, feedback, versions and logs.
 *
 * ID0006 the system messages (seed table "announcements", shared with the home screen's notice
 * state: messageID, messageTitle, messageDescript, content, messageType, messagePicturl,
 * createTime), newest first, paged; ID0122 the signed-in user's order notices (seed table
 * "orderNotices": noticeId, userID, messageTitle, content, createTime), newest first, paged;
 * ID0015 feedback (stored in table "feedbacks"); ID0007 the version check (seed table "versions":
 * appID, versionCode, updateMessage, package — the text of the placeholder package this server
 * hands out for download); ID0019 the operation logs a phone uploads (stored in table "userLogs",
 * one row per log entry). Image paths /img/NAME.png in the data become addresses of this server.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessageCommands {

	static void register(final AppServer server) {
		final Store store = server.store;

		// 系统消息: all announcements, newest first, page currentPage of requestRow rows; timeStamp
		// is the time of the newest one (what the user has now seen).
		server.register("ID0006", r -> {
			int page = number(r.body("currentPage"));
			int size = number(r.body("requestRow"));
			if (page < 1 || size < 1) {
				return AppServer.answer(10079, "bad page " + r.body("currentPage") + "/" + r.body("requestRow"));
			}
			List<JsonObject> rows = newestFirst(store.table("announcements"), null, null);
			Map<String, Object> m = page(server, rows, page, size, 10071);
			m.put("timeStamp", rows.isEmpty() ? "" : rows.get(0).get("createTime").getAsString());
			return m;
		});

		// 我的消息 (order notices): the signed-in user's, newest first, paged; a guest or a stale
		// token is told to sign in again (10003).
		server.register("ID0122", r -> {
			JsonObject user = store.user(r);
			if (user == null) {
				return AppServer.answer(10003, "please sign in");
			}
			int page = number(r.body("currentPage"));
			int size = number(r.body("requestRow"));
			if (page < 1 || size < 1) {
				return AppServer.answer(101222, "bad page " + r.body("currentPage") + "/" + r.body("requestRow"));
			}
			return page(server, newestFirst(store.table("orderNotices"), "userID", user.get("userID").getAsString()),
					page, size, 101221);
		});

		// 意见反馈: content 1..150 characters, moodID 0..3, contact empty or a mobile/QQ number.
		server.register("ID0015", r -> {
			String content = r.body("content");
			String contact = r.body("contact") == null ? "" : r.body("contact").trim();
			int mood = number(r.body("moodID"));
			if (content == null || content.trim().isEmpty() || content.length() > 150) {
				return AppServer.answer(10182, "bad content");
			}
			if (mood < 0 || mood > 3) {
				return AppServer.answer(10189, "bad moodID " + r.body("moodID"));
			}
			if (!contact.isEmpty() && !contact.matches("1\\d{10}|[1-9]\\d{4,10}")) {
				return AppServer.answer(10183, "bad contact " + contact);
			}
			JsonObject user = store.user(r);
			JsonObject row = new JsonObject();
			row.addProperty("feedbackId", store.table("feedbacks").getAsJsonArray().size() + 1);
			row.addProperty("userID", user == null ? null : user.get("userID").getAsString());
			row.addProperty("moodID", mood);
			row.addProperty("content", content);
			row.addProperty("contact", contact);
			row.addProperty("feedType", r.body("feedType"));
			store.table("feedbacks").getAsJsonArray().add(row);
			return AppServer.answer(10181, "ok");
		});

		// 版本检测: the app's latest version for appID; a newer one than the request's version is
		// offered (10081) with the address of its package, else 10082.
		final Map<String, String> packages = new HashMap<String, String>();
		server.register("ID0007", r -> {
			String version = r.body("version");
			JsonObject latest = null;
			for (JsonElement e : store.table("versions").getAsJsonArray()) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("appID").getAsString().equals(r.body("appID"))
						&& (latest == null || compare(v.get("versionCode").getAsString(), latest.get("versionCode").getAsString()) > 0)) {
					latest = v;
				}
			}
			if (latest == null || version == null || !version.matches("\\d+(\\.\\d+)*")) {
				return AppServer.answer(10089, "bad version check " + r.body("appID") + " " + version);
			}
			String code = latest.get("versionCode").getAsString();
			if (compare(code, version) <= 0) {
				return AppServer.answer(10082, "latest");
			}
			String key = latest.get("appID").getAsString() + " " + code;
			if (!packages.containsKey(key)) {
				packages.put(key, server.keepFile(latest.get("package").getAsString().getBytes(StandardCharsets.UTF_8)));
			}
			Map<String, Object> m = AppServer.answer(10081, "new version");
			m.put("versionCode", code);
			m.put("updateMessage", latest.get("updateMessage").getAsString());
			m.put("updateUrl", packages.get(key));
			return m;
		});

		// 操作日志: the body is the phone's batch (SendTLog); each entry is stored with the phone's
		// description and the user it names ("" for a guest): the phone uploads while its
		// automatic sign-in may be renewing the token, so the log is not tied to the token.
		server.register("ID0019", r -> {
			JsonElement list = r.body.get("list");
			if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
				return AppServer.answer(10192, "no logs");
			}
			JsonArray stored = store.table("userLogs").getAsJsonArray();
			for (JsonElement e : list.getAsJsonArray()) {
				if (!e.isJsonObject() || !e.getAsJsonObject().has("operateType")) {
					return AppServer.answer(10192, "bad log " + e);
				}
			}
			for (JsonElement e : list.getAsJsonArray()) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				for (String field : new String[] {"userID", "mobileUUID", "OSType", "mobileModel", "version"}) {
					row.add(field, r.body.get(field));
				}
				stored.add(row);
			}
			return AppServer.answer(10191, "ok");
		});
	}

	/** The rows of the table (those whose field is value, when a field is given), newest first. */
	private static List<JsonObject> newestFirst(JsonElement table, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table.getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if (field == null || (o.has(field) && o.get(field).getAsString().equals(value))) {
				rows.add(o);
			}
		}
		rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
		return rows;
	}

	/** One page of the rows as noticeList, with currentPage and totalPage. */
	private static Map<String, Object> page(AppServer server, List<JsonObject> rows, int page, int size, int resCode) {
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> e : rows.get(i).entrySet()) {
				JsonElement v = e.getValue();
				o.add(e.getKey(), v.isJsonPrimitive() && v.getAsString().startsWith("/img/")
						? new JsonPrimitive("http://127.0.0.1:" + server.port() + v.getAsString()) : v);
			}
			list.add(o);
		}
		Map<String, Object> m = AppServer.answer(resCode, "ok");
		m.put("noticeList", list);
		m.put("currentPage", page);
		m.put("totalPage", (rows.size() + size - 1) / size);
		return m;
	}

	/** Compares dotted version numbers part by part ("1.10" is after "1.9"). */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/** A whole number, or -1 when the text is none. */
	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
