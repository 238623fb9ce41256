package com.welvonix.backend;

// Backend replacement (a stand-in for the app's server): the order routes (staffTransaction/*,
// transaction!*, rest!*, distribution!*, Carbutler!*, UploadFile!*), registered into
// BackendServer.routes (and BackendServer.open for those sent without sso). Orders move
// 10 (open) -> 30 (taken) -> [35 (delayed)] -> 40 (in service) -> 50 (completed), or 60 (cancelled).

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvonix.backend.BackendServer.Request;

public class OrderRoutes implements BackendServer.Route {
	private static final String[] URIS = {"staffTransaction/canReceiveTransacitonList", "staffTransaction/receiveTransaction",
			"staffTransaction/haveReceiveTransacitonList", "staffTransaction/getTransactionInfo", "staffTransaction/startTransaction",
			"staffTransaction/completeTransaction", "staffTransaction/historyTransaction", "staffTransaction/getTransactionPhotoList",
			"transaction!getStaffTransactionList.do", "transaction!confirmTransaction.do", "transaction!getTransactionInfo.do",
			"transaction!cancelTransaction.do", "transaction!getAppointmentList.do", "transaction!delayServiceTransaction.do",
			"transaction!sendStartServiceNotice.do", "transaction!contacted.do", "rest!calculateRest.do",
			"distribution!getDistributionLimit.do", "Carbutler!addCarbutlerOrder.do", "UploadFile!updateWashCarOrder.do"};
	private static final String[] OPEN = {"transaction!getStaffTransactionList.do", "transaction!getAppointmentList.do",
			"transaction!delayServiceTransaction.do", "transaction!sendStartServiceNotice.do", "distribution!getDistributionLimit.do"};
	/** Open orders within this many metres count as near. */
	private static final double NEAR = 10000;
	/** An open order untaken this long after its creation has timed out. */
	private static final long TIMEOUT_MS = 30 * 60 * 1000L;

	private final BackendServer b;

	private OrderRoutes(BackendServer b) {
		this.b = b;
	}

	public static void register(BackendServer b) {
		OrderRoutes routes = new OrderRoutes(b);
		for (String uri : URIS) b.routes.put(uri, routes);
		for (String uri : OPEN) b.open.add(uri);
	}

