/*
 * Part of the app's server replacement: the data it holds. Each seed file stubs/server/seed/NAME.json
 * is read once into memory as table NAME; commands read it and store into it, so what a request
 * stores stays for the later requests of the same server.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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

	/**
	 * The user a request comes from: the seed table "users" (an array of objects with at least
	 * userID, loginName and password as the app sends it) holds the user, and a token issued by
	 * login must match the header's. Null for a guest or a wrong token.
	 */
	public JsonObject user(AppServer.Request request) {
		String userID = request.header("userID");
		String token = request.header("token");
		JsonObject user = userById(userID);
		if (user == null || token == null || !user.has("token") || !token.equals(user.get("token").getAsString())) {
			return null;
		}
		return user;
	}

	/** The stored user of that id, or null. */
	public JsonObject userById(String userID) {
		for (JsonElement e : table("users").getAsJsonArray()) {
			if (e.getAsJsonObject().get("userID").getAsString().equals(userID)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Issues a new token to the user, who is then signed in with it. */
	public String issueToken(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		user.addProperty("token", token);
		return token;
	}

	/** The name of an administrative area code (seed table "regions": code -> {name, parent}), or null. */
	public String regionName(String code) {
		JsonElement region = code == null ? null : table("regions").getAsJsonObject().get(code);
		return region == null ? null : region.getAsJsonObject().get("name").getAsString();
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
