/*
 * Part of the app's server replacement: the main screen's sites, web addresses, operation types and service phone (issue 6).
 * Written so far for UTopMainActivity (issue 7): ID0254 web addresses from the seed object
 * "accessUrls", ID0025 operation types from the seed table "operateTypes" (id, name), ID0036 the
 * dispatch phone of the header's city (seed table "cities", fbPhoneNumber).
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
		// 访问接口地址：学装修页、版本检查、商城主机（不带结尾斜杠）。
		server.register("ID0254", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				Map<String, Object> m = AppServer.answer(102541, "ok");
				m.put("accessInterfaceUrl", server.store.table("accessUrls"));
				return m;
			}
		});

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
	}
}
