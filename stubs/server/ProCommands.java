/*
 * Part of the app's server replacement: designers, foremen, supervisors, their sites, works, comments and collections.
 *
 * Seed tables: designers, foremen, supervisors (each with its cityCode), siteStages (the stages
 * and pictures of the foremen's work sites, which table sites holds), works (designers' sets of
 * renderings) and comments (ratings of any object, by objectTypeId and objectId). Image addresses in the seed are paths /img/NAME.png that
 * the answers turn into addresses of this server, which serves a placeholder picture for each.
 * Object types as the app sends them: 1 designer, 3 worker, 4 foreman, 5 set of renderings,
 * 6 supervisor.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ProCommands {

	/** Object type, table, id field, level field (null: not rated). Workers are WorkerCommands' table. */
	private static final String[][] KINDS = {
			{"1", "designers", "designerID", "designerLevel"},
			{"3", "workers", "workerId", "workerLevel"},
			{"4", "foremen", "foremanId", "foremanLevel"},
			{"5", "works", "collectiveDrawingId", null},
			{"6", "supervisors", "supervisorId", "supervisorLevel"},
	};

	static void register(final AppServer server) {
		// 设计师列表: classificationId 1 by popularity, 2 by rating (DesignFragment); sortType 1 by
		// rating, 2 by popularity (search); keyword, city, page.
		server.register("ID0046", r -> {
			String classification = r.body("classificationId");
			String sort = classification == null ? r.body("sortType")
					: "1".equals(classification) ? "2" : "2".equals(classification) ? "1" : classification + "?";
			return list(server, r, "designers", sort, "designerLevel", "rendreingsList", 10461, 10462,
					"designerName", "designerWorks", "designerAddress");
		});
		// 设计师详情: the designer's fields at the top level, with the sets of renderings (works).
		server.register("ID0021", r -> {
			JsonObject d = find(server.store, "1", r.body("designerID"));
			if (d == null) {
				return AppServer.answer(10212, "no designer " + r.body("designerID"));
			}
			Map<String, Object> m = AppServer.answer(10211, "ok");
			JsonObject out = images(server, d).getAsJsonObject();
			out.add("designerCollectivePics", images(server, filter(server.store.table("works"), "designerId", d.get("designerID").getAsString())));
			for (Map.Entry<String, JsonElement> e : out.entrySet()) {
				m.put(e.getKey(), e.getValue());
			}
			return m;
		});
		// 工长列表 and 监理列表: sortType 1 by rating, 2 by popularity; keyword, city, page.
		server.register("ID0123", r -> list(server, r, "foremen", r.body("sortType"), "foremanLevel", "foremanList",
				11231, 11232, "nickName", "address"));
		server.register("ID0126", r -> list(server, r, "supervisors", r.body("sortType"), "supervisorLevel",
				"supervisorList", 11261, 11262, "nickName", "address", "supervisorWorks"));
		// 工长详情: its case pictures are the pictures of its sites' stages.
		server.register("ID0124", r -> {
			JsonObject f = find(server.store, "4", r.body("foremanId"));
			if (f == null) {
				return AppServer.answer(11242, "no foreman " + r.body("foremanId"));
			}
			JsonObject out = images(server, f).getAsJsonObject();
			JsonArray pics = new JsonArray();
			for (JsonElement site : filter(server.store.table("sites"), "foremanId", f.get("foremanId").getAsString())) {
				for (JsonElement stage : stages(server.store, site.getAsJsonObject())) {
					for (JsonElement path : stage.getAsJsonObject().getAsJsonArray("picPathList")) {
						JsonObject pic = new JsonObject();
						pic.add("rendreingsPath", images(server, path));
						pics.add(pic);
					}
				}
			}
			out.add("foremanImagesPath", pics);
			Map<String, Object> m = AppServer.answer(11241, "ok");
			m.put("foremanInfo", out);
			return m;
		});
		// 监理详情
		server.register("ID0127", r -> {
			JsonObject s = find(server.store, "6", r.body("supervisorID"));
			if (s == null) {
				return AppServer.answer(11272, "no supervisor " + r.body("supervisorID"));
			}
			Map<String, Object> m = AppServer.answer(11271, "ok");
			m.put("supervisor", images(server, s));
			return m;
		});
		// 工地详情: the site (table sites, which the main screen's map lists) with its stages and
		// picture (table siteStages) and its foreman's picture.
		server.register("ID0263", r -> {
			String id = r.body("foremanSitesId");
			JsonObject site = null;
			for (JsonElement e : filter(server.store.table("sites"), "foremanSitesId", id)) {
				site = e.getAsJsonObject();
			}
			if (site == null) {
				return AppServer.answer(12632, "no site " + id);
			}
			JsonObject out = site.deepCopy();
			for (JsonElement e : filter(server.store.table("siteStages"), "foremanSitesId", id)) {
				out.add("sitesPic", e.getAsJsonObject().get("sitesPic"));
			}
			out.add("foremanSitesPics", stages(server.store, site));
			JsonObject foreman = find(server.store, "4", site.get("foremanId").getAsString());
			if (foreman != null) {
				out.add("foremanIconPath", foreman.get("foremanIconPath"));
				if (!out.has("foremanName")) {
					out.add("foremanName", foreman.get("nickName"));
				}
			}
			Map<String, Object> m = AppServer.answer(12631, "ok");
			m.put("foremanSites", images(server, out));
			return m;
		});
		// 套图详情: the set's fields at the top level.
		server.register("ID0125", r -> {
			JsonObject w = find(server.store, "5", r.body("id"));
			if (w == null) {
				return AppServer.answer(11252, "no set " + r.body("id"));
			}
			Map<String, Object> m = AppServer.answer(11251, "ok");
			for (Map.Entry<String, JsonElement> e : images(server, w).getAsJsonObject().entrySet()) {
				m.put(e.getKey(), e.getValue());
			}
			return m;
		});
		// 套图收藏: one more collection of the set.
		server.register("ID0128", r -> count(server, "5", r.body("id"), "collectPoints", 11281, 11282));
		// 浏览量 and 收藏量 of an object.
		server.register("ID0038", r -> count(server, r.body("objectTypeID"), r.body("objectID"), "browsePoints", 10381, 10382));
		server.register("ID0039", r -> count(server, r.body("objectTypeID"), r.body("objectID"), "collectPoints", 10391, 10392));
		// 评论列表 of an object, newest first, paged.
		server.register("ID0037", r -> {
			String type = r.body("objectTypeId");
			String id = r.body("objectId");
			int page = number(r.body("currentPage"));
			int rows = number(r.body("requestRow"));
			if (type == null || id == null || page < 1 || rows < 1) {
				return AppServer.answer(10372, "objectId, objectTypeId, currentPage and requestRow are needed");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : server.store.table("comments").getAsJsonArray()) {
				JsonObject c = e.getAsJsonObject();
				if (type.equals(c.get("objectTypeId").getAsString()) && id.equals(c.get("objectId").getAsString())) {
					found.add(c);
				}
			}
			found.sort(Comparator.comparing((JsonObject c) -> c.get("createDate").getAsString()).reversed());
			Map<String, Object> m = AppServer.answer(10371, "ok");
			m.put("objectScoreList", page(server, found, page, rows, m));
			return m;
		});
		// 评分: stores the user's rating and comment and answers the object's new average.
		server.register("ID0004", r -> {
			String type = r.body("objectTypeId");
			String id = r.body("objectId");
			JsonObject user = server.store.user(r);
			Map<String, Object> m;
			double level;
			try {
				level = Double.parseDouble(r.body("objectLevel"));
			} catch (RuntimeException e) {
				level = 0;
			}
			String text = r.body("objectString");
			boolean known = false;
			for (String[] kind : KINDS) {
				known |= kind[0].equals(type) && kind[3] != null;
			}
			if (user == null) {
				m = AppServer.answer(10003, "请重新登录");
			} else if (text != null && text.length() > 50) {
				m = AppServer.answer(10043, "评价内容过长");
			} else if (level <= 0 || level > 5 || text == null || text.trim().isEmpty() || id == null
					|| (known && find(server.store, type, id) == null)) {
				m = AppServer.answer(10042, "不符合评分规则");
			} else {
				JsonObject c = new JsonObject();
				c.addProperty("objectTypeId", type);
				c.addProperty("objectId", id);
				c.addProperty("userID", user.get("userID").getAsString());
				c.add("nickName", user.has("nickName") ? user.get("nickName") : user.get("userName"));
				c.addProperty("userLogos", "");
				c.addProperty("objectString", text);
				c.addProperty("objectLevel", level);
				c.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
				server.store.table("comments").getAsJsonArray().add(c);
				m = AppServer.answer(10041, "ok");
			}
			double average = average(server.store, type, id);
			m.put("average", average);
			JsonObject o = known && "10041".equals(m.get("resCode")) ? find(server.store, type, id) : null;
			for (String[] kind : KINDS) {
				if (o != null && kind[0].equals(type)) {
					// the designers' level is text, the others' a number
					o.add(kind[3], o.get(kind[3]).getAsJsonPrimitive().isString()
							? new JsonPrimitive(String.valueOf(average)) : new JsonPrimitive(average));
				}
			}
			return m;
		});
		// 预约前查询: 101311 may book, 101312 already booked (table bookings, when the bookings
		// are stored), 101313 not taking bookings, 101319 failed (no user, unknown object).
		server.register("ID0131", r -> {
			JsonObject user = server.store.user(r);
			String role = r.body("servantRoleId");
			JsonObject o = role == null || "5".equals(role) ? null : find(server.store, role, r.body("businessID"));
			if (user == null || o == null) {
				return AppServer.answer(101319, "操作失败");
			}
			if (o.has("state") && o.get("state").getAsInt() != 1) {
				return AppServer.answer(101313, "暂不接受预约");
			}
			if (booked(server.store, user.get("userID").getAsString(), r.body("businessID"), role)) {
				return AppServer.answer(101312, "已预约");
			}
			return AppServer.answer(101311, "ok");
		});
	}

	/**
	 * One page of a table's rows in the request's city, holding the keyword in one of the text
	 * fields, sorted by sort ("1" rating, "2" popularity, none: as stored).
	 */
	private static Map<String, Object> list(AppServer server, AppServer.Request r, String table, String sort,
			final String levelField, String listKey, int ok, int fail, String... textFields) {
		int page = number(r.body("currentPage"));
		int rows = number(r.body("requestRow"));
		if (page < 1 || rows < 1 || (sort != null && !sort.matches("[12]"))) {
			return AppServer.answer(fail, "currentPage and requestRow must be positive, the sort 1 or 2");
		}
		String city = r.header("cityCode");
		String keyword = r.body("keyword");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : server.store.table(table).getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			boolean match = keyword == null || keyword.trim().isEmpty();
			for (int i = 0; !match && i < textFields.length; i++) {
				match = o.has(textFields[i]) && o.get(textFields[i]).getAsString().contains(keyword.trim());
			}
			if (match && (city == null || city.isEmpty() || city.equals(o.get("cityCode").getAsString()))) {
				found.add(o);
			}
		}
		if ("1".equals(sort)) {
			found.sort(Comparator.comparingDouble((JsonObject o) -> o.get(levelField).getAsDouble()).reversed());
		} else if ("2".equals(sort)) {
			found.sort(Comparator.comparingInt((JsonObject o) -> o.get("browsePoints").getAsInt()).reversed());
		}
		Map<String, Object> m = AppServer.answer(ok, "ok");
		m.put(listKey, page(server, found, page, rows, m));
		return m;
	}

	/** The rows of one page (with image addresses), putting the paging fields into the answer. */
	private static JsonArray page(AppServer server, List<JsonObject> all, int page, int rows, Map<String, Object> m) {
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
			out.add(images(server, all.get(i)));
		}
		m.put("currentPage", page);
		m.put("pageRow", rows);
		m.put("totoalRow", all.size());
		m.put("totalPage", (all.size() + rows - 1) / rows);
		return out;
	}

	/** Raises a counter of an object by one. */
	private static Map<String, Object> count(AppServer server, String type, String id, String field, int ok, int fail) {
		JsonObject o = find(server.store, type, id);
		if (o == null) {
			return AppServer.answer(fail, "no object " + type + "/" + id);
		}
		o.addProperty(field, (o.has(field) ? o.get(field).getAsInt() : 0) + 1);
		Map<String, Object> m = AppServer.answer(ok, "ok");
		m.put(field, o.get(field));
		return m;
	}

	/** The average rating of an object over its comments, one decimal; 0 when none. */
	private static double average(Store store, String type, String id) {
		double sum = 0;
		int n = 0;
		for (JsonElement e : store.table("comments").getAsJsonArray()) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("objectTypeId").getAsString().equals(type) && c.get("objectId").getAsString().equals(id)
					&& c.has("objectLevel")) {
				sum += c.get("objectLevel").getAsDouble();
				n++;
			}
		}
		return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
	}

	/** The stages of a site, with their pictures (none when the site has no stage stored). */
	private static JsonArray stages(Store store, JsonObject site) {
		JsonArray out = new JsonArray();
		for (JsonElement e : filter(store.table("siteStages"), "foremanSitesId", site.get("foremanSitesId").getAsString())) {
			out.addAll(e.getAsJsonObject().getAsJsonArray("foremanSitesPics"));
		}
		return out;
	}

	/** The stored object of that type and id, or null (also when its table is not stored). */
	private static JsonObject find(Store store, String type, String id) {
		for (String[] kind : KINDS) {
			if (kind[0].equals(type)) {
				JsonElement table;
				try {
					table = store.table(kind[1]);
				} catch (IllegalStateException none) {
					return null;
				}
				for (JsonElement e : filter(table, kind[2], id)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The rows of a table whose field has that value (compared as text). */
	private static JsonArray filter(JsonElement table, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : table.getAsJsonArray()) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (value != null && v != null && v.getAsString().equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	/**
	 * Whether the user has a booking of that object: a row of table "bookings" (stored by the
	 * booking commands, when they keep it) with the same userID, businessID and servantRoleId
	 * that is not cancelled.
	 */
	private static boolean booked(Store store, String userID, String businessID, String role) {
		JsonElement bookings;
		try {
			bookings = store.table("bookings");
		} catch (IllegalStateException none) {
			return false;
		}
		for (JsonElement e : bookings.getAsJsonArray()) {
			JsonObject b = e.getAsJsonObject();
			if (userID.equals(text(b, "userID")) && String.valueOf(businessID).equals(text(b, "businessID"))
					&& role.equals(text(b, "servantRoleId")) && !"true".equals(text(b, "cancelled"))) {
				return true;
			}
		}
		return false;
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}

	/** A copy in which every image path /img/... is an address of this server. */
	private static JsonElement images(AppServer server, JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return e;
		}
		if (e.isJsonPrimitive()) {
			String s = e.getAsJsonPrimitive().isString() ? e.getAsString() : null;
			return s != null && s.startsWith("/img/") ? new JsonPrimitive("http://127.0.0.1:" + server.port() + s) : e;
		}
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				out.add(images(server, x));
			}
			return out;
		}
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
			out.add(x.getKey(), images(server, x.getValue()));
		}
		return out;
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
