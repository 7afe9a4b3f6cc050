/*
 * Part of the app's server replacement: home, location, cities, announcements and banners.
 * Seed tables: "cities" (cityCode, cityName, cityAcronym, hot, online, fbPhoneNumber),
 * "announcements" (system announcements with their createTime) and "banners" (bannerId,
 * cityCode, bannerName, bannerUrl, bannerDetailUrl, bannerType, bannerWay, createTime, isValid,
 * bannerTheme).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class HomeCommands {

	static void register(final AppServer server) {
		// 已开通城市：先"热门"组，再按拼音首字母分组；组头是只有groupName（字母组还有cityAcronym）的一行。
		server.register("ID0041", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonArray list = new JsonArray();
				JsonArray hot = new JsonArray();
				TreeMap<String, List<JsonObject>> byLetter = new TreeMap<String, List<JsonObject>>();
				for (JsonElement e : server.store.table("cities").getAsJsonArray()) {
					JsonObject city = e.getAsJsonObject();
					if (!city.get("online").getAsBoolean()) {
						continue;
					}
					JsonObject row = new JsonObject();
					row.add("cityCode", city.get("cityCode"));
					row.add("cityName", city.get("cityName"));
					row.add("cityAcronym", city.get("cityAcronym"));
					if (city.has("hot") && city.get("hot").getAsBoolean()) {
						hot.add(row);
					}
					String letter = city.get("cityAcronym").getAsString().substring(0, 1).toUpperCase();
					if (!byLetter.containsKey(letter)) {
						byLetter.put(letter, new ArrayList<JsonObject>());
					}
					byLetter.get(letter).add(row);
				}
				if (hot.size() > 0) {
					JsonObject header = new JsonObject();
					header.addProperty("groupName", "热门");
					list.add(header);
					list.addAll(hot);
				}
				for (Map.Entry<String, List<JsonObject>> group : byLetter.entrySet()) {
					JsonObject header = new JsonObject();
					header.addProperty("groupName", group.getKey());
					header.addProperty("cityAcronym", group.getKey());
					list.add(header);
					group.getValue().sort((a, b) -> a.get("cityAcronym").getAsString()
							.compareTo(b.get("cityAcronym").getAsString()));
					for (JsonObject row : group.getValue()) {
						list.add(row);
					}
				}
				Map<String, Object> m = AppServer.answer(10411, "ok");
				m.put("cityList", list);
				return m;
			}
		});

		// 公告状态：timeStamp（yyyy-MM-dd HH:mm:ss，上次看公告的时间）之后有新公告则noticeSign为1；没有时间即从未看过。
		server.register("ID0005", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String timeStamp = request.body("timeStamp");
				if (timeStamp != null && !timeStamp.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
					return AppServer.answer(10059, "bad timeStamp " + timeStamp);
				}
				int noticeSign = 0;
				for (JsonElement e : server.store.table("announcements").getAsJsonArray()) {
					String created = e.getAsJsonObject().get("createTime").getAsString();
					if (timeStamp == null || created.compareTo(timeStamp) > 0) {
						noticeSign = 1;
					}
				}
				Map<String, Object> m = AppServer.answer(10051, "ok");
				m.put("noticeSign", noticeSign);
				return m;
			}
		});

		// 轮播广告：头部cityCode所在城市的有效广告，新的在前；未开通的城市是错误答复。
		server.register("ID0040", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String cityCode = request.header("cityCode");
				if (city(server, cityCode) == null) {
					return AppServer.answer(10402, "city not online " + cityCode);
				}
				List<JsonObject> banners = new ArrayList<JsonObject>();
				for (JsonElement e : server.store.table("banners").getAsJsonArray()) {
					JsonObject banner = e.getAsJsonObject();
					if (cityCode.equals(banner.get("cityCode").getAsString())
							&& banner.get("isValid").getAsInt() == 1) {
						banners.add(banner);
					}
				}
				banners.sort((a, b) -> b.get("createTime").getAsString()
						.compareTo(a.get("createTime").getAsString()));
				Map<String, Object> m = AppServer.answer(10401, "ok");
				m.put("bannerList", banners);
				m.put("cityCode", cityCode);
				m.put("currentPage", 1);
				m.put("pageRow", banners.size());
				m.put("totalPage", 1);
				m.put("totoalRow", banners.size());
				return m;
			}
		});
	}

	/** The online city of that code from the seed table "cities", or null. */
	static JsonObject city(AppServer server, String cityCode) {
		for (JsonElement e : server.store.table("cities").getAsJsonArray()) {
			JsonObject city = e.getAsJsonObject();
			if (city.get("cityCode").getAsString().equals(cityCode) && city.get("online").getAsBoolean()) {
				return city;
			}
		}
		return null;
	}
}
