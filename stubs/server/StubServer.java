// Stand-in for the app's content server (catalogue XML, version XML, images, media) and push
// registration server. JDK only. Run: java stubs/server/StubServer.java [port] [folder]
// (defaults 18080 and stubs/server/content, relative to the working directory).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * GET serves files from the folder; POST /register and /unregister keep and print the form data;
 * GET /registrations lists what was kept.
 */
public class StubServer {

	/** At most this many registration lines are kept (oldest dropped first). */
	private static final int MAX_LINES = 1000;

	/** At most this many bytes of a form body are read. */
	private static final int MAX_BODY = 64 * 1024;

	private static final List<String> alRegistrations = new ArrayList<String>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/content").toAbsolutePath().normalize();

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new FileHandler(folder));
		server.createContext("/register", new FormHandler("register"));
		server.createContext("/unregister", new FormHandler("unregister"));
		server.createContext("/registrations", new RegistrationsHandler());
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("StubServer listening on http://localhost:" + port + "/ serving " + folder);
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Serves the files of one folder.
	 */
	static class FileHandler implements HttpHandler {

		private final Path folder;

		FileHandler(Path folder) {
			this.folder = folder;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (!"GET".equals(exchange.getRequestMethod())) {
					send(exchange, 405, "text/plain", new byte[0]);
					return;
				}
				Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
				if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
				long size = Files.size(file);
				// 0 would mean a chunked body to HttpServer; -1 means an empty one.
				exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
				OutputStream out = exchange.getResponseBody();
				Files.copy(file, out);
				out.close();
			} finally {
				exchange.close();
			}
		}

		private static String contentType(String name) {
			String lower = name.toLowerCase();
			if (lower.endsWith(".xml")) {
				return "text/xml";
			}
			if (lower.endsWith(".png")) {
				return "image/png";
			}
			if (lower.endsWith(".mp3")) {
				return "audio/mpeg";
			}
			if (lower.endsWith(".mp4")) {
				return "video/mp4";
			}
			return "application/octet-stream";
		}
	}

	/**
	 * Keeps and prints the form data of a register or unregister POST.
	 */
	static class FormHandler implements HttpHandler {

		private final String strAction;

		FormHandler(String action) {
			strAction = action;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				if (!"POST".equals(exchange.getRequestMethod())) {
					send(exchange, 405, "text/plain", new byte[0]);
					return;
				}
				Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
				String line = strAction + " " + form;
				synchronized (alRegistrations) {
					if (alRegistrations.size() >= MAX_LINES) {
						alRegistrations.remove(0);
					}
					alRegistrations.add(line);
				}
				System.out.println(line);
				send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		}

		private static String readBody(InputStream in) throws IOException {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while (body.size() < MAX_BODY && (n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			return body.toString(StandardCharsets.UTF_8);
		}

		private static Map<String, String> parseForm(String body) {
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : body.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
				} catch (IllegalArgumentException e) {
					form.put(key, value);
				}
			}
			return form;
		}
	}

	/**
	 * Lists the kept registration lines as text.
	 */
	static class RegistrationsHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				StringBuilder text = new StringBuilder();
				synchronized (alRegistrations) {
					for (String line : alRegistrations) {
						text.append(line).append('\n');
					}
				}
				send(exchange, 200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		}
	}
}
