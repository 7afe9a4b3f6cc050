/*
 * Part of the app's server replacement: bookings, service orders, contracts, payments, service
 * refunds and after-sales, each stored per signed-in user (the rows' userID); a guest gets 10002,
 * on which the app asks to sign in again.
 *
 * Seed tables: "bookings" (a user's bookings of a designer, foreman or supervisor: the BookBean
 * fields as stored, businessID the provider's id, servantRoleId 1 designer / 4 foreman /
 * 6 supervisor, bookStateId 18 booked / 19 accepted / 20 cancelled, "cancelled" true once
 * cancelled); "serviceOrders" (orderCode, userID, orderType = the role, servantId, orderState,
 * createTime, the contract's userName, userPhoneNo, userCommunityName, userAddr, houseArea,
 * duration, contractId, phases [{phraseName, phraseDesc, phraseFee, state 0 not begun / 1 current /
 * 2 done}], nowPhase the index of the current phase, refundId and stateBeforeRefund while a refund
 * is open); "serviceRefunds" (refundId, userID, orderCode, refundState, refundReason, refundFee,
 * phaseName, createAt, imags); "afterSales" (afterServiceId, userID, orderCode,
 * afterServiceState, afterServiceReason, createTime, proofCharts [{imgPath}]);
 * "serviceProviders" (the designers, foremen and supervisors the bookings and orders name, by
 * servantRoleId and servantId); "serviceRoles" (each role's name and its pay phases);
 * region names come from the store's "regions". Money is in fen throughout, the
 * users' "balance" too.
 *
 * An order moves through its states as the commands ask: 1 contract to confirm -> 2 (confirmed,
 * ID0113 actionType 2) or 3 (cancelled, actionType 3); 2 waits for the current phase's fee in
 * trust (the bank or Alipay, which tell the server themselves: nothing here takes money); 4/6/7 a
 * refund may be applied for (ID0116) -> 12, and cancelled (ID0143) -> back; 7 the phase's
 * payment is confirmed with the pay password from the user's balance (ID0113 actionType 8) -> 2
 * for the next phase, or 17 done after the last one; or refused (the app's ID00118) -> 8.
 * Files the requests upload are kept by the server (keepFile); the bank's page that
 * ID0251 names is a plain page under /bankpay/ that takes no payment.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the booking, order, refund and after-sales commands as signed-in commands on the
 * server, each reading and changing the user's rows of the store's JSON tables in place. Because
 * dispatch runs every command while holding the store's lock, a row changed by one request is what
 * the next request reads. Rows are matched to the user by userID through own and ownRow, and new
 * ids are one more than the table's largest (nextId). The list commands turn stored rows into
 * answer objects, sort them newest first by their "yyyy-MM-dd HH:mm:ss" strings, and cut one page
 * with fill: seven rows at three per page give three pages, and page 3 holds only the seventh row.
 * The /bankpay/ page is a plain handler outside dispatch and does not read the store.
 */
class BookingCommands {
	static final String BOOKED = "18", ACCEPTED = "19", CANCELLED = "20";
	/** How long a booking waits for the provider's answer, in ms. */
	static final long BOOKING_WAIT = 3L * 24 * 3600 * 1000;
	static final int CONTRACT = 1, TRUST = 2, CONTRACT_CANCELLED = 3, SERVING = 4, CHECKING = 6, TO_PAY = 7,
			PAY_REFUSED = 8, REFUNDING = 12, DONE = 17;
	static final int REFUND_APPLIED = 27, REFUND_CANCELLED = 28;
	static final int AFTER_SALE_APPLIED = 23, AFTER_SALE_CANCELLED = 26;
	/** Wrong pay passwords in a row after which payment is refused. */
	static final int PAY_TRIES = 5;

	static final Map<Integer, String> ORDER_STATES = new HashMap<Integer, String>();
	static final Map<Integer, String> REFUND_STATES = new HashMap<Integer, String>();
	static final Map<Integer, String> AFTER_SALE_STATES = new HashMap<Integer, String>();
	static final Map<String, String> BOOKING_STATES = new HashMap<String, String>();
	static {
		String[] orders = { "1", "待确认合同", "2", "待托管", "3", "合同已取消", "4", "服务中", "6", "待验收", "7", "待确认付款",
				"8", "已拒绝付款", "12", "退款中", "15", "已退款", "17", "已完成" };
		for (int i = 0; i < orders.length; i += 2) {
			ORDER_STATES.put(Integer.valueOf(orders[i]), orders[i + 1]);
		}
		String[] refunds = { "27", "退款申请中", "28", "已取消", "29", "退款中", "30", "已退款", "31", "已拒绝" };
		for (int i = 0; i < refunds.length; i += 2) {
			REFUND_STATES.put(Integer.valueOf(refunds[i]), refunds[i + 1]);
		}
		String[] afterSales = { "23", "申请中", "24", "处理中", "25", "已完成", "26", "已取消" };
		for (int i = 0; i < afterSales.length; i += 2) {
			AFTER_SALE_STATES.put(Integer.valueOf(afterSales[i]), afterSales[i + 1]);
		}
		BOOKING_STATES.put(BOOKED, "预约中");
		BOOKING_STATES.put(ACCEPTED, "预约成功");
		BOOKING_STATES.put(CANCELLED, "已取消");
	}

