/*
 * Working replacement of the app's server, for runs and tests on this machine: a JDK HTTP server
 * on 127.0.0.1 at the one URL the app sends every command to. It reads the `header` and `body`
 * JSON parameters (query string, url-encoded form or multipart form, with any files), dispatches
 * on the header's cmdID and answers JSON computed from the request and the data it holds: the
 * seed files under stubs/server/seed and what earlier requests stored. An unknown cmdID gets an
 * error answer. Files that commands keep (keepFile, such as uploaded photos) are served under /files/.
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
	/** Files that requests uploaded, by the name they are served under (see keepFile). */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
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
		http.createContext("/img/", this::image);
		http.createContext("/", this::handle);
		http.createContext("/files/", this::serveFile);
		for (Map.Entry<String, HttpHandler> e : served.entrySet()) {
			http.createContext(e.getKey(), e.getValue());
		}
	}

	public void register(String cmdID, Command command) {
		commands.put(cmdID, command);
	}

	/** What a command of a signed-in user answers. */
	public interface UserCommand {
		Map<String, Object> answer(Request request, JsonObject user);
	}

	/** Registers a command that answers 10002 (the app then asks to sign in again) to a guest. */
	public void registerSignedIn(String cmdID, UserCommand command) {
		register(cmdID, r -> {
			JsonObject user = store.user(r);
			return user == null ? answer(10002, "not signed in") : command.answer(r, user);
		});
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

	/** Keeps a file a request uploaded and returns the URL this server serves it at. */
	public String keepFile(byte[] data) {
		synchronized (uploads) {
			String name = (uploads.size() + 1) + ".jpg";
			uploads.put(name, data);
			return "http://127.0.0.1:" + port() + "/files/" + name;
		}
	}

	private void serveFile(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (uploads) {
			data = uploads.get(ex.getRequestURI().getPath().substring("/files/".length()));
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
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

	/**
	 * The placeholder picture of an image address that the seed data names (/img/NAME.png): a
	 * 16x16 PNG in one colour drawn from NAME (/img/NAME.gif: a GIF of that kind). Other addresses
	 * under /img/ are not found.
	 */
	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath();
		if (name.matches("/img/[A-Za-z0-9_-]+\\.gif")) {
			gif(ex, name.hashCode() & 0xFFFFFF);
			return;
		}
		if (!name.matches("/img/[A-Za-z0-9_-]+\\.png")) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		int rgb = name.hashCode() & 0xFFFFFF;
		byte[] raw = new byte[16 * (1 + 16 * 3)];
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				int at = y * 49 + 1 + x * 3;
				raw[at] = (byte) (rgb >> 16);
				raw[at + 1] = (byte) (rgb >> 8);
				raw[at + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		pngChunk(png, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
			z.write(raw);
		}
		pngChunk(png, "IDAT", idat.toByteArray());
		pngChunk(png, "IEND", new byte[0]);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		try (OutputStream os = ex.getResponseBody()) {
			png.writeTo(os);
		}
	}

	/** A 16x16 GIF in one colour: every pixel is colour 0, coded as clear, 0, 0 (3-bit codes). */
	private static void gif(HttpExchange ex, int rgb) throws IOException {
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		gif.write("GIF89a".getBytes(StandardCharsets.US_ASCII));
		gif.write(new byte[] {16, 0, 16, 0, (byte) 0x80, 0, 0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0});
		gif.write(new byte[] {0x2C, 0, 0, 0, 0, 16, 0, 16, 0, 0, 2});
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int bits = 0, count = 0;
		for (int i = 0; i <= 128 * 3; i++) {
			int code = i == 128 * 3 ? 5 : i % 3 == 0 ? 4 : 0; // 4 clear, 5 end
			bits |= code << count;
			for (count += 3; count >= 8; count -= 8, bits >>= 8) {
				data.write(bits & 0xFF);
			}
		}
		if (count > 0) {
			data.write(bits & 0xFF);
		}
		byte[] d = data.toByteArray();
		for (int at = 0; at < d.length; at += 255) {
			gif.write(Math.min(255, d.length - at));
			gif.write(d, at, Math.min(255, d.length - at));
		}
		gif.write(new byte[] {0, 0x3B});
		ex.getResponseHeaders().set("Content-Type", "image/gif");
		ex.sendResponseHeaders(200, gif.size());
		try (OutputStream os = ex.getResponseBody()) {
			gif.writeTo(os);
		}
	}

	private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(t);
		png.write(data);
		png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		AppServer server = new AppServer(port, new File(args.length > 1 ? args[1] : "stubs/server/seed"));
		server.start();
		System.out.println("App server replacement on http://127.0.0.1:" + port + "/server");
	}
}
