// Part of the stand-in server (see StandInServer): the news tab. The recommended feed, a channel's
// news and the video channel (paged by min id / last), flash news, the channel list and a user's
// channel changes, and the pushed article lists, all from the store's "news", "recommend",
// "channels", "flash" and "news_pushes" rows.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsRoutes {

	/** The video channel; its rows stay out of the recommended feed. */
	static final String VIDEO_CHANNEL = "161";

	private final StandInServer s;

	public NewsRoutes(StandInServer s) {
		this.s = s;
		s.route("home/ApiRecommendNews/index1", this::recommend);
		s.route("home/ChannelNews/getChannelNews", this::channelNews);
		s.route("home/Express/index", this::flashList);
		s.route("home/channel/getChannels", this::channels);
		s.route("home/user/operateChannel", this::operateChannel);
		s.route("home/app/getPushNewsList", this::pushNews);
		s.route("home/app/pushStatistics", r -> Json.ok());
	}

	private static long id(Map<String, Object> row) {
		try {
			return Long.parseLong(String.valueOf(row.get("id")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Rows newest first, those below minId only when it is given, at most size of them. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String minId, int size) {
		List<Map<String, Object>> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparingLong(NewsRoutes::id).reversed());
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : sorted) {
			if (out.size() >= size) {
				break;
			}
			if (minId.isEmpty() || id(row) < Long.parseLong(minId.trim())) {
				out.add(row);
			}
		}
		return out;
	}

	/** Copies of the rows, each with its comment count as the article's routes give it. */
	private List<Map<String, Object>> counted(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> copy = new LinkedHashMap<>(row);
			copy.put("comment_count", ReadingRoutes.commentCount(s.store, row));
			out.add(copy);
		}
		return out;
	}

	/** The etag of a first page: the rows as it answers them (a changed comment count is new content). */
	private static String etag(List<Map<String, Object>> rows) {
		return Integer.toHexString(Json.write(rows).hashCode());
	}

	/**
	 * The recommended feed: every channel's news but the video channel's, newest first; the first
	 * page (no minid) holds the carousel rows (top "1") too, later pages only the rows below minid.
	 * The first page starts with the "recommend" rows: video, audio, topic, special, live, hot
	 * event, ad and column rows (category_id, style 1 to 4), as the feed mixes them in.
	 * Nothing left: code 3003102, the end of the list.
	 */
	private Object recommend(Request r) {
		String minId = r.param("minid");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : s.store.list("news")) {
			if (!VIDEO_CHANNEL.equals(String.valueOf(row.get("tid")))
					&& (minId.isEmpty() || !"1".equals(row.get("top")))) {
				rows.add(row);
			}
		}
		List<Map<String, Object>> list = page(rows, minId, r.paramInt("pageSize", 20));
		if (minId.isEmpty() && !list.isEmpty()) {
			list.addAll(0, s.store.list("recommend"));
		}
		if (list.isEmpty()) {
			return Json.map("list", list, "code", "3003102", "msg", "没有更多了", "etag", "", "currentTime", now());
		}
		list = counted(list);
		return Json.map("list", list, "code", "1000000", "msg", "success", "etag", etag(list), "currentTime", now());
	}

	/**
	 * One channel's news (tid), 20 a page below "last". A first page carries its own etag; an older
	 * page carries back the etag it was sent, that of the first page the app holds. A first page whose
	 * etag the app already holds comes back empty with code 10001: the app keeps its cached copy.
	 */
	private Object channelNews(Request r) {
		String last = r.param("last");
		List<Map<String, Object>> rows = new ArrayList<>(s.store.where("news", "tid", r.param("tid")));
		rows.addAll(s.store.where("audio", "tid", r.param("tid")));
		List<Map<String, Object>> list = counted(page(rows, last, 20));
		String etag = last.isEmpty() ? etag(counted(page(rows, "", 20))) : r.param("etag");
		if (list.isEmpty() || (last.isEmpty() && etag.equals(r.param("etag")))) {
			return Json.map("code", "10001", "msg", "没有新内容", "etag", r.param("etag"), "currentTime", now(),
					"list", new ArrayList<>());
		}
		return Json.map("code", "1000000", "msg", "success", "etag", etag, "currentTime", now(), "list", list);
	}

	/** Flash news, newest first, 20 a page below minid. */
	private Object flashList(Request r) {
		List<Map<String, Object>> list = page(s.store.list("flash"), r.param("minid"), 20);
		return Json.map("code", "1000000", "msg", "success", "etag", etag(list), "currentTime", now(), "list", list);
	}

	private List<Map<String, Object>> channelList() {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> c : s.store.list("channels")) {
			list.add(Json.map("id", c.get("id"), "channel", c.get("name")));
		}
		return list;
	}

	/** Every channel a user may add. An etag the app already holds gets no list. */
	private Object channels(Request r) {
		List<Map<String, Object>> list = channelList();
		String etag = etag(list);
		if (etag.equals(r.param("etag"))) {
			return Json.map("code", "10001", "msg", "没有变化", "etag", etag);
		}
		return Json.map("code", "10000", "msg", "success", "etag", etag, "list", list);
	}

	/** A signed-in user adds (type 1) or removes (type 0) a channel of their own (users[].channels, "3,4"). */
	private Object operateChannel(Request r) {
		Map<String, Object> user = s.store.find("users", "id", s.user(r));
		if (user == null || !r.param("uid").equals(s.user(r))) {
			return Json.fail("20001", "登录已失效");
		}
		if (s.store.find("channels", "id", r.param("channelId")) == null) {
			return Json.fail("20002", "频道不存在");
		}
		List<String> mine = new ArrayList<>();
		for (String id : String.valueOf(user.getOrDefault("channels", "")).split(",")) {
			if (!id.trim().isEmpty() && !id.trim().equals(r.param("channelId"))) {
				mine.add(id.trim());
			}
		}
		if ("1".equals(r.param("type"))) {
			mine.add(r.param("channelId"));
		}
		user.put("channels", String.join(",", mine));
		return Json.map("code", "10000", "msg", "success");
	}

	/** The articles of one push (news_pushes row by pushId), with its editor and time. */
	@SuppressWarnings("unchecked")
	private Object pushNews(Request r) {
		Map<String, Object> push = s.store.find("news_pushes", "id", r.param("pushId"));
		if (push == null) {
			return Json.fail("20001", "推送不存在");
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Object newsId : (List<Object>) push.get("news")) {
			Map<String, Object> row = s.store.find("news", "id", newsId);
			if (row != null) {
				list.add(new LinkedHashMap<>(row));
			}
		}
		return Json.ok("pushTime", push.get("pushTime"), "editinfo", push.get("editinfo"), "list", list);
	}
}
