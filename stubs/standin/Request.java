// Part of the stand-in server (see StandInServer): one request, its route and its parameters.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	public String method;
	/** the route, e.g. "home/ChannelNews/getChannelNews" (see StandInServer.route) */
	public String route;
	/** the entry script's folder, "|" and the route, e.g. "jobcarnoc|Home/Job/list" */
	public String scriptKey;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** uploaded files by field name */
	public final Map<String, byte[]> files = new HashMap<>();
	public Map<String, String> headers = new HashMap<>();
	public String body = "";

	static Request read(HttpExchange exchange) throws IOException {
		Request r = new Request();
		r.method = exchange.getRequestMethod();
		for (String name : exchange.getRequestHeaders().keySet()) {
			r.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
		}
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		parseForm(query, r.params);
		byte[] raw = StandInServer.readAll(exchange.getRequestBody());
		String type = r.headers.getOrDefault("content-type", "");
		if (type.startsWith("multipart/")) {
			Multipart.parse(raw, type, r.params, r.files);
		} else {
			r.body = new String(raw, StandardCharsets.UTF_8);
			if (!r.body.trim().startsWith("{")) {
				parseForm(r.body, r.params);
			}
		}
		path = URLDecoder.decode(path, "UTF-8");
		int script = path.indexOf("index.php");
		if (script >= 0) {
			String folder = StandInServer.normalize(path.substring(0, script));
			String rest = path.substring(script + "index.php".length());
			if (StandInServer.normalize(rest).isEmpty() && r.params.containsKey("s")) {
				rest = r.params.get("s");
			}
			r.route = StandInServer.normalize(rest);
			r.scriptKey = folder + "|" + r.route;
		} else {
			r.route = StandInServer.normalize(path);
			r.scriptKey = r.route;
		}
		return r;
	}

	static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.put(name, value);
		}
	}

	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int paramInt(String name, int otherwise) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
