package com.zalralor;

import com.dd.plist.NSObject;
import com.zalralor.helpers.App;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the content server stand-in over a fresh folder for one test, and sets App to the test's
 * application; a test may hold its requests.
 */
public class ContentServerRule extends ExternalResource {
	private final int port;
	private final TemporaryFolder temp = new TemporaryFolder();
	private File folder;
	private ContentServer server;

	/** On a free port. */
	public ContentServerRule() {
		// Port 0 lets the server pick one; url() reads the port actually bound.
		this(0);
	}

	public ContentServerRule(int port) {
		this.port = port;
	}

	@Override
	protected void before() throws Exception {
		App.set(RuntimeEnvironment.getApplication());
		temp.create();
		folder = temp.getRoot();
		server = ContentServer.start(port, folder);
	}

	@Override
	protected void after() {
		// The response cache is global to the JVM. It is cleared here so that a hold does not
		// reach into the next test.
		ResponseCache.setDefault(null);
		server.stop();
		temp.delete();
	}

	/**
	 * Holds each request for a path starting with path until the latch opens, for at most 10 s
	 * (HttpURLConnection asks the response cache first, on the thread that makes the request).
	 */
	public CountDownLatch hold(final String path) {
		final CountDownLatch latch = new CountDownLatch(1);
		// Replaces any earlier hold, so only one path is held at a time.
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) throws IOException {
				try {
					if (uri.getPath().startsWith("/" + path)) {
						// On timeout the request goes on as if released.
						latch.await(10, TimeUnit.SECONDS);
					}
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				// Null means nothing is cached, so the request goes on to the server.
				return null;
			}

			public CacheRequest put(URI uri, URLConnection conn) {
				return null;
			}
		});
		return latch;
	}

	public String url(String path) {
		return "http://localhost:" + server.getPort() + "/" + path;
	}

	/** Serves the plist made of maps, lists and strings at path. */
	public void put(String path, Object plist) throws Exception {
		File file = new File(folder, path);
		// Makes the folders for nested paths such as links/804/5.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), NSObject.fromJavaObject(plist).toXMLPropertyList().getBytes("UTF-8"));
	}

	public void remove(String path) {
		new File(folder, path).delete();
	}

	public static Map<String, Object> dict(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Keys sit at even positions with their values after them. An odd count throws
		// ArrayIndexOutOfBoundsException, and insertion order is kept in the plist.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	public static List<Object> list(Object... items) {
		return Arrays.asList(items);
	}
}
