/*
 * Part of the app's server replacement: what the main screen asks for at start — the operation
 * types to log (ID0025), the complaint phone (ID0036) and the sites in the map's view with the
 * site activities (ID0259). The web addresses (ID0254) are in ShopCommands.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class StartCommands {

	static void register(final AppServer server) {
		// 需要记录的操作类型
		server.register("ID0025", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				Map<String, Object> m = AppServer.answer(10250, "ok");
				m.put("list", server.store.table("operateTypes"));
				return m;
			}
		});
		// 投诉电话
		server.register("ID0036", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				Map<String, Object> m = AppServer.answer(10361, "ok");
				m.put("fbPhoneNumber", server.store.table("service").getAsJsonObject().get("fbPhoneNumber"));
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
