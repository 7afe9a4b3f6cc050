/*
 * Part of the app's server replacement: the shop, cart, addresses and goods orders.
 *
 * Tables (seed files of the same name):
 * - "shops" {shopId, shopName, shopLogoPath, shopMobile, shopPhone} and "goods" {goodsId, shopId,
 *   goodsName, goodsUrl, goodsColor, goodsModel, goodsPrice, shipFee, stock, onSale}: seed only.
 * - "carts" {cartId, userID, goodsId, goodsCount}: a user's cart rows (shown with the goods' prices).
 * - "orderAddresses" {id, userID, buyerName, buyerPhone, zipCode, provinceCode, cityCode, areaCode,
 *   address, defaultFlag}; region names come from the store's "regions".
 * - "goodsOrders" {orderId, orderCode, payCode, userID, shopId, state, createAt, buyerName,
 *   buyerPhone, buyerAddress, userMessage, shipFee, goodsTotalMoney, orderTotalMoney, details:
 *   [{orderDetailId, goodsId, goodsPrice, goodsCount, isExistApplyingRefund,
 *   isExistApplyingAfterSale}]}: one order per shop; goodsPrice is the price when ordered, the totals
 *   are computed from those prices and counts when the order is placed. payCode is what one
 *   payment covers (the orderCode when the confirm made one order). States: 1 待付款, 2 待发货,
 *   3 待收货, 4 已完成, 5 已关闭, 6 已取消. Refunds and repairs (GoodsServiceCommands) set a
 *   detail's isExistApplying... flags.
 * - "goodsComments" {commentId, userID, shopId, orderId, orderDetailId, goodsId, commentLevel,
 *   content, createAt}.
 * - the user's "payPassword" (MD5 digest, as the app sends it) and "payPasswordErrors" in "users".
 * A request without a signed-in user gets resCode 10002 (the app's callbacks send it to login).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ShopCommands {

	static final String[] STATE_NAMES = {"", "待付款", "待发货", "待收货", "已完成", "已关闭", "已取消"};

	/** A command that needs the signed-in user. */
	abstract static class UserCommand implements AppServer.Command {
		final Store store;

		UserCommand(Store store) {
			this.store = store;
		}

		@Override
		public Map<String, Object> answer(AppServer.Request request) {
			JsonObject user = store.user(request);
			if (user == null) {
				return AppServer.answer(10002, "请重新登录");
			}
			return answer(request, user.get("userID").getAsString());
		}

		abstract Map<String, Object> answer(AppServer.Request request, String userID);
	}

	static void register(final AppServer server) {
		final Store store = server.store;

		// 正式接口地址: the shop's web pages are on this server's host; versions are asked of it too.
		server.register("ID0254", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String host = "http://127.0.0.1:" + server.port();
				JsonObject urls = new JsonObject();
				urls.addProperty("hostNameShop", host);
				urls.addProperty("checkVersionUrl", host + "/server");
				urls.addProperty("xzxUrl", host + "/utopMall/wap/study/index");
				Map<String, Object> m = AppServer.answer(102541, "ok");
				m.put("accessInterfaceUrl", urls);
				return m;
			}
		});

		// 扫一扫: a goods code ("goodsId=N") opens the goods (mark 3), a shop code ("shopId=N") its page.
		server.register("ID0249", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				String code = request.body("qrCode");
				String host = "http://127.0.0.1:" + server.port();
				String goodsId = param(code, "goodsId");
				String shopId = param(code, "shopId");
				Map<String, Object> m;
				if (goodsId != null) {
					JsonObject goods = find(store, "goods", "goodsId", goodsId);
					if (goods == null) {
						m = AppServer.answer(102493, "商品不存在");
					} else if (!goods.get("onSale").getAsBoolean()) {
						m = AppServer.answer(102492, "商品已下架");
					} else {
						m = AppServer.answer(102491, host + "/utopMall/wap/goods/detail?goodsId=" + goodsId);
						m.put("mark", 3);
						return m;
					}
				} else if (shopId != null && find(store, "shops", "shopId", shopId) != null) {
					m = AppServer.answer(102491, host + "/utopMall/wap/shop/toShop?shopId=" + shopId);
					m.put("mark", 2);
					return m;
				} else if (shopId != null) {
					m = AppServer.answer(102493, "店铺不存在");
				} else {
					m = AppServer.answer(102494, "无法识别的二维码");
				}
				m.put("mark", 0);
				return m;
			}
		});

		// 购物车列表: the user's cart rows grouped by shop, with the goods' current prices.
		server.register("ID0216", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
				for (JsonElement e : store.table("carts").getAsJsonArray()) {
					JsonObject row = e.getAsJsonObject();
					JsonObject goods = find(store, "goods", "goodsId", str(row, "goodsId"));
					if (!userID.equals(str(row, "userID")) || goods == null) {
						continue;
					}
					String shopId = str(goods, "shopId");
					JsonObject group = groups.get(shopId);
					if (group == null) {
						JsonObject shop = find(store, "shops", "shopId", shopId);
						group = new JsonObject();
						group.addProperty("buyerid", userID);
						group.addProperty("shopId", shopId);
						group.addProperty("shopName", str(shop, "shopName"));
						group.addProperty("shopLogoPath", str(shop, "shopLogoPath"));
						group.addProperty("shopMobile", str(shop, "shopMobile"));
						group.add("cartGoodsDetails", new JsonArray());
						groups.put(shopId, group);
					}
					JsonObject info = goodsInfo(goods);
					info.addProperty("cartId", row.get("cartId").getAsInt());
					info.addProperty("goodsCount", row.get("goodsCount").getAsInt());
					group.getAsJsonArray("cartGoodsDetails").add(info);
				}
				JsonArray list = new JsonArray();
				for (JsonObject group : groups.values()) {
					list.add(group);
				}
				Map<String, Object> m = AppServer.answer(102161, "ok");
				m.put("totoalRow", list.size());
				m.put("shopCartList", list);
				return m;
			}
		});

		// 删除购物车商品
		server.register("ID0217", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonArray carts = store.table("carts").getAsJsonArray();
				for (int i = 0; i < carts.size(); i++) {
					JsonObject row = carts.get(i).getAsJsonObject();
					if (userID.equals(str(row, "userID")) && str(row, "cartId").equals(request.body("cartId"))) {
						carts.remove(i);
						return AppServer.answer(102171, "ok");
					}
				}
				return AppServer.answer(102172, "购物车中没有该商品");
			}
		});

		// 地址列表
		server.register("ID0219", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonArray list = new JsonArray();
				for (JsonElement e : store.table("orderAddresses").getAsJsonArray()) {
					if (userID.equals(str(e.getAsJsonObject(), "userID"))) {
						list.add(addressInfo(store, e.getAsJsonObject()));
					}
				}
				Map<String, Object> m = AppServer.answer(102191, "ok");
				m.put("shopOrderAddressList", list);
				return m;
			}
		});

		// 添加地址: the user's first address becomes the default one.
		server.register("ID0220", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject address = new JsonObject();
				if (!fillAddress(store, address, request)) {
					return AppServer.answer(102202, "地址信息不完整");
				}
				JsonArray addresses = store.table("orderAddresses").getAsJsonArray();
				address.addProperty("id", nextId(addresses, "id"));
				address.addProperty("userID", userID);
				address.addProperty("defaultFlag", defaultAddress(store, userID) == null ? 1 : 0);
				addresses.add(address);
				return AppServer.answer(102201, "ok");
			}
		});

		// 修改地址
		server.register("ID0221", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject address = ownRow(store, "orderAddresses", "id", request.body("addressId"), userID);
				JsonObject changed = new JsonObject();
				if (address == null || !fillAddress(store, changed, request)) {
					return AppServer.answer(102212, "地址不存在或信息不完整");
				}
				for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
					address.add(e.getKey(), e.getValue());
				}
				return AppServer.answer(102211, "ok");
			}
		});

		// 删除地址: when the default one goes, the user's first other address becomes the default.
		server.register("ID0222", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject address = ownRow(store, "orderAddresses", "id", request.body("addressId"), userID);
				if (address == null) {
					return AppServer.answer(102222, "地址不存在");
				}
				store.table("orderAddresses").getAsJsonArray().remove(address);
				if (address.get("defaultFlag").getAsInt() == 1) {
					for (JsonElement e : store.table("orderAddresses").getAsJsonArray()) {
						if (userID.equals(str(e.getAsJsonObject(), "userID"))) {
							e.getAsJsonObject().addProperty("defaultFlag", 1);
							break;
						}
					}
				}
				return AppServer.answer(102221, "ok");
			}
		});

		// 默认地址 (none: no enableAddressInfo)
		server.register("ID0223", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject address = defaultAddress(store, userID);
				Map<String, Object> m = AppServer.answer(102231, "ok");
				if (address != null) {
					m.put("enableAddressInfo", addressInfo(store, address));
				}
				return m;
			}
		});

		// 确认订单: one order per shop group, priced from the goods table; the ordered cart rows go.
		server.register("ID0218", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject address = ownRow(store, "orderAddresses", "id", request.body("addressId"), userID);
				JsonArray groups;
				try {
					groups = JsonParser.parseString(String.valueOf(request.body("orderInfo"))).getAsJsonArray();
				} catch (RuntimeException e) {
					groups = null;
				}
				if (address == null || groups == null || groups.size() == 0) {
					return AppServer.answer(102182, "地址或订单信息有误");
				}
				JsonObject addressInfo = addressInfo(store, address);
				JsonArray orders = store.table("goodsOrders").getAsJsonArray();
				List<JsonObject> made = new ArrayList<JsonObject>();
				List<String> cartIds = new ArrayList<String>();
				int nextOrderId = Integer.parseInt(nextId(orders, "orderId"));
				int nextDetailId = nextDetailId(orders);
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
				for (JsonElement g : groups) {
					JsonObject group = g.getAsJsonObject();
					JsonArray lines = group.getAsJsonArray("cartGoodsDetails");
					if (lines == null || lines.size() == 0) {
						return AppServer.answer(102182, "订单中没有商品");
					}
					JsonObject order = new JsonObject();
					JsonArray details = new JsonArray();
					double goodsMoney = 0, shipFee = 0;
					String shopId = null;
					for (JsonElement l : lines) {
						JsonObject line = l.getAsJsonObject();
						JsonObject goods = find(store, "goods", "goodsId", str(line, "goodsId"));
						int count = line.has("goodsCount") ? line.get("goodsCount").getAsInt() : 0;
						if (goods == null || !goods.get("onSale").getAsBoolean() || count < 1
								|| count > goods.get("stock").getAsInt()
								|| (shopId != null && !shopId.equals(str(goods, "shopId")))) {
							return AppServer.answer(102184, "商品数量有误");
						}
						shopId = str(goods, "shopId");
						double price = goods.get("goodsPrice").getAsDouble();
						goodsMoney += price * count;
						shipFee = Math.max(shipFee, goods.get("shipFee").getAsDouble());
						JsonObject detail = new JsonObject();
						detail.addProperty("orderDetailId", String.valueOf(nextDetailId++));
						detail.addProperty("goodsId", str(goods, "goodsId"));
						detail.addProperty("goodsPrice", price);
						detail.addProperty("goodsCount", count);
						detail.addProperty("isExistApplyingRefund", 0);
						detail.addProperty("isExistApplyingAfterSale", 0);
						details.add(detail);
						if (line.has("cartId") && line.get("cartId").getAsInt() > 0) {
							cartIds.add(line.get("cartId").getAsString());
						}
					}
					String orderId = String.valueOf(nextOrderId++);
					order.addProperty("orderId", orderId);
					order.addProperty("orderCode", "GO" + day + String.format("%04d", Integer.parseInt(orderId)));
					order.addProperty("userID", userID);
					order.addProperty("shopId", shopId);
					order.addProperty("state", 1);
					order.addProperty("createAt", now);
					order.addProperty("buyerName", str(addressInfo, "buyerName"));
					order.addProperty("buyerPhone", str(addressInfo, "buyerPhone"));
					order.addProperty("buyerAddress", str(addressInfo, "provinceName") + str(addressInfo, "cityName")
							+ str(addressInfo, "areaName") + str(addressInfo, "address"));
					order.addProperty("userMessage", group.has("message") ? str(group, "message") : "");
					order.addProperty("shipFee", money(shipFee));
					order.addProperty("goodsTotalMoney", money(goodsMoney));
					order.addProperty("orderTotalMoney", money(goodsMoney + shipFee));
					order.add("details", details);
					made.add(order);
				}
				String payCode = made.size() == 1 ? str(made.get(0), "orderCode")
						: "GP" + day + String.format("%04d", Integer.parseInt(str(made.get(0), "orderId")));
				JsonArray orderIds = new JsonArray();
				double total = 0;
				for (JsonObject order : made) {
					order.addProperty("payCode", payCode);
					orders.add(order);
					orderIds.add(str(order, "orderId"));
					total += order.get("orderTotalMoney").getAsDouble();
				}
				JsonArray carts = store.table("carts").getAsJsonArray();
				for (int i = carts.size() - 1; i >= 0; i--) {
					JsonObject row = carts.get(i).getAsJsonObject();
					if (userID.equals(str(row, "userID")) && cartIds.contains(str(row, "cartId"))) {
						carts.remove(i);
					}
				}
				JsonObject shopOrder = new JsonObject();
				shopOrder.addProperty("flag", 1);
				shopOrder.addProperty("orderCode", payCode);
				shopOrder.add("orderIds", orderIds);
				shopOrder.addProperty("totalMoney", money(total));
				Map<String, Object> m = AppServer.answer(102181, "ok");
				m.put("shopOrder", shopOrder);
				return m;
			}
		});

		// 商品订单列表: selectType 1 all, 2 finished (state 4); newest first, paged.
		server.register("ID0201", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				boolean finished = "2".equals(request.body("selectType"));
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonElement e : store.table("goodsOrders").getAsJsonArray()) {
					JsonObject order = e.getAsJsonObject();
					if (userID.equals(str(order, "userID")) && (!finished || order.get("state").getAsInt() == 4)) {
						rows.add(0, order);
					}
				}
				int page = Math.max(1, intOr(request.body("currentPage"), 1));
				int size = Math.max(1, intOr(request.body("requestRow"), 10));
				JsonArray list = new JsonArray();
				for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
					list.add(orderBean(store, rows.get(i)));
				}
				Map<String, Object> m = AppServer.answer(102011, "ok");
				m.put("currentPage", page);
				m.put("pageRow", size);
				m.put("totalPage", (rows.size() + size - 1) / size);
				m.put("totoalRow", rows.size());
				m.put("orderList", list);
				return m;
			}
		});

		// 商品订单详情
		server.register("ID0202", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject order = ownRow(store, "goodsOrders", "orderId", request.body("orderId"), userID);
				if (order == null) {
					return AppServer.answer(102022, "订单不存在");
				}
				Map<String, Object> m = AppServer.answer(102021, "ok");
				m.put("shopOrder", orderBean(store, order));
				return m;
			}
		});

		// 关闭订单: an unpaid order is closed.
		server.register("ID0204", new StateChange(store, 102041, 102042, 5, 1));
		// 取消订单: a paid order, shipped or not, is cancelled.
		server.register("ID0205", new StateChange(store, 102051, 102052, 6, 2, 3));

		// 确认收货 with the pay password; a shipped order is finished.
		server.register("ID0206", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				JsonObject user = store.userById(userID);
				JsonObject order = ownRow(store, "goodsOrders", "orderId", request.body("orderId"), userID);
				String secretKey = request.body("secretKey");
				if (order == null) {
					return AppServer.answer(102062, "订单不存在");
				}
				if (secretKey == null || secretKey.isEmpty()) {
					return AppServer.answer(11303, "请输入支付密码");
				}
				if (order.get("state").getAsInt() != 3) {
					return AppServer.answer(11304, "订单不是待收货状态");
				}
				if (!user.has("payPassword") || str(user, "payPassword").isEmpty()) {
					return AppServer.answer(11306, "支付密码未设置");
				}
				int errors = user.has("payPasswordErrors") ? user.get("payPasswordErrors").getAsInt() : 0;
				if (errors >= 5) {
					return AppServer.answer(11307, "已经连续5次错误");
				}
				if (!secretKey.equals(str(user, "payPassword"))) {
					user.addProperty("payPasswordErrors", errors + 1);
					return AppServer.answer(11305, "支付密码输入错误");
				}
				user.addProperty("payPasswordErrors", 0);
				order.addProperty("state", 4);
				Map<String, Object> m = AppServer.answer(102061, "ok");
				m.put("state", 4);
				m.put("stateName", STATE_NAMES[4]);
				return m;
			}
		});

		// 商品评价: a goods line of the user's finished order, rated 1 to 5, at most 100 characters.
		server.register("ID0207", new UserCommand(store) {
			@Override
			Map<String, Object> answer(AppServer.Request request, String userID) {
				String detailId = request.body("shopOrderDetailId");
				JsonObject order = null;
				for (JsonElement e : store.table("goodsOrders").getAsJsonArray()) {
					for (JsonElement d : e.getAsJsonObject().getAsJsonArray("details")) {
						if (str(d.getAsJsonObject(), "orderDetailId").equals(detailId)
								&& userID.equals(str(e.getAsJsonObject(), "userID"))) {
							order = e.getAsJsonObject();
						}
					}
				}
				String content = request.body("content");
				double level;
				try {
					level = Double.parseDouble(request.body("commentLevel"));
				} catch (RuntimeException e) {
					level = 0;
				}
				if (order == null || order.get("state").getAsInt() != 4 || content == null || content.trim().isEmpty()) {
					return AppServer.answer(102072, "订单商品不能评价");
				}
				if (level < 1 || level > 5) {
					return AppServer.answer(10042, "不符合评分规则");
				}
				if (content.length() > 100) {
					return AppServer.answer(10043, "评价内容过长");
				}
				JsonArray comments = store.table("goodsComments").getAsJsonArray();
				JsonObject comment = new JsonObject();
				comment.addProperty("commentId", nextId(comments, "commentId"));
				comment.addProperty("userID", userID);
				comment.addProperty("shopId", str(order, "shopId"));
				comment.addProperty("orderId", str(order, "orderId"));
				comment.addProperty("orderDetailId", detailId);
				comment.addProperty("goodsId", request.body("shopGoodsDetailId"));
				comment.addProperty("commentLevel", level);
				comment.addProperty("content", content);
				comment.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				comments.add(comment);
				return AppServer.answer(102071, "ok");
			}
		});
	}

	/** Moves the user's order from one of the given states to another and answers the new state. */
	static class StateChange extends UserCommand {
		final int ok, refused, to;
		final int[] from;

		StateChange(Store store, int ok, int refused, int to, int... from) {
			super(store);
			this.ok = ok;
			this.refused = refused;
			this.to = to;
			this.from = from;
		}

		@Override
		Map<String, Object> answer(AppServer.Request request, String userID) {
			JsonObject order = ownRow(store, "goodsOrders", "orderId", request.body("orderId"), userID);
			if (order != null) {
				for (int state : from) {
					if (order.get("state").getAsInt() == state) {
						order.addProperty("state", to);
						Map<String, Object> m = AppServer.answer(ok, "ok");
						m.put("state", to);
						m.put("stateName", STATE_NAMES[to]);
						return m;
					}
				}
			}
			return AppServer.answer(refused, "订单状态不允许此操作");
		}
	}

	/** The order as the app reads it (GoodsOrderBean), with the shop's and the goods' fields. */
	static JsonObject orderBean(Store store, JsonObject order) {
		JsonObject shop = find(store, "shops", "shopId", str(order, "shopId"));
		JsonObject bean = new JsonObject();
		for (String key : new String[] {"orderId", "orderCode", "state", "shopId", "shipFee", "goodsTotalMoney",
				"orderTotalMoney", "createAt", "buyerName", "buyerPhone", "buyerAddress", "userMessage"}) {
			bean.add(key, order.get(key));
		}
		bean.addProperty("stateName", STATE_NAMES[order.get("state").getAsInt()]);
		bean.addProperty("shopName", str(shop, "shopName"));
		bean.addProperty("shopLogoPath", str(shop, "shopLogoPath"));
		bean.addProperty("shopPhone", str(shop, "shopPhone"));
		JsonArray details = new JsonArray();
		for (JsonElement e : order.getAsJsonArray("details")) {
			JsonObject detail = e.getAsJsonObject();
			JsonObject line = goodsInfo(find(store, "goods", "goodsId", str(detail, "goodsId")));
			for (Map.Entry<String, JsonElement> f : detail.entrySet()) {
				line.add(f.getKey(), f.getValue());
			}
			line.addProperty("shopId", str(order, "shopId"));
			details.add(line);
		}
		bean.add("shopOrderDetailes", details);
		return bean;
	}

	/** A goods item as a cart or order line shows it (GoodsInfo, GoodsOrderDeatil). */
	static JsonObject goodsInfo(JsonObject goods) {
		JsonObject info = new JsonObject();
		for (String key : new String[] {"goodsId", "goodsName", "goodsUrl", "goodsColor", "goodsModel", "goodsPrice",
				"shipFee"}) {
			info.add(key, goods.get(key));
		}
		return info;
	}

	/** A stored address as the app reads it (AddressInfo), with the region names. */
	static JsonObject addressInfo(Store store, JsonObject address) {
		JsonObject info = address.deepCopy();
		info.remove("userID");
		info.addProperty("provinceName", store.regionName(str(address, "provinceCode")));
		info.addProperty("cityName", store.regionName(str(address, "cityCode")));
		info.addProperty("areaName", store.regionName(str(address, "areaCode")));
		return info;
	}

	/** Fills the address fields from an add or update request; false when one is missing or unknown. */
	static boolean fillAddress(Store store, JsonObject address, AppServer.Request request) {
		String[][] fields = {{"buyerName", "buyerName"}, {"buyerPhone", "buyerPhone"}, {"zipCode", "postCode"},
				{"provinceCode", "province"}, {"cityCode", "city"}, {"areaCode", "area"}, {"address", "buyerAddress"}};
		for (String[] f : fields) {
			String value = request.body(f[1]);
			if (value == null || value.trim().isEmpty() || (f[0].endsWith("Code") && !f[0].equals("zipCode")
					&& store.regionName(value) == null)) {
				return false;
			}
			address.addProperty(f[0], value.trim());
		}
		return true;
	}

	static JsonObject defaultAddress(Store store, String userID) {
		for (JsonElement e : store.table("orderAddresses").getAsJsonArray()) {
			JsonObject a = e.getAsJsonObject();
			if (userID.equals(str(a, "userID")) && a.get("defaultFlag").getAsInt() == 1) {
				return a;
			}
		}
		return null;
	}

	/** The row of the table with that key, if it is the user's. */
	static JsonObject ownRow(Store store, String table, String key, String value, String userID) {
		JsonObject row = find(store, table, key, value);
		return row != null && userID.equals(str(row, "userID")) ? row : null;
	}

	static JsonObject find(Store store, String table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : store.table(table).getAsJsonArray()) {
			if (value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static String nextId(JsonArray rows, String key) {
		int max = 0;
		for (JsonElement e : rows) {
			max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
		}
		return String.valueOf(max + 1);
	}

	static int nextDetailId(JsonArray orders) {
		int max = 0;
		for (JsonElement e : orders) {
			max = Math.max(max, Integer.parseInt(nextId(e.getAsJsonObject().getAsJsonArray("details"), "orderDetailId")) - 1);
		}
		return max + 1;
	}

	/** The value of "name=" in a scanned text, or null. */
	static String param(String text, String name) {
		Matcher m = Pattern.compile("(?:^|[?&])" + name + "=([0-9]+)").matcher(text == null ? "" : text);
		return m.find() ? m.group(1) : null;
	}

	static String str(JsonObject o, String key) {
		if (o == null) {
			return null;
		}
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int intOr(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static double money(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
