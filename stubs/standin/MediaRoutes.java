// Part of the stand-in server (see StandInServer): audio and live routes. Audio items are kept under
// "audio" (tid 165 = the daily list, else the id of their special), specials under "audioSpecials",
// live rooms under "lives" and their messages under "liveMessages" (their comments and praise are counted
// from CommentRoutes' "comments" and "liveMessagePraise"). Paid audio plays only for a user
// with a row {uid, audioId} under "audioPaid"; nothing here writes such a row (orders and membership
// claims are always refused). The daily list and the specials' lists come from the channel-news route
// (NewsRoutes), which reads the "audio" rows by tid.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaRoutes {

	private final StandInServer s;

	public MediaRoutes(StandInServer s) {
		this.s = s;
		s.route("home/Audio/Play", this::play);
		s.route("home/api_audio/detail2", this::detail);
		s.route("home/audio_special/specials", this::specials);
		s.route("home/audio_special/detail", this::special);
		s.route("Home/Share/checkShare", r -> Json.map("code", "10000", "msg", "ok", "isShare", "0"));
		s.route("Home/Share/callback", r -> Json.fail("20001", "no access by sharing"));
		s.route("home/app/liveList", this::liveList);
		s.route("home/app/doBless", this::bless);
		s.route("files/voice402.wav", r -> silence());
		s.route("Home/Api/matchNewsList", this::authorNews);
		s.route("Home/Pay/getCFToken", r -> Json.map("code", "10000", "msg", "ok", "ctoken", "ct-" + s.user(r)));
		s.route("Home/Pay/memberActivity", r -> Json.fail("20001", "免费会员领取失败"));
		s.route("Home/Author/getStatus", this::authorStatus);
		s.route("Home/User/doFollow", this::followAuthor);
	}

	private boolean paid(String uid, String audioId) {
		for (Map<String, Object> row : s.store.where("audioPaid", "audioId", audioId)) {
			if (String.valueOf(row.get("uid")).equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private Object play(Request r) {
		Map<String, Object> audio = s.store.find("audio", "audioId", r.param("audioId"));
		if (audio == null) {
			return Json.fail("20320", "播放失败");
		}
		if ("1".equals(audio.get("isPay")) && !paid(s.user(r), r.param("audioId"))) {
			return Json.fail("20001", "未购买");
		}
		return Json.fail("10000", String.valueOf(audio.get("url")));
	}

	private Object detail(Request r) {
		Map<String, Object> audio = s.store.find("audio", "audioId", r.param("id"));
		List<Object> list = new ArrayList<>();
		if (audio != null) {
			Map<String, Object> item = Json.map();
			item.putAll(audio);
			item.put("uid", audio.get("oid"));
			if ("1".equals(audio.get("isPay")) && !paid(s.user(r), r.param("id"))) {
				item.put("content", "<p>" + audio.get("recommend_title") + "</p>");
			}
			list.add(item);
		}
		return Json.ok("list", list);
	}

	private List<Map<String, Object>> audiosOf(String tid) {
		List<Map<String, Object>> rows = new ArrayList<>(s.store.where("audio", "tid", tid));
		rows.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get("sendtime"))),
				Long.parseLong(String.valueOf(a.get("sendtime")))));
		return rows;
	}

	private Object specials(Request r) {
		int size = r.paramInt("specialSize", 20);
		int audios = r.paramInt("audiosSize", 5);
		int page = Math.max(1, r.paramInt("page", 1));
		List<Map<String, Object>> all = s.store.list("audioSpecials");
		List<Object> list = new ArrayList<>();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			Map<String, Object> special = Json.map();
			special.putAll(all.get(i));
			List<Map<String, Object>> rows = audiosOf(String.valueOf(all.get(i).get("id")));
			special.put("audios", rows.subList(0, Math.min(audios, rows.size())));
			list.add(special);
		}
		return Json.ok("list", list);
	}

	private Object special(Request r) {
		Map<String, Object> special = s.store.find("audioSpecials", "id", r.param("id"));
		if (special == null) {
			return Json.fail("20001", "专栏不存在");
		}
		Map<String, Object> answer = Json.ok();
		answer.putAll(special);
		return answer;
	}

	private Object liveList(Request r) {
		Map<String, Object> live = s.store.find("lives", "id", r.param("id"));
		if (live == null) {
			return Json.fail("20001", "直播不存在");
		}
		long maxid = parse(r.param("maxid"), 0);
		long minid = parse(r.param("minid"), Long.MAX_VALUE);
		List<Map<String, Object>> msgs = new ArrayList<>(s.store.where("liveMessages", "liveId", r.param("id")));
		msgs.sort((a, b) -> Long.compare(parse(String.valueOf(b.get("id")), 0), parse(String.valueOf(a.get("id")), 0)));
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> m : msgs) {
			long id = parse(String.valueOf(m.get("id")), 0);
			if (id > maxid && id < minid && list.size() < 20) {
				Map<String, Object> row = Json.map();
				row.putAll(m);
				row.put("comment_count", String.valueOf(s.store.where("comments", "liveMsgId", m.get("id")).size()));
				row.put("raisepNum", String.valueOf(s.store.where("liveMessagePraise", "cid", m.get("id")).size()));
				list.add(row);
			}
		}
		Map<String, Object> answer = Json.ok();
		answer.putAll(live);
		answer.put("comment_count", String.valueOf(s.store.where("comments", "new_id", r.param("id")).size()));
		answer.put("list", list);
		return answer;
	}

	/** A live message's voice clip: one second of silence (WAV, 8 kHz, 8-bit mono). */
	private static byte[] silence() {
		int samples = 8000;
		java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(samples);
		while (wav.hasRemaining()) {
			wav.put((byte) 0x80);
		}
		return wav.array();
	}

	private Object bless(Request r) {
		Map<String, Object> live = s.store.find("lives", "id", r.param("newsId"));
		if (live == null) {
			return Json.fail("20001", "直播不存在");
		}
		live.put("blessCount", String.valueOf(parse(String.valueOf(live.get("blessCount")), 0) + 1));
		return Json.fail("10000", "祝福成功");
	}

	/** An author's items: the audio whose authorIds name the author, newest first, below maxId when paging. */
	private Object authorNews(Request r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : s.store.list("audio")) {
			if (java.util.Arrays.asList(String.valueOf(row.get("authorIds")).split(",")).contains(r.param("toUid"))) {
				rows.add(row);
			}
		}
		rows.sort((a, b) -> Long.compare(parse(String.valueOf(b.get("id")), 0), parse(String.valueOf(a.get("id")), 0)));
		long below = parse(r.param("maxId"), Long.MAX_VALUE);
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			if (parse(String.valueOf(row.get("id")), 0) < below) {
				list.add(row);
			}
		}
		return Json.map("code", "10000", "msg", "ok", "list", list);
	}

	private Map<String, Object> authorFollow(String uid, String fuid) {
		for (Map<String, Object> row : s.store.where("authorFollows", "uid", uid)) {
			if (String.valueOf(row.get("fuid")).equals(fuid)) {
				return row;
			}
		}
		return null;
	}

	private Object authorStatus(Request r) {
		Map<String, Object> follow = authorFollow(s.user(r), r.param("fuid"));
		return Json.map("isFollow", follow == null ? "0" : "1", "isReceivePush", follow == null ? "0" : follow.get("push"));
	}

	/** type 1 follows the author, 0 unfollows, 2 and 3 turn the author's pushes on and off. */
	private Object followAuthor(Request r) {
		String uid = s.user(r);
		if (uid.isEmpty()) {
			return Json.fail("20000", "请先登录");
		}
		Map<String, Object> follow = authorFollow(uid, r.param("fuid"));
		switch (r.param("type")) {
			case "1":
				if (follow != null) {
					return Json.fail("10108", "已关注");
				}
				s.store.add("authorFollows", Json.map("uid", uid, "fuid", r.param("fuid"), "push", "1"));
				return Json.fail("10106", "关注成功");
			case "0":
				s.store.list("authorFollows").remove(follow);
				return Json.fail("10107", "已取消关注");
			case "2":
			case "3":
				if (follow == null) {
					return Json.fail("20001", "未关注");
				}
				follow.put("push", "2".equals(r.param("type")) ? "1" : "0");
				return Json.fail("2".equals(r.param("type")) ? "10106" : "10107", "设置成功");
			default:
				return Json.fail("20001", "参数错误");
		}
	}

	private static long parse(String text, long otherwise) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
