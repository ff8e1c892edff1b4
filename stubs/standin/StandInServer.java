// Stand-in for the app's news servers, which can't be had here: one small HTTP server on 127.0.0.1.
// It keeps a store (Store) loaded from the data files in stubs/standin/data/ and computes each answer
// from what it holds and what the request says. Each area's routes stand in their own class
// (AREAS below), registered when the server starts. The app is pointed at it by the system property
// "news.server" (see HttpUrl.server).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	/** The route classes, one per area; each has a constructor (StandInServer) that registers its routes. */
	static final String[] AREAS = {"StartupRoutes", "NewsRoutes", "ReadingRoutes", "CommentRoutes", "AccountRoutes",
			"UserRoutes", "MediaRoutes", "CareerRoutes", "MiscRoutes"};

	public interface Route {
		Object answer(Request request) throws Exception;
	}

	private static StandInServer running;

	public final Store store;
	private String base;
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;

	public StandInServer(Store store) {
		this.store = store;
	}

	/** Starts the server once (per class loader) on a free loopback port and points the app at it. */
	public static synchronized StandInServer start() {
		if (running == null) {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
						Integer.getInteger("standin.port", 0)), 0);
				String base = "http://127.0.0.1:" + http.getAddress().getPort();
				running = new StandInServer(Store.load(System.getProperty("standin.data", "stubs/standin/data"), base));
				running.base = base;
				running.http = http;
				running.registerAreas();
				running.http.createContext("/", running::handle);
				running.http.setExecutor(Executors.newFixedThreadPool(4));
				running.http.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// each Robolectric sandbox has its own copy of this class and so its own server: point the app
		// at the server of the sandbox that asks
		System.setProperty("news.server", running.base);
		return running;
	}

	public String base() {
		return base;
	}

	private void registerAreas() {
		for (String area : AREAS) {
			try {
				Class.forName("standin." + area).getConstructor(StandInServer.class).newInstance(this);
			} catch (ClassNotFoundException e) {
				// that area has no routes yet
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(area, e);
			}
		}
	}

	/** The id of the user the request comes from: by its sessionID, else its uid or userid parameter ("" for none). */
	public String user(Request request) {
		Map<String, Object> session = store.find("sessions", "sessionID", request.param("sessionID"));
		if (session != null) {
			return String.valueOf(session.get("uid"));
		}
		return !request.param("uid").isEmpty() ? request.param("uid") : request.param("userid");
	}

	/**
	 * Registers a route. The key is the route the app asks for: for ".../index.php?s=/home/X/y" or
	 * ".../index.php/home/X/y" it is "home/X/y"; other paths are the path itself without the leading
	 * slash. A key may also start with the entry script's folder and "|" ("jobcarnoc|Home/Job/list")
	 * where two entry scripts share a route name.
	 */
	public void route(String key, Route route) {
		routes.put(normalize(key), route);
	}

	static String normalize(String s) {
		s = s.trim();
		while (s.startsWith("/")) {
			s = s.substring(1);
		}
		while (s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			Request request = Request.read(exchange);
			Route route = routes.get(request.scriptKey);
			if (route == null) {
				route = routes.get(request.route);
			}
			Object answer;
			if (route == null) {
				status = 404;
				System.err.println("[standin] no route: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
				answer = Json.map("code", "404", "msg", "no route " + request.route);
			} else {
				answer = route.answer(request);
			}
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				type = request.route.endsWith(".pdf") ? "application/pdf"
						: request.route.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else if (answer instanceof String) {
				out = ((String) answer).getBytes(StandardCharsets.UTF_8);
				type = ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : type;
			} else {
				out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = Json.write(Json.map("code", "500", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Runs the server alone until the process is stopped (java -cp ... standin.StandInServer). */
	public static void main(String[] args) throws InterruptedException {
		StandInServer server = start();
		System.out.println("stand-in server at " + server.base());
		Thread.currentThread().join();
	}
}