	static void register(final AppServer server) {
		final Store store = server.store;
		// 上传的照片 (预约、退款、售后凭证), served by name

		// 预约 (multipart): the booking's fields as V12UtopBook checks them, the photos as filedata
		server.registerSignedIn("ID0140", (r, user) -> {
			String role = r.body("servantRoleId");
			JsonObject provider = provider(store, role, r.body("businessID"));
			if (provider == null) {
				return AppServer.answer(10232, "unknown service provider");
			}
			String name = r.body("name"), phone = r.body("phone"), area = r.body("area");
			String address = r.body("villageAddress"), house = r.body("houseName"), desc = r.body("requirmentDisc");
			Integer areaValue = number(area);
			if (!length(name, 2, 4) || phone == null || !phone.matches("\\d{11}") || areaValue == null
					|| areaValue < 1 || areaValue > 10000 || !length(address, 4, 40) || !length(house, 2, 30)
					|| !length(desc, 2, 150)) {
				return AppServer.answer(10233, "invalid booking");
			}
			if (regionNames(store, r.body("provinceCode"), r.body("cityCode"), r.body("areaCode")) == null) {
				return AppServer.answer(10234, "unknown area");
			}
			for (JsonObject b : own(store, "bookings", user)) {
				if (str(b, "businessID").equals(r.body("businessID")) && str(b, "servantRoleId").equals(role)
						&& !CANCELLED.equals(str(b, "bookStateId"))) {
					return AppServer.answer(10235, "already booked");
				}
			}
			JsonObject b = new JsonObject();
			b.addProperty("id", String.valueOf(nextId(store, "bookings", "id")));
			b.addProperty("userID", str(user, "userID"));
			b.addProperty("businessID", r.body("businessID"));
			b.addProperty("servantRoleId", role);
			b.addProperty("bookStateId", BOOKED);
			b.addProperty("bookDate", now());
			b.addProperty("clientName", name);
			b.addProperty("clientMobile", phone);
			b.addProperty("decorateArea", String.valueOf(areaValue));
			b.addProperty("villageName", house);
			b.addProperty("villageAddress", address);
			b.addProperty("description", desc);
			b.addProperty("provinceCode", r.body("provinceCode"));
			b.addProperty("cityCode", r.body("cityCode"));
			b.addProperty("areaCode", r.body("areaCode"));
			b.add("clientImgs", keep(server, r));
			store.table("bookings").getAsJsonArray().add(b);
			return AppServer.answer(10231, "ok");
		});

		// 预约列表: bookType -1 all, else the role; newest first
		server.registerSignedIn("ID0106", (r, user) -> {
			int[] page = page(r);
			if (page == null) {
				return AppServer.answer(101062, "invalid page");
			}
			String type = r.body("bookType");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject b : own(store, "bookings", user)) {
				if ("-1".equals(type) || str(b, "servantRoleId").equals(type)) {
					found.add(booking(store, b));
				}
			}
			sortDesc(found, "bookDate");
			Map<String, Object> m = AppServer.answer(101061, "ok");
			m.put("rendreingsList", fill(m, page, found));
			return m;
		});

		// 取消预约: only while booked (18)
		server.registerSignedIn("ID0108", (r, user) -> {
			JsonObject b = ownRow(store, "bookings", "id", r.body("bookId"), user);
			if (b == null || !BOOKED.equals(str(b, "bookStateId"))) {
				return AppServer.answer(101082, "no booking to cancel");
			}
			b.addProperty("bookStateId", CANCELLED);
			b.addProperty("cancelled", true);
			return AppServer.answer(101081, "ok");
		});

