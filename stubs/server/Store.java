/*
 * Part of the app's server replacement: the data it holds. Each seed file stubs/server/seed/NAME.json
 * is read once into memory as table NAME; commands read it and store into it, so what a request
 * stores stays for the later requests of the same server.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Store {
	private final Map<String, JsonElement> tables = new HashMap<String, JsonElement>();

	Store(File seedDir) throws IOException {
		File[] files = seedDir.listFiles();
		if (files == null) {
			throw new IOException("no seed folder " + seedDir.getAbsolutePath());
		}
		for (File f : files) {
			if (f.getName().endsWith(".json")) {
				tables.put(f.getName().substring(0, f.getName().length() - 5),
						JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
			}
		}
	}

	/** The table of that name, as seeded and changed since. */
	public JsonElement table(String name) {
		JsonElement t = tables.get(name);
		if (t == null) {
			throw new IllegalStateException("no table " + name);
		}
		return t;
	}
}
