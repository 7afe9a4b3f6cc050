/*
 * Part of the app's server replacement: goods refunds and repairs (after-sale service).
 * A refund or repair applies to a goods line ("details") of the user's finished goods order
 * (state 4) in ShopCommands' "goodsOrders"; "goodsRefunds" and "goodsRepairs" hold the
 * applications, each against its order (orderId), goods line (orderDetailId, goodsId) and user.
 * Applying marks the goods line as having an open application (isExistApplyingRefund /
 * isExistApplyingAfterSale, as the order list shows it), cancelling clears it again. The shop's and
 * the goods' fields shown come from "shops" and "goods".
 * Refund states: 1 申请中 (open, can be cancelled), 2 退款成功, 3 已拒绝, 4 已取消.
 * Repair states: 1 申请中 (open, can be cancelled), 2 处理中, 3 已完成, 4 已取消.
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

class GoodsServiceCommands {

	static final String[] REFUND_STATES = { "", "退款申请中", "退款成功", "已拒绝", "已取消" };
	static final String[] REPAIR_STATES = { "", "售后申请中", "处理中", "已完成", "已取消" };

	static void register(final AppServer server) {
		final Store store = server.store;

		// 申请维修 (UtopGoodsRepaireActivity): body goodsId, orderId, orderDetailId, shopId, reason;
		// photos as "filedata" parts. 102081 stored, 102083 an open repair exists for the goods.
		server.registerSignedIn("ID0208", (request, user) -> {
			JsonObject order = order(store, request.body("orderId"), user);
			JsonObject line = line(order, request.body("orderDetailId"), request.body("goodsId"));
			String reason = request.body("reason");
			if (line == null || reason == null || reason.trim().isEmpty() || reason.trim().length() > 200) {
				return AppServer.answer(102082, "no such delivered goods, or no reason");
			}
			if (open(store.table("goodsRepairs"), line) != null) {
				return AppServer.answer(102083, "a repair of these goods is open");
			}
			JsonArray repairs = store.table("goodsRepairs").getAsJsonArray();
			JsonObject repair = application(user, order, line, reason.trim());
			repair.addProperty("afterSaleId", "ga" + (repairs.size() + 1));
			repair.addProperty("state", 1);
			repair.addProperty("stateName", REPAIR_STATES[1]);
			repair.addProperty("createDate", repair.get("updateTime").getAsString());
			repair.add("evidenceImages", keepPhotos(server, request));
			repairs.add(repair);
			line.addProperty("isExistApplyingAfterSale", 1);
			Map<String, Object> m = AppServer.answer(102081, "ok");
			m.put("afterSaleId", repair.get("afterSaleId").getAsString());
			return m;
		});

		// 申请退款 (UtopGoodsRefundActivity): body goodsId, orderId, orderDetailId, shopId, reason,
		// refundMoney, refundType (1 仅退款, 2 退货退款); photos as "filedata" parts. 102091 stored;
		// 102094 the money is more than the order's goods total less what its other refunds take;
		// 102093 an open refund exists for the goods; 102092 anything else invalid.
		server.registerSignedIn("ID0209", (request, user) -> {
			JsonObject order = order(store, request.body("orderId"), user);
			JsonObject line = line(order, request.body("orderDetailId"), request.body("goodsId"));
			String reason = request.body("reason");
			String type = request.body("refundType");
			double money;
			try {
				money = Double.parseDouble(request.body("refundMoney"));
			} catch (RuntimeException e) {
				money = Double.NaN;
			}
			if (line == null || reason == null || reason.trim().isEmpty() || reason.trim().length() > 200
					|| !("1".equals(type) || "2".equals(type)) || !(money > 0)) {
				return AppServer.answer(102092, "no such delivered goods, or an invalid field");
			}
			JsonArray refunds = store.table("goodsRefunds").getAsJsonArray();
			if (open(refunds, line) != null) {
				return AppServer.answer(102093, "a refund of these goods is open");
			}
			double taken = 0;
			for (JsonElement e : refunds) {
				JsonObject r = e.getAsJsonObject();
				int state = r.get("state").getAsInt();
				if (r.get("orderId").getAsString().equals(order.get("orderId").getAsString())
						&& (state == 1 || state == 2)) {
					taken += r.get("refundMoney").getAsDouble();
				}
			}
			if (taken + money > order.get("goodsTotalMoney").getAsDouble() + 0.001) {
				return AppServer.answer(102094, "more than the order's goods total");
			}
			JsonObject refund = application(user, order, line, reason.trim());
			refund.addProperty("refundId", "gr" + (refunds.size() + 1));
			refund.addProperty("refundType", Integer.parseInt(type));
			refund.addProperty("refundMoney", money);
			refund.addProperty("state", 1);
			refund.addProperty("stateName", REFUND_STATES[1]);
			refund.addProperty("refundTime", refund.get("updateTime").getAsString());
			refund.addProperty("updateDate", refund.remove("updateTime").getAsString());
			refund.add("evidenceImages", keepPhotos(server, request));
			refunds.add(refund);
			line.addProperty("isExistApplyingRefund", 1);
			Map<String, Object> m = AppServer.answer(102091, "ok");
			m.put("refundId", refund.get("refundId").getAsString());
			return m;
		});

		// 退款列表 (GoodsRefundFragment): the user's refunds by state (open first), newest first
		// within a state, paged by currentPage and requestRow.
		server.registerSignedIn("ID0210", (request, user) -> {
			List<JsonObject> mine = mine(store.table("goodsRefunds"), user, "updateDate");
			List<Object> page = new ArrayList<Object>();
			Map<String, Object> m = page(request, mine, page, 102101);
			for (int i = 0; i < page.size(); i++) {
				JsonObject r = (JsonObject) page.get(i);
				JsonObject order = orderById(store, r.get("orderId").getAsString());
				JsonObject bean = shop(store, order);
				bean.add("refundId", r.get("refundId"));
				bean.add("refundMoney", r.get("refundMoney"));
				bean.add("state", r.get("state"));
				bean.add("stateName", r.get("stateName"));
				bean.add("updateDate", r.get("updateDate"));
				bean.add("orderState", order.get("state"));
				bean.addProperty("goodsCount", line(order, r.get("orderDetailId").getAsString(), null)
						.get("goodsCount").getAsInt());
				bean.add("goodsTotalMoney", order.get("goodsTotalMoney"));
				bean.add("goodsFreight", order.get("shipFee"));
				bean.add("orderTotalMoney", order.get("orderTotalMoney"));
				bean.add("shopGoods", goods(store, order, r, "goodsPicUrl"));
				page.set(i, bean);
			}
			m.put("refundList", page);
			return m;
		});

		// 维修列表 (GoodsRepaireFragment): as ID0210, for repairs.
		server.registerSignedIn("ID0211", (request, user) -> {
			List<JsonObject> mine = mine(store.table("goodsRepairs"), user, "updateTime");
			List<Object> page = new ArrayList<Object>();
			Map<String, Object> m = page(request, mine, page, 102111);
			for (int i = 0; i < page.size(); i++) {
				JsonObject r = (JsonObject) page.get(i);
				JsonObject order = orderById(store, r.get("orderId").getAsString());
				JsonObject bean = shop(store, order);
				bean.add("afterSaleId", r.get("afterSaleId"));
				bean.add("state", r.get("state"));
				bean.add("stateName", r.get("stateName"));
				bean.add("updateTime", r.get("updateTime"));
				bean.add("totalMoney", order.get("orderTotalMoney"));
				bean.add("shopOrderId", order.get("orderId"));
				bean.add("shopGoodsBuyersVersionVoes", goods(store, order, r, "goodsPicUrl"));
				page.set(i, bean);
			}
			m.put("afterSaleList", page);
			return m;
		});

		// 退款详情 (UtopGoodsRefundDesc): body refundId; the detail in shopRefundDetail.
		server.registerSignedIn("ID0212", (request, user) -> {
			JsonObject r = find(store.table("goodsRefunds"), "refundId", request.body("refundId"), user);
			if (r == null) {
				return AppServer.answer(102122, "no such refund");
			}
			JsonObject order = orderById(store, r.get("orderId").getAsString());
			JsonObject d = shop(store, order);
			d.add("state", r.get("state"));
			d.add("stateName", r.get("stateName"));
			d.addProperty("refundTypeName", r.get("refundType").getAsInt() == 2 ? "退货退款" : "仅退款");
			d.add("reason", r.get("reason"));
			d.add("refundTime", r.get("refundTime"));
			d.add("refundMoney", r.get("refundMoney"));
			d.add("orderTotalMoney", order.get("orderTotalMoney"));
			photos(r, d);
			d.add("refundGoodses", goods(store, order, r, "goodsLogo"));
			Map<String, Object> m = AppServer.answer(102121, "ok");
			m.put("shopRefundDetail", d);
			return m;
		});

		// 维修详情 (UtopGoodsRepaireDesc): body afterSaleId; the detail in afterSaleDetails.
		server.registerSignedIn("ID0213", (request, user) -> {
			JsonObject r = find(store.table("goodsRepairs"), "afterSaleId", request.body("afterSaleId"), user);
			if (r == null) {
				return AppServer.answer(102132, "no such repair");
			}
			JsonObject order = orderById(store, r.get("orderId").getAsString());
			JsonObject d = shop(store, order);
			d.add("shopID", d.remove("shopId"));
			d.add("state", r.get("state"));
			d.add("stateName", r.get("stateName"));
			JsonObject goods = goods(store, order, r, "goodsLogo").get(0).getAsJsonObject();
			for (String key : goods.keySet()) {
				d.add(key, goods.get(key));
			}
			d.add("reason", r.get("reason"));
			d.add("createDate", r.get("createDate"));
			d.add("orderTotalMoney", order.get("orderTotalMoney"));
			photos(r, d);
			Map<String, Object> m = AppServer.answer(102131, "ok");
			m.put("afterSaleDetails", d);
			return m;
		});

		// 取消退款 (UtopGoodsRefundDesc): body refundId; only an open refund (state 1). The answer
		// carries the refund's state and stateName either way (the caller reads them first).
		server.registerSignedIn("ID0214", (request, user) -> {
			JsonObject r = find(store.table("goodsRefunds"), "refundId", request.body("refundId"), user);
			Map<String, Object> m = cancel(store, r, REFUND_STATES, "isExistApplyingRefund", "updateDate",
					102141, 102142);
			m.put("state", r == null ? 0 : r.get("state").getAsInt());
			m.put("stateName", r == null ? "" : r.get("stateName").getAsString());
			return m;
		});

		// 取消维修 (UtopGoodsRepaireDesc): body afterSaleId; only an open repair (state 1).
		server.registerSignedIn("ID0215", (request, user) -> {
			JsonObject r = find(store.table("goodsRepairs"), "afterSaleId", request.body("afterSaleId"), user);
			Map<String, Object> m = cancel(store, r, REPAIR_STATES, "isExistApplyingAfterSale", "updateTime",
					102151, 102152);
			if (r != null) {
				m.put("state", r.get("state").getAsInt());
				m.put("stateName", r.get("stateName").getAsString());
			}
			return m;
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The user's delivered order of that id, or null. */
	static JsonObject order(Store store, String orderId, JsonObject user) {
		JsonObject order = orderById(store, orderId);
		return order != null && order.get("userID").getAsString().equals(user.get("userID").getAsString())
				&& order.get("state").getAsInt() == 4 ? order : null;
	}

	static JsonObject orderById(Store store, String orderId) {
		return ShopCommands.find(store, "goodsOrders", "orderId", orderId);
	}

	/** The order's goods line of that id (and goods id, unless null), or null. */
	static JsonObject line(JsonObject order, String orderDetailId, String goodsId) {
		if (order == null) {
			return null;
		}
		for (JsonElement e : order.getAsJsonArray("details")) {
			JsonObject line = e.getAsJsonObject();
			if (line.get("orderDetailId").getAsString().equals(orderDetailId)
					&& (goodsId == null || line.get("goodsId").getAsString().equals(goodsId))) {
				return line;
			}
		}
		return null;
	}

	/** The open application (state 1) of the table on that goods line, or null. */
	static JsonObject open(JsonElement table, JsonObject line) {
		for (JsonElement e : table.getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("orderDetailId").getAsString().equals(line.get("orderDetailId").getAsString())
					&& a.get("state").getAsInt() == 1) {
				return a;
			}
		}
		return null;
	}

	/** A new application of the user on the order's goods line. */
	static JsonObject application(JsonObject user, JsonObject order, JsonObject line, String reason) {
		JsonObject a = new JsonObject();
		a.add("userID", user.get("userID"));
		a.add("orderId", order.get("orderId"));
		a.add("orderDetailId", line.get("orderDetailId"));
		a.add("goodsId", line.get("goodsId"));
		a.add("shopId", order.get("shopId"));
		a.addProperty("reason", reason);
		a.addProperty("updateTime", now());
		return a;
	}

	/** Keeps the request's uploaded photos (at most three) and lists the URLs they are served at. */
	static JsonArray keepPhotos(AppServer server, AppServer.Request request) {
		List<String> names = new ArrayList<String>(request.files.keySet());
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Integer.parseInt(a.substring(a.indexOf('#') + 1)) - Integer.parseInt(b.substring(b.indexOf('#') + 1));
			}
		});
		JsonArray urls = new JsonArray();
		for (String name : names) {
			if (name.startsWith("filedata#") && urls.size() < 3) {
				urls.add(server.keepFile(request.files.get(name)));
			}
		}
		return urls;
	}

	/** The application of that id if it is the user's, or null. */
	static JsonObject find(JsonElement table, String key, String id, JsonObject user) {
		for (JsonElement e : table.getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (a.get(key).getAsString().equals(id)
					&& a.get("userID").getAsString().equals(user.get("userID").getAsString())) {
				return a;
			}
		}
		return null;
	}

	/** The user's applications, open ones first (by state), newest first within a state. */
	static List<JsonObject> mine(JsonElement table, JsonObject user, final String timeKey) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement e : table.getAsJsonArray()) {
			if (e.getAsJsonObject().get("userID").getAsString().equals(user.get("userID").getAsString())) {
				mine.add(e.getAsJsonObject());
			}
		}
		Collections.sort(mine, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byState = a.get("state").getAsInt() - b.get("state").getAsInt();
				return byState != 0 ? byState : b.get(timeKey).getAsString().compareTo(a.get(timeKey).getAsString());
			}
		});
		return mine;
	}

	/** Puts the asked page of the list into page; the answer carries currentPage and totalPage. */
	static Map<String, Object> page(AppServer.Request request, List<JsonObject> all, List<Object> page, int ok) {
		int current = number(request.body("currentPage"), 1);
		int rows = number(request.body("requestRow"), 10);
		for (int i = (current - 1) * rows; i < Math.min(all.size(), current * rows); i++) {
			page.add(all.get(i));
		}
		Map<String, Object> m = AppServer.answer(ok, "ok");
		m.put("currentPage", current);
		m.put("totalPage", Math.max(1, (all.size() + rows - 1) / rows));
		return m;
	}

	static int number(String s, int fallback) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** The order's shop fields. */
	static JsonObject shop(Store store, JsonObject order) {
		JsonObject shop = ShopCommands.find(store, "shops", "shopId", order.get("shopId").getAsString());
		JsonObject o = new JsonObject();
		for (String key : new String[] { "shopId", "shopName", "shopLogoPath", "shopPhone" }) {
			o.add(key, shop.get(key));
		}
		return o;
	}

	/** The application's goods line as a one-item list, its picture under pictureKey. */
	static JsonArray goods(Store store, JsonObject order, JsonObject application, String pictureKey) {
		JsonObject line = line(order, application.get("orderDetailId").getAsString(), null);
		JsonObject goods = ShopCommands.find(store, "goods", "goodsId", line.get("goodsId").getAsString());
		JsonObject g = new JsonObject();
		g.add("goodsName", goods.get("goodsName"));
		g.add(pictureKey, goods.get("goodsUrl"));
		g.add("goodsColor", goods.get("goodsColor"));
		g.add("goodsModel", goods.get("goodsModel"));
		JsonArray list = new JsonArray();
		list.add(g);
		return list;
	}

	/** The application's photos, when it has any, as evidenceImages. */
	static void photos(JsonObject application, JsonObject detail) {
		if (application.has("evidenceImages") && application.getAsJsonArray("evidenceImages").size() > 0) {
			detail.add("evidenceImages", application.get("evidenceImages"));
		}
	}

	/** Cancels an open application: state 4, and its goods line no longer has one open. */
	static Map<String, Object> cancel(Store store, JsonObject a, String[] states, String flag, String timeKey,
			int ok, int failed) {
		if (a == null || a.get("state").getAsInt() != 1) {
			return AppServer.answer(failed, a == null ? "no such application" : "not open");
		}
		a.addProperty("state", 4);
		a.addProperty("stateName", states[4]);
		a.addProperty(timeKey, now());
		JsonObject line = line(orderById(store, a.get("orderId").getAsString()), a.get("orderDetailId").getAsString(), null);
		line.addProperty(flag, 0);
		return AppServer.answer(ok, "ok");
	}
}
