// Part of the stand-in server (see StandInServer): what the app asks for while it starts — the splash
// ads and their counts, the app config, the version check, guess-you-like (the splash's other
// prefetches, daily audio and flash news, are the news and audio areas' routes), the agreement and
// the play statistics. It also serves a plain placeholder for each picture the data files name.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StartupRoutes {

	private final StandInServer s;

	public StartupRoutes(StandInServer s) {
		this.s = s;
		placeholders();
		s.route("app/MhsAds/getAds", this::ads);
		s.route("app/MhsAds/caculate", this::countAd);
		for (Map<String, Object> ad : s.store.list("ads")) {
			images((List<?>) ad.get("imgstartpage"), new Color(30, 110, 200));
		}
		s.route("client/config/app.json", r -> s.store.get("appConfig"));
		s.route("client/config/app_day.json", r -> s.store.get("appDay"));
		s.route("Base/App/version", r -> Json.ok("list", latestVersion()));
		s.route("home/api/guessList", this::guessLike);
		s.route("home/user/isLogin", this::isLogin);
		s.route("home/user/getAgreement", r -> Json.ok("msg", s.store.get("agreement")));
		s.route("Home/Audio/playStatistic", this::playStatistic);
	}

	/**
	 * Serves a placeholder, one solid colour, at each ${server}/files/ picture that the data files
	 * name. This area registers its routes first, so any route registered later for a picture (the
	 * splash ads below, other areas' own pictures) wins.
	 */
	private void placeholders() {
		Color[] colors = {new Color(120, 160, 200), new Color(150, 190, 150), new Color(200, 170, 120),
				new Color(170, 150, 200), new Color(190, 140, 140), new Color(140, 180, 180)};
		File[] files = new File(System.getProperty("standin.data", "stubs/standin/data")).listFiles((dir, name) -> name.endsWith(".json"));
		for (File f : files == null ? new File[0] : files) {
			try {
				Matcher m = Pattern.compile("\\$\\{server\\}/(files/[^\"]+\\.(png|jpg))\"")
						.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				while (m.find()) {
					byte[] picture = picture(colors[Math.floorMod(m.group(1).hashCode(), colors.length)], m.group(2));
					s.route(m.group(1), r -> picture);
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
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
		return picture(color, "png");
	}

	/** A small picture of one solid colour in the format ("png" or "jpg"). */
	static byte[] picture(Color color, String format) {
		BufferedImage image = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, format, out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
