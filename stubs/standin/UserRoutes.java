// Part of the stand-in server (see StandInServer): the user centre's routes. It keeps each user's
// collections, posts, follows, feedback and subscriptions (data/user.json) beside the accounts of
// data/account.json, and answers each list from them.
package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserRoutes {

	private static final int PAGE = 20;

	private final StandInServer s;

	public UserRoutes(StandInServer s) {
		this.s = s;
		s.route("home/user/getUserInfo", this::userInfo);
		s.route("home/user/infoEdit", this::infoEdit);
		s.route("home/user/favorites", this::favorites);
		s.route("home/user/myPublish103", r -> posts(r, r.param("userid"), r.param("minid")));
		s.route("home/user/getPublishList", r -> posts(r, r.param("toUid"), r.param("minId")));
		s.route("home/user/doSend", this::send);
		s.route("home/user/pubDetail221", this::postDetail);
		s.route("home/app/getUpDown", this::postVoters);
		s.route("home/app/doUpDown", this::vote);
		s.route("home/user/doSuggest", this::suggest);
		s.route("home/user/getSuggestHistory", this::suggestHistory);
		s.route("home/user/getSysMessage", this::sysMessages);
		s.route("home/api_push/pushrecord", r -> Json.ok("list", s.store.where("pushes", "uid", s.user(r))));
		s.route("home/user/myNotice103", this::notices);
		s.route("home/ApiFollow/followList", this::follows);
		s.route("home/user/myComment103", r -> comments(s.store.where("comments", "uid", r.param("userid")), r.param("minid")));
		s.route("home/user/commentToMy", r -> comments(s.store.where("comments", "toUid", r.param("toUid")), r.param("minid")));
		s.route("home/app/getCommentList", r -> comments(s.store.where("comments", "uid", r.param("uid")), r.param("minId")));
		s.route("home/app/index110", this::sourceNews);
		s.route("home/user/getTitle", this::linkTitle);
		s.route("home/app/getSubscriptionList", r -> Json.ok("list", s.store.list("subscriptionCategories")));
		s.route("home/user/getMySubscription", r -> Json.ok("list", mySubscriptions(s.user(r))));
		// the older login screens ask for the same list under their route
		s.route("home/user/getMyorigin103", r -> Json.ok("list", mySubscriptions(s.user(r))));
	}

	private Map<String, Object> account(Request r) {
		String uid = s.user(r);
		return uid.isEmpty() ? null : s.store.find("users", "id", uid);
	}

	/** The user as the app reads it under "list": the account without its password, with the counts. */
	private Map<String, Object> userObject(Map<String, Object> row) {
		Map<String, Object> u = new LinkedHashMap<>(row);
		u.remove("password");
		String uid = String.valueOf(row.get("id"));
		u.put("publishNum", String.valueOf(s.store.where("posts", "uid", uid).size()));
		u.put("collectNum", String.valueOf(s.store.where("collects", "uid", uid).size()));
		u.put("commentNum", String.valueOf(s.store.where("comments", "uid", uid).size()));
		for (String key : new String[] {"nickname", "mobile", "career", "careerId", "signature", "head_ico", "src",
				"flagcn", "flag_audi", "jwt", "email", "matchNum", "end_date"}) {
			if (u.get(key) == null) {
				u.put(key, "");
			}
		}
		u.put("flagcn", CareerRoutes.flagcn(s.store, uid));
		return u;
	}

	private Object userInfo(Request r) {
		Map<String, Object> row = account(r);
		return row == null ? Json.fail("20000", "not logged in") : Json.ok("list", userObject(row));
	}

	private Object infoEdit(Request r) {
		Map<String, Object> row = account(r);
		if (row == null || !String.valueOf(row.get("id")).equals(r.param("id"))) {
			return Json.fail("20000", "not logged in");
		}
		if (r.params.containsKey("nickname")) {
			row.put("nickname", r.param("nickname"));
		}
		if (r.params.containsKey("signature")) {
			row.put("signature", r.param("signature"));
		}
		if (!r.param("career").isEmpty() && !r.param("career").equals(row.get("careerId"))) {
			row.put("careerId", r.param("career"));
			row.put("career", jobName(r.param("career")));
		}
		byte[] head = r.files.get("filename");
		if (head != null) {
			row.put("head_ico", file("head" + row.get("id") + "-" + System.currentTimeMillis() + ".png", head));
		}
		return Json.ok("list", userObject(row));
	}

	/** The job's name from the app's own job list (assets/config/json_userjob.txt), else the code. */
	@SuppressWarnings("unchecked")
	private String jobName(String code) {
		try {
			String text = new String(Files.readAllBytes(Paths.get("src/main/assets/config/json_userjob.txt")),
					StandardCharsets.UTF_8);
			for (Map<String, Object> job : (List<Map<String, Object>>) ((Map<String, Object>) Json.parse(text)).get("list")) {
				if (code.equals(String.valueOf(job.get("id")))) {
					return String.valueOf(job.get("title"));
				}
			}
		} catch (Exception e) {
			// no job list: keep the code
		}
		return code;
	}

	/** Serves the bytes at ${server}/files/name and returns that address. */
	private String file(String name, byte[] bytes) {
		s.route("files/" + name, r -> bytes);
		return s.base() + "/files/" + name;
	}

	private static long num(Object o) {
		try {
			return Long.parseLong(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Rows newest first (highest id), only those below the cursor id when one is given, one page. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String idKey, String below) {
		List<Map<String, Object>> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get(idKey))).reversed());
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : sorted) {
			if ((below.isEmpty() || num(m.get(idKey)) < num(below)) && out.size() < PAGE) {
				out.add(m);
			}
		}
		return out;
	}

	private Object favorites(Request r) {
		Map<String, Object> row = account(r);
		if (row == null) {
			return Json.fail("20000", "not logged in");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : page(s.store.where("collects", "uid", row.get("id")), "id", r.param("lt"))) {
			Map<String, Object> n = ReadingRoutes.item(s.store, c.get("newsId"), "news", "reading_news", "recommend");
			if (n == null) {
				continue;
			}
			List<?> thumbs = n.get("thumb") instanceof List ? (List<?>) n.get("thumb") : new ArrayList<>();
			list.add(Json.map("id", c.get("id"), "news", Json.map("id", n.get("id"), "title", n.get("title"),
					"thumb", thumbs.isEmpty() ? "" : thumbs.get(0), "pubType", n.get("pub_type"), "url", n.get("url"),
					"sendtime", n.get("sendtime"), "shareUrl", n.get("share_url"), "hasContent", n.get("hasContent"),
					"audioId", n.get("audioId") == null ? "" : n.get("audioId"), "duration",
					n.get("duration") == null ? "" : n.get("duration"))));
		}
		if (list.isEmpty() && !r.param("lt").isEmpty()) {
			return Json.fail("10003", "no more");
		}
		return Json.ok("list", list);
	}

	/** A post as the app's post parsers read it, with its author under userInfo. */
	private Map<String, Object> postObject(Map<String, Object> p, String viewer) {
		Map<String, Object> o = new LinkedHashMap<>(p);
		Map<String, Object> author = s.store.find("users", "id", p.get("uid"));
		o.put("oid", p.get("id"));
		o.put("share_url", s.base() + "/m/post/" + p.get("id"));
		o.put("type", "1");
		o.put("typeCode", "2");
		for (String key : new String[] {"news_id", "news_oid", "news_url", "news_title", "news_nickname",
				"recommend_title", "workyears"}) {
			if (o.get(key) == null) {
				o.put(key, "");
			}
		}
		if (o.get("news_thumb") == null) {
			o.put("news_thumb", new ArrayList<>());
		}
		o.put("iscollect", "0");
		o.put("israisep", s.store.where("postVotes", "postId", p.get("id")).stream()
				.anyMatch(v -> String.valueOf(v.get("uid")).equals(viewer)) ? "1" : "0");
		o.put("raisepNum", o.get("upNum"));
		o.put("userInfo", Json.map("uid", p.get("uid"), "nickname", author == null ? "" : author.get("nickname"),
				"head_ico", author == null ? "" : author.get("head_ico"), "career", author == null ? "" : author.get("career"),
				"signature", author == null ? "" : author.get("signature"), "workyears", ""));
		return o;
	}

	private Object posts(Request r, String uid, String below) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : page(s.store.where("posts", "uid", uid), "id", below)) {
			list.add(postObject(p, s.user(r)));
		}
		Map<String, Object> author = s.store.find("users", "id", uid);
		return Json.ok("list", list, "userInfo", author == null ? Json.map() : Json.map("uid", author.get("id"),
				"nickname", author.get("nickname"), "head_ico", author.get("head_ico"), "career", author.get("career")));
	}

	@SuppressWarnings("unchecked")
	private Object send(Request r) {
		Map<String, Object> row = account(r);
		if (row == null) {
			return Json.fail("20000", "not logged in");
		}
		Map<String, Object> post = s.store.add("posts", Json.map("uid", row.get("id"), "pub_type", r.param("pub_type"),
				"title", r.param("title"), "url", r.param("url"), "content", r.param("content"),
				"image", new ArrayList<>(), "thumb", new ArrayList<>(), "sendtime", String.valueOf(System.currentTimeMillis() / 1000),
				"status", "1", "upNum", "0", "downNum", "0", "comment_count", "0", "pv", "0",
				"isAnonymous", r.param("isAnonymous"), "position", r.param("position")));
		for (int i = 1; r.files.containsKey("filename" + i); i++) {
			String url = file("post" + post.get("id") + "-" + i + ".png", r.files.get("filename" + i));
			((List<Object>) post.get("image")).add(url);
			((List<Object>) post.get("thumb")).add(url);
		}
		return Json.ok();
	}

	private Object postDetail(Request r) {
		Map<String, Object> p = s.store.find("posts", "id", r.param("id"));
		if (p == null) {
			return Json.fail("20001", "no such post");
		}
		Map<String, Object> o = postObject(p, s.user(r));
		o.put("upDownList", voters(r.param("id")));
		return Json.ok("list", Arrays.asList(o));
	}

	private List<Map<String, Object>> voters(String postId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> v : s.store.where("postVotes", "postId", postId)) {
			Map<String, Object> u = s.store.find("users", "id", v.get("uid"));
			if ("1".equals(v.get("type")) && u != null) {
				list.add(Json.map("uid", u.get("id"), "head_ico", u.get("head_ico")));
			}
		}
		return list;
	}

	private Object postVoters(Request r) {
		return Json.ok("list", voters(r.param("id")));
	}

	private Object vote(Request r) {
		Map<String, Object> row = account(r);
		Map<String, Object> p = s.store.find("posts", "id", r.param("newsId"));
		if (row == null) {
			return Json.fail("20000", "not logged in");
		}
		if (p == null) {
			return Json.fail("20001", "no such post");
		}
		for (Map<String, Object> v : s.store.where("postVotes", "postId", p.get("id"))) {
			if (String.valueOf(v.get("uid")).equals(String.valueOf(row.get("id")))) {
				return Json.fail("10001", "already voted");
			}
		}
		String type = r.param("type");
		s.store.add("postVotes", Json.map("postId", p.get("id"), "uid", row.get("id"), "type", type));
		String key = "1".equals(type) ? "upNum" : "downNum";
		p.put(key, String.valueOf(num(p.get(key)) + 1));
		return Json.ok();
	}

	private Object suggest(Request r) {
		Map<String, Object> row = s.store.add("feedback", Json.map("uid", r.param("uid"), "equipid", r.param("equipid"),
				"suggest", r.param("suggest"), "contact", r.param("contact"),
				"time", String.valueOf(System.currentTimeMillis() / 1000), "reContent", "", "reTime", "",
				"image", new ArrayList<>()));
		for (int i = 1; r.files.containsKey("filename" + i); i++) {
			@SuppressWarnings("unchecked")
			List<Object> images = (List<Object>) row.get("image");
			images.add(file("suggest" + row.get("id") + "-" + i + ".png", r.files.get("filename" + i)));
		}
		return Json.ok();
	}

	private Object suggestHistory(Request r) {
		String uid = r.param("userid");
		List<Map<String, Object>> mine = uid.isEmpty() ? s.store.where("feedback", "equipid", r.param("equipid"))
				: s.store.where("feedback", "uid", uid);
		return Json.ok("list", page(mine, "id", r.param("minid")));
	}

	private Object sysMessages(Request r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : page(s.store.list("sysMessages"), "gsmId", "")) {
			if (num(m.get("gsmId")) > num(r.param("maxId"))) {
				list.add(m);
			}
		}
		return Json.ok("list", list);
	}

	private Object notices(Request r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> n : page(s.store.where("notices", "to_uid", r.param("userid")), "create_time", "")) {
			if (r.param("create_time").isEmpty() || num(n.get("create_time")) > num(r.param("create_time"))) {
				list.add(n);
			}
		}
		return Json.ok("list", list);
	}

	/**
	 * The user's follows: the "follows" rows (uuid, toid, type, push, time) that the follow route
	 * keeps, each with its column ("columns") and that column's latest news.
	 */
	@SuppressWarnings("unchecked")
	private Object follows(Request r) {
		Map<String, Object> row = account(r);
		if (row == null) {
			return Json.fail("20000", "not logged in");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> f : s.store.where("follows", "uuid", row.get("id"))) {
			Map<String, Object> col = s.store.find("columns", "id", f.get("toid"));
			Map<String, Object> news = null;
			if (col != null && col.get("newsIds") instanceof List && !((List<Object>) col.get("newsIds")).isEmpty()) {
				news = s.store.find("news", "id", ((List<Object>) col.get("newsIds")).get(0));
			}
			Object sendtime = news == null ? f.get("time") : news.get("sendtime");
			if (!r.param("max").isEmpty() && num(sendtime) >= num(r.param("max"))) {
				continue;
			}
			list.add(Json.map("follow_id", String.valueOf(f.get("id")), "uid", row.get("id"), "fol_uuid", f.get("toid"),
					"type", f.get("type"), "createtime", f.get("time"), "is_receive_push", f.get("push"),
					"category", Json.map("id", f.get("toid"), "name", col == null ? "" : col.get("name"),
							"banner", col == null ? "" : col.get("banner"), "desc", col == null ? "" : col.get("desc"),
							"background_image", col == null ? "" : col.get("background_image"),
							"color_value", col == null ? "" : col.get("color_value"), "style", "1", "desc_style", "1"),
					"id", news == null ? "" : news.get("id"), "title", news == null ? "" : news.get("title"),
					"thumb", news == null ? new ArrayList<>() : news.get("thumb"), "sendtime", sendtime,
					"user", Json.map("uid", "", "realname", "", "blogintr", "", "headIco", "", "matchNum", "0", "fansNum", "0"),
					"news", Json.map("id", news == null ? "" : news.get("id"), "title", news == null ? "" : news.get("title")),
					"updated", "0"));
		}
		list.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("sendtime"))).reversed());
		return Json.ok("list", list.size() > PAGE ? list.subList(0, PAGE) : list);
	}

	/**
	 * Comments (kept by the comment routes under "comments") as the user's comment lists read them,
	 * each with the item it is on: an article, a feed item, a live or a topic.
	 */
	private Object comments(List<Map<String, Object>> rows, String below) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : page(rows, "id", below)) {
			Map<String, Object> n = ReadingRoutes.item(s.store, c.get("new_id"), "news", "reading_news", "recommend", "lives", "topics");
			Map<String, Object> to = s.store.find("comments", "id", c.get("to_comment_id"));
			Map<String, Object> o = new LinkedHashMap<>(c);
			o.put("news_id", c.get("new_id"));
			o.put("news_oid", n == null ? "" : n.get("oid"));
			o.put("pub_type", n == null ? "" : n.get("pub_type"));
			o.put("news_title", n == null ? "" : n.get("title"));
			o.put("news_url", n == null ? "" : n.get("url"));
			o.put("news_recommend_title", "");
			o.put("news_thumb", n == null ? new ArrayList<>() : n.get("thumb"));
			o.put("raisepNum", c.get("raisepBase"));
			o.put("to_comment_uid", to == null ? "" : to.get("uid"));
			o.put("to_comment_content", to == null ? "" : to.get("content"));
			o.put("to_comment_nickname", to == null ? "" : to.get("nickname"));
			o.put("to_comment_head_ico", to == null ? "" : to.get("head_ico"));
			o.put("to_comment_signature", to == null ? "" : to.get("signature"));
			if (n != null) {
				o.put("newsList", Json.map("newsId", n.get("id"), "id", n.get("id"), "title", n.get("title"),
						"url", n.get("url"), "news_oid", n.get("oid"), "pub_type", n.get("pub_type"),
						"typeCode", n.get("typeCode"), "share_url", n.get("share_url"), "link_signal", n.get("link_signal"),
						"hasContent", n.get("hasContent"), "isPay", n.get("isPay"), "audioId", "", "duration", "",
						"recommend_title", "", "news_thumb", n.get("thumb"), "userInfo", Json.map("nickname", n.getOrDefault("author", ""))));
			}
			list.add(o);
		}
		return Json.ok("list", list);
	}

	/** The sources the user subscribes to, as the subscription lists give them. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> mySubscriptions(String uid) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> sub : s.store.where("subscriptions", "uid", uid)) {
			for (Map<String, Object> cat : s.store.list("subscriptionCategories")) {
				for (Map<String, Object> item : (List<Map<String, Object>>) cat.get("list")) {
					if (String.valueOf(item.get("oid")).equals(String.valueOf(sub.get("oid")))) {
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	/** A subscription source's news: the news whose origin is the source's name, newest first. */
	@SuppressWarnings("unchecked")
	private Object sourceNews(Request r) {
		String name = null;
		for (Map<String, Object> cat : s.store.list("subscriptionCategories")) {
			for (Map<String, Object> item : (List<Map<String, Object>>) cat.get("list")) {
				if (String.valueOf(item.get("oid")).equals(r.param("oid"))) {
					name = String.valueOf(item.get("name"));
				}
			}
		}
		List<Map<String, Object>> list = page(s.store.where("news", "origin", name), "id", r.param("minid"));
		return Json.map("code", "10000", "msg", "ok", "etag", "", "currentTime",
				String.valueOf(System.currentTimeMillis() / 1000), "list", list);
	}

	/** The title of a link the user shares: known only for the news this server holds. */
	private Object linkTitle(Request r) {
		for (Map<String, Object> n : s.store.list("news")) {
			if (r.param("url").equals(n.get("url")) || r.param("url").equals(n.get("share_url"))) {
				return Json.map("code", "10000", "msg", "ok", "title", n.get("title"));
			}
		}
		return Json.fail("20001", "no title for this link");
	}
}
