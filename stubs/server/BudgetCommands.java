/*
 * Part of the app's server replacement: the decoration applications (free offer, inspection, loan, renovation info).
 * Seed table "renovations" holds the renovation requests (tenders) users sent with ID0044, in the
 * shape of the app's RenovationItem plus the owner's userID, the codes and the budget; "regions"
 * the provinces, cities and districts of the app's area pickers (code -> name and parent code, as
 * in db_idiaa_data). A new request is 待审核 (awaiting review). The applications for a free
 * visit, free quote or loan (ID0260) are AccountCommands', which checks the applicant's phone.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class BudgetCommands {

	static void register(final AppServer server) {
		final Store store = server.store;

		// 装修信息上报 (UtopRenovationInfo, UTopYSFXActivity, UtopFreeHomeInspeActivity,
		// UtopDecorationLoanActivity): body provinceCode, cityCode, areaCode, communityName,
		// renovationSquare (1~10000 m²), renovationBudget (万, 0~10000), renovationLevel (0 经济适用,
		// 1 中档装修, 2 高档豪华). 10441 stored for the signed-in user; 10449 a guest or an invalid field.
		server.register("ID0044", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = store.user(request);
				JsonObject place = place(store, request);
				String community = request.body("communityName");
				double square = number(request.body("renovationSquare"));
				double budget = number(request.body("renovationBudget"));
				String level = request.body("renovationLevel");
				if (user == null || place == null || community == null || community.trim().isEmpty()
						|| community.trim().length() > 20 || !(square >= 1 && square <= 10000)
						|| !(budget >= 0 && budget <= 10000) || !("0".equals(level) || "1".equals(level) || "2".equals(level))) {
					return AppServer.answer(10449, "sign in, and give the place, community, area, budget and level");
				}
				JsonArray all = store.table("renovations").getAsJsonArray();
				int flowId = 0;
				for (JsonElement e : all) {
					flowId = Math.max(flowId, e.getAsJsonObject().get("flowId").getAsInt());
				}
				JsonObject r = place;
				r.addProperty("flowId", flowId + 1);
				r.add("userID", user.get("userID"));
				r.addProperty("biotopeName", community.trim());
				r.addProperty("floorSpace", request.body("renovationSquare").trim());
				r.addProperty("budget", request.body("renovationBudget").trim());
				r.addProperty("decorateLevel", level);
				r.addProperty("publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				r.addProperty("checkState", "待审核");
				all.add(r);
				Map<String, Object> m = AppServer.answer(10441, "ok");
				m.put("flowId", flowId + 1);
				return m;
			}
		});

		// 装修信息列表 (UTopMyZXXXActivity, theType 2): every stored request, newest first, paged by
		// currentPage and requestRow.
		server.register("ID0045", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				return page(request, renovations(store, null), 10451);
			}
		});

		// 装修信息条数 (UtopRenovationInfo): how many requests are stored.
		server.register("ID0048", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				Map<String, Object> m = AppServer.answer(10481, "ok");
				m.put("renovationCount", store.table("renovations").getAsJsonArray().size());
				return m;
			}
		});

		// 我的招标 (UTopMyZXXXActivity, theType 1): the signed-in user's requests, as ID0045;
		// 10002 for a guest (the screen's callback then opens the login).
		server.registerSignedIn("ID0250", (request, user) -> {
			return page(request, renovations(store, user.get("userID").getAsString()), 102501);
		});

		// 删除招标 (UTopMyZXXXActivity, swipe): body flowsId, one of the user's own requests.
		// 102521 deleted; 102522 a guest, or no such request of the user.
		server.register("ID0252", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject user = store.user(request);
				JsonArray all = store.table("renovations").getAsJsonArray();
				for (int i = 0; user != null && i < all.size(); i++) {
					JsonObject r = all.get(i).getAsJsonObject();
					if (r.get("flowId").getAsString().equals(request.body("flowsId"))
							&& r.get("userID").getAsString().equals(user.get("userID").getAsString())) {
						all.remove(i);
						return AppServer.answer(102521, "ok");
					}
				}
				return AppServer.answer(102522, "no such request of yours");
			}
		});

	}

	/**
	 * The province, city and district the request names, with their names, when the district
	 * lies in the city and the city in the province; otherwise null.
	 */
	static JsonObject place(Store store, AppServer.Request request) {
		JsonObject regions = store.table("regions").getAsJsonObject();
		String[] keys = { "provinceCode", "cityCode", "areaCode" };
		String[] names = { "provinceName", "cityName", "areaName" };
		JsonObject place = new JsonObject();
		String parent = "";
		for (int i = 0; i < keys.length; i++) {
			String code = request.body(keys[i]);
			JsonElement region = code == null ? null : regions.get(code);
			if (region == null || !region.getAsJsonObject().get("parent").getAsString().equals(parent)) {
				return null;
			}
			place.addProperty(keys[i], code);
			place.add(names[i], region.getAsJsonObject().get("name"));
			parent = code;
		}
		return place;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** The stored requests (of that user, or all), newest first. */
	static List<JsonObject> renovations(Store store, String userID) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.table("renovations").getAsJsonArray()) {
			if (userID == null || userID.equals(e.getAsJsonObject().get("userID").getAsString())) {
				list.add(e.getAsJsonObject());
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = b.get("publishDate").getAsString().compareTo(a.get("publishDate").getAsString());
				return c != 0 ? c : b.get("flowId").getAsInt() - a.get("flowId").getAsInt();
			}
		});
		return list;
	}

	/** One page of the requests in RespRenovationItem's shape. */
	static Map<String, Object> page(AppServer.Request request, List<JsonObject> all, int ok) {
		int current = Math.max(1, (int) orElse(number(request.body("currentPage")), 1));
		int rows = Math.max(1, (int) orElse(number(request.body("requestRow")), 15));
		JsonArray page = new JsonArray();
		for (int i = (current - 1) * rows; i < Math.min(all.size(), current * rows); i++) {
			page.add(all.get(i));
		}
		Map<String, Object> m = AppServer.answer(ok, "ok");
		m.put("pageRow", rows);
		m.put("totoalRow", all.size());
		m.put("totalPage", Math.max(1, (all.size() + rows - 1) / rows));
		m.put("currentPage", current);
		m.put("consultantList", page);
		return m;
	}

	static double orElse(double value, double fallback) {
		return Double.isNaN(value) ? fallback : value;
	}
}
