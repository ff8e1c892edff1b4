// Part of the stand-in server (see StandInServer): what the server holds. It starts from the JSON
// files in its data folder (each an object; rows under a key that two files share are joined;
// "${server}" in a string becomes the server's own address) and keeps every change in memory.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, Object> data = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	static Store load(String folder, String base) throws IOException {
		Store store = new Store();
		File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".json"));
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${server}", base);
				for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(text)).entrySet()) {
					Object had = store.data.get(e.getKey());
					if (had instanceof List && e.getValue() instanceof List) {
						((List<Object>) had).addAll((List<Object>) e.getValue());
					} else {
						store.data.put(e.getKey(), e.getValue());
					}
				}
			}
		}
		return store;
	}

	public synchronized Object get(String key) {
		return data.get(key);
	}

	public synchronized void put(String key, Object value) {
		data.put(key, value);
	}

	/** The rows kept under key (an empty list, kept from then on, where there are none). */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> list(String key) {
		Object rows = data.get(key);
		if (!(rows instanceof List)) {
			rows = new ArrayList<Map<String, Object>>();
			data.put(key, rows);
		}
		return (List<Map<String, Object>>) rows;
	}

	/** The rows under key whose field, read as text, equals value. */
	public synchronized List<Map<String, Object>> where(String key, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : list(key)) {
			if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized Map<String, Object> find(String key, String field, Object value) {
		List<Map<String, Object>> found = where(key, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a row under key, giving it the next numeric "id" where it has none; returns the row. */
	public synchronized Map<String, Object> add(String key, Map<String, Object> row) {
		if (row.get("id") == null) {
			long max = 0;
			for (Map<String, Object> r : list(key)) {
				try {
					max = Math.max(max, Long.parseLong(String.valueOf(r.get("id"))));
				} catch (NumberFormatException e) {
					// not a numeric id
				}
			}
			row.put("id", String.valueOf(max + 1));
		}
		list(key).add(row);
		return row;
	}

	public synchronized boolean remove(String key, String field, Object value) {
		return list(key).removeIf(r -> String.valueOf(r.get(field)).equals(String.valueOf(value)));
	}
}
