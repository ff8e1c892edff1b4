/*
 * Sends HTTP requests synchronously over HttpURLConnection, so each call blocks and belongs on a
 * background thread. Every request starts in open, which percent-encodes the URL, sets the
 * timeouts and copies the shared headers from HttpCommon. Each method then sets its verb and body.
 * Text replies go through readText, which returns the UTF-8 body for a 2xx status and null
 * otherwise, and then disconnects. httpPost alone turns thrown errors into null; the other methods
 * let them reach the caller.
 */
package com.fenlalio.news.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;

/**
 * 同步的 HTTP 请求 (在后台线程中调用)。成功返回响应文本，HTTP 状态不是 2xx 时返回 null，
 * 连接失败时抛出异常。
 */
public class HttpTool {

	/**
	 * open applies a 15000 ms connect timeout and a 30000 ms read timeout to every connection;
	 * going past either makes the call throw a SocketTimeoutException.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private Context context;

	public HttpTool(Context context) {
		this.context = context;
	}

	/**
	 * 网络是否可用
	 */
	public boolean GetState(Context context) {
		return NetworkConnectDetecter.isOnline(context);
	}

	/**
	 * GET 请求，url 中已带参数
	 */
	public String httpget(String url) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return readText(conn);
	}

	/**
	 * POST 表单 (application/x-www-form-urlencoded)；连接失败返回 null
	 */
	public String httpPost(String url, List<NameValuePair> params) {
		try {
			// Any exception, whether a timeout, an I/O error or an encoding error, becomes null.
			// Callers therefore cannot tell a failed connection from a non-2xx reply.
			return postForm(url, params);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * POST 表单，与 httpPost 相同
	 */
	public String httpPost2(String url, List<NameValuePair> params) throws Exception {
		// Same request as httpPost, but exceptions reach the caller, who can then tell a network
		// failure (an exception) from a non-2xx reply (null).
		return postForm(url, params);
	}

	/**
	 * multipart 上传：files 的 name 为表单字段名，value 为本地文件路径；params 为文本字段
	 */
	public String uploadPicture(List<NameValuePair> files, List<NameValuePair> params, String url) throws Exception {
		// The boundary is "----" followed by the 32 hex digits of a random UUID with its dashes
		// removed, which makes it unlikely to appear inside any part.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		try {
			// Text fields are written before any file; a null value is sent as an empty field.
			if (params != null) {
				for (NameValuePair pair : params) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(pair.getName()).append("\"\r\n\r\n");
					sb.append(pair.getValue() == null ? "" : pair.getValue()).append("\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (NameValuePair pair : files) {
					File file = new File(pair.getValue());
					// A path that does not exist is skipped without error, so the request may
					// carry fewer files than listed, or none at all.
					if (!file.exists()) {
						continue;
					}
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"").append(pair.getName())
							.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
					sb.append("Content-Type: application/octet-stream\r\n\r\n");
					out.write(sb.toString().getBytes("UTF-8"));
					// The file is copied in 4096-byte chunks, and finally closes the file stream
					// even if a write fails.
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing delimiter is the boundary followed by "--", which ends the multipart
			// body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		return readText(conn);
	}

	/**
	 * 下载图片
	 */
	public Bitmap getImageByUrl(String url) throws Exception {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		try {
			// Integer division groups status codes: 204 / 100 = 2 goes on, while 304 / 100 = 3
			// returns null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null when the bytes are not a decodable image, so a null
				// result can mean a bad status or bad data.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POST 一段文本 (body 原样发送)
	 */
	public static String sendPostMessage(String url, String body) throws Exception {
		// Static, unlike the other senders, so it needs no HttpTool instance; a null body is sent
		// as zero bytes.
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		return readText(conn);
	}

	private String postForm(String url, List<NameValuePair> params) throws Exception {
		// Joins the pairs with "&" and URL-encodes each name and value as UTF-8. Example: [("q","a
		// b"), ("p", null)] gives "q=a+b&p=". The body is built before the connection opens, so an
		// encoding error throws before any network use.
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		try {
			out.write(sb.toString().getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		return readText(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		// asciiUrl runs first, so spaces and non-ASCII characters reach URL as percent escapes.
		HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		// The shared API headers are set on every request, including image downloads and uploads.
		for (Map.Entry<String, String> entry : HttpCommon.getHeaders().entrySet()) {
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}
		return conn;
	}

	/** Spaces and non-ASCII characters percent-encoded as UTF-8, as Android's URL connection sends them. */
	private static String asciiUrl(String url) {
		StringBuilder out = new StringBuilder();
		for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			// Java bytes are signed, so each UTF-8 byte of a non-ASCII character (0x80 and up) is
			// negative and passes b <= 0x20. Example: "a é" becomes "a%20%C3%A9". Printable ASCII,
			// including '%', is copied unchanged, so escapes already in the URL stay as they are.
			if (b <= 0x20 || b == 0x7f) {
				out.append('%').append(String.format("%02X", b & 0xff));
			} else {
				out.append((char) b);
			}
		}
		return out.toString();
	}

	private static String readText(HttpURLConnection conn) throws IOException {
		try {
			// A status outside 200–299 returns null before any body is read; the finally block
			// still disconnects.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				// The whole reply is buffered and decoded as UTF-8, whatever charset the server
				// declares.
				return new String(bos.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
