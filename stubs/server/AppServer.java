/*
 * Working replacement of the app's server, for runs and tests on this machine: a JDK HTTP server
 * on 127.0.0.1 at the one URL the app sends every command to. It reads the `header` and `body`
 * JSON parameters (query string, url-encoded form or multipart form, with any files), dispatches
 * on the header's cmdID and answers JSON computed from the request and the data it holds: the
 * seed files under stubs/server/seed and what earlier requests stored. An unknown cmdID gets an
 * error answer.
 *
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=server.AppServer
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {
	/** The port the app's setting `server_url` names. */
	public static final int PORT = 18680;

	/** One command: computes the answer to a request from the request and the store. */
	public interface Command {
		Map<String, Object> answer(Request request);
	}

	/** What a request carried. */
	public static class Request {
		public final JsonObject header;
		public final JsonObject body;
		public final Map<String, byte[]> files;
		/** This server's own address as the app reached it, e.g. http://127.0.0.1:18680 */
		public final String base;

		Request(JsonObject header, JsonObject body, Map<String, byte[]> files, String base) {
			this.header = header;
			this.body = body;
			this.files = files;
			this.base = base;
		}

		public String header(String name) {
			return string(header, name);
		}

		public String body(String name) {
			return string(body, name);
		}

		static String string(JsonObject o, String name) {
			JsonElement e = o.get(name);
			return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
	}

	public final Store store;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final HttpServer http;
	/** Paths served besides the commands (see serve), by path. */
	private final Map<String, HttpHandler> served = new LinkedHashMap<String, HttpHandler>();

	public AppServer(int port, File seedDir) throws IOException {
		store = new Store(seedDir);
		AreaCommands.register(this);
		StartCommands.register(this);
		HomeCommands.register(this);
		AccountCommands.register(this);
		ProCommands.register(this);
		WorkerCommands.register(this);
		RenderingCommands.register(this);
		ShopCommands.register(this);
		GoodsServiceCommands.register(this);
		BookingCommands.register(this);
		BudgetCommands.register(this);
		MessageCommands.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		for (Map.Entry<String, HttpHandler> e : served.entrySet()) {
			http.createContext(e.getKey(), e.getValue());
		}
	}

	public void register(String cmdID, Command command) {
		commands.put(cmdID, command);
	}

	/** Serves the requests under path (such as the placeholder images the data names) with handler. */
	public void serve(String path, HttpHandler handler) {
		served.put(path, handler);
	}

	/** The address of path on this server. */
	public String url(String path) {
		return "http://127.0.0.1:" + port() + path;
	}

	public void start() {
		http.start();
	}

	/** The port it listens on (the one asked for, or the one chosen when 0 was asked for). */
	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** An answer with the given result code and message. */
	public static Map<String, Object> answer(Object resCode, String resMsg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("resCode", String.valueOf(resCode));
		m.put("resMsg", resMsg);
		return m;
	}

	Map<String, Object> dispatch(Request request) {
		Command command = commands.get(request.header("cmdID"));
		if (command == null) {
			return answer(-1, "unknown command " + request.header("cmdID"));
		}
		synchronized (store) {
			return command.answer(request);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		parseForm(ex.getRequestURI().getRawQuery(), fields);
		byte[] data = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(data, type.substring(type.indexOf("boundary=") + 9), fields, files);
		} else if (data.length > 0) {
			parseForm(new String(data, StandardCharsets.UTF_8), fields);
		}
		Map<String, Object> result;
		try {
			result = dispatch(new Request(json(fields.get("header")), json(fields.get("body")), files,
					"http://" + ex.getRequestHeaders().getFirst("Host")));
		} catch (RuntimeException e) {
			result = answer(-1, String.valueOf(e));
		}
		byte[] out = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JsonObject json(String s) {
		if (s == null || s.trim().isEmpty()) {
			return new JsonObject();
		}
		JsonElement e = JsonParser.parseString(s);
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		AppServer server = new AppServer(port, new File(args.length > 1 ? args[1] : "stubs/server/seed"));
		server.start();
		System.out.println("App server replacement on http://127.0.0.1:" + port + "/server");
	}
}
