// Part of the stand-in server (see StandInServer): the reading area. An article's detail, its status
// (praise, collect, comment count; a post's too), praise, collect, votes (an article's and a hot event's), subscribing to its source, flash news detail
// and translation, picture sets, and the share statistics. Articles are the "news" rows (news.json)
// and the "reading_news" rows (reading.json), and the other items the feed serves ("recommend");
// "reading_details" adds per-article detail sections.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReadingRoutes {

	private final StandInServer server;
	private final Store store;

	public ReadingRoutes(StandInServer s) {
		server = s;
		store = s.store;
		s.route("home/App/newsDetail214", this::detail);
		s.route("home/user/getNewsStatus", this::status);
		s.route("home/app/support", this::praise);
		s.route("home/app/collect", this::collect);
		s.route("home/AppVote/voteResult", this::vote);
		s.route("home/user/operateSubscription", this::subscribe);
		s.route("App/Log/newslog", r -> Json.ok());
		s.route("home/ApiStatistic/add", this::statistics);
		s.route("home/Express/detail", this::flashDetail);
		s.route("home/express/detailCn", this::flashTranslation);
		s.route("home/app/getAtlasByIds", this::atlas);
		for (Map<String, Object> file : store.list("reading_files")) {
			s.route("files/" + file.get("name"), r -> pngBytes());
		}
	}

	/** An article by id: a news row, else a reading_news row, else an item of the feed ("recommend"). */
	private Map<String, Object> article(String id) {
		return item(store, id, "news", "reading_news", "recommend");
	}

	/** The first row with this id under the keys, in their order (null for an empty id or none). */
	static Map<String, Object> item(Store store, Object id, String... keys) {
		for (String key : keys) {
			Map<String, Object> row = String.valueOf(id).isEmpty() ? null : store.find(key, "id", id);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	/** An item's comment count: its seeded count and the comments stored on it. */
	static String commentCount(Store store, Map<String, Object> row) {
		long seeded = Long.parseLong(String.valueOf(row.getOrDefault("comment_count", "0")));
		return String.valueOf(seeded + store.where("comments", "new_id", row.get("id")).size());
	}

	private Object detail(Request r) {
		Map<String, Object> row = article(r.param("newsId"));
		if (row == null) {
			return Json.fail("20001", "新闻不存在");
		}
		Map<String, Object> item = new LinkedHashMap<>(row);
		item.put("raisepNum", String.valueOf(praises(row)));
		item.put("comment_count", commentCount(store, row));
		item.remove("desc");
		item.put("recommend_title", row.get("desc"));
		item.putIfAbsent("isDianPing", "0");
		Map<String, Object> extra = store.find("reading_details", "id", row.get("id"));
		if (extra != null) {
			for (Map.Entry<String, Object> e : extra.entrySet()) {
				if (e.getKey().equals("relativeNews")) {
					List<Object> related = new ArrayList<>();
					for (Object id : (List<?>) e.getValue()) {
						Map<String, Object> rel = article(String.valueOf(id));
						if (rel != null) {
							related.add(rel);
						}
					}
					item.put("relativeNews", related);
				} else if (!e.getKey().equals("id")) {
					item.put(e.getKey(), e.getValue());
				}
			}
		}
		return Json.ok("list", List.of(item));
	}

	private long praises(Map<String, Object> row) {
		long seeded = Long.parseLong(String.valueOf(row.getOrDefault("raisepNum", "0")));
		return seeded + store.where("reading_praises", "newsId", row.get("id")).size();
	}

	private boolean has(String key, String user, String newsId) {
		for (Map<String, Object> p : store.where(key, "newsId", newsId)) {
			if (user.equals(p.get("uid"))) {
				return true;
			}
		}
		return false;
	}

	/** An article's status, else a post's (its praise is an up vote, its count upNum). */
	private Object status(Request r) {
		Map<String, Object> row = article(r.param("newsid"));
		Map<String, Object> post = row == null ? store.find("posts", "id", r.param("newsid")) : null;
		if (row == null && post == null) {
			return Json.fail("20001", "新闻不存在");
		}
		String user = server.user(r);
		boolean praised = post == null ? has("reading_praises", user, r.param("newsid"))
				: store.where("postVotes", "postId", post.get("id")).stream()
						.anyMatch(v -> user.equals(v.get("uid")) && "1".equals(v.get("type")));
		return Json.ok("comment_count", commentCount(store, post == null ? row : post),
				"iscollect", has("collects", user, r.param("newsid")) ? "1" : "0",
				"israisep", praised ? "1" : "0",
				"raisepNum", String.valueOf(post == null ? praises(row) : post.get("upNum")), "score", "");
	}

	private Object praise(Request r) {
		String id = r.param("id");
		if (article(id) == null) {
			return Json.fail("20001", "新闻不存在");
		}
		String user = server.user(r);
		boolean had = has("reading_praises", user, id);
		if ("0".equals(r.param("type"))) {
			store.list("reading_praises").removeIf(p -> id.equals(p.get("newsId")) && user.equals(p.get("uid")));
			return Json.map("code", "10107", "msg", "取消推荐");
		}
		if (!had) {
			store.add("reading_praises", Json.map("newsId", id, "uid", user));
		}
		return Json.map("code", "10106", "msg", "推荐成功");
	}

	private Object collect(Request r) {
		String user = server.user(r);
		String id = r.param("id");
		if (user.isEmpty()) {
			return Json.fail("20000", "登录信息已过期，请重新登录");
		}
		store.list("collects").removeIf(c -> id.equals(c.get("newsId")) && user.equals(c.get("uid")));
		if ("1".equals(r.param("type"))) {
			store.add("collects", Json.map("newsId", id, "uid", user, "typeCode", r.param("typeCode"),
					"time", String.valueOf(System.currentTimeMillis() / 1000)));
			return Json.map("code", "10000", "msg", "收藏成功");
		}
		return Json.map("code", "10000", "msg", "已取消收藏");
	}

	/** The options of a vote, from the voteMsg sections of reading_details, else from a hot event's vote. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> voteOptions(String voteId) {
		for (Map<String, Object> d : store.list("reading_details")) {
			for (Map<String, Object> v : (List<Map<String, Object>>) d.getOrDefault("voteMsg", List.of())) {
				if (voteId.equals(v.get("vote_id"))) {
					return (List<Map<String, Object>>) v.get("options");
				}
			}
		}
		for (Map<String, Object> hot : store.list("hotEvents")) {
			Map<String, Object> v = (Map<String, Object>) hot.get("vote");
			if (v != null && voteId.equals(v.get("vote_id"))) {
				return (List<Map<String, Object>>) v.get("options");
			}
		}
		return null;
	}

	/** Each option's votes by opid: its seeded opt_num plus its ballots. */
	static Map<String, Long> tally(Store store, List<Map<String, Object>> options) {
		Map<String, Long> counts = new LinkedHashMap<>();
		for (Map<String, Object> o : options) {
			counts.put(String.valueOf(o.get("opid")), Long.parseLong(String.valueOf(o.getOrDefault("opt_num", "0")))
					+ store.where("reading_ballots", "opid", o.get("opid")).size());
		}
		return counts;
	}

	private Object vote(Request r) {
		String voteId = r.param("voteId");
		List<Map<String, Object>> options = voteOptions(voteId);
		if (options == null) {
			return Json.fail("20001", "投票不存在");
		}
		String voter = r.param("device");
		boolean voted = false;
		for (Map<String, Object> b : store.where("reading_ballots", "voteId", voteId)) {
			voted |= voter.equals(b.get("device"));
		}
		if (!voted) {
			for (String opt : r.param("optId").split(",")) {
				store.add("reading_ballots", Json.map("voteId", voteId, "device", voter, "opid", opt.trim()));
			}
		}
		// each option's share as the callers read it ("75%"; "0" while no one voted)
		Map<String, Long> counts = tally(store, options);
		long total = counts.values().stream().mapToLong(Long::longValue).sum();
		Map<String, Object> shares = new LinkedHashMap<>();
		for (Map.Entry<String, Long> c : counts.entrySet()) {
			shares.put(c.getKey(), total == 0 ? "0" : Math.round(100.0 * c.getValue() / total) + "%");
		}
		return Json.map("code", voted ? "20004" : "10000", "msg", voted ? "您已投过票" : "投票成功", "data", shares);
	}

	private Object subscribe(Request r) {
		String user = server.user(r);
		if (user.isEmpty()) {
			return Json.fail("20000", "登录信息已过期，请重新登录");
		}
		String oid = r.param("oid");
		store.list("subscriptions").removeIf(s -> oid.equals(s.get("oid")) && user.equals(s.get("uid")));
		if ("1".equals(r.param("type"))) {
			store.add("subscriptions", Json.map("oid", oid, "uid", user));
		}
		return Json.map("code", "10000", "msg", "success");
	}

	@SuppressWarnings("unchecked")
	private Object statistics(Request r) {
		Object data = r.param("data").isEmpty() ? List.of() : Json.parse(r.param("data"));
		for (Object record : (List<Object>) data) {
			store.add("reading_statistics", new LinkedHashMap<>((Map<String, Object>) record));
		}
		return Json.map("code", "10000", "msg", "success");
	}

	private Object flashDetail(Request r) {
		Map<String, Object> item = store.find("reading_flash", "news_flash_id", r.param("id"));
		if (item == null) {
			return Json.fail("20001", "快讯不存在");
		}
		return Json.ok("list", List.of(item));
	}

	private Object flashTranslation(Request r) {
		Map<String, Object> item = store.find("reading_translations", "hash", r.param("id"));
		if (item == null) {
			return Json.fail("20001", "暂无翻译");
		}
		return Json.ok("list", item);
	}

	private Object atlas(Request r) {
		List<Object> found = new ArrayList<>();
		for (String id : r.param("ids").split(",")) {
			Map<String, Object> a = store.find("reading_atlas", "id", id.trim());
			if (a != null) {
				found.add(a);
			}
		}
		return Json.ok("list", found);
	}

	/** A one-pixel PNG, the bytes behind the picture URLs of reading.json. */
	private static byte[] pngBytes() {
		return java.util.Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	}
}