		// 服务订单列表: orderType -1 all, else the role; newest first
		server.registerSignedIn("ID0110", (r, user) -> {
			int[] page = page(r);
			if (page == null) {
				return AppServer.answer(101102, "invalid page");
			}
			String type = r.body("orderType");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject o : own(store, "serviceOrders", user)) {
				if ("-1".equals(type) || str(o, "orderType").equals(type)) {
					found.add(orderRow(store, o));
				}
			}
			return orders(101101, page, found);
		});

		// 已完成的服务订单: orderStates 4 is the app's "已完成" list
		server.registerSignedIn("ID0101", (r, user) -> {
			int[] page = page(r);
			if (page == null || !"4".equals(r.body("orderStates"))) {
				return AppServer.answer(101012, "invalid request");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject o : own(store, "serviceOrders", user)) {
				if (o.get("orderState").getAsInt() == DONE) {
					found.add(orderRow(store, o));
				}
			}
			return orders(101011, page, found);
		});

		// 订单详情 with its phases
		server.registerSignedIn("ID0111", (r, user) -> {
			JsonObject o = order(store, user, r.body("orderCode"));
			if (o == null) {
				return AppServer.answer(101112, "no such order");
			}
			JsonObject phase = nowPhase(o);
			Map<String, Object> m = AppServer.answer(101111, "ok");
			m.put("orderCode", str(o, "orderCode"));
			m.put("createTime", str(o, "createTime"));
			m.put("orderState", o.get("orderState").getAsInt());
			m.put("orderStateName", ORDER_STATES.get(o.get("orderState").getAsInt()));
			m.put("orderType", o.get("orderType").getAsInt());
			m.put("servantId", str(o, "servantId"));
			m.put("servantName", str(provider(store, str(o, "orderType"), str(o, "servantId")), "servantName"));
			m.put("userCommunityName", str(o, "userCommunityName"));
			m.put("nowPhase", o.get("nowPhase").getAsInt() + 1);
			m.put("nowPhaseName", str(phase, "phraseName"));
			m.put("nowPhaseFee", phase.get("phraseFee").getAsInt());
			m.put("orderCodePhase", phaseCode(o));
			m.put("refundId", o.has("refundId") ? o.get("refundId").getAsInt() : 0);
			m.put("orderPhase", phases(o));
			return m;
		});

		// 查看合同
		server.registerSignedIn("ID0112", (r, user) -> {
			JsonObject o = order(store, user, r.body("orderCode"));
			if (o == null) {
				return AppServer.answer(101122, "no such order");
			}
			JsonObject provider = provider(store, str(o, "orderType"), str(o, "servantId"));
			JsonObject c = new JsonObject();
			c.addProperty("contractId", o.get("contractId").getAsInt());
			c.addProperty("contractType", o.get("orderType").getAsInt());
			c.addProperty("state", o.get("orderState").getAsInt());
			c.addProperty("userId", o.get("userID").getAsInt());
			c.addProperty("userName", str(o, "userName"));
			c.addProperty("userPhoneNo", str(o, "userPhoneNo"));
			c.addProperty("userAddr", str(o, "userAddr"));
			c.addProperty("userCommunityName", str(o, "userCommunityName"));
			c.addProperty("houseArea", o.get("houseArea").getAsInt());
			c.addProperty("duration", o.get("duration").getAsInt());
			c.addProperty("servantId", o.get("servantId").getAsInt());
			c.addProperty("servantName", str(provider, "servantName"));
			c.addProperty("servantPhoneNo", str(provider, "servantPhoneNo"));
			c.addProperty("contractTotalFee", total(o));
			c.addProperty("contractTotalFeeShow", total(o));
			c.addProperty("createTime", millis(str(o, "createTime")));
			c.addProperty("createTimeShow", str(o, "createTime"));
			Map<String, Object> m = AppServer.answer(101121, "ok");
			m.put("contractInfo", c);
			m.put("phaseList", phases(o));
			return m;
		});

		// 合同: actionType 2 confirm, 3 cancel, 8 pay the phase from the balance with the pay password
		server.registerSignedIn("ID0113", (r, user) -> {
			JsonObject o = order(store, user, r.body("orderCode"));
			if (o == null) {
				return AppServer.answer(11302, "no such order");
			}
			int state = o.get("orderState").getAsInt();
			String action = String.valueOf(r.body("actionType"));
			if ("2".equals(action) || "3".equals(action)) {
				if (state != CONTRACT) {
					return AppServer.answer(11302, "the contract is not waiting to be confirmed");
				}
				if ("2".equals(action)) {
					o.addProperty("orderState", TRUST);
					nowPhase(o).addProperty("state", 1);
				} else {
					o.addProperty("orderState", CONTRACT_CANCELLED);
				}
				return AppServer.answer(11301, "ok");
			}
			if (!"8".equals(action)) {
				return AppServer.answer(11302, "unknown action");
			}
			String key = r.body("secretKey");
			String payPassword = user.has("payPassword") ? str(user, "payPassword") : "";
			int tries = user.has("payPasswordErrors") ? user.get("payPasswordErrors").getAsInt() : 0;
			if (key == null || key.isEmpty()) {
				return AppServer.answer(11303, "no pay password");
			}
			if (state != TO_PAY) {
				return AppServer.answer(11304, "the order is not waiting for payment");
			}
			if (payPassword.isEmpty()) {
				return AppServer.answer(11306, "no pay password set");
			}
			if (tries >= PAY_TRIES) {
				return AppServer.answer(11307, "too many wrong pay passwords");
			}
			if (!payPassword.equalsIgnoreCase(key)) {
				user.addProperty("payPasswordErrors", tries + 1);
				return AppServer.answer(11305, "wrong pay password");
			}
			user.addProperty("payPasswordErrors", 0);
			JsonObject phase = nowPhase(o);
			long balance = user.has("balance") ? user.get("balance").getAsLong() : 0;
			int fee = phase.get("phraseFee").getAsInt();
			if (balance < fee) {
				return AppServer.answer(11308, "balance too low");
			}
			user.addProperty("balance", balance - fee);
			phase.addProperty("state", 2);
			int next = o.get("nowPhase").getAsInt() + 1;
			if (next < o.getAsJsonArray("phases").size()) {
				o.addProperty("nowPhase", next);
				nowPhase(o).addProperty("state", 1);
				o.addProperty("orderState", TRUST);
			} else {
				o.addProperty("orderState", DONE);
			}
			return AppServer.answer(11301, "ok");
		});

		// 拒绝付款: the controllers send this command id as written (ID00118)
		server.registerSignedIn("ID00118", (r, user) -> {
			JsonObject o = order(store, user, r.body("orderCode"));
			if (o == null || o.get("orderState").getAsInt() != TO_PAY) {
				return AppServer.answer(10212, "the order is not waiting for payment");
			}
			o.addProperty("orderState", PAY_REFUSED);
			return AppServer.answer(10211, "ok");
		});

		// 银行卡支付前核对订单: orderType 1 a service order's current phase (orderNo its orderCodePhase,
		// amount in fen, waiting for trust); 2 a goods payment (the shop's table, when it is there)
		server.registerSignedIn("ID0251", (r, user) -> {
			String orderNo = r.body("orderNo");
			String bank = r.body("bankType");
			if (orderNo == null || !("abc".equals(bank) || "icbc".equals(bank))) {
				return AppServer.answer(102512, "invalid request");
			}
			boolean due = false;
			if ("1".equals(r.body("orderType"))) {
				for (JsonObject o : own(store, "serviceOrders", user)) {
					if (phaseCode(o).equals(orderNo) && o.get("orderState").getAsInt() == TRUST) {
						due = String.valueOf(nowPhase(o).get("phraseFee").getAsInt()).equals(r.body("amount"));
					}
				}
			} else if ("2".equals(r.body("orderType"))) {
				due = goodsDue(store, user, orderNo, r.body("amount"));
			}
			if (!due) {
				return AppServer.answer(102512, "nothing to pay for this order");
			}
			Map<String, Object> m = AppServer.answer(102511, "ok");
			m.put("payUrl", server.url("/bankpay/" + bank + "/" + orderNo));
			return m;
		});
		server.serve("/bankpay/", ex -> {
			String[] parts = ex.getRequestURI().getPath().split("/");
			String bank = parts.length > 2 && "icbc".equals(parts[2]) ? "工商银行" : "农业银行";
			String orderNo = parts.length > 3 ? parts[3].replaceAll("[^A-Za-z0-9,-]", "") : "";
			send(ex, "text/html; charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"><title>" + bank
					+ "</title></head><body><h3>" + bank + "网上支付</h3><p>订单：" + orderNo
					+ "</p><p>本服务未连接银行，不能付款。</p></body></html>").getBytes(StandardCharsets.UTF_8));
		});

		// 申请退款 (multipart): orderCode, refundReason, refundMoney in fen (at most the phase's fee), photos
		server.registerSignedIn("ID0116", (r, user) -> {
			JsonObject o = order(store, user, r.body("orderCode"));
			Integer money = number(r.body("refundMoney"));
			String reason = r.body("refundReason");
			if (o == null) {
				return AppServer.answer(10212, "no such order");
			}
			int state = o.get("orderState").getAsInt();
			JsonObject phase = nowPhase(o);
			if ((state != SERVING && state != CHECKING && state != TO_PAY) || reason == null || reason.trim().isEmpty()
					|| money == null || money < 1 || money > phase.get("phraseFee").getAsInt()) {
				return AppServer.answer(10212, "no refund for this order or amount");
			}
			JsonObject refund = new JsonObject();
			int id = nextId(store, "serviceRefunds", "refundId");
			refund.addProperty("refundId", id);
			refund.addProperty("userID", str(user, "userID"));
			refund.addProperty("orderCode", str(o, "orderCode"));
			refund.addProperty("refundState", REFUND_APPLIED);
			refund.addProperty("refundReason", reason.trim());
			refund.addProperty("refundFee", money);
			refund.addProperty("phaseName", str(phase, "phraseName"));
			refund.addProperty("createAt", now());
			refund.add("imags", keep(server, r));
			store.table("serviceRefunds").getAsJsonArray().add(refund);
			o.addProperty("stateBeforeRefund", state);
			o.addProperty("orderState", REFUNDING);
			o.addProperty("refundId", id);
			return AppServer.answer(10211, "ok");
		});

		// 退款列表, newest first
		server.registerSignedIn("ID0145", (r, user) -> {
			int[] page = page(r);
			if (page == null) {
				return AppServer.answer(101452, "invalid page");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject refund : own(store, "serviceRefunds", user)) {
				found.add(refund(store, refund, user));
			}
			sortDesc(found, "createAt");
			Map<String, Object> m = AppServer.answer(101451, "ok");
			m.put("refundList", fill(m, page, found));
			return m;
		});

		// 退款详情
		server.registerSignedIn("ID0146", (r, user) -> {
			JsonObject refund = ownRow(store, "serviceRefunds", "refundId", r.body("id"), user);
			if (refund == null) {
				return AppServer.answer(101462, "no such refund");
			}
			JsonObject out = refund(store, refund, user);
			JsonObject o = ownRow(store, "serviceOrders", "orderCode", str(refund, "orderCode"), user);
			out.addProperty("orderCode", str(o, "orderCode"));
			out.addProperty("orderDate", str(o, "createTime"));
			out.addProperty("servantRoleId", o.get("orderType").getAsInt());
			out.addProperty("refundReason", str(refund, "refundReason"));
			out.add("imags", refund.get("imags"));
			Map<String, Object> m = AppServer.answer(101461, "ok");
			m.put("refund", out);
			return m;
		});

		// 取消退款: only while applied for (27); the order goes back to its state before
		server.registerSignedIn("ID0143", (r, user) -> {
			JsonObject refund = ownRow(store, "serviceRefunds", "refundId", r.body("refundId"), user);
			if (refund == null || refund.get("refundState").getAsInt() != REFUND_APPLIED) {
				return AppServer.answer(10212, "no refund to cancel");
			}
			refund.addProperty("refundState", REFUND_CANCELLED);
			JsonObject o = ownRow(store, "serviceOrders", "orderCode", str(refund, "orderCode"), user);
			if (o != null && o.get("orderState").getAsInt() == REFUNDING) {
				o.add("orderState", o.remove("stateBeforeRefund"));
				o.remove("refundId");
			}
			return AppServer.answer(10211, "ok");
		});

		// 申请售后 (multipart): a finished order, its provider, the reason, photos
		server.registerSignedIn("ID0120", (r, user) -> {
			JsonObject o = order(store, user, r.body("orderCode"));
			String reason = r.body("repairReason");
			if (o == null || o.get("orderState").getAsInt() != DONE
					|| !str(o, "servantId").equals(r.body("serviceProviderId")) || reason == null
					|| reason.trim().isEmpty()) {
				return AppServer.answer(2, "no after-sales service for this order");
			}
			JsonObject a = new JsonObject();
			a.addProperty("afterServiceId", nextId(store, "afterSales", "afterServiceId"));
			a.addProperty("userID", str(user, "userID"));
			a.addProperty("orderCode", str(o, "orderCode"));
			a.addProperty("afterServiceState", AFTER_SALE_APPLIED);
			a.addProperty("afterServiceReason", reason.trim());
			a.addProperty("createTime", now());
			JsonArray proofs = new JsonArray();
			for (JsonElement url : keep(server, r)) {
				JsonObject proof = new JsonObject();
				proof.add("imgPath", url);
				proofs.add(proof);
			}
			a.add("proofCharts", proofs);
			store.table("afterSales").getAsJsonArray().add(a);
			return AppServer.answer(1, "ok");
		});

		// 售后列表, newest first
		server.registerSignedIn("ID0105", (r, user) -> {
			int[] page = page(r);
			if (page == null) {
				return AppServer.answer(101052, "invalid page");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject a : own(store, "afterSales", user)) {
				JsonObject o = ownRow(store, "serviceOrders", "orderCode", str(a, "orderCode"), user);
				JsonObject row = new JsonObject();
				row.addProperty("afterServiceId", a.get("afterServiceId").getAsInt());
				row.addProperty("afterServiceState", a.get("afterServiceState").getAsInt());
				row.addProperty("stateName", AFTER_SALE_STATES.get(a.get("afterServiceState").getAsInt()));
				row.addProperty("afterServiceReason", str(a, "afterServiceReason"));
				row.addProperty("createTime", str(a, "createTime"));
				row.addProperty("servantRoleId", o.get("orderType").getAsInt());
				row.addProperty("servantName", str(provider(store, str(o, "orderType"), str(o, "servantId")), "servantName"));
				row.add("afterServiceOrderInfo", afterSaleOrder(o));
				found.add(row);
			}
			sortDesc(found, "createTime");
			Map<String, Object> m = AppServer.answer(101051, "ok");
			m.put("array", fill(m, page, found));
			return m;
		});

		// 售后详情
		server.registerSignedIn("ID0147", (r, user) -> {
			JsonObject a = ownRow(store, "afterSales", "afterServiceId", r.body("afterServiceId"), user);
			if (a == null) {
				return AppServer.answer(101472, "no such after-sales service");
			}
			JsonObject o = ownRow(store, "serviceOrders", "orderCode", str(a, "orderCode"), user);
			JsonObject info = new JsonObject();
			info.addProperty("afterServiceId", a.get("afterServiceId").getAsInt());
			info.addProperty("afterServiceState", a.get("afterServiceState").getAsInt());
			info.addProperty("afterServiceStateName", AFTER_SALE_STATES.get(a.get("afterServiceState").getAsInt()));
			info.addProperty("afterServiceReason", str(a, "afterServiceReason"));
			info.addProperty("afterCreateTime", str(a, "createTime"));
			info.addProperty("servantRoleId", o.get("orderType").getAsInt());
			info.addProperty("servantName", str(provider(store, str(o, "orderType"), str(o, "servantId")), "servantName"));
			info.add("afterServiceOrderInfo", afterSaleOrder(o));
			info.add("proofCharts", a.get("proofCharts"));
			Map<String, Object> m = AppServer.answer(101471, "ok");
			m.put("afterServiceInfo", info);
			return m;
		});

		// 取消售后: only while applied for (23)
		server.registerSignedIn("ID0142", (r, user) -> {
			JsonObject a = ownRow(store, "afterSales", "afterServiceId", r.body("serviceId"), user);
			if (a == null || a.get("afterServiceState").getAsInt() != AFTER_SALE_APPLIED) {
				return AppServer.answer(10212, "no after-sales service to cancel");
			}
			a.addProperty("afterServiceState", AFTER_SALE_CANCELLED);
			return AppServer.answer(10211, "ok");
		});
	}

	/** A booking as BookBean: the stored fields with the names, the state, the countdown and the flow. */
	private static JsonObject booking(Store store, JsonObject b) {
		JsonObject out = b.deepCopy();
		String role = str(b, "servantRoleId");
		JsonObject provider = provider(store, role, str(b, "businessID"));
		JsonObject roleInfo = store.table("serviceRoles").getAsJsonObject().getAsJsonObject(role);
		out.remove("cancelled");
		out.addProperty("clientID", str(b, "userID"));
		out.addProperty("bookState", BOOKING_STATES.get(str(b, "bookStateId")));
		out.addProperty("serviceProviderId", str(b, "businessID"));
		out.addProperty("serviceProviderName", str(provider, "servantName"));
		out.addProperty("serviceProviderTel", str(provider, "servantPhoneNo"));
		out.addProperty("servantRoleName", str(roleInfo, "roleName"));
		String[] names = regionNames(store, str(b, "provinceCode"), str(b, "cityCode"), str(b, "areaCode"));
		out.addProperty("provinceName", names[0]);
		out.addProperty("cityName", names[1]);
		out.addProperty("areaName", names[2]);
		long left = millis(str(b, "bookDate")) + BOOKING_WAIT - System.currentTimeMillis();
		out.addProperty("bookRemainDate", !BOOKED.equals(str(b, "bookStateId")) || left <= 0 ? "0"
				: String.format("%d天%d小时%d分%d秒", left / 86400000, left / 3600000 % 24, left / 60000 % 60,
						left / 1000 % 60));
		JsonArray flow = new JsonArray();
		int i = 0;
		for (JsonElement e : roleInfo.getAsJsonArray("phases")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject f = new JsonObject();
			f.addProperty("orderFlowId", str(b, "id") + "-" + (++i));
			f.addProperty("orderBy", String.valueOf(i));
			f.addProperty("phaseId", role + "-" + i);
			f.addProperty("phaseName", str(p, "phaseName"));
			f.addProperty("phaseDesc", str(p, "phaseDesc"));
			f.addProperty("payCent", str(p, "payCent"));
			flow.add(f);
		}
		out.add("orderFlowPhases", flow);
		return out;
	}

	/** An order as V12OrderBean, as the order lists answer it (the dynamics list, ID0100, may too). */
	static JsonObject orderRow(Store store, JsonObject o) {
		JsonObject phase = nowPhase(o);
		JsonObject out = new JsonObject();
		out.addProperty("orderCode", str(o, "orderCode"));
		out.addProperty("orderCodePhase", phaseCode(o));
		out.addProperty("createTime", str(o, "createTime"));
		out.addProperty("orderType", o.get("orderType").getAsInt());
		out.addProperty("orderState", o.get("orderState").getAsInt());
		out.addProperty("stateName", ORDER_STATES.get(o.get("orderState").getAsInt()));
		out.addProperty("servantId", o.get("servantId").getAsInt());
		out.addProperty("servantName", str(provider(store, str(o, "orderType"), str(o, "servantId")), "servantName"));
		out.addProperty("userCommunityName", str(o, "userCommunityName"));
		out.addProperty("orderPhraseName", str(phase, "phraseName"));
		out.addProperty("orderPhraseFee", phase.get("phraseFee").getAsInt());
		out.addProperty("orderTotalFee", total(o));
		if (o.has("refundId")) {
			out.addProperty("refundId", o.get("refundId").getAsInt());
			for (JsonElement e : store.table("serviceRefunds").getAsJsonArray()) {
				if (e.getAsJsonObject().get("refundId").getAsInt() == o.get("refundId").getAsInt()) {
					out.addProperty("refundFee", e.getAsJsonObject().get("refundFee").getAsInt());
				}
			}
		}
		return out;
	}

	private static Map<String, Object> orders(int ok, int[] page, List<JsonObject> found) {
		sortDesc(found, "createTime");
		Map<String, Object> m = AppServer.answer(ok, "ok");
		m.put("orderInfoList", fill(m, page, found));
		return m;
	}

	/** An order's phases as V12OrderPhases. */
	private static JsonArray phases(JsonObject o) {
		JsonArray out = new JsonArray();
		JsonArray phases = o.getAsJsonArray("phases");
		for (int i = 0; i < phases.size(); i++) {
			JsonObject p = phases.get(i).getAsJsonObject();
			JsonObject q = new JsonObject();
			q.addProperty("orderCode", str(o, "orderCode"));
			q.addProperty("orderCodePhase", str(o, "orderCode") + "-" + (i + 1));
			q.addProperty("orderPhraseId", i + 1);
			q.addProperty("phraseId", i + 1);
			q.addProperty("phraseName", str(p, "phraseName"));
			q.addProperty("phraseDesc", str(p, "phraseDesc"));
			q.addProperty("phraseFee", p.get("phraseFee").getAsInt());
			q.addProperty("phraseFeeShow", new BigDecimal(p.get("phraseFee").getAsInt()).movePointLeft(2).toPlainString());
			q.addProperty("state", p.get("state").getAsInt());
			q.addProperty("firstPhraseFlag", i == 0 ? 1 : 0);
			q.addProperty("nextOrderPhraseId", i + 1 < phases.size() ? i + 2 : 0);
			out.add(q);
		}
		return out;
	}

	private static JsonObject refund(Store store, JsonObject refund, JsonObject user) {
		JsonObject o = ownRow(store, "serviceOrders", "orderCode", str(refund, "orderCode"), user);
		JsonObject out = new JsonObject();
		out.addProperty("refundId", refund.get("refundId").getAsInt());
		out.addProperty("refundState", refund.get("refundState").getAsInt());
		out.addProperty("refundStateView", REFUND_STATES.get(refund.get("refundState").getAsInt()));
		out.addProperty("servantName", str(provider(store, str(o, "orderType"), str(o, "servantId")), "servantName"));
		out.addProperty("userCommunityName", str(o, "userCommunityName"));
		out.addProperty("phaseName", str(refund, "phaseName"));
		out.addProperty("refundFee", refund.get("refundFee").getAsInt());
		out.addProperty("createAt", str(refund, "createAt"));
		return out;
	}

	private static JsonObject afterSaleOrder(JsonObject o) {
		JsonObject out = new JsonObject();
		out.addProperty("orderCode", str(o, "orderCode"));
		out.addProperty("createTime", str(o, "createTime"));
		out.addProperty("orderTotalFee", total(o));
		out.addProperty("userCommunityName", str(o, "userCommunityName"));
		return out;
	}

	/** Whether the user's unpaid goods orders of that payment code come to the amount (yuan). */
	private static boolean goodsDue(Store store, JsonObject user, String payCode, String amount) {
		JsonElement table;
		try {
			table = store.table("goodsOrders");
		} catch (IllegalStateException none) {
			return false;
		}
		BigDecimal due = BigDecimal.ZERO;
		boolean any = false;
		for (JsonElement e : table.getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			if (str(user, "userID").equals(str(o, "userID")) && payCode.equals(str(o, "payCode"))
					&& o.has("state") && o.get("state").getAsInt() == 1) {
				due = due.add(o.get("orderTotalMoney").getAsBigDecimal());
				any = true;
			}
		}
		try {
			return any && amount != null && due.compareTo(new BigDecimal(amount)) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Keeps the request's uploaded files (in the order sent) and returns their addresses. */
	private static JsonArray keep(AppServer server, AppServer.Request r) {
		Map<Integer, byte[]> sent = new TreeMap<Integer, byte[]>();
		for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
			if (e.getKey().startsWith("filedata#")) {
				sent.put(Integer.valueOf(e.getKey().substring(9)), e.getValue());
			}
		}
		JsonArray urls = new JsonArray();
		for (byte[] data : sent.values()) {
			urls.add(server.keepFile(data));
		}
		return urls;
	}

	private static void send(com.sun.net.httpserver.HttpExchange ex, String type, byte[] data) throws IOException {
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	/** The user's order of that code, or null. */
	private static JsonObject order(Store store, JsonObject user, String orderCode) {
		return ownRow(store, "serviceOrders", "orderCode", orderCode, user);
	}

	private static JsonObject nowPhase(JsonObject o) {
		return o.getAsJsonArray("phases").get(o.get("nowPhase").getAsInt()).getAsJsonObject();
	}

	/** The code of the order's current phase, what a payment names: ORDERCODE-N. */
	private static String phaseCode(JsonObject o) {
		return str(o, "orderCode") + "-" + (o.get("nowPhase").getAsInt() + 1);
	}

	private static int total(JsonObject o) {
		int total = 0;
		for (JsonElement e : o.getAsJsonArray("phases")) {
			total += e.getAsJsonObject().get("phraseFee").getAsInt();
		}
		return total;
	}

	private static JsonObject provider(Store store, String role, String id) {
		for (JsonElement e : store.table("serviceProviders").getAsJsonArray()) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "servantRoleId").equals(role) && str(p, "servantId").equals(id)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The names of a province, a city in it and a district in that (none when the city has no
	 * districts), or null when the codes are not such.
	 */
	private static String[] regionNames(Store store, String province, String city, String district) {
		if (store.regionName(province) == null || store.regionName(city) == null
				|| !province.endsWith("0000") || !city.endsWith("00") || !city.startsWith(province.substring(0, 2))) {
			return null;
		}
		boolean none = district == null || district.isEmpty();
		if (!none && (store.regionName(district) == null || !district.startsWith(city.substring(0, 4)) || district.equals(city))) {
			return null;
		}
		return new String[] { store.regionName(province), store.regionName(city), none ? "" : store.regionName(district) };
	}

	private static List<JsonObject> own(Store store, String table, JsonObject user) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : store.table(table).getAsJsonArray()) {
			if (str(user, "userID").equals(str(e.getAsJsonObject(), "userID"))) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	private static JsonObject ownRow(Store store, String table, String key, String value, JsonObject user) {
		for (JsonObject row : own(store, table, user)) {
			if (value != null && value.equals(str(row, key))) {
				return row;
			}
		}
		return null;
	}

	private static int nextId(Store store, String table, String key) {
		int max = 0;
		for (JsonElement e : store.table(table).getAsJsonArray()) {
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		}
		return max + 1;
	}

	/** currentPage and requestRow of the request, or null when either is missing or not positive. */
	private static int[] page(AppServer.Request r) {
		Integer current = number(r.body("currentPage")), rows = number(r.body("requestRow"));
		return current == null || rows == null || current < 1 || rows < 1 ? null : new int[] { current, rows };
	}

	/** Puts the paging fields into the answer and returns this page's rows of all. */
	private static JsonArray fill(Map<String, Object> m, int[] page, List<JsonObject> all) {
		m.put("currentPage", page[0]);
		m.put("pageRow", page[1]);
		m.put("totoalRow", all.size());
		m.put("totalPage", (all.size() + page[1] - 1) / page[1]);
		JsonArray rows = new JsonArray();
		for (int i = (page[0] - 1) * page[1]; i < Math.min(all.size(), page[0] * page[1]); i++) {
			rows.add(all.get(i));
		}
		return rows;
	}

	private static void sortDesc(List<JsonObject> rows, final String key) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, key).compareTo(str(a, key));
			}
		});
	}

	private static boolean length(String s, int min, int max) {
		return s != null && s.length() >= min && s.length() <= max;
	}

	private static Integer number(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
