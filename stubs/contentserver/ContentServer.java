/*
 * STAND-IN for the app's content server (the service behind base_url). Not the real server: a
 * small HTTP server on this machine (localhost only) answering from a content folder.
 *
 *   java stubs/contentserver/ContentServer.java <content-folder> [port]    (port 8804 by default)
 *   ContentServer server = ContentServer.start(port, folder);   // port 0: a free port
 *   server.getPort(); ... server.stop();
 *
 * GET answers the file of the folder named by the longest leading part of the path that is a
 * file (GET /links/804/12 answers links/804, else links), 404 when none is; the query is ignored.
 * POST appends one line "<path>[?query] <body>" (newlines in the body written as \n) to
 * posts.log in the folder and answers the file that its path names, found as a GET finds it, or
 * "true" when there is none.
 * Each GET also appends its line "<path>[?query]" to gets.log in the folder (tracking hits).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Serves a content folder over HTTP on localhost.
 */
public final class ContentServer implements HttpHandler {
	public static final String TAG = ContentServer.class.getName();
	public static final int DEFAULT_PORT = 8804;
	public static final String POST_LOG = "posts.log";
	public static final String GET_LOG = "gets.log";

	private final File folder;
	private final HttpServer server;

	private ContentServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Starts serving folder on localhost:port (0 = a free port).
	 */
	public static ContentServer start(int port, File folder) throws IOException {
		if (!folder.isDirectory()) {
			throw new IOException("Not a folder: " + folder);
		}
		return new ContentServer(port, folder);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String method = exchange.getRequestMethod();
			String target = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
			boolean post = "POST".equals(method);
			if (post) {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				append(POST_LOG, target + " " + body.replace("\r", "").replace("\n", "\\n") + "\n");
			} else {
				append(GET_LOG, target + "\n");
			}
			File file = find(uri.getPath());
			if (file != null) {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()),
						type != null ? type : "application/octet-stream");
			} else if (post) {
				send(exchange, HttpURLConnection.HTTP_OK, "true".getBytes("UTF-8"), "text/plain");
			} else {
				send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "Not found".getBytes("UTF-8"), "text/plain");
			}
		} finally {
			exchange.close();
		}
	}

	private synchronized void append(String log, String line) throws IOException {
		OutputStream out = new FileOutputStream(new File(folder, log), true);
		try {
			out.write(line.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * The file named by the longest leading part of path, or null.
	 */
	private File find(String path) {
		String[] parts = path.split("/");
		for (int n = parts.length; n > 0; n--) {
			StringBuilder name = new StringBuilder();
			for (int i = 0; i < n; i++) {
				name.append('/').append(parts[i]);
			}
			File file = new File(folder, name.toString());
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		ContentServer server = start(port, new File(args[0]));
		System.out.println("Serving " + args[0] + " on http://localhost:" + server.getPort() + "/");
	}
}
