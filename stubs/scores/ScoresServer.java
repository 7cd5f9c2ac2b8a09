/*
 * Stand-in for the game's online scores server, which can't be had here. It keeps nicks and
 * best scores per game in memory, on this machine's loopback address:
 *   GET /register?game=G&nick=N        200, or 409 when the nick is taken in that game
 *   GET /score?game=G&nick=N&points=P  200 for a registered nick (its best score is kept), else 404
 *   GET /scores?game=G                 the game's scores as an HTML page, best first
 * Start it with: java stubs/scores/ScoresServer.java [port]   (8123 when no port is given)
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoresServer {
	private final Map<String, Map<String, Integer>> games = new HashMap<>();

	public static HttpServer start(int port) throws IOException {
		ScoresServer scores = new ScoresServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", scores::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
		System.out.println("Scores stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, Integer> nicks = games.computeIfAbsent(query.getOrDefault("game", ""), g -> new HashMap<>());
		String nick = query.get("nick");
		int status = 200;
		String body = "OK";
		switch (exchange.getRequestURI().getPath()) {
		case "/register":
			if (nick == null || nick.isEmpty() || nicks.containsKey(nick)) {
				status = 409;
				body = "Nick taken";
			} else {
				nicks.put(nick, 0);
			}
			break;
		case "/score":
			if (nick == null || !nicks.containsKey(nick)) {
				status = 404;
				body = "Unknown nick";
			} else {
				nicks.put(nick, Math.max(nicks.get(nick), Integer.parseInt(query.get("points"))));
			}
			break;
		case "/scores":
			List<Map.Entry<String, Integer>> rows = new ArrayList<>(nicks.entrySet());
			rows.sort((a, b) -> b.getValue() - a.getValue());
			StringBuilder page = new StringBuilder("<html><body><h1>Scores</h1><table>");
			for (Map.Entry<String, Integer> row : rows) {
				page.append("<tr><td>").append(escape(row.getKey())).append("</td><td>").append(row.getValue()).append("</td></tr>");
			}
			body = page.append("</table></body></html>").toString();
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			break;
		default:
			status = 404;
			body = "Not found";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
