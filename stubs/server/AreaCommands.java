/*
 * Part of the app's server replacement: the administrative areas of a city (ID0042).
 */
package server;

import com.google.gson.JsonElement;

import java.util.Map;

class AreaCommands {

	static void register(final AppServer server) {
		// 城市下属区县：seed table "areas" maps a city code to its counties {areaCode, areaName}.
		server.register("ID0042", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String cityCode = request.header("cityCode");
				JsonElement counties = cityCode == null ? null
						: server.store.table("areas").getAsJsonObject().get(cityCode);
				if (counties == null) {
					return AppServer.answer(10422, "unknown city " + cityCode);
				}
				Map<String, Object> m = AppServer.answer(10421, "ok");
				m.put("countyList", counties);
				return m;
			}
		});
	}
}
