/*
 * Part of the app's server replacement: workers, job scopes, scores and call records.
 *
 * Seed tables: jobScopes (the work types {jobscopeId, jobscopeName}), workers (each with its
 * cityCode, areaCode, jobScopeIds, position, dailyWage and workYears besides the fields of the
 * app's Worker) and phoneRecords (the calls users made to workers, stored by ID0032). Workers carry
 * no pictures. The comments of a worker (ID0037, object type 3) are answered by ProCommands.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class WorkerCommands {

	static void register(final AppServer server) {
		// 工种列表
		server.register("ID0028", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonArray list = new JsonArray();
				for (JsonElement e : server.store.table("jobScopes").getAsJsonArray()) {
					JsonObject s = e.getAsJsonObject().deepCopy();
					s.addProperty("flag", 0);
					list.add(s);
				}
				Map<String, Object> m = AppServer.answer(10281, "ok");
				m.put("jobScopeList", list);
				return m;
			}
		});
		// 小工列表 of the header's city: keyword (searchContent from the list screen), job scope
		// and area (-1: all); sortType 1 nearest first, 2 by daily wage, lowest first, 3 by years
		// of work, longest first; paged. The distance (km) is from the user's position sent.
		server.register("ID0030", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				double lng = number(request.body("userLongitude"));
				double lat = number(request.body("userLatitude"));
				int page = (int) number(request.body("currentPage"));
				int rows = (int) number(request.body("requestRow"));
				int sort = (int) number(request.body("sortType"));
				if (Double.isNaN(lng) || Double.isNaN(lat) || (lng == 0 && lat == 0)) {
					return AppServer.answer(10302, "no user position");
				}
				if (page < 1 || rows < 1 || sort < 1 || sort > 3) {
					return AppServer.answer(10309, "currentPage, requestRow and sortType 1-3 are needed");
				}
				String keyword = request.body("keyword") != null ? request.body("keyword") : request.body("searchContent");
				String city = request.header("cityCode");
				String area = request.body("requestArea");
				String scope = request.body("jobScopeId");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : server.store.table("workers").getAsJsonArray()) {
					JsonObject w = e.getAsJsonObject();
					if ((city == null || city.equals(w.get("cityCode").getAsString()))
							&& (area == null || "-1".equals(area) || area.equals(w.get("areaCode").getAsString()))
							&& (scope == null || "-1".equals(scope) || hasScope(w, scope))
							&& (keyword == null || keyword.isEmpty() || matches(server, w, keyword))) {
						JsonObject out = worker(server, w);
						out.addProperty("distance", distance(w, lat, lng));
						found.add(out);
					}
				}
				if (sort == 1) {
					// workers without a position (-1) last
					found.sort(Comparator.comparingDouble((JsonObject w) -> {
						double d = w.get("distance").getAsDouble();
						return d < 0 ? Double.MAX_VALUE : d;
					}));
				} else if (sort == 2) {
					found.sort(Comparator.comparingInt((JsonObject w) -> w.get("dailyWage").getAsInt()));
				} else {
					found.sort(Comparator.comparingInt((JsonObject w) -> w.get("workYears").getAsInt()).reversed());
				}
				int totalPage = (found.size() + rows - 1) / rows;
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
					list.add(found.get(i));
				}
				Map<String, Object> m = AppServer.answer(10301, "ok");
				m.put("workersList", list);
				m.put("currentPage", page);
				m.put("totalPage", totalPage);
				return m;
			}
		});
		// 地图上的小工: the workers inside the rectangle of the two corners, of the job scope
		// (-1: all).
		server.register("ID0031", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				double lngLeft = number(request.body("userLongitudeLeft"));
				double latLeft = number(request.body("userLatitudeLeft"));
				double lngRight = number(request.body("userLongitudeRight"));
				double latRight = number(request.body("userLatitudeRight"));
				if (Double.isNaN(lngLeft) || Double.isNaN(latLeft) || Double.isNaN(lngRight) || Double.isNaN(latRight)) {
					return AppServer.answer(10319, "the corners of the map are needed");
				}
				String scope = request.body("jobScopeId");
				JsonArray list = new JsonArray();
				for (JsonElement e : server.store.table("workers").getAsJsonArray()) {
					JsonObject w = e.getAsJsonObject();
					double lat = w.get("workerLatitude").getAsDouble();
					double lng = w.get("workerLongitude").getAsDouble();
					if (lng >= Math.min(lngLeft, lngRight) && lng <= Math.max(lngLeft, lngRight)
							&& lat >= Math.min(latLeft, latRight) && lat <= Math.max(latLeft, latRight)
							&& (scope == null || "-1".equals(scope) || hasScope(w, scope))) {
						JsonObject out = worker(server, w);
						out.addProperty("distance", -1);
						list.add(out);
					}
				}
				Map<String, Object> m = AppServer.answer(10311, "ok");
				m.put("workersList", list);
				return m;
			}
		});
		// 通话记录: a call from the app to a worker (calledIdenttityType 3) is stored; the called
		// worker must be known by that id and number.
		server.register("ID0032", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String phone = request.body("calledPhone");
				String calledId = request.body("calledId");
				String type = request.body("calledIdenttityType");
				if (phone == null || phone.isEmpty() || calledId == null || type == null) {
					return AppServer.answer(10322, "calledPhone, calledId and calledIdenttityType are needed");
				}
				if ("3".equals(type)) {
					JsonObject w = find(server, calledId);
					if (w == null || !phone.equals(w.get("phoneNumber").getAsString())) {
						return AppServer.answer(10322, "no worker " + calledId + " at " + phone);
					}
				}
				JsonObject record = new JsonObject();
				for (String key : new String[] { "calledPhone", "calledId", "calledIdenttityType", "callingId",
						"callingPhone", "callingDate", "mobileUUID" }) {
					record.addProperty(key, request.body(key));
				}
				server.store.table("phoneRecords").getAsJsonArray().add(record);
				return AppServer.answer(10321, "ok");
			}
		});
	}

	/** The worker as the app reads it: its stored fields with its job scope names. */
	private static JsonObject worker(AppServer server, JsonObject w) {
		JsonObject out = w.deepCopy();
		JsonArray names = new JsonArray();
		for (JsonElement id : w.getAsJsonArray("jobScopeIds")) {
			for (JsonElement s : server.store.table("jobScopes").getAsJsonArray()) {
				if (s.getAsJsonObject().get("jobscopeId").getAsInt() == id.getAsInt()) {
					JsonObject name = new JsonObject();
					name.add("workerTypeName", s.getAsJsonObject().get("jobscopeName"));
					names.add(name);
				}
			}
		}
		out.add("jobScopeName", names);
		out.addProperty("workerIconPath", "");
		out.add("workerImgPath", new JsonArray());
		return out;
	}

	private static JsonObject find(AppServer server, String workerId) {
		for (JsonElement e : server.store.table("workers").getAsJsonArray()) {
			if (e.getAsJsonObject().get("workerId").getAsString().equals(workerId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean hasScope(JsonObject w, String scope) {
		for (JsonElement id : w.getAsJsonArray("jobScopeIds")) {
			if (id.getAsString().equals(scope)) {
				return true;
			}
		}
		return false;
	}

	/** The keyword is in the worker's name, introduction, address or job scope names. */
	private static boolean matches(AppServer server, JsonObject w, String keyword) {
		String text = w.get("nickName").getAsString() + w.get("workerInfo").getAsString()
				+ w.get("address").getAsString();
		for (JsonElement name : worker(server, w).getAsJsonArray("jobScopeName")) {
			text += name.getAsJsonObject().get("workerTypeName").getAsString();
		}
		return text.contains(keyword);
	}

	/** Kilometres (two decimals) from the user to the worker, -1 for a worker without position. */
	private static double distance(JsonObject w, double lat, double lng) {
		double wLat = w.get("workerLatitude").getAsDouble();
		double wLng = w.get("workerLongitude").getAsDouble();
		if (wLat == 0 && wLng == 0) {
			return -1;
		}
		double dLat = Math.toRadians(wLat - lat);
		double dLng = Math.toRadians(wLng - lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(wLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h))) * 100) / 100.0;
	}

	/** The number a text gives, NaN for none. */
	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}
}
