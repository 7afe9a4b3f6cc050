/*
 * Part of the app's server replacement: what the main screens ask for at start — ID0025 the
 * operation types to log (seed table "operateTypes": id, name), ID0036 the dispatch phone of the
 * header's city (seed table "cities", fbPhoneNumber), ID0259 the sites in the map's view with the
 * site activities. The web addresses (ID0254) are in ShopCommands.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StartCommands {

	static void register(final AppServer server) {
		// 操作类型：日志可记的操作类型编号，升序。
		server.register("ID0025", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				List<Integer> ids = new ArrayList<Integer>();
				for (JsonElement e : server.store.table("operateTypes").getAsJsonArray()) {
					ids.add(e.getAsJsonObject().get("id").getAsInt());
				}
				ids.sort(null);
				JsonArray list = new JsonArray();
				for (Integer id : ids) {
					list.add(id);
				}
				Map<String, Object> m = AppServer.answer(10250, "ok");
				m.put("list", list);
				return m;
			}
		});

		// 派单主管（客服）电话：头部cityCode所在城市的号码；未开通的城市是错误答复。
		server.register("ID0036", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject city = HomeCommands.city(server, request.header("cityCode"));
				if (city == null) {
					return AppServer.answer(10362, "city not online " + request.header("cityCode"));
				}
				Map<String, Object> m = AppServer.answer(10361, "ok");
				m.put("fbPhoneNumber", city.get("fbPhoneNumber").getAsString());
				return m;
			}
		});

		// 地图可见区域(左上、右下经纬度)内的工地，以及工地活动
		server.register("ID0259", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				double lngLeft, latTop, lngRight, latBottom;
				try {
					lngLeft = Double.parseDouble(request.body("longitudeLeftUp"));
					latTop = Double.parseDouble(request.body("latitudeLeftUp"));
					lngRight = Double.parseDouble(request.body("longitudeRightDown"));
					latBottom = Double.parseDouble(request.body("latitudeRightDown"));
				} catch (RuntimeException e) {
					return AppServer.answer(10319, "bad bounds");
				}
				JsonArray sites = new JsonArray();
				for (JsonElement e : server.store.table("sites").getAsJsonArray()) {
					JsonObject site = e.getAsJsonObject();
					double lng = site.get("longitude").getAsDouble();
					double lat = site.get("latitude").getAsDouble();
					if (lng >= Math.min(lngLeft, lngRight) && lng <= Math.max(lngLeft, lngRight)
							&& lat >= Math.min(latTop, latBottom) && lat <= Math.max(latTop, latBottom)) {
						sites.add(site);
					}
				}
				Map<String, Object> m = AppServer.answer(102591, "ok");
				m.put("foremanSiteses", sites);
				// 图片、链接为本服务上的地址
				JsonArray activities = new JsonArray();
				for (JsonElement e : server.store.table("siteActivities").getAsJsonArray()) {
					JsonObject a = e.getAsJsonObject().deepCopy();
					a.addProperty("gdPath", request.base + a.get("gdPath").getAsString());
					a.addProperty("gdPicPath", request.base + a.get("gdPicPath").getAsString());
					activities.add(a);
				}
				m.put("gdActivities", activities);
				return m;
			}
		});
	}
}