	@Override
	public JSONObject handle(Request r) throws Exception {
		JSONObject s = r.staff, reply = new JSONObject(), o = b.order(r.intParam("tid"));
		switch (r.uri) {
		case "staffTransaction/canReceiveTransacitonList":
		case "rest!calculateRest.do": {
			double[] p = position(r.param("coordinate"));
			if (p == null) return BackendServer.fail(1019, "坐标不正确");
			List<JSONObject> near = new ArrayList<JSONObject>();
			JSONArray orders = b.orders();
			for (int i = 0; i < orders.length(); i++) {
				JSONObject one = orders.getJSONObject(i);
				if (one.getInt("state") != 10 || distance(one, p) > NEAR) continue;
				if (r.uri.startsWith("rest") && time(one.getString("create_time")) + TIMEOUT_MS > System.currentTimeMillis()) continue;
				near.add(row(one).put("distance", String.valueOf(Math.round(distance(one, p)))));
			}
			Collections.sort(near, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject c) {
					return Long.compare(Long.parseLong(a.optString("distance")), Long.parseLong(c.optString("distance")));
				}
			});
			return reply.put("transaction_list", new JSONArray(near));
		}
		case "staffTransaction/receiveTransaction":
		case "transaction!confirmTransaction.do":
			if (s.getJSONObject("auth").getInt("tag") != 3) return BackendServer.fail(700029, "请先进行实名认证");
			if (o == null) return BackendServer.fail(1101, "订单不存在");
			if (o.getInt("state") == 10) {
				o.put("state", 30).put("staff", s.getString("phone"));
			} else if (r.uri.startsWith("staff") || !mine(o, s) || o.getInt("state") >= 50) {
				// the old confirm also answers for an order already pushed to this member
				return BackendServer.fail(500033, "订单已被接单");
			}
			return r.uri.startsWith("transaction") ? reply.put("transactionInfo", old(o)) : reply;
		case "staffTransaction/haveReceiveTransacitonList":
		case "transaction!getStaffTransactionList.do": {
			if (s == null) s = b.staff(r.param("username"));
			if (s == null) return BackendServer.fail(1002, "该手机号尚未注册");
			JSONArray list = new JSONArray(), orders = b.orders();
			for (int i = 0; i < orders.length(); i++) {
				JSONObject one = orders.getJSONObject(i);
				if (mine(one, s) && one.getInt("state") >= 30 && one.getInt("state") <= 40) list.put(row(one));
			}
			return reply.put("transaction_list", list);
		}
		case "staffTransaction/getTransactionInfo":
			if (o == null) return BackendServer.fail(1101, "订单不存在");
			return info(o);
		case "transaction!getTransactionInfo.do":
			if (o == null) return BackendServer.fail(1101, "订单不存在");
			return reply.put("transactionInfo", old(o));
		case "staffTransaction/startTransaction":
			if (o == null || !mine(o, s)) return BackendServer.fail(1101, "订单不存在");
			if (o.getInt("state") != 30 && o.getInt("state") != 35) return BackendServer.fail(1102, "订单状态不正确");
			o.put("state", 40).put("start_time", BackendServer.now());
			return reply;
		case "staffTransaction/completeTransaction":
			if (o == null || !mine(o, s)) return BackendServer.fail(1101, "订单不存在");
			if (o.getInt("state") != 40) return BackendServer.fail(1102, "订单状态不正确");
			o.put("state", 50).put("complete_time", BackendServer.now());
			s.put("balance", s.getDouble("balance") + o.getDouble("income"));
			s.put("total_income", s.getDouble("total_income") + o.getDouble("income"));
			return reply;
		case "staffTransaction/historyTransaction": {
			List<JSONObject> done = new ArrayList<JSONObject>();
			JSONArray orders = b.orders();
			for (int i = 0; i < orders.length(); i++) {
				JSONObject one = orders.getJSONObject(i);
				// every order the member has taken, in any state (the detail starts / completes those in hand)
				if (mine(one, s)) done.add(one);
			}
			Collections.sort(done, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject c) {
					return c.optString("create_time").compareTo(a.optString("create_time"));
				}
			});
			JSONArray list = new JSONArray();
			for (JSONObject one : done) list.put(row(one));
			return reply.put("transaction_list", BackendServer.page(list, r.intParam("page")));
		}
		case "staffTransaction/getTransactionPhotoList":
			return reply.put("pic", b.photos(r.param("tid"), r.param("photo_type")));
		case "transaction!cancelTransaction.do":
			if (o == null || !mine(o, s)) return BackendServer.fail(1101, "订单不存在");
			if (o.getInt("state") >= 50) return BackendServer.fail(1102, "订单状态不正确");
			o.put("state", 60).put("cancel_reason", r.param("reason"));
			return reply;
		case "transaction!getAppointmentList.do": {
			JSONArray list = new JSONArray();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat f = format();
			for (int day = 0; day < 2; day++) {
				for (int hour = 8; hour <= 20; hour++) {
					c.setTimeInMillis(System.currentTimeMillis());
					c.add(Calendar.DAY_OF_MONTH, day);
					c.set(Calendar.HOUR_OF_DAY, hour);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					String t = f.format(c.getTime());
					boolean full = c.getTimeInMillis() < System.currentTimeMillis() || booked(t);
					list.put(new JSONObject().put("time", t).put("state", full ? 0 : 1));
				}
			}
			return reply.put("serviceTime", 1).put("appointmentList", list);
		}
		case "transaction!delayServiceTransaction.do": {
			if (o == null) return BackendServer.fail(1101, "订单不存在");
			if (o.getInt("state") != 30 && o.getInt("state") != 35) return BackendServer.fail(1102, "订单状态不正确");
			String t = r.param("appointmentTime");
			long start;
			try {
				start = time(t);
			} catch (ParseException e) {
				return BackendServer.fail(1103, "预约时间不正确");
			}
			if (start < System.currentTimeMillis() || booked(t)) return BackendServer.fail(1104, "该时间已约满");
			SimpleDateFormat hm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			o.put("state", 35).put("appointment_time", t).put("appointment_time_start", hm.format(start))
					.put("appointment_time_end", hm.format(start + o.getInt("service_time") * 60000L));
			return reply;
		}
		case "transaction!sendStartServiceNotice.do":
			if (o == null || !o.getString("order_id").equals(r.param("id")) || !o.getString("staff").equals(r.param("username"))) {
				return BackendServer.fail(1101, "订单不存在");
			}
			o.put("start_notice_time", BackendServer.now());
			return reply;
		case "transaction!contacted.do":
			if (o == null || !mine(o, s)) return BackendServer.fail(1101, "订单不存在");
			o.put("contacted_time", BackendServer.now());
			return reply;
		case "distribution!getDistributionLimit.do":
			return reply.put("limit", b.data.getInt("transaction_limit"));
		case "Carbutler!addCarbutlerOrder.do":
			if (r.param("car_model").trim().length() == 0) return BackendServer.fail(1105, "请填写车型");
			b.data.getJSONArray("carbutler_orders").put(new JSONObject().put("id", b.nextId()).put("staff", s.getString("phone"))
					.put("city_code", r.param("city_code")).put("store_id", r.param("store_id")).put("order_source", r.param("order_source"))
					.put("car_model", r.param("car_model")).put("photo_detail", r.param("photo_detail"))
					.put("photos", new JSONArray(r.param("photoArray").length() == 0 ? "[]" : r.param("photoArray")))
					.put("create_time", BackendServer.now()));
			return reply;
		case "UploadFile!updateWashCarOrder.do": {
			if (o == null || !mine(o, s)) return BackendServer.fail(1101, "订单不存在");
			JSONArray photos = b.photos(r.param("tid"), r.param("type"));
			for (String url : r.param("photoArray").split(",")) {
				if (url.length() > 0) photos.put(url);
			}
			return reply;
		}
		}
		return BackendServer.fail(404, "接口不存在");
	}

	/** An order as the new lists read it (CanReceiveResult, HaveReceiveTransacitonListResult, TransactionListResult). */
	private JSONObject row(JSONObject o) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : new String[] {"id", "order_id", "service_name", "uid", "user_name", "user_username", "user_avatar",
				"user_photos", "price_type", "state", "coordinate", "appointment_time", "car_id", "car_info", "address", "remark"}) {
			out.put(key, o.get(key));
		}
		return out.put("appointment_time_start", seconds(o.getString("appointment_time_start")))
				.put("appointment_time_end", seconds(o.getString("appointment_time_end"))).put("origin_price", BackendServer.money(o.getDouble("origin_price"))).put("price", BackendServer.money(o.getDouble("price")))
				.put("state_cn", stateName(o.getInt("state"))).put("create_time_cn", o.getString("create_time"));
	}

	/** An order as TransacationInfoResut reads it: the members sit beside ret. */
	private JSONObject info(JSONObject o) throws JSONException {
		JSONObject out = row(o), s = b.staff(o.getString("staff"));
		for (String key : new String[] {"service_time", "is_payed", "pay_type_cn", "city_id", "city_name", "voucher_id"}) {
			out.put(key, o.get(key));
		}
		out.put("is_payed_cn", o.getInt("is_payed") == 1 ? "已支付" : "未支付").put("voucher_price", BackendServer.money(o.getDouble("voucher_price")))
				.put("reviews_level", String.valueOf(o.getJSONObject("review").getInt("level")))
				.put("is_can_cancel", o.getInt("state") >= 30 && o.getInt("state") < 50 ? 1 : 0).put("is_can_pay", 1 - o.getInt("is_payed"))
				.put("is_can_review", 0);
		if (s != null) {
			out.put("staff_id", s.getInt("staff_id")).put("staff_name", s.getString("name")).put("staff_avatar", s.getString("avatar"))
					.put("staff_telephone", s.getString("telephone")).put("staff_order_num", String.valueOf(count(s, false)))
					.put("staff_review_num", String.valueOf(count(s, true)));
		}
		return out;
	}

	/** An order as the old TransactionResult reads it under "transactionInfo". */
	private JSONObject old(JSONObject o) throws JSONException {
		JSONObject car = o.getJSONObject("car_info"), s = b.staff(o.getString("staff"));
		String plate = car.getString("plate_num"), tid = o.getString("id");
		JSONObject out = new JSONObject().put("id", o.getInt("id")).put("type", o.getInt("type")).put("child_type", o.getInt("child_type"))
				.put("state", o.getInt("state")).put("remark", o.getString("remark")).put("is_payed", o.getInt("is_payed"))
				.put("is_waxed", o.getInt("is_waxed")).put("coordinate", o.getString("coordinate"))
				.put("plateArea", plate.substring(0, 1)).put("plateNum", plate.substring(1)).put("color", car.getString("color"))
				.put("models", car.getString("models")).put("price", o.getDouble("price")).put("address", o.getString("address"))
				.put("s_photo_num", b.photos(tid, "0").length()).put("e_photo_num", b.photos(tid, "1").length())
				.put("userName", o.getString("user_name")).put("userPhone", o.getString("user_username"))
				.put("orderId", o.getString("order_id")).put("serviceName", o.getString("service_name"))
				.put("voucherName", o.getString("voucher_name")).put("voucher_info", BackendServer.money(o.getDouble("voucher_price")))
				.put("serviceTime", o.getInt("service_time")).put("createTime", o.getString("create_time"))
				.put("is_preorder", "1").put("appointmentTime", o.getString("appointment_time")).put("reviews", o.getJSONObject("review"));
		if (s != null) {
			out.put("staffName", s.getString("name")).put("telephone", s.getString("telephone"))
					.put("staff_total_order_num", String.valueOf(count(s, false)));
			double[] p = position(s.getString("coordinate"));
			// at 20 km/h, 333 metres a minute
			if (p != null) out.put("expect_arrive_time", String.valueOf(Math.round(distance(o, p) / 333)));
		}
		return out;
	}

	private static boolean mine(JSONObject o, JSONObject s) {
		return o.optString("staff").equals(s.optString("phone"));
	}

	/** The staff member's completed orders, or only the reviewed ones. */
	private int count(JSONObject s, boolean reviewed) throws JSONException {
		int n = 0;
		JSONArray orders = b.orders();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (mine(o, s) && o.getInt("state") == 50 && (!reviewed || o.getJSONObject("review").getInt("level") > 0)) n++;
		}
		return n;
	}

	/** True when an order in hand (30-40) is already appointed at time t. */
	private boolean booked(String t) throws JSONException {
		JSONArray orders = b.orders();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.getInt("state") >= 30 && o.getInt("state") <= 40 && o.getString("appointment_time").equals(t)) return true;
		}
		return false;
	}

	private static String stateName(int state) {
		switch (state) {
		case 10: return "待分配";
		case 30: return "已接单";
		case 35: return "延迟服务";
		case 40: return "服务中";
		case 50: return "已完成";
		default: return "已取消";
		}
	}

	/** "lng,lat" -> {lng, lat}, or null. */
	private static double[] position(String coordinate) {
		String[] p = coordinate.split(",");
		try {
			return p.length == 2 ? new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Metres between order o and position p (haversine). */
	private static double distance(JSONObject o, double[] p) throws JSONException {
		double[] q = position(o.getString("coordinate"));
		double dLat = Math.toRadians(q[1] - p[1]), dLng = Math.toRadians(q[0] - p[0]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[1])) * Math.cos(Math.toRadians(q[1])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** "yyyy-MM-dd HH:mm" -> Unix seconds, the form the lists read appointment times in. */
	private static String seconds(String t) throws JSONException {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(t).getTime() / 1000);
		} catch (ParseException e) {
			throw new JSONException(t);
		}
	}

	private static SimpleDateFormat format() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	}

	private static long time(String t) throws ParseException {
		return format().parse(t).getTime();
	}
}
