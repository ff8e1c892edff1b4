// Part of the stand-in server (see StandInServer): the remaining areas. The police check-in on its own
// host (AB_www, "caatas|api/v2/member/..."): a member's identity check, gesture, flight and passenger
// lists, signing a passenger and recording a result; answers "10000" (ok) or a "2xxxx" state code.
// Reports (PDF) with their kinds, years and search, and the PDF files; the forum (Discuz-style
// "api/mobile/index.php?module=...": threads, replies, pictures, polls, recommends), answering
// 1000000 (ok); membership goods and orders, which stay unpaid; the update package.
// Data: data/misc.json.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MiscRoutes {

	private static final String AB = "caatas/public|api/v2/member/";

	private final StandInServer server;
	private final Store store;

	public MiscRoutes(StandInServer s) {
		server = s;
		store = s.store;
		s.route(AB + "getStatus", this::warnStatus);
		s.route(AB + "getInfo", this::warnInfo);
		s.route(AB + "getUnits", r -> warn("10000", "", "data", store.get("warnUnits")));
		s.route(AB + "submitMemberInfo", this::warnSubmit);
		s.route(AB + "setGesture", this::warnSetGesture);
		s.route(AB + "validateGesture", this::warnValidateGesture);
		s.route(AB + "checkIn", this::warnCheckIn);
		s.route(AB + "result", this::warnResult);
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	// ---- police check-in

	private static Map<String, Object> warn(String code, String msg, Object... keysAndValues) {
		Map<String, Object> map = Json.map("code", code, "msg", msg, "systime", String.valueOf(System.currentTimeMillis() / 1000));
		map.putAll(Json.map(keysAndValues));
		return map;
	}

	private static Map<String, Object> token() {
		return Json.map("token", UUID.randomUUID().toString());
	}

	/** The member's state as the check-in server names it: "10000" when checked and with a gesture. */
	private Map<String, Object> memberState(Request r) {
		String uid = server.user(r);
		if (uid.isEmpty() || store.find("sessions", "sessionID", r.param("sessionID")) == null) {
			return warn("20002", "请重新登录");
		}
		Map<String, Object> member = store.find("warnMembers", "uid", uid);
		if (member == null) {
			return warn("20009", "请先进行身份认证");
		}
		String status = str(member.get("status"));
		if (status.equals("pending")) {
			return warn("20003", "身份认证审核中");
		}
		if (status.equals("refused")) {
			return warn("20005", "身份认证未通过，请重新认证");
		}
		if (str(member.get("gesture")).isEmpty()) {
			return warn("20006", "请设置手势密码");
		}
		return null;
	}

	private Object warnStatus(Request r) {
		Map<String, Object> state = memberState(r);
		return state != null ? state : warn("10000", "");
	}

	/** The flights with their passengers, grouped by message type; "search" matches flight numbers. */
	private Object warnInfo(Request r) {
		Map<String, Object> state = memberState(r);
		if (state != null) {
			return state;
		}
		Map<String, Object> member = store.find("warnMembers", "uid", server.user(r));
		String search = r.param("search").trim().toUpperCase();
		String msgType = r.param("msgType");
		List<Map<String, Object>> groups = new ArrayList<>();
		int[] all = new int[3];
		for (Map<String, Object> flight : store.list("warnFlights")) {
			if (!msgType.isEmpty() && !msgType.equals(str(flight.get("msgType")))
					|| !search.isEmpty() && !str(flight.get("flight_num")).toUpperCase().contains(search)) {
				continue;
			}
			Map<String, Object> group = null;
			for (Map<String, Object> g : groups) {
				if (g.get("msgType").equals(flight.get("msgType"))) {
					group = g;
				}
			}
			if (group == null) {
				group = Json.map("msgType", flight.get("msgType"), "channel", flight.get("channel"), "data", new ArrayList<>());
				groups.add(group);
			}
			@SuppressWarnings("unchecked")
			List<Object> flights = (List<Object>) group.get("data");
			flights.add(flight);
		}
		int page = Math.max(r.paramInt("page", 1), 1);
		if (page > 1) {
			groups.clear();
		}
		for (Map<String, Object> g : groups) {
			int[] counts = counts((List<?>) g.get("data"));
			g.put("total_num", String.valueOf(counts[0]));
			g.put("unsign_num", String.valueOf(counts[1]));
			g.put("note_num", String.valueOf(counts[2]));
			for (int i = 0; i < 3; i++) {
				all[i] += counts[i];
			}
		}
		return warn("10000", "", "data", Json.map("token", UUID.randomUUID().toString(), "total_num", String.valueOf(all[0]),
				"unsign_num", String.valueOf(all[1]), "note_num", String.valueOf(all[2]), "is_multi", str(member.get("is_multi")),
				"data", groups));
	}

	/** passengers, unsigned passengers, passengers with a result */
	@SuppressWarnings("unchecked")
	private static int[] counts(List<?> flights) {
		int[] counts = new int[3];
		for (Object flight : flights) {
			for (Map<String, Object> p : (List<Map<String, Object>>) ((Map<String, Object>) flight).get("package")) {
				counts[0]++;
				counts[1] += "0".equals(p.get("is_sign")) ? 1 : 0;
				counts[2] += "1".equals(p.get("is_write")) ? 1 : 0;
			}
		}
		return counts;
	}

	/** The passenger entry with the given hash, or null. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> passenger(String hash) {
		for (Map<String, Object> flight : store.list("warnFlights")) {
			for (Map<String, Object> p : (List<Map<String, Object>>) flight.get("package")) {
				if (str(p.get("package_hash")).equals(hash)) {
					return p;
				}
			}
		}
		return null;
	}

	/** The identity check: kept as sent and waiting for review. */
	private Object warnSubmit(Request r) {
		String uid = server.user(r);
		if (store.find("sessions", "sessionID", r.param("sessionID")) == null) {
			return warn("20002", "请重新登录");
		}
		if (r.param("realName").isEmpty() || r.param("idNum").isEmpty() || r.param("unitId").isEmpty()) {
			return warn("20001", "请填写完整的认证信息");
		}
		store.remove("warnMembers", "uid", uid);
		store.add("warnMembers", Json.map("uid", uid, "status", "pending", "gesture", "", "realName", r.param("realName"),
				"pNum", r.param("pNum"), "idNum", r.param("idNum"), "unitId", r.param("unitId"), "unit", r.param("unit"),
				"photo", r.param("photo"), "is_multi", "1"));
		return warn("10000", "提交成功，请等待审核");
	}

	private Object warnSetGesture(Request r) {
		Map<String, Object> state = memberState(r);
		if (state != null && !"20006".equals(state.get("code"))) {
			return state;
		}
		if (r.param("gesture").isEmpty()) {
			return warn("20001", "请绘制手势密码");
		}
		store.find("warnMembers", "uid", server.user(r)).put("gesture", r.param("gesture"));
		return warn("10000", "设置成功", "data", token());
	}

	private Object warnValidateGesture(Request r) {
		Map<String, Object> state = memberState(r);
		if (state != null) {
			return state;
		}
		Map<String, Object> member = store.find("warnMembers", "uid", server.user(r));
		if (!str(member.get("gesture")).equals(r.param("gesture"))) {
			return warn("20008", "手势密码错误");
		}
		return warn("10000", "验证成功", "data", token());
	}

	private Object warnCheckIn(Request r) {
		Map<String, Object> state = memberState(r);
		if (state != null) {
			return state;
		}
		Map<String, Object> p = passenger(r.param("msgId"));
		if (p == null) {
			return warn("20001", "信息不存在");
		}
		p.put("is_sign", "1");
		return warn("10000", "签收成功", "data", token());
	}

	private Object warnResult(Request r) {
		Map<String, Object> state = memberState(r);
		if (state != null) {
			return state;
		}
		Map<String, Object> p = passenger(r.param("msgId"));
		if (p == null) {
			return warn("20001", "信息不存在");
		}
		if (!"1".equals(p.get("is_sign"))) {
			return warn("20001", "请先签收");
		}
		if ("1".equals(p.get("is_write"))) {
			return warn("20001", "已录入，无法修改");
		}
		p.put("is_write", "1");
		p.put("result", r.param("res"));
		p.put("note", r.param("note"));
		return warn("10000", "保存成功", "data", token());
	}
}
