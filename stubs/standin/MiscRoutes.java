// Part of the stand-in server (see StandInServer): the remaining areas. The police check-in on its own
// host (AB_www, "caatas|api/v2/member/..."): a member's identity check, gesture, flight and passenger
// lists, signing a passenger and recording a result; answers "10000" (ok) or a "2xxxx" state code.
// Reports (PDF) with their kinds, years and search, and the PDF files; the forum (Discuz-style
// "api/mobile/index.php?module=...": threads, replies, pictures, polls, recommends), answering
// 1000000 (ok); membership goods and orders, which stay unpaid, and WeChat Pay's unified order (a prepay
// id, never a payment); the update package.
// Data: data/misc.json.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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

		s.route("home/report/cate", r -> Json.ok("list", List.of(Json.map("sublist", store.list("reportKinds")))));
		s.route("home/report/reports", this::reports);
		s.route("home/report/search", this::reportSearch);
		s.route("home/report/year", this::reportYears);
		s.route("home/airways/codes", this::reportCorps);
		for (Map<String, Object> report : store.list("reports")) {
			byte[] pdf = pdf(str(report.get("title")));
			report.put("size", String.valueOf(pdf.length));
			s.route(path(str(report.get("url"))), r -> pdf);
			if (!str(report.get("thumb")).isEmpty()) {
				s.route(path(str(report.get("thumb"))), r -> PNG);
			}
		}
		s.route("api/mobile|", this::forum);
		s.route("Home/Goods/Detail", this::goods);
		s.route("Home/Pay/order", this::order);
		s.route("pay/unifiedorder", this::wxUnifiedOrder);
		s.route("home/app/saveClientId103", this::saveClientId);
		for (Map<String, Object> pack : store.list("updatePackages")) {
			byte[] apk = ("PK stand-in package " + pack.get("version")).getBytes(StandardCharsets.UTF_8);
			s.route(path(str(pack.get("downloadurl"))), r -> apk);
		}
		for (Map<String, Object> flight : store.list("warnFlights")) {
			s.route(path(str(flight.get("logo"))), r -> PNG);
		}
	}

	/** The route of a url on this server. */
	private static String path(String url) {
		return url.replaceFirst("^https?://[^/]+", "");
	}

	/** a 1x1 picture */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	/** A one-page PDF naming the report, padded so a download reports progress. */
	private static byte[] pdf(String title) {
		StringBuilder text = new StringBuilder();
		for (char c : title.toCharArray()) {
			text.append(c < 128 ? String.valueOf(c) : "");
		}
		String stream = "BT /F1 12 Tf 50 750 Td (Report " + text + ") Tj ET\n% " + "-".repeat(20000) + "\n";
		String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R >> endobj\n"
				+ "4 0 obj << /Length " + stream.length() + " >> stream\n" + stream + "endstream endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n";
		return pdf.getBytes(StandardCharsets.ISO_8859_1);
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

	// ---- reports

	private static final int REPORT_PAGE = 4;

	private static long num(Object o) {
		try {
			return Long.parseLong(str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** The reports newest first, those sent before min_id (a sendtime) when it is given, one page. */
	private List<Map<String, Object>> page(List<Map<String, Object>> reports, String minId) {
		reports.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("sendtime"))).reversed());
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> report : reports) {
			if ((minId.isEmpty() || num(report.get("sendtime")) < num(minId)) && page.size() < REPORT_PAGE) {
				page.add(report);
			}
		}
		return page;
	}

	/** One kind's reports (new_oid; all without it); "not modified" for a first page whose etag the app holds. */
	private Object reports(Request r) throws Exception {
		String kind = r.param("new_oid");
		List<Map<String, Object>> reports = kind.isEmpty() ? new ArrayList<>(store.list("reports"))
				: store.where("reports", "new_oid", kind);
		List<Map<String, Object>> page = page(reports, r.param("min_id"));
		String etag = md5(Json.write(page));
		if (r.param("min_id").isEmpty() && etag.equals(r.param("etag"))) {
			return Json.fail("3003006", "数据未更新");
		}
		if (page.isEmpty() && !r.param("min_id").isEmpty()) {
			return Json.fail("3003102", "没有更多数据");
		}
		return Json.ok("etag", etag, "currentTime", String.valueOf(System.currentTimeMillis() / 1000), "list", page);
	}

	/** A company's reports (code) from the given years ("2024,2025"; all years without it). */
	private Object reportSearch(Request r) {
		List<String> years = new ArrayList<>();
		for (String y : r.param("year").split(",")) {
			if (!y.trim().isEmpty()) {
				years.add(y.trim());
			}
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> report : store.list("reports")) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> cae = (List<Map<String, Object>>) report.get("cae_info");
			if ((r.param("code").isEmpty() || str(cae.get(0).get("code")).equals(r.param("code")))
					&& (years.isEmpty() || years.contains(str(report.get("year"))))) {
				found.add(report);
			}
		}
		List<Map<String, Object>> page = page(found, r.param("min_id"));
		if (page.isEmpty() && !r.param("min_id").isEmpty()) {
			return Json.fail("3003102", "没有更多数据");
		}
		return Json.ok("list", page);
	}

	/** The years the reports are from, newest first. */
	private Object reportYears(Request r) throws Exception {
		Set<String> years = new LinkedHashSet<>();
		List<Map<String, Object>> reports = new ArrayList<>(store.list("reports"));
		reports.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("year"))).reversed());
		for (Map<String, Object> report : reports) {
			years.add(str(report.get("year")));
		}
		return Json.ok("etag", md5(years.toString()), "currentTime", String.valueOf(System.currentTimeMillis() / 1000),
				"list", new ArrayList<>(years));
	}

	/** The companies the report search suggests; "not modified" when the app holds their etag. */
	private Object reportCorps(Request r) throws Exception {
		String etag = md5(Json.write(store.get("reportCorps")));
		if (etag.equals(r.param("etag"))) {
			return Json.fail("3003006", "数据未更新");
		}
		return Json.ok("etag", etag, "list", store.get("reportCorps"));
	}

	// ---- forum

	private static final int FORUM_PAGE = 10;

	private static Map<String, Object> forumFail(int code, String msg) {
		return Json.map("code", code, "msg", msg);
	}

	private Object forum(Request r) throws Exception {
		switch (r.param("module")) {
		case "forumdisplay":
			return threads(r);
		case "viewthread":
			return viewThread(r);
		case "postlist":
			return postList(r);
		}
		// the rest act for a signed-in user (jwt; a multipart part arrives as JSON text)
		Map<String, Object> user = store.find("users", "jwt", r.param("jwt").replaceAll("^\"|\"$", ""));
		if (r.param("jwt").isEmpty() || user == null) {
			return forumFail(3000000, "请先登录");
		}
		switch (r.param("module")) {
		case "forumupload":
			return upload(r, user);
		case "newthread":
			return newThread(r, user);
		case "sendreply":
			return reply(r, user);
		case "pollvote":
			return vote(r, user);
		case "recommend":
			return recommend(r, user);
		}
		return forumFail(2000000, "未知操作");
	}

	private List<Map<String, Object>> postsOf(String tid) {
		return store.where("forumPosts", "tid", tid);
	}

	/** The uploaded pictures named by att_id ("3,7"), as {aid, url}. */
	private List<Object> attachments(String attIds) {
		List<Object> found = new ArrayList<>();
		for (String aid : attIds.split(",")) {
			Map<String, Object> att = store.find("forumAttachments", "aid", aid.trim());
			if (att != null) {
				found.add(Json.map("aid", att.get("aid"), "url", att.get("url")));
			}
		}
		return found;
	}

	/** A view's threads: "new" by last reply, "newthread" by posting time, "hot" by replies, "digest" the picked ones. */
	private Object threads(Request r) throws Exception {
		String view = r.param("view");
		List<Map<String, Object>> threads = new ArrayList<>(store.list("forumThreads"));
		if (view.equals("digest")) {
			threads.removeIf(t -> !"1".equals(t.get("digest")));
		}
		Comparator<Map<String, Object>> order = view.equals("hot") ? Comparator.comparingInt(t -> postsOf(str(t.get("tid"))).size())
				: Comparator.comparingLong(t -> num(t.get(view.equals("newthread") ? "dbdateline" : "lastpost")));
		threads.sort(order.reversed());
		int page = Math.max(r.paramInt("page", 1), 1);
		List<Object> rows = new ArrayList<>();
		long today = System.currentTimeMillis() / 1000 - 86400;
		for (Map<String, Object> t : threads.subList(Math.min((page - 1) * FORUM_PAGE, threads.size()), Math.min(page * FORUM_PAGE, threads.size()))) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> att = (List<Map<String, Object>>) t.get("attachments");
			rows.add(Json.map("tid", t.get("tid"), "authorid", t.get("authorid"), "author", t.get("author"),
					"author_avatar", t.get("author_avatar"), "subject", t.get("subject"), "message", t.get("message"),
					"pic", att == null || att.isEmpty() ? "" : att.get(0).get("url"), "istoday", num(t.get("dbdateline")) > today ? 1 : 0,
					"digest", t.get("digest"), "special", t.get("special"), "dbdateline", t.get("dbdateline"),
					"replies", String.valueOf(postsOf(str(t.get("tid"))).size())));
		}
		if (rows.isEmpty()) {
			return Json.map("code", page == 1 ? 2001001 : 2001002, "msg", page == 1 ? "暂无帖子" : "没有更多了",
					"list", Json.map("threadlist", rows));
		}
		String etag = md5(Json.write(rows));
		if (page == 1 && etag.equals(r.param("etag"))) {
			rows.clear();
		}
		return Json.map("code", 1000000, "msg", "success", "etag", page == 1 ? etag : "", "list", Json.map("threadlist", rows));
	}

	private Object viewThread(Request r) {
		Map<String, Object> t = store.find("forumThreads", "tid", r.param("tid"));
		if (t == null) {
			return forumFail(2002001, "帖子不存在");
		}
		Map<String, Object> user = store.find("users", "jwt", r.param("jwt"));
		String uid = user == null ? "" : str(user.get("id"));
		@SuppressWarnings("unchecked")
		List<Object> recommenders = (List<Object>) t.get("recommenders");
		Map<String, Object> thread = Json.map("tid", t.get("tid"), "subject", t.get("subject"), "message", t.get("message"),
				"author", t.get("author"), "authorid", t.get("authorid"), "author_avatar", t.get("author_avatar"),
				"groupid", t.get("groupid"), "dateline", t.get("dbdateline"), "special", (int) num(t.get("special")),
				"replies", postsOf(str(t.get("tid"))).size(), "recommend", recommenders.contains(uid) ? 1 : 0,
				"recommend_add", String.valueOf(recommenders.size() + num(t.get("recommend"))), "h5_url", server.base() + "/forum/thread/" + t.get("tid"),
				"content_att", t.get("attachments"));
		Map<String, Object> list = Json.map("thread", thread);
		Map<String, Object> poll = store.find("forumPolls", "tid", t.get("tid"));
		if (poll != null) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> options = (List<Map<String, Object>>) poll.get("options");
			long total = 0;
			Set<Object> voters = new LinkedHashSet<>();
			for (Map<String, Object> o : options) {
				total += num(o.get("votes"));
				voters.addAll((List<?>) o.get("voters"));
			}
			List<Object> shown = new ArrayList<>();
			for (Map<String, Object> o : options) {
				shown.add(Json.map("polloptionid", o.get("polloptionid"), "polloption", o.get("polloption"), "votes", o.get("votes"),
						"voted", ((List<?>) o.get("voters")).contains(uid) ? 1 : 0,
						"percent", total == 0 ? 0 : (int) (num(o.get("votes")) * 100 / total)));
			}
			boolean open = num(poll.get("expirations")) > System.currentTimeMillis() / 1000;
			list.put("special_poll", Json.map("voterscount", String.valueOf(voters.size() + total), "maxchoices", poll.get("maxchoices"),
					"expirations", num(poll.get("expirations")), "allowvote", open && !uid.isEmpty() && !voters.contains(uid) ? 1 : 0,
					"polloptions", shown));
		}
		return Json.map("code", 1000000, "msg", "success", "list", list);
	}

	/** A thread's replies: ordertype "1" newest first, else oldest first (ties by pid); authorid keeps one author's. */
	private Object postList(Request r) {
		List<Map<String, Object>> posts = postsOf(r.param("tid"));
		if (!r.param("authorid").isEmpty()) {
			posts.removeIf(p -> !str(p.get("authorid")).equals(r.param("authorid")));
		}
		Comparator<Map<String, Object>> order = Comparator.comparingLong((Map<String, Object> p) -> num(p.get("dbdateline")))
				.thenComparingLong(p -> num(p.get("pid")));
		posts.sort(r.param("ordertype").equals("1") ? order.reversed() : order);
		int page = Math.max(r.paramInt("page", 1), 1);
		int pages = Math.max((posts.size() + FORUM_PAGE - 1) / FORUM_PAGE, 1);
		if (page > pages || posts.isEmpty()) {
			return Json.map("code", 2004002, "msg", "没有更多了", "list", Json.map("page", String.valueOf(page), "total_page", String.valueOf(pages)));
		}
		List<Object> rows = new ArrayList<>();
		List<Map<String, Object>> all = postsOf(r.param("tid"));
		for (Map<String, Object> p : posts.subList((page - 1) * FORUM_PAGE, Math.min(page * FORUM_PAGE, posts.size()))) {
			List<Object> message = new ArrayList<>();
			Map<String, Object> quoted = str(p.get("repquote")).isEmpty() ? null : store.find("forumPosts", "pid", p.get("repquote"));
			if (quoted != null) {
				message.add(Json.map("type", "block", "content", quoted.get("author") + ": " + quoted.get("message")));
			}
			message.add(Json.map("type", "text", "content", p.get("message")));
			for (Object img : (List<?>) p.get("images")) {
				message.add(Json.map("type", "img", "content", img));
			}
			rows.add(Json.map("pid", p.get("pid"), "authorid", p.get("authorid"), "author", p.get("author"),
					"author_avatar", p.get("author_avatar"), "groupid", p.get("groupid"), "dbdateline", p.get("dbdateline"),
					"position", String.valueOf(all.indexOf(p) + 2), "message_array", message));
		}
		return Json.map("code", 1000000, "msg", "success",
				"list", Json.map("page", String.valueOf(page), "total_page", String.valueOf(pages), "postlist", rows));
	}

	/** Keeps an uploaded picture and serves it at its url. */
	private Object upload(Request r, Map<String, Object> user) {
		byte[] bytes = r.files.get("Filedata");
		if (bytes == null || bytes.length == 0) {
			return forumFail(2000000, "请选择图片");
		}
		Map<String, Object> att = store.add("forumAttachments", Json.map("uid", user.get("id")));
		String aid = str(att.get("id"));
		att.put("aid", aid);
		att.put("url", server.base() + "/files/forum/" + aid + ".jpg");
		server.route("files/forum/" + aid + ".jpg", q -> bytes);
		return Json.map("code", 1000000, "msg", "上传成功", "list", Json.map("aid", aid));
	}

	private Object newThread(Request r, Map<String, Object> user) {
		if (r.param("subject").trim().isEmpty() || r.param("message").trim().isEmpty()) {
			return forumFail(2000000, "标题和内容不能为空");
		}
		long tid = 0;
		for (Map<String, Object> t : store.list("forumThreads")) {
			tid = Math.max(tid, num(t.get("tid")));
		}
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, Object> thread = Json.map("tid", String.valueOf(tid + 1), "authorid", user.get("id"), "author", user.get("nickname"),
				"author_avatar", user.get("head_ico"), "subject", r.param("subject"), "message", r.param("message"), "pic", "",
				"digest", "0", "special", "0", "dbdateline", now, "lastpost", now, "recommend", 0, "recommenders", new ArrayList<>(),
				"groupid", "10", "attachments", attachments(r.param("att_id")));
		store.list("forumThreads").add(thread);
		return forumFail(1000000, "发布成功");
	}

	private Object reply(Request r, Map<String, Object> user) {
		Map<String, Object> t = store.find("forumThreads", "tid", r.param("tid"));
		if (t == null) {
			return forumFail(2000000, "帖子不存在");
		}
		List<Object> images = new ArrayList<>();
		for (Object att : attachments(r.param("att_id"))) {
			images.add(((Map<?, ?>) att).get("url"));
		}
		if (r.param("message").trim().isEmpty() && images.isEmpty()) {
			return forumFail(2000000, "回复内容不能为空");
		}
		long pid = 0;
		for (Map<String, Object> p : store.list("forumPosts")) {
			pid = Math.max(pid, num(p.get("pid")));
		}
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		store.list("forumPosts").add(Json.map("pid", String.valueOf(pid + 1), "tid", t.get("tid"), "authorid", user.get("id"),
				"author", user.get("nickname"), "author_avatar", user.get("head_ico"), "groupid", "10", "dbdateline", now,
				"message", r.param("message"), "repquote", r.param("repquote"), "images", images));
		t.put("lastpost", now);
		return forumFail(1000000, "回复成功");
	}

	@SuppressWarnings("unchecked")
	private Object vote(Request r, Map<String, Object> user) {
		Map<String, Object> poll = store.find("forumPolls", "tid", r.param("tid"));
		if (poll == null) {
			return forumFail(2000000, "投票不存在");
		}
		String uid = str(user.get("id"));
		List<String> answers = new ArrayList<>();
		for (String a : (r.param("pollanswers").isEmpty() ? r.param("pollanswers[]") : r.param("pollanswers")).split(",")) {
			if (!a.trim().isEmpty()) {
				answers.add(a.trim());
			}
		}
		List<Map<String, Object>> options = (List<Map<String, Object>>) poll.get("options");
		for (Map<String, Object> o : options) {
			if (((List<Object>) o.get("voters")).contains(uid)) {
				return forumFail(2000000, "您已经投过票了");
			}
		}
		if (answers.isEmpty() || answers.size() > num(poll.get("maxchoices"))) {
			return forumFail(2000000, "请选择投票选项");
		}
		for (Map<String, Object> o : options) {
			if (answers.contains(str(o.get("polloptionid")))) {
				o.put("votes", String.valueOf(num(o.get("votes")) + 1));
				((List<Object>) o.get("voters")).add(uid);
			}
		}
		return forumFail(1000000, "投票成功");
	}

	@SuppressWarnings("unchecked")
	private Object recommend(Request r, Map<String, Object> user) {
		Map<String, Object> t = store.find("forumThreads", "tid", r.param("tid"));
		if (t == null) {
			return forumFail(2000000, "帖子不存在");
		}
		List<Object> recommenders = (List<Object>) t.get("recommenders");
		if (recommenders.contains(str(user.get("id")))) {
			return forumFail(2000000, "您已经推荐过了");
		}
		recommenders.add(str(user.get("id")));
		return forumFail(1000000, "推荐成功");
	}

	// ---- membership goods and orders (never paid here)

	private Object goods(Request r) throws Exception {
		Map<String, Object> good = store.find("goods", "goodsId", r.param("goodsId"));
		if (good == null) {
			return Json.fail("20001", "商品不存在");
		}
		return Json.map("code", "10000", "msg", "ok", "etag", md5(Json.write(good)), "list", good);
	}

	/** Keeps the order as unpaid and answers the parameters the payment SDK is started with. */
	private Object order(Request r) {
		String uid = server.user(r);
		Map<String, Object> good = store.find("goods", "goodsId", r.param("productId"));
		if (uid.isEmpty() || good == null || r.param("ctoken").isEmpty()) {
			return Json.fail("20001", "下单失败");
		}
		Map<String, Object> order = store.add("orders", Json.map("uid", uid, "goodsId", good.get("goodsId"),
				"price", good.get("sellPrice"), "orderType", r.param("orderType"), "status", "unpaid"));
		String no = "NO" + System.currentTimeMillis() + order.get("id");
		order.put("out_trade_no", no);
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		Map<String, Object> data = "2".equals(r.param("orderType"))
				? Json.map("appid", "YOUR_WX_APP_ID", "mch_id", "0", "nonce_str", UUID.randomUUID().toString().replace("-", ""),
						"body", good.get("name"), "out_trade_no", no, "total_fee", good.get("sellPrice"), "spbill_create_ip", "127.0.0.1",
						"trade_type", "APP", "detail", good.get("name"), "attach", uid, "sign", "")
				: Json.map("app_id", "0", "method", "alipay.trade.app.pay", "charset", "utf-8", "sign_type", "RSA2",
						"timestamp", time, "version", "1.0", "notify_url", server.base() + "/Home/Pay/notify",
						"biz_content", Json.write(Json.map("out_trade_no", no, "total_amount", good.get("sellPrice"),
								"subject", good.get("name"), "product_code", "QUICK_MSECURITY_PAY")),
						"sign", "", "passback_params", uid);
		return Json.map("code", "10000", "msg", "ok", "data", data);
	}

	/**
	 * WeChat Pay's unified order (its own host): a prepay id for one of our unpaid orders, named by its
	 * out_trade_no in the posted XML. The order stays unpaid: nothing here ever pays it.
	 */
	private Object wxUnifiedOrder(Request r) {
		// Only out_trade_no is read from the posted XML, and appid, mch_id, total_fee and sign are
		// never checked. WeChat Pay's own unified order verifies the request signature and answers
		// FAIL when it does not match, but this stub issues a prepay id for any matching order.
		java.util.regex.Matcher no = java.util.regex.Pattern.compile("<out_trade_no>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</out_trade_no>")
				.matcher(r.body);
		Map<String, Object> order = no.find() ? store.find("orders", "out_trade_no", no.group(1)) : null;
		if (order == null || !"2".equals(order.get("orderType"))) {
			return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[订单不存在]]></return_msg></xml>";
		}
		String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
		order.put("prepay_id", prepay);
		// This success answer holds only the two result codes, the trade type and the prepay id.
		// WeChat Pay's own answer also carries appid, mch_id, nonce_str and a sign, so a client
		// that checks the answer's signature finds nothing to check here.
		return "<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code><![CDATA[SUCCESS]]></result_code>"
				+ "<trade_type><![CDATA[APP]]></trade_type><prepay_id><![CDATA[" + prepay + "]]></prepay_id></xml>";
	}

	// ---- push and app update

	/** Keeps the push client id of a device (with the user, when one is signed in, and whether pushes are on). */
	private Object saveClientId(Request r) {
		if (r.param("clientId").isEmpty()) {
			return Json.fail("20001", "clientId为空");
		}
		store.remove("pushClients", "clientId", r.param("clientId"));
		store.add("pushClients", Json.map("clientId", r.param("clientId"), "uid", r.param("uid"), "status", r.param("status")));
		return Json.map("code", "10000", "msg", "ok");
	}

}
