/*
 * Serves two HTTP paths on a loopback port picked at start: rank compares check with an MD5 of a
 * prefixed id (plus scores when writing), stores the scores when writing, then replies '1' and two
 * tables, high then latest, each with the caller's 1-based place when writing and at most 100
 * length-prefixed names with scores; link returns a share URL or 404.
 */
package jp.co.melsario.hlcmeyo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain stand-in for the game's ranking server, which is not rebuilt here. It serves rank.php
 * (write and read) and link.php over HTTP on 127.0.0.1 and keeps the scores in memory. Ints go
 * out as 4 bytes, low byte first; the status is the byte '1' for OK and '0' for a refused check.
 */
public class RankServer {
	final HttpServer server;
	final Map<String, String> names = new HashMap<>();
	final Map<String, int[]> scores = new HashMap<>();	// id -> {latest score, high score}

	public RankServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/android/appli/mrspace/rank.php", this::rank);
		server.createContext("/android/appli/games/link.php", this::link);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return q;
	}

	static void writeInt(ByteArrayOutputStream out, int value) {
		for (int i = 0; i < 4; i++) out.write(value >> (i * 8));
	}

	static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	synchronized void rank(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String id = q.get("id");
		boolean write = "write".equals(q.get("flag"));
		String signed = "YOUR_SALT_" + id + (write ? "_" + q.get("score") + "_" + q.get("hiscore") : "");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (!Utility.md5(signed).equals(q.get("check"))) {
				send(ex, 200, new byte[] {'0'});
				return;
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (write) {
			names.put(id, q.get("name"));
			scores.put(id, new int[] {Integer.parseInt(q.get("score")), Integer.parseInt(q.get("hiscore"))});
		}
		out.write('1');
		for (int table = 0; table < 2; table++) {	// 0: high scores, 1: latest scores
			int column = 1 - table;
			List<String> ids = new ArrayList<>(scores.keySet());
			ids.sort((a, b) -> scores.get(b)[column] - scores.get(a)[column]);
			if (write) writeInt(out, ids.indexOf(id) + 1);
			int count = Math.min(ids.size(), 100);
			writeInt(out, count);
			for (String entry : ids.subList(0, count)) {
				byte[] name = names.get(entry).getBytes(StandardCharsets.US_ASCII);
				writeInt(out, name.length);
				out.write(name, 0, name.length);
				writeInt(out, scores.get(entry)[column]);
			}
		}
		send(ex, 200, out.toByteArray());
	}

	void link(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String page = URLEncoder.encode(address() + "/android/appli/" + q.get("appli") + "/?lang=" + q.get("lang")
				+ "&ref=" + q.get("ref"), StandardCharsets.UTF_8);
		String share = "twitter".equals(q.get("page")) ? "https://twitter.com/intent/tweet?url=" + page
				: "facebook".equals(q.get("page")) ? "https://www.facebook.com/sharer/sharer.php?u=" + page : null;
		if (share == null) send(ex, 404, new byte[0]);
		else send(ex, 200, share.getBytes(StandardCharsets.US_ASCII));
	}
}
