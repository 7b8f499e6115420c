/*
 * Serves a JSON API at /api on localhost, choosing each reply by the Action parameter and building
 * it from the JSON files of a data folder. Any other path is served as a file from that folder's
 * files directory. Registrations and position uploads go into the public members and devices maps,
 * which callers can read. The constructor starts the server, and stop() ends it.
 */
package backend;

/*
 * A stand-in for the app's backend server, which can't be had here. It is not the real server:
 * it answers the requests that the app makes, computed from the JSON files of a data folder
 * (stubs/data) and from what the app posts to it. Tests start it in-process on a free port; on its
 * own it runs with a port and a data folder:
 *   mvn -q test-compile exec:java -Dexec.args="8080 stubs/data"
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	static final int PAGE = 20;

	private final HttpServer server;
	private final File files;
	private final JSONObject articles;
	private final JSONObject documents;
	private final JSONObject pushes;
	/** Members by device token, from members.json and from registrations. */
	public final Map<String, JSONObject> members = new ConcurrentHashMap<>();
	/** The last device details sent for each device token. */
	public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

	public BackendServer(int port, File dataDir) throws IOException, JSONException {
		files = new File(dataDir, "files").getCanonicalFile();
		articles = read(dataDir, "articles.json");
		documents = read(dataDir, "documents.json");
		pushes = read(dataDir, "push.json");
		JSONObject known = read(dataDir, "members.json");
		for (Iterator<String> tokens = known.keys(); tokens.hasNext();) {
			String token = tokens.next();
			members.put(token, known.getJSONObject(token));
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static JSONObject read(File dir, String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
	}

	/** The root to which the app appends image and document paths. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/api")) {
				String reply = answer(params(exchange));
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				send(exchange, reply == null ? 404 : 200, reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(files.getParentFile(), path).getCanonicalFile();
				boolean served = file.isFile() && file.toPath().startsWith(files.toPath());
				send(exchange, served ? 200 : 404, served ? Files.readAllBytes(file.toPath()) : new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The query string's parameters and the form's, both URL-encoded. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String text : new String[] { query, form }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private String answer(Map<String, String> params) throws JSONException {
		String token = params.getOrDefault("sDeviceToken", "");
		switch (params.getOrDefault("Action", "")) {
		case "QueryArticleListAction":
			return articlePage(params.get("sFuncCode"), params.get("data"));
		case "QueryArticleDetailAction":
			JSONObject article = findArticle(params.get("sPublishCode"));
			if (article == null) {
				return null;
			}
			JSONObject detail = new JSONObject().put("sDataContent", article.getString("sDataContent"));
			return base64(new JSONObject().put("object", detail).toString());
		case "QueryDocumentListAction":
			JSONArray docs = documents.optJSONArray(params.getOrDefault("sFuncCode", ""));
			return base64(new JSONObject().put("object", docs == null ? new JSONArray() : docs).toString());
		case "QueryPushRecordAction":
			JSONArray records = pushes.optJSONArray(token);
			return records == null ? "null" : new JSONObject().put("object", records).toString();
		case "QueryMemberAction":
			JSONObject member = members.get(token);
			return member == null ? "{}" : new JSONObject().put("object", member).toString();
		case "RegisterMemberAction":
			for (String field : new String[] { "sName", "sNewsOrg", "sEmail", "sPhone" }) {
				if (params.getOrDefault(field, "").isEmpty()) {
					return "false";
				}
			}
			JSONObject record = new JSONObject(params);
			record.remove("obj");
			record.remove("Action");
			members.put(token, record.put("sIsEnable", "0"));
			return "true";
		case "UploadPositionAction":
			devices.put(token, params);
			return "true";
		default:
			return null;
		}
	}

	/**
	 * A page of a code's articles, newest first: sUpdateType 0 the first page, 1 the page after
	 * the article whose id is sPublishCode. An empty page is Base64 of null.
	 */
	private String articlePage(String code, String data) throws JSONException {
		JSONObject request = data == null ? new JSONObject()
				: new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
		List<JSONObject> list = newestFirst(articles.optJSONArray(code == null ? "" : code));
		int start = 0;
		if (request.optInt("sUpdateType") == 1) {
			start = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getString("sPublishCode").equals(request.optString("sPublishCode"))) {
					start = i + 1;
				}
			}
		}
		JSONArray page = new JSONArray();
		for (int i = start; i < list.size() && i < start + PAGE; i++) {
			JSONObject item = list.get(i);
			page.put(new JSONObject().put("sPublishCode", item.getString("sPublishCode"))
					.put("sTitle", item.getString("sTitle"))
					.put("sPublishDate", item.getString("sPublishDate"))
					.put("sTitlePicAddress", item.optString("sTitlePicAddress")));
		}
		return base64(page.length() == 0 ? "null" : new JSONObject().put("object", page).toString());
	}

	private static List<JSONObject> newestFirst(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		list.sort((a, b) -> b.optString("sPublishDate").compareTo(a.optString("sPublishDate")));
		return list;
	}

	private JSONObject findArticle(String id) throws JSONException {
		for (Iterator<String> codes = articles.keys(); codes.hasNext();) {
			for (JSONObject article : newestFirst(articles.getJSONArray(codes.next()))) {
				if (article.getString("sPublishCode").equals(id)) {
					return article;
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer server = new BackendServer(port, new File(args.length > 1 ? args[1] : "stubs/data"));
		System.out.println("Stand-in server at " + server.url() + " (API: " + server.url() + "api?)");
	}
}
