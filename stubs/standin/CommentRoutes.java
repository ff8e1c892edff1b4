// Part of the stand-in server (see StandInServer): comments and their praise, topics and their posts,
// specials, hot events, columns and follows, the rating ranking, and search over the stored news.
// Its own rows live under its own keys (data/comments.json); the news rows are read from "news".
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommentRoutes {

	private final StandInServer s;
	private final Store store;

	public CommentRoutes(StandInServer s) {
		this.s = s;
		this.store = s.store;
		// comments (articles, videos, posts, audio, live messages and topic posts share one list)
		s.route("home/app/loadComment230", this::commentList);
		s.route("home/app/doComment110", this::postComment);
		s.route("home/app/commentSupport", this::praiseComment);
		s.route("home/user/report", this::complain);
		// topics
		s.route("home/app/topicDetail", this::topicDetail);
		s.route("home/app/partake", r -> {
			Map<String, Object> topic = store.find("topics", "id", r.param("id"));
			return Json.map("code", "10000", "num", topic == null ? "0" : partake(topic));
		});
		s.route("home/user/uploadPicture", this::upload);
		// specials
		s.route("home/app/spList320", this::special);
		// hot events
		s.route("home/ApiHot/index", this::hotEvent);
		s.route("home/ApiHot/news", this::hotEventNews);
		s.route("home/ApiHot/editorComment", this::editorComments);
		s.route("home/ApiComment/index", this::hotComments);
		s.route("home/ApiComment/add", this::addHotComment);
		// columns and follows
		s.route("home/ApiSubject/news", this::column);
		s.route("home/ApiFollow/setFollow", this::setFollow);
		s.route("home/ApiFollow/isFollow", this::followStates);
		// rating ranking
		s.route("Home/Api/getScoreTop", this::scoreTop);
		// search
		s.route("home/app/search", this::search);
		s.route("home/app/hotSearch", r -> Json.map("code", "10000", "msg", "ok", "list", store.get("hotWords")));
	}

	/** The signed-in user's row, or null. */
	private Map<String, Object> user(Request r) {
		String uid = s.user(r);
		return uid.isEmpty() ? null : store.find("users", "id", uid);
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static long num(Object o) {
		try {
			return Long.parseLong(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	// ---- comments

	private int praiseCount(Object cid) {
		return store.where("commentPraise", "cid", cid).size();
	}

	/** A comment row as the app reads it: praise counted, the quoted floors (plist) it replies to. */
	private Map<String, Object> commentOut(Map<String, Object> c, String uid, boolean withFloors) {
		Map<String, Object> out = new java.util.LinkedHashMap<>(c);
		out.put("raisepNum", String.valueOf(num(c.get("raisepBase")) + praiseCount(c.get("id"))));
		out.remove("raisepBase");
		boolean praised = false;
		for (Map<String, Object> p : store.where("commentPraise", "cid", c.get("id"))) {
			praised |= str(p.get("uid")).equals(uid);
		}
		out.put("israisep", praised ? "1" : "0");
		if (withFloors) {
			out.put("plist", floors(c));
		}
		// a post without pictures answers "" for image
		if (out.get("image") instanceof List && ((List<?>) out.get("image")).isEmpty()) {
			out.put("image", "");
		}
		return out;
	}

	/** The floors a reply quotes: the replied comment's own floors, then that comment. */
	private List<Map<String, Object>> floors(Map<String, Object> c) {
		List<Map<String, Object>> chain = new ArrayList<>();
		Map<String, Object> parent = store.find("comments", "id", c.get("to_comment_id"));
		if (parent != null && !str(c.get("to_comment_id")).isEmpty()) {
			chain.addAll(floors(parent));
			chain.add(commentOut(parent, "", false));
		}
		return chain;
	}

	/** The comments of one item (newsId, and liveMsgId where given), ordered by orderBy, paged by minId. */
	private Object commentList(Request r) {
		String uid = s.user(r);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : store.where("comments", "new_id", r.param("newsId"))) {
			if (r.param("liveMsgId").isEmpty() || r.param("liveMsgId").equals(str(c.get("liveMsgId")))) {
				rows.add(c);
			}
		}
		if (r.param("orderBy").equals("raisepNum")) {
			rows.sort(Comparator.comparingLong((Map<String, Object> c) -> num(c.get("raisepBase")) + praiseCount(c.get("id")))
					.reversed().thenComparing(c -> -num(c.get("id"))));
		} else {
			rows.sort(Comparator.comparingLong(c -> -num(c.get("id"))));
		}
		int start = 0;
		if (!r.param("minId").isEmpty()) {
			start = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (str(rows.get(i).get("id")).equals(r.param("minId"))) {
					start = i + 1;
				}
			}
		}
		List<Map<String, Object>> page = new ArrayList<>();
		for (int i = start; i < rows.size() && page.size() < 20; i++) {
			page.add(commentOut(rows.get(i), uid, true));
		}
		return Json.map("code", "10000", "msg", "ok", "list", page);
	}

	/** A comment, a reply (comment_id) or a post with pictures (imgs), on the item id or newsId. */
	private Object postComment(Request r) {
		Map<String, Object> user = user(r);
		if (user == null) {
			return Json.fail("20000", "请先登录");
		}
		if (r.param("content").trim().isEmpty()) {
			return Json.fail("20001", "评论内容不能为空");
		}
		String item = r.param("id").isEmpty() ? r.param("newsId") : r.param("id");
		List<String> images = new ArrayList<>();
		for (String img : r.param("imgs").split(",")) {
			if (!img.trim().isEmpty()) {
				images.add(img.trim());
			}
		}
		boolean anonymous = r.param("isAnonymous").equals("1");
		Map<String, Object> row = store.add("comments", Json.map("uid", user.get("id"), "new_id", item,
				"content", r.param("content"), "create_time", now(), "status", "1",
				"to_comment_id", r.param("comment_id"), "path", "", "typeCode", r.param("typeCode"),
				"nickname", anonymous ? "匿名用户" : user.get("nickname"), "head_ico", user.get("head_ico"),
				"signature", user.get("signature"), "toUid", r.param("toUid"), "liveMsgId", r.param("liveMsgId"),
				"raisepBase", "0", "add", "", "isAnonymous", anonymous ? "1" : "0", "image", images,
				"career", user.get("career"), "workyears", ""));
		return Json.map("code", "10000", "msg", "评论成功", "cid", row.get("id"), "commentid", row.get("id"));
	}

	/** Praise of a comment, or of a live message (supportType 2): counted once per user. */
	private Object praiseComment(Request r) {
		String uid = s.user(r);
		if (uid.isEmpty()) {
			return Json.fail("20000", "请先登录");
		}
		boolean live = r.param("supportType").equals("2");
		if (store.find(live ? "liveMessages" : "comments", "id", r.param("id")) == null) {
			return Json.fail("20002", "评论不存在");
		}
		String praises = live ? "liveMessagePraise" : "commentPraise";
		for (Map<String, Object> p : store.where(praises, "cid", r.param("id"))) {
			if (str(p.get("uid")).equals(uid)) {
				return Json.map("code", "20108", "msg", "您已赞过", "sid", "");
			}
		}
		store.add(praises, Json.map("cid", r.param("id"), "uid", uid));
		return Json.map("code", "10106", "msg", "点赞成功", "sid", r.param("id"));
	}

	/** A complaint about a comment or an article (id, type, the reason as content). */
	private Object complain(Request r) {
		if (user(r) == null) {
			return Json.fail("20000", "请先登录");
		}
		store.add("complaints", Json.map("item", r.param("id"), "uid", s.user(r), "type", r.param("type"),
				"content", r.param("content"), "time", now()));
		return Json.map("code", "10000", "msg", "举报成功");
	}

	// ---- topics

	private String partake(Map<String, Object> topic) {
		return String.valueOf(num(topic.get("partakeBase")) + store.where("comments", "new_id", topic.get("id")).size());
	}

	private Object topicDetail(Request r) {
		Map<String, Object> topic = store.find("topics", "id", r.param("id"));
		if (topic == null) {
			return Json.fail("20002", "话题不存在");
		}
		return Json.map("code", "10000", "msg", "ok", "list", Json.map("id", topic.get("id"),
				"title", topic.get("title"), "content", topic.get("content"), "share_url", topic.get("share_url"),
				"thumb", topic.get("thumb"), "partakeNum", partake(topic)));
	}

	/** Pictures sent as filename1..n: kept, served back under files/upload/, their addresses answered. */
	private Object upload(Request r) {
		if (user(r) == null) {
			return Json.fail("20000", "请先登录");
		}
		List<String> urls = new ArrayList<>();
		for (int i = 1; r.files.containsKey("filename" + i); i++) {
			final byte[] bytes = r.files.get("filename" + i);
			Map<String, Object> row = store.add("uploads", Json.map("size", bytes.length));
			String path = "files/upload/" + row.get("id") + ".png";
			s.route(path, q -> bytes);
			urls.add(s.base() + "/" + path);
		}
		if (urls.isEmpty()) {
			return Json.fail("20003", "没有图片");
		}
		return Json.map("code", "10000", "msg", "上传成功", "data", urls);
	}

	// ---- news rows as the lists show them

	private Map<String, Object> news(Object id) {
		return store.find("news", "id", id);
	}

	private String commentCount(Map<String, Object> n) {
		return ReadingRoutes.commentCount(store, n);
	}

	private Map<String, Object> searchItem(Map<String, Object> n) {
		return Json.map("id", n.get("id"), "title", n.get("title"), "recommend_title", str(n.get("title")),
				"origin", str(n.get("origin")), "author", str(n.get("author")), "sendtime", str(n.get("sendtime")),
				"url", str(n.get("url")), "scale", "", "comment_count", commentCount(n),
				"link_signal", str(n.get("link_signal")), "oid", str(n.get("oid")), "is_show_recommend_title", "0",
				"pub_type", str(n.get("pub_type")), "share_url", str(n.get("share_url")),
				"isVideo", str(n.get("isVideo")), "thumb", n.get("thumb"), "channelId", str(n.get("channelId")),
				"channel", str(n.get("channel")));
	}

	// ---- specials

	private Object special(Request r) {
		Map<String, Object> sp = store.find("specials", "id", r.param("id"));
		if (sp == null) {
			return Json.fail("20002", "专题不存在");
		}
		List<Object> sections = new ArrayList<>();
		for (Object o : (List<?>) sp.get("sections")) {
			Map<?, ?> section = (Map<?, ?>) o;
			List<Object> items = new ArrayList<>();
			int order = 0;
			for (Object id : (List<?>) section.get("newsIds")) {
				Map<String, Object> n = news(id);
				if (n != null) {
					items.add(Json.map("newsId", n.get("id"), "title", n.get("title"), "pub_type", str(n.get("pub_type")),
							"isVideo", str(n.get("isVideo")), "url", str(n.get("url")),
							"link_signal", str(n.get("link_signal")), "order", String.valueOf(++order),
							"recommend_title", str(n.get("title")), "share_url", str(n.get("share_url")),
							"typeId", section.get("typeId"), "sendtime", str(n.get("sendtime")),
							"channel", str(n.get("channel")), "channelId", str(n.get("channelId")),
							"comment_count", commentCount(n), "news_oid", str(n.get("oid")), "thumb", n.get("thumb")));
				}
			}
			sections.add(Json.map("typeName", section.get("typeName"), "typeId", section.get("typeId"), "subList", items));
		}
		return Json.map("code", "10000", "msg", "ok", "title", sp.get("title"), "content", sp.get("content"),
				"sendtime", sp.get("sendtime"), "comment_count", String.valueOf(store.where("comments", "new_id", sp.get("id")).size()),
				"share_url", sp.get("share_url"), "thumb", sp.get("thumb"), "list", sections);
	}

	// ---- hot events

	private boolean follows(String uid, String toid, String type) {
		for (Map<String, Object> f : store.where("follows", "toid", toid)) {
			if (str(f.get("uuid")).equals(uid) && str(f.get("type")).equals(type)) {
				return true;
			}
		}
		return false;
	}

	private List<Map<String, Object>> hotComments(String newsId) {
		List<Map<String, Object>> rows = new ArrayList<>(store.where("hotComments", "news_id", newsId));
		rows.sort(Comparator.comparingLong(c -> -num(c.get("created"))));
		return rows;
	}

	@SuppressWarnings("unchecked")
	private Object hotEvent(Request r) {
		Map<String, Object> hot = store.find("hotEvents", "id", r.param("id"));
		if (hot == null) {
			return Json.fail("20002", "热点不存在");
		}
		String uid = r.param("uid").isEmpty() ? s.user(r) : r.param("uid");
		List<Map<String, Object>> comments = hotComments(str(hot.get("id")));
		Map<String, Object> list = Json.map("follow", follows(uid, str(hot.get("id")), "2"),
				"hot", Json.map("title", hot.get("title"), "thumb", hot.get("thumb"), "share_url", hot.get("share_url")),
				"news", hotNews(hot, ""), "editor_comment", hot.get("editor_comment"),
				"comment", comments.subList(0, Math.min(3, comments.size())));
		if (hot.get("vote") != null) {
			list.put("vote", vote((Map<String, Object>) hot.get("vote")));
		}
		return Json.map("code", "10000", "msg", "ok", "etag", "", "list", list);
	}

	/** The event's vote with each option's count and share (percentum) as the vote route computes them. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> vote(Map<String, Object> vote) {
		Map<String, Object> out = new java.util.LinkedHashMap<>(vote);
		List<Map<String, Object>> options = (List<Map<String, Object>>) vote.get("options");
		Map<String, Long> counts = ReadingRoutes.tally(store, options);
		long total = counts.values().stream().mapToLong(Long::longValue).sum();
		List<Object> shown = new ArrayList<>();
		for (Map<String, Object> o : options) {
			long n = counts.get(str(o.get("opid")));
			Map<String, Object> option = new java.util.LinkedHashMap<>(o);
			option.put("opt_num", String.valueOf(n));
			option.put("percentum", total == 0 ? "0" : String.valueOf(Math.round(100.0 * n / total)));
			shown.add(option);
		}
		out.put("options", shown);
		return out;
	}

	/** The event's progress, newest first, older than maxValue (a msg_id) where given. */
	private List<Object> hotNews(Map<String, Object> hot, String maxValue) {
		List<Object> out = new ArrayList<>();
		for (Object o : (List<?>) hot.get("news")) {
			Map<?, ?> m = (Map<?, ?>) o;
			if (maxValue.isEmpty() || num(m.get("msg_id")) < num(maxValue)) {
				Map<String, Object> content = Json.map("msg_id", m.get("msg_id"), "msg", m.get("msg"), "img_msg", str(m.get("img_msg")));
				out.add(Json.map("msg_id", m.get("msg_id"), "news_id", str(m.get("news_id")),
						"relate_news_id", str(m.get("relate_news_id")), "sendtime", m.get("sendtime"), "content", content));
			}
			if (out.size() >= 10) {
				break;
			}
		}
		return out;
	}

	private Object hotEventNews(Request r) {
		Map<String, Object> hot = store.find("hotEvents", "id", r.param("id"));
		return Json.map("code", "10000", "msg", "ok", "etag", "", "list", hot == null ? new ArrayList<>() : hotNews(hot, r.param("max_value")));
	}

	/** The comments of one editor-comment group (id) of a hot event, older than max_time where given. */
	private Object editorComments(Request r) {
		List<Object> out = new ArrayList<>();
		int limit = r.paramInt("limit", 10);
		for (Map<String, Object> hot : store.list("hotEvents")) {
			for (Object section : (List<?>) hot.get("editor_comment")) {
				if (!str(((Map<?, ?>) section).get("id")).equals(r.param("id"))) {
					continue;
				}
				for (Object o : (List<?>) ((Map<?, ?>) section).get("list")) {
					Map<?, ?> c = (Map<?, ?>) o;
					boolean older = r.param("max_time").isEmpty() || num(c.get("sendtime")) < num(r.param("max_time"));
					if (older && out.size() < limit) {
						out.add(Json.map("cid", c.get("cid"), "content", c.get("content"), "sendtime", c.get("sendtime"),
								"uuid", str(c.get("uuid")), "name", c.get("name")));
					}
				}
			}
		}
		return Json.map("code", "10000", "msg", "ok", "etag", "", "list", out);
	}

	private Object hotComments(Request r) {
		List<Object> out = new ArrayList<>();
		int limit = r.paramInt("limit", 10);
		for (Map<String, Object> c : hotComments(r.param("news_id"))) {
			if ((r.param("max_time").isEmpty() || num(c.get("created")) < num(r.param("max_time"))) && out.size() < limit) {
				out.add(c);
			}
		}
		return Json.map("code", "10000", "msg", "ok", "etag", "", "list", out);
	}

	private Object addHotComment(Request r) {
		Map<String, Object> user = user(r);
		if (user == null) {
			return Json.fail("20000", "请先登录");
		}
		if (r.param("content").trim().isEmpty()) {
			return Json.fail("20001", "评论内容不能为空");
		}
		store.add("hotComments", Json.map("cid", String.valueOf(store.list("hotComments").size() + 1000), "pid", "0",
				"news_id", r.param("news_id"), "content", r.param("content"), "created", now(), "uid", user.get("id"),
				"name", user.get("nickname"), "head_ico", user.get("head_ico")));
		return Json.map("code", "10000", "msg", "评论成功");
	}

	// ---- columns and follows

	/** A column's news, newest first: a refresh (min_value "" or "0") from the top, more after max_value. */
	private Object column(Request r) {
		Map<String, Object> col = store.find("columns", "id", r.param("cat_id"));
		if (col == null) {
			return Json.fail("20002", "栏目不存在");
		}
		List<Object> items = new ArrayList<>();
		boolean started = r.param("max_value").isEmpty() || r.param("max_value").equals("0");
		for (Object id : (List<?>) col.get("newsIds")) {
			Map<String, Object> n = news(id);
			if (n == null) {
				continue;
			}
			if (started && items.size() < 10) {
				items.add(Json.map("news_id", n.get("id"), "title", n.get("title"), "sendtime", str(n.get("sendtime")),
						"comment_count", commentCount(n), "pub_type", str(n.get("pub_type")), "thumb", n.get("thumb"),
						"channelInfo", java.util.Collections.singletonList(Json.map("channel", str(n.get("channel")))),
						"matchAuthor", new ArrayList<>(), "authorList", str(n.get("author"))));
			}
			started |= str(n.get("id")).equals(r.param("max_value"));
		}
		Map<String, Object> category = Json.map("category_id", col.get("id"), "id", col.get("id"), "banner", col.get("banner"),
				"color_value", col.get("color_value"), "desc", col.get("desc"), "name", col.get("name"), "sort", "1",
				"background_image", col.get("background_image"));
		return Json.map("code", "10000", "msg", "ok", "etag", "", "list", items, "category", category,
				"is_follow", follows(r.param("uuid"), str(col.get("id")), "3"));
	}

	/** Whether the user (uid) follows each of the ids in toid ("501,502"), under "list" by id. */
	private Object followStates(Request r) {
		Map<String, Object> states = new java.util.LinkedHashMap<>();
		for (String id : r.param("toid").split(",")) {
			states.put(id, follows(r.param("uid"), id, r.param("type")));
		}
		return Json.map("code", "10000", "msg", "ok", "list", states);
	}

	/** Follow (is_follow 1) or unfollow (0) a hot event (type 2) or a column (type 3). */
	private Object setFollow(Request r) {
		Map<String, Object> session = store.find("sessions", "sessionID", r.param("sessionID"));
		if (session == null) {
			return Json.fail("20000", "请先登录");
		}
		String uid = str(session.get("uid"));
		boolean follow = r.param("is_follow").equals("1");
		if (follow && !follows(uid, r.param("toid"), r.param("type"))) {
			store.add("follows", Json.map("uuid", uid, "toid", r.param("toid"), "type", r.param("type"),
					"push", r.param("push"), "time", now()));
		} else if (!follow) {
			store.list("follows").removeIf(f -> str(f.get("uuid")).equals(uid) && str(f.get("toid")).equals(r.param("toid"))
					&& str(f.get("type")).equals(r.param("type")));
		}
		return Json.map("code", "10000", "msg", follow ? "关注成功" : "已取消关注");
	}

	// ---- rating ranking

	private Object scoreTop(Request r) {
		List<Object> out = new ArrayList<>();
		List<Map<String, Object>> scores = new ArrayList<>(store.list("scores"));
		scores.sort(Comparator.comparingDouble((Map<String, Object> m) -> Double.parseDouble(str(m.get("score")))).reversed());
		for (Map<String, Object> sc : scores) {
			Map<String, Object> n = news(sc.get("id"));
			if (n != null) {
				Map<String, Object> item = new java.util.LinkedHashMap<>(n);
				item.put("score", sc.get("score"));
				item.put("comment_count", commentCount(n));
				item.put("authorList", new ArrayList<>());
				item.put("matchAuthor", java.util.Collections.singletonList(Json.map("realname", str(n.get("author")))));
				out.add(item);
			}
		}
		return Json.map("code", "10000", "msg", "ok", "etag", "", "list", out);
	}

	// ---- search

	/** News whose title, summary or text hold the keyword, newest first; groups 2 (recommended), 3 (all). */
	private Object search(Request r) {
		String key = r.param("keyword").trim().toLowerCase(Locale.ROOT);
		if (key.isEmpty()) {
			return Json.fail("20001", "请输入关键字");
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> n : store.list("news")) {
			String text = (str(n.get("title")) + " " + str(n.get("desc")) + " " + str(n.get("content"))).toLowerCase(Locale.ROOT);
			if (text.contains(key)) {
				found.add(n);
			}
		}
		found.sort(Comparator.comparingLong(n -> -num(n.get("id"))));
		List<Map<String, Object>> recommended = new ArrayList<>();
		for (Map<String, Object> n : found) {
			if ("推荐".equals(n.get("channel"))) {
				recommended.add(n);
			}
		}
		String type = r.param("type");
		Map<String, Object> groups = Json.map();
		if (type.isEmpty() || type.equals("1")) {
			groups.put("1", sources(key, type.isEmpty() ? 3 : 10, r.param("minid")));
		}
		if (type.isEmpty() || type.equals("2")) {
			groups.put("2", group(recommended, type.isEmpty() ? 3 : 10, r.param("minid")));
		}
		if (type.isEmpty() || type.equals("3")) {
			groups.put("3", group(found, type.isEmpty() ? 3 : 10, r.param("minid")));
		}
		if (type.isEmpty() || type.equals("4")) {
			groups.put("4", group(matching("weiboPosts", key), type.isEmpty() ? 3 : 10, r.param("minid")));
		}
		if (type.isEmpty() || type.equals("5")) {
			groups.put("5", group(matching("audio", key), type.isEmpty() ? 3 : 10, r.param("minid")));
		}
		return Json.map("code", "10000", "msg", "ok", "currentTime", now(), "list", groups);
	}

	private Map<String, Object> group(List<Map<String, Object>> rows, int size, String minid) {
		List<Object> page = new ArrayList<>();
		for (Map<String, Object> n : rows) {
			if ((minid.isEmpty() || num(n.get("id")) < num(minid)) && page.size() < size) {
				Map<String, Object> item = searchItem(n);
				for (String audio : new String[] {"audioId", "isPay", "duration", "hasContent"}) {
					if (n.containsKey(audio)) {
						item.put(audio, str(n.get(audio)));
					}
				}
				page.add(item);
			}
		}
		return Json.map("num", String.valueOf(rows.size()), "sublist", page);
	}

	/** Rows of a list whose title, summary or text hold the keyword, newest first. */
	private List<Map<String, Object>> matching(String list, String key) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> n : store.list(list)) {
			String text = (str(n.get("title")) + " " + str(n.get("recommend_title")) + " " + str(n.get("content")))
					.toLowerCase(Locale.ROOT);
			if (text.contains(key)) {
				found.add(n);
			}
		}
		found.sort(Comparator.comparingLong(n -> -num(n.get("id"))));
		return found;
	}

	/** Subscription sources whose name holds the keyword, by id, newest first. */
	private Map<String, Object> sources(String key, int size, String minid) {
		List<Map<?, ?>> found = new ArrayList<>();
		for (Map<String, Object> category : store.list("subscriptionCategories")) {
			for (Object o : (List<?>) category.get("list")) {
				Map<?, ?> source = (Map<?, ?>) o;
				if (str(source.get("name")).toLowerCase(Locale.ROOT).contains(key)) {
					found.add(source);
				}
			}
		}
		found.sort(Comparator.comparingLong(m -> -num(m.get("id"))));
		List<Object> page = new ArrayList<>();
		for (Map<?, ?> source : found) {
			if ((minid.isEmpty() || num(source.get("id")) < num(minid)) && page.size() < size) {
				page.add(Json.map("id", source.get("id"), "oid", source.get("oid"), "name", source.get("name"),
						"icon", source.get("icon")));
			}
		}
		return Json.map("num", String.valueOf(found.size()), "sublist", page);
	}
}
