package com.welvonix.backend;

// Backend replacement (a stand-in for the app's server): the account, staff, income, payment,
// announcement, upload and region routes. Every reply is computed from the request and the state.

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvonix.backend.BackendServer.Request;

public class StaffRoutes implements BackendServer.Route {
	private static final String[] URIS = {"sms/sendAuthCodeStaffLogin", "staff/login", "sms/sendAuthCodeStaff",
			"staff/register", "staff/getStaffInfo", "staff/getRealNameAuth", "staff/getRealNameAuthDeposit",
			"staff/addRealNameAuth", "upload/uploadStaffIdentify", "upload/uploadStaffAvatar", "upload/uploadImg",
			"staff/editAddress", "staff/getRegion", "staff/createPay", "staff/createPayBuy", "staff/buyList",
			"staff/getStaffBuyRecordList", "staff/share", "staff!updateUserInfo.do", "staff!changePassword.do",
			"staff/updateStaffPushButton", "feedback/feedbackStaff", "update/getStaffUpdateInfo",
			"announcement!getAnnouncementList.do", "announcement!getAnnouncementInfo.do",
			"announcement!readAnnouncement.do", "staff/getIncomeInfo", "StaffStat!financeList.do",
			"staff/transactionIncomeList", "staff/cashPrice", "staff/addCashApply", "staff/cashApplyList",
			"staff/payTypeList", "staff/addPayType", "staff/deletePayType", "staff/bankList",
			"staff/recommendAwardList", "staff/openRecommendAward", "staff/updateCoordinate", "block!isInBlock.do",
			"block!getStaffBlock.do"};
	private static final String[] OPEN = {"sms/sendAuthCodeStaffLogin", "staff/login", "sms/sendAuthCodeStaff",
			"staff/register", "staff!updateUserInfo.do", "update/getStaffUpdateInfo", "block!isInBlock.do"};
	private static final String[] AUTH_STATE_CN = {"未认证", "审核中", "认证失败", "认证通过"};
	private static final String[] CASH_STATE_CN = {"", "申请提现", "拒绝提现", "已提现"};

	private final BackendServer b;

	private StaffRoutes(BackendServer b) {
		this.b = b;
	}

	public static void register(BackendServer b) {
		StaffRoutes routes = new StaffRoutes(b);
		for (String uri : URIS) b.routes.put(uri, routes);
		for (String uri : OPEN) b.open.add(uri);
	}

