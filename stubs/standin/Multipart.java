// Part of the stand-in server (see StandInServer): reads a multipart/form-data body.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart {

	static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, marker, 0);
		while (pos >= 0) {
			int start = pos + marker.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, marker, start);
			if (next < 0) {
				break;
			}
			byte[] part = Arrays.copyOfRange(body, start + 2, Math.max(start + 2, next - 2));
			int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headerEnd >= 0) {
				String head = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length);
				String name = attribute(head, "name");
				if (name != null) {
					if (attribute(head, "filename") != null) {
						files.put(name, content);
					} else {
						params.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String attribute(String head, String name) {
		// Only quoted values are found here, so a part whose name is an unquoted token, which
		// multipart/form-data permits, is dropped, and one with an unquoted filename is stored as
		// a plain field.
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
