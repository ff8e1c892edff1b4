// Part of the stand-in server (see StandInServer): what the app asks for while it starts — the splash
// ads and their counts, the app config, the version check, guess-you-like (the splash's other
// prefetches, daily audio and flash news, are the news and audio areas' routes), push records, the
// agreement and the play statistics.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StartupRoutes {

	private final StandInServer s;

	public StartupRoutes(StandInServer s) {
		this.s = s;
		s.route("app/MhsAds/getAds", this::ads);
		s.route("app/MhsAds/caculate", this::countAd);
		for (Map<String, Object> ad : s.store.list("ads")) {
			images((List<?>) ad.get("imgstartpage"), new Color(30, 110, 200));
		}
		s.route("client/config/app.json", r -> s.store.get("appConfig"));
		s.route("client/config/app_day.json", r -> s.store.get("appDay"));
		s.route("Base/App/version", r -> Json.ok("list", latestVersion()));
		s.route("home/api/guessList", this::guessLike);
		s.route("home/api_push/pushrecord", r -> Json.ok("list", s.store.list("pushRecords")));
		s.route("home/user/isLogin", this::isLogin);
		s.route("home/user/getAgreement", r -> Json.ok("msg", s.store.get("agreement")));
		s.route("Home/Audio/playStatistic", this::playStatistic);
	}

	/** Serves a small picture at each of the urls, each a shade lighter than the one before. */
	private void images(List<?> urls, Color color) {
		for (Object url : urls) {
			byte[] png = png(color);
			s.route(path(String.valueOf(url)), r -> png);
			color = color.brighter();
		}
	}

	/** The splash ads with the server time; "not modified" when the app already holds this list. */
	private Object ads(Request r) throws Exception {
		List<Map<String, Object>> ads = s.store.list("ads");
		String etag = md5(Json.write(ads));
		if (etag.equals(r.param("etag"))) {
			return Json.fail("1000001", "not modified");
		}
		return Json.ok("etag", etag, "currentTime", String.valueOf(System.currentTimeMillis() / 1000),
				"list", Json.map("startup", ads));
	}

	/** type "1": the ad was shown, "2": it was tapped. */
	private Object countAd(Request r) {
		Map<String, Object> row = s.store.find("adCounts", "adId", r.param("adId"));
		if (row == null) {
			row = s.store.add("adCounts", Json.map("adId", r.param("adId"), "shown", 0L, "clicked", 0L));
		}
		String field = "2".equals(r.param("type")) ? "clicked" : "shown";
		synchronized (s.store) {
			row.put(field, ((Number) row.get(field)).longValue() + 1);
		}
		return Json.ok();
	}

	private List<Map<String, Object>> latestVersion() {
		List<Map<String, Object>> versions = new ArrayList<>(s.store.list("versions"));
		versions.sort(Comparator.comparingLong(v -> Long.parseLong(String.valueOf(v.get("id")))));
		return versions.isEmpty() ? versions : versions.subList(versions.size() - 1, versions.size());
	}

	/** The five newest news. */
	private Object guessLike(Request r) throws Exception {
		List<Map<String, Object>> news = new ArrayList<>(s.store.list("news"));
		news.sort(Comparator.comparingLong((Map<String, Object> n) -> Long.parseLong(String.valueOf(n.get("sendtime")))).reversed());
		List<Map<String, Object>> list = news.subList(0, Math.min(5, news.size()));
		return Json.ok("etag", md5(Json.write(list)), "list", list);
	}

	/** "3003012" for an account that must still verify (no mobile number), else success; "20000" without a session. */
	private Object isLogin(Request r) {
		Map<String, Object> session = s.store.find("sessions", "sessionID", r.param("sessionID"));
		if (session == null || !String.valueOf(session.get("uid")).equals(r.param("uid"))) {
			return Json.fail("20000", "请重新登录");
		}
		Map<String, Object> user = s.store.find("users", "id", r.param("uid"));
		if (user == null || user.get("mobile") == null || String.valueOf(user.get("mobile")).isEmpty()) {
			return Json.fail("3003012", "请完成实名认证");
		}
		return Json.ok();
	}

	private Object playStatistic(Request r) {
		Object data = Json.parse(r.param("data"));
		if (!(data instanceof List)) {
			return Json.fail("0", "no data");
		}
		for (Object row : (List<?>) data) {
			s.store.list("playStatistics").add(Json.map("uid", ((Map<?, ?>) row).get("uid"),
					"hardwareDeviceId", ((Map<?, ?>) row).get("hardwareDeviceId"),
					"audioId", ((Map<?, ?>) row).get("audioId"), "playDuration", ((Map<?, ?>) row).get("playDuration")));
		}
		return Json.ok();
	}

	static String path(String url) {
		return url.replaceFirst("^https?://[^/]+/", "");
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