	@Override
	public JSONObject handle(Request r) throws Exception {
		JSONObject s = r.staff, data = b.data, reply = new JSONObject();
		String phone = r.param("username");
		switch (r.uri) {
		case "sms/sendAuthCodeStaffLogin":
		case "sms/sendAuthCodeStaff":
			if (!phone.matches("1\\d{10}")) return BackendServer.fail(1001, "手机号格式不正确");
			if (r.uri.endsWith("Login") && b.staff(phone) == null) return BackendServer.fail(1002, "该手机号尚未注册");
			if (!r.uri.endsWith("Login") && b.staff(phone) != null) return BackendServer.fail(1003, "该手机号已注册");
			b.newSmsCode(phone);
			return reply;
		case "staff/login":
			s = b.staff(phone);
			if (s == null) return BackendServer.fail(1002, "该手机号尚未注册");
			if (!b.checkSmsCode(phone, r.param("authcode"))) return BackendServer.fail(1004, "验证码错误");
			s.put("sso", UUID.randomUUID().toString());
			return reply.put("sso", s.getString("sso"));
		case "staff/register": {
			if (b.staff(phone) != null) return BackendServer.fail(1003, "该手机号已注册");
			if (!b.checkSmsCode(phone, r.param("authcode"))) return BackendServer.fail(1004, "验证码错误");
			s = new JSONObject("{name:'',avatar:'',password:'',state:1,state_cn:'正常',push_button:1,address:'',province_id:'',"
					+ "city_id:'',area_id:'',coordinate:'',auth:{tag:0},balance:0,total_income:0,pay_types:[],cash_applies:[],"
					+ "awards:[],buy_records:[],read:[]}");
			s.put("staff_id", b.nextId()).put("phone", phone).put("telephone", phone).put("sso", UUID.randomUUID().toString())
					.put("create_time", BackendServer.now()).put("recommender", r.param("recommend_people"));
			data.getJSONArray("staff").put(s);
			JSONObject recommender = b.staff(r.param("recommend_people"));
			if (recommender != null) {
				recommender.getJSONArray("awards").put(new JSONObject().put("id", b.nextId()).put("recommended_staff_id", s.getInt("staff_id"))
						.put("income", data.getDouble("recommend_award")).put("state", 1).put("create_time", BackendServer.now()));
			}
			return reply.put("sso", s.getString("sso"));
		}
		case "staff/getStaffInfo": {
			// "username" is the bound phone (the app's push alias): the number staff!updateUserInfo.do changes;
			// the login stays on "phone"
			String city = s.optString("city_id");
			JSONObject info = copy(s, "avatar", "name", "staff_id", "telephone", "state", "state_cn", "push_button", "create_time")
					.put("create_time_cn", s.getString("create_time")).put("username", s.getString("telephone"))
					.put("city", city.length() > 0 ? Integer.parseInt(city) : 0);
			return reply.put("staff_info", info);
		}
		case "staff/getRealNameAuth": {
			JSONObject auth = s.getJSONObject("auth");
			int tag = auth.getInt("tag");
			reply.put("tag", tag);
			if (tag != 0) {
				JSONObject d = copy(auth, "id", "real_name", "id_number", "front_id_photo", "back_id_photo", "is_payed")
						.put("state", tag).put("state_cn", AUTH_STATE_CN[tag]).put("deposit_price", BackendServer.money(data.getDouble("deposit")));
				for (String key : new String[] {"address", "province_id", "city_id", "area_id"}) d.put(key, s.getString(key));
				d.put("province_cn", regionName(s.getString("province_id"))).put("city_cn", regionName(s.getString("city_id")))
						.put("area_cn", regionName(s.getString("area_id")));
				reply.put("identfiy_data", d);
			}
			return reply;
		}
		case "staff/getRealNameAuthDeposit":
			return reply.put("deposit", BackendServer.money(data.getDouble("deposit")));
		case "staff/addRealNameAuth": {
			JSONObject auth = s.getJSONObject("auth");
			if (auth.getInt("tag") == 3 || (auth.getInt("tag") == 1 && auth.optInt("is_payed") == 1)) {
				return BackendServer.fail(700040, "实名认证已提交，请勿重复提交");
			}
			if (r.param("real_name").length() == 0 || r.param("id_number").length() == 0 || r.param("front_id_photo").length() == 0
					|| r.param("back_id_photo").length() == 0) {
				return BackendServer.fail(1005, "请填写完整的实名认证信息");
			}
			if (!auth.has("id")) auth.put("id", b.nextId());
			auth.put("tag", 1).put("is_payed", 0);
			for (String key : new String[] {"real_name", "id_number", "front_id_photo", "back_id_photo"}) auth.put(key, r.param(key));
			for (String key : new String[] {"address", "province_id", "city_id", "area_id"}) s.put(key, r.param(key));
			return reply.put("identify_id", auth.getInt("id"));
		}
		case "upload/uploadStaffIdentify":
		case "upload/uploadStaffAvatar": {
			if (r.file("file") == null) return BackendServer.fail(1006, "请选择图片");
			String url = b.saveFile(r.fileNames.get("file"), r.file("file"));
			if (r.uri.endsWith("Identify")) return reply.put("id", url);
			s.put("avatar", url);
			return reply.put("avatar", url);
		}
		case "upload/uploadImg": {
			JSONArray urls = new JSONArray();
			JSONArray photos = b.photos(r.param("tid"), r.param("type"));
			for (int i = 1; r.file("file" + i) != null; i++) {
				String url = b.saveFile(r.fileNames.get("file" + i), r.file("file" + i));
				urls.put(url);
				photos.put(url);
			}
			return reply.put("filename", urls);
		}
		case "staff/editAddress":
			for (String key : new String[] {"address", "province_id", "city_id", "area_id"}) s.put(key, r.param(key));
			return reply;
		case "staff/getRegion": {
			JSONArray list = new JSONArray(), regions = data.getJSONArray("regions");
			for (int i = 0; i < regions.length(); i++) {
				if (regions.getJSONObject(i).getString("parent_id").equals(r.param("region_id"))) list.put(regions.get(i));
			}
			return reply.put("region_list", list);
		}
		case "staff/createPay": {
			JSONObject auth = s.getJSONObject("auth");
			if (!auth.has("id") || auth.getInt("id") != r.intParam("identify_id")) return BackendServer.fail(1007, "实名认证信息不存在");
			reply = pay(s, r.intParam("pay_type"), data.getDouble("deposit"), "实名认证押金");
			if (!reply.has("ret") && r.intParam("pay_type") == 60) auth.put("is_payed", 1);
			return reply;
		}
		case "staff/createPayBuy": {
			JSONObject item = find(data.getJSONArray("buy_items"), "id", r.intParam("buy_id"));
			if (item == null) return BackendServer.fail(1008, "商品不存在");
			reply = pay(s, r.intParam("pay_type"), item.getDouble("pay_price"), item.getString("name"));
			if (!reply.has("ret") && r.intParam("pay_type") == 60) {
				s.getJSONArray("buy_records").put(new JSONObject().put("buy_name", item.getString("name"))
						.put("price", item.getDouble("pay_price")).put("state_cn", "已支付").put("create_time", BackendServer.now()));
			}
			return reply;
		}
		case "staff/buyList": {
			JSONArray list = new JSONArray(), items = data.getJSONArray("buy_items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				list.put(copy(item, "id", "name", "on_selling", "desc", "sort", "create_time")
						.put("original_price", BackendServer.money(item.getDouble("original_price")))
						.put("pay_price", BackendServer.money(item.getDouble("pay_price"))));
			}
			return reply.put("buy_list", list);
		}
		case "staff/getStaffBuyRecordList": {
			JSONArray list = new JSONArray(), records = reversed(s.getJSONArray("buy_records"));
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				list.put(copy(record, "buy_name", "state_cn").put("price", BackendServer.money(record.getDouble("price")))
						.put("create_time_cn", record.getString("create_time")));
			}
			return reply.put("buy_record_list", BackendServer.page(list, r.intParam("page")));
		}
		case "staff/share": {
			JSONObject share = new JSONObject(data.getJSONObject("share").toString());
			return reply.put("share", share.put("url", share.getString("url") + "?recommend=" + s.getString("phone")));
		}
		case "staff!updateUserInfo.do":
			s = b.staff(phone);
			if (s == null) return BackendServer.fail(1002, "该手机号尚未注册");
			if (!r.param("telephone").matches("1\\d{10}")) return BackendServer.fail(1001, "手机号格式不正确");
			s.put("telephone", r.param("telephone"));
			return reply;
		case "staff!changePassword.do":
			if (!r.param("oldword").equalsIgnoreCase(s.getString("password"))) return BackendServer.fail(1009, "原密码错误");
			if (r.param("newword").length() == 0) return BackendServer.fail(1010, "新密码不能为空");
			s.put("password", md5(r.param("newword")));
			return reply;
		case "staff/updateStaffPushButton":
			s.put("push_button", r.intParam("push_button"));
			return reply;
		case "feedback/feedbackStaff":
			if (r.param("content").trim().length() == 0) return BackendServer.fail(1011, "反馈内容不能为空");
			data.getJSONArray("feedback").put(new JSONObject().put("phone", s.getString("phone")).put("content", r.param("content"))
					.put("create_time", BackendServer.now()));
			return reply;
		case "update/getStaffUpdateInfo":
			return reply.put("updateInfo", data.getJSONObject("version"));
		case "announcement!getAnnouncementList.do": {
			JSONArray list = new JSONArray(), all = reversed(data.getJSONArray("announcements"));
			int lastId = r.intParam("listId");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				if (lastId <= 0 || a.getInt("id") < lastId) list.put(announcement(s, a, false));
			}
			return reply.put("announcementList", list);
		}
		case "announcement!getAnnouncementInfo.do": {
			JSONObject a = find(data.getJSONArray("announcements"), "id", r.intParam("aid"));
			if (a == null) return BackendServer.fail(1012, "公告不存在");
			return reply.put("announceInfo", announcement(s, a, true));
		}
		case "announcement!readAnnouncement.do":
			if (find(data.getJSONArray("announcements"), "id", r.intParam("aid")) == null) return BackendServer.fail(1012, "公告不存在");
			if (!isRead(s, r.intParam("aid"))) s.getJSONArray("read").put(r.intParam("aid"));
			return reply;
		case "staff/getIncomeInfo": {
			JSONArray done = completedOrders(s), awards = s.getJSONArray("awards");
			double car = 0, opened = 0, unopened = 0;
			for (int i = 0; i < done.length(); i++) car += done.getJSONObject(i).getDouble("income");
			for (int i = 0; i < awards.length(); i++) {
				if (awards.getJSONObject(i).getInt("state") == 2) opened += awards.getJSONObject(i).getDouble("income");
				else unopened += awards.getJSONObject(i).getDouble("income");
			}
			return reply.put("income_info", new JSONObject().put("can_cash_amount", BackendServer.money(s.getDouble("balance")))
					.put("total_amount", BackendServer.money(s.getDouble("total_income"))).put("car_amount", BackendServer.money(car))
					.put("everyorder_amount", BackendServer.money(done.length() == 0 ? 0 : car / done.length()))
					.put("recommend_amount", BackendServer.money(opened)).put("redpacket_amount", BackendServer.money(unopened)));
		}
		case "StaffStat!financeList.do": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray staff = data.getJSONArray("staff");
			for (int i = 0; i < staff.length(); i++) {
				JSONObject one = staff.getJSONObject(i);
				JSONArray done = completedOrders(one);
				double sum = 0;
				for (int j = 0; j < done.length(); j++) sum += done.getJSONObject(j).getDouble("income");
				list.add(new JSONObject().put("staff_id", one.getInt("staff_id")).put("staff_name", one.getString("name"))
						.put("staff_avatar", one.getString("avatar")).put("order_num", done.length()).put("order_commis", BackendServer.money(sum)));
			}
			// a ranking: the highest income first
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject c) {
					return Double.compare(c.optDouble("order_commis"), a.optDouble("order_commis"));
				}
			});
			return reply.put("list", new JSONArray(list));
		}
		case "staff/transactionIncomeList": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray done = completedOrders(s);
			for (int i = 0; i < done.length(); i++) {
				JSONObject o = done.getJSONObject(i);
				String time = o.optString("complete_time", o.optString("create_time"));
				list.add(new JSONObject().put("id", o.getInt("id")).put("tid", o.getInt("id")).put("staff_id", s.getInt("staff_id"))
						.put("income", BackendServer.money(o.getDouble("income"))).put("state", 1).put("create_time", time)
						.put("create_time_cn", time.substring(2, 16).replace('-', '/')));
			}
			// the newest first
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject c) {
					return c.optString("create_time").compareTo(a.optString("create_time"));
				}
			});
			return reply.put("income_list", BackendServer.page(new JSONArray(list), r.intParam("page")));
		}
		case "staff/cashPrice": {
			double balance = s.getDouble("balance"), min = data.getDouble("min_cash_amount");
			return reply.put("can_cash_amount", BackendServer.money(balance)).put("min_can_cash_amount", BackendServer.money(min))
					.put("state", balance <= 0 ? 0 : balance < min ? 2 : 1);
		}
		case "staff/addCashApply": {
			double amount;
			try {
				amount = Double.parseDouble(r.param("cash_amount"));
			} catch (NumberFormatException e) {
				return BackendServer.fail(1013, "提现金额不正确");
			}
			JSONObject payType = find(s.getJSONArray("pay_types"), "id", r.intParam("pay_type_id"));
			if (payType == null) return BackendServer.fail(1014, "提现账户不存在");
			if (amount < data.getDouble("min_cash_amount")) return BackendServer.fail(1015, "提现金额不能少于" + BackendServer.money(data.getDouble("min_cash_amount")) + "元");
			if (amount > s.getDouble("balance")) return BackendServer.fail(1016, "提现金额超过可提现余额");
			s.put("balance", s.getDouble("balance") - amount);
			int id = b.nextId();
			s.getJSONArray("cash_applies").put(new JSONObject().put("id", id).put("pay_type_id", r.intParam("pay_type_id"))
					.put("cash_amount", amount).put("state", 1).put("create_time", BackendServer.now()).put("update_time", BackendServer.now())
					.put("pay_type_type", payType.getInt("type")).put("account_bank", payType.getString("account_bank"))
					.put("account_number", payType.getString("account_number")));
			return reply.put("cash_apply_id", id);
		}
		case "staff/cashApplyList": {
			JSONArray list = new JSONArray(), applies = reversed(s.getJSONArray("cash_applies"));
			for (int i = 0; i < applies.length(); i++) {
				JSONObject a = applies.getJSONObject(i);
				list.put(copy(a, "id", "pay_type_id", "state", "create_time", "update_time", "pay_type_type", "account_number", "account_bank").put("staff_id", s.getInt("staff_id"))
						.put("cash_amount", BackendServer.money(a.getDouble("cash_amount"))).put("state_cn", CASH_STATE_CN[a.getInt("state")])
						.put("create_time_cn", a.getString("create_time")).put("photos", "").put("remark", ""));
			}
			return reply.put("cash_apply_list", list);
		}
		case "staff/payTypeList": {
			JSONArray list = new JSONArray(), payTypes = s.getJSONArray("pay_types");
			for (int i = 0; i < payTypes.length(); i++) {
				JSONObject p = payTypes.getJSONObject(i);
				if (p.getInt("type") == r.intParam("type")) {
					list.put(new JSONObject(p.toString()).put("staff_id", s.getInt("staff_id")).put("create_time_cn", p.getString("create_time")));
				}
			}
			return reply.put("paytype_list", list);
		}
		case "staff/addPayType": {
			if (r.param("account_number").length() == 0) return BackendServer.fail(1017, "请填写账号");
			int id = b.nextId();
			JSONObject p = new JSONObject().put("id", id).put("type", r.intParam("type")).put("create_time", BackendServer.now());
			for (String key : new String[] {"real_name", "id_number", "account_number", "account_bank"}) p.put(key, r.param(key));
			s.getJSONArray("pay_types").put(p);
			return reply.put("pay_type_id", id);
		}
		case "staff/deletePayType": {
			JSONArray payTypes = s.getJSONArray("pay_types");
			for (int i = 0; i < payTypes.length(); i++) {
				if (payTypes.getJSONObject(i).getInt("id") == r.intParam("pay_type_id")) {
					payTypes.remove(i);
					return reply;
				}
			}
			return BackendServer.fail(1014, "提现账户不存在");
		}
		case "staff/bankList":
			return reply.put("bank_list", data.getJSONArray("banks"));
		case "staff/recommendAwardList": {
			JSONArray list = new JSONArray(), awards = reversed(s.getJSONArray("awards"));
			for (int i = 0; i < awards.length(); i++) {
				JSONObject a = awards.getJSONObject(i);
				if (a.getInt("state") != r.intParam("state")) continue;
				list.put(copy(a, "id", "recommended_staff_id", "state", "create_time").put("staff_id", s.getInt("staff_id"))
						.put("recommended_uid", 0).put("income", BackendServer.money(a.getDouble("income")))
						.put("create_time_cn", a.getString("create_time")));
			}
			return reply.put("recommend_award", BackendServer.page(list, r.intParam("page")));
		}
		case "staff/openRecommendAward": {
			JSONObject a = find(s.getJSONArray("awards"), "id", r.intParam("recommend_income_id"));
			if (a == null || a.getInt("state") != 1) return BackendServer.fail(1018, "红包不存在或已打开");
			a.put("state", 2);
			s.put("balance", s.getDouble("balance") + a.getDouble("income"));
			s.put("total_income", s.getDouble("total_income") + a.getDouble("income"));
			return reply;
		}
		case "staff/updateCoordinate":
			s.put("coordinate", r.param("coordinate"));
			return reply;
		case "block!isInBlock.do": {
			String[] p = r.param("coordinate").split(",");
			if (p.length != 2) return BackendServer.fail(1019, "坐标不正确");
			double x = Double.parseDouble(p[0]), y = Double.parseDouble(p[1]);
			JSONArray block = data.getJSONArray("block");
			boolean in = false;
			for (int i = 0, j = block.length() - 1; i < block.length(); j = i++) {
				double xi = block.getJSONArray(i).getDouble(0), yi = block.getJSONArray(i).getDouble(1);
				double xj = block.getJSONArray(j).getDouble(0), yj = block.getJSONArray(j).getDouble(1);
				if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
			}
			return reply.put("isIn", in);
		}
		case "block!getStaffBlock.do":
			return reply.put("block", data.getJSONArray("block"));
		}
		return BackendServer.fail(404, "接口不存在");
	}

	/** The money of a payment: balance (60) is paid here; Alipay (10) and WeChat (20) get the order info for the client. */
	private JSONObject pay(JSONObject s, int payType, double amount, String subject) throws JSONException {
		String tradeNo = "PAY" + b.nextId();
		if (payType == 60) {
			if (amount > s.getDouble("balance")) return BackendServer.fail(1020, "余额不足");
			s.put("balance", s.getDouble("balance") - amount);
			return new JSONObject();
		} else if (payType == 10) {
			return new JSONObject().put("payParams", "out_trade_no=" + tradeNo + "&total_amount=" + BackendServer.money(amount) + "&subject=" + subject);
		} else if (payType == 20) {
			return new JSONObject().put("payParams", new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1000000001")
					.put("prepayid", tradeNo).put("package", "Sign=WXPay").put("noncestr", tradeNo)
					.put("timestamp", "" + System.currentTimeMillis() / 1000).put("sign", tradeNo));
		}
		return BackendServer.fail(1021, "不支持的支付方式");
	}

	private JSONObject announcement(JSONObject s, JSONObject a, boolean withContent) throws JSONException {
		JSONObject out = copy(a, "id", "title", "send_time").put("state", isRead(s, a.getInt("id")) ? 1 : 0);
		return withContent ? out.put("content", a.getString("content")) : out;
	}

	private static boolean isRead(JSONObject s, int id) throws JSONException {
		JSONArray read = s.getJSONArray("read");
		for (int i = 0; i < read.length(); i++) if (read.getInt(i) == id) return true;
		return false;
	}

	private JSONArray completedOrders(JSONObject s) throws JSONException {
		JSONArray done = new JSONArray(), orders = b.orders();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.getInt("state") == 50 && o.optString("staff").equals(s.getString("phone"))) done.put(o);
		}
		return done;
	}

	private String regionName(String id) throws JSONException {
		JSONArray regions = b.data.getJSONArray("regions");
		for (int i = 0; i < regions.length(); i++) {
			if (regions.getJSONObject(i).getString("region_id").equals(id)) return regions.getJSONObject(i).getString("region_name");
		}
		return "";
	}

	private static JSONObject find(JSONArray list, String key, int value) throws JSONException {
		for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).optInt(key) == value) return list.getJSONObject(i);
		return null;
	}

	private static JSONArray reversed(JSONArray list) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = list.length() - 1; i >= 0; i--) out.put(list.get(i));
		return out;
	}

	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys) out.put(key, from.opt(key));
		return out;
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}
}
