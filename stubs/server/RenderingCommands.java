/*
 * Part of the app's server replacement: renderings, decoration knowledge and dynamics.
 *
 * Seed tables: "renderings" (single renderings and sets, with the style, house type, price range
 * and classification the lists filter by; a set's "images"), "knowledge" (articles by
 * knowledgeTypeID, with their text); the dynamics are the users' service orders of
 * BookingCommands' table "serviceOrders". Paths the data names
 * ("/picture/...") are served here as plain images; articles and renderings have pages of
 * their own ("/knowledge/ID.html", "/renderings/ID.html").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class RenderingCommands {

	/** The order state of a finished service order: dynamics list the others. */
	static final int ORDER_FINISHED = 17;

	static void register(final AppServer server) {
		// 效果图/套图列表: body classificationId (1-4), renderingsId (style), doorModelId, offerId
		// ("-1" or absent: any), requestRow, currentPage.
		server.register("ID0121", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				Integer classification = number(request.body("classificationId"));
				Page page = Page.of(request, 10);
				if (classification == null || page == null) {
					return AppServer.answer(101212, "invalid request");
				}
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : table(server, "renderings")) {
					JsonObject r = e.getAsJsonObject();
					if (r.get("classificationId").getAsInt() == classification
							&& matches(r, "styleId", request.body("renderingsId"))
							&& matches(r, "doorModelId", request.body("doorModelId"))
							&& matches(r, "offerId", request.body("offerId"))) {
						found.add(rendering(server, r));
					}
				}
				Map<String, Object> m = AppServer.answer(101211, "ok");
				m.put("rendreingsList", page.fill(m, found));
				return m;
			}
		});

		// 套图浏览: body id; the set's browse count goes up by one.
		server.register("ID0129", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				JsonObject r = byId(table(server, "renderings"), "id", request.body("id"));
				if (r == null) {
					return AppServer.answer(101292, "no rendering " + request.body("id"));
				}
				r.addProperty("browserNum", r.get("browserNum").getAsInt() + 1);
				Map<String, Object> m = AppServer.answer(101291, "ok");
				m.put("browserNum", r.get("browserNum").getAsInt());
				return m;
			}
		});

		// 知识库列表: body knowledgeTypeID, requestRow, currentPage.
		server.register("ID0013", new AppServer.Command() {
			@Override
			public Map<String, Object> answer(AppServer.Request request) {
				Integer type = number(request.body("knowledgeTypeID"));
				Page page = Page.of(request, 10);
				if (type == null || page == null) {
					return AppServer.answer(10132, "invalid request");
				}
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : table(server, "knowledge")) {
					JsonObject k = e.getAsJsonObject();
					if (k.get("knowledgeTypeID").getAsInt() == type) {
						JsonObject out = new JsonObject();
						for (String f : new String[] { "knowledgeID", "knowledgeTitle", "knowledgeDescription" }) {
							out.add(f, k.get(f));
						}
						out.addProperty("knowledgeLogoPath", server.url(k.get("knowledgeLogoPath").getAsString()));
						out.addProperty("knowledgeInfoPath", server.url("/knowledge/" + k.get("knowledgeID").getAsInt() + ".html"));
						found.add(out);
					}
				}
				Map<String, Object> m = AppServer.answer(10131, "ok");
				m.put("knowledgeList", page.fill(m, found));
				return m;
			}
		});

		// 我的动态: the signed-in user's service orders (BookingCommands' table) that are not
		// finished, newest first.
		server.registerSignedIn("ID0100", (request, user) -> {
			Page page = Page.of(request, 15);
			if (page == null) {
				return AppServer.answer(101002, "invalid request");
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : table(server, "serviceOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("userID").getAsString().equals(user.get("userID").getAsString())
						&& o.get("orderState").getAsInt() != ORDER_FINISHED) {
					found.add(BookingCommands.orderRow(server.store, o));
				}
			}
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
				}
			});
			Map<String, Object> m = AppServer.answer(101001, "ok");
			m.put("orderInfoList", page.fill(m, found));
			return m;
		});

		server.serve("/picture/", RenderingCommands::placeholder);
		server.serve("/knowledge/", ex -> {
			JsonObject k = byId(table(server, "knowledge"), "knowledgeID", pageId(ex));
			page(ex, k == null ? null : k.get("knowledgeTitle").getAsString(),
					k == null ? null : "<p>" + k.get("content").getAsString() + "</p>");
		});
		server.serve("/renderings/", ex -> {
			JsonObject r = byId(table(server, "renderings"), "id", pageId(ex));
			page(ex, r == null ? null : r.get("frameName").getAsString(),
					r == null ? null : "<img src=\"" + r.get("rendreingsPath").getAsString() + "\"><p>"
							+ r.get("description").getAsString() + "</p>");
		});
	}

	/** A rendering as the lists answer it: its paths on this server, a set's count of further images. */
	static JsonObject rendering(AppServer server, JsonObject r) {
		JsonObject out = r.deepCopy();
		for (String f : new String[] { "rendreingsPath", "imagePath", "designerImagePath" }) {
			if (out.has(f)) {
				out.addProperty(f, server.url(out.get(f).getAsString()));
			}
		}
		if (out.has("images")) {
			JsonArray images = new JsonArray();
			for (JsonElement e : out.getAsJsonArray("images")) {
				images.add(server.url(e.getAsString()));
			}
			out.add("images", images);
			out.addProperty("collectionCount", images.size() - 1);
		}
		out.addProperty("shareUrl", server.url("/renderings/" + r.get("id").getAsInt() + ".html"));
		return out;
	}

	/** The page requested, and the rows per page (a default when the request names none). */
	static class Page {
		final int current;
		final int rows;

		Page(int current, int rows) {
			this.current = current;
			this.rows = rows;
		}

		static Page of(AppServer.Request request, int defaultRows) {
			Integer current = number(request.body("currentPage"));
			Integer rows = request.body("requestRow") == null ? Integer.valueOf(defaultRows)
					: number(request.body("requestRow"));
			if (current == null || rows == null || current < 1 || rows < 1) {
				return null;
			}
			return new Page(current, rows);
		}

		/** Puts the paging fields into the answer and returns this page's rows of all. */
		List<JsonObject> fill(Map<String, Object> answer, List<JsonObject> all) {
			answer.put("currentPage", current);
			answer.put("pageRow", rows);
			answer.put("totoalRow", all.size());
			answer.put("totalPage", (all.size() + rows - 1) / rows);
			int from = Math.min(all.size(), (current - 1) * rows);
			return all.subList(from, Math.min(all.size(), from + rows));
		}
	}

	static JsonArray table(AppServer server, String name) {
		return server.store.table(name).getAsJsonArray();
	}

	/** Whether the row's field is the value asked for; "-1" or no value asks for any. */
	static boolean matches(JsonObject row, String field, String value) {
		return value == null || value.equals("-1") || value.equals(row.get(field).getAsString());
	}

	static JsonObject byId(JsonArray rows, String field, String id) {
		for (JsonElement e : rows) {
			if (e.getAsJsonObject().get(field).getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Integer number(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The id in a page path such as /knowledge/3.html. */
	static String pageId(HttpExchange ex) {
		String name = ex.getRequestURI().getPath();
		name = name.substring(name.lastIndexOf('/') + 1);
		return name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
	}

	static void page(HttpExchange ex, String title, String body) throws IOException {
		if (title == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain image of one colour (made from its path), 400 by 300. */
	static void placeholder(HttpExchange ex) throws IOException {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.3f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
