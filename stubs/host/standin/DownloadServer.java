/*
 * Stand-in for the download servers the app names (github.com, downloads.example, patcher.example,
 * the image hosts, ...), which no machine here reaches: an HTTP server on 127.0.0.1 serving the
 * files a test writes under folder()/HOST/PATH, and the setting that points the app's https URLs
 * at it (https://HOST/PATH is opened as http://127.0.0.1:PORT/HOST/PATH). Both live once per JVM;
 * the port and folder are kept in System properties, since Robolectric loads test classes once per SDK.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;

public class DownloadServer {

	private static final String FOLDER = "standin.downloads.folder";
	private static final String PORT = "standin.downloads.port";

	/** Starts the server and the https setting once; returns the folder it serves. */
	public static synchronized File folder() throws IOException {
		if (System.getProperty(FOLDER) == null) {
			final File folder = Files.createTempDirectory("downloads").toFile();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					File file = new File(folder, exchange.getRequestURI().getPath());
					byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
					// A missing file answers 404 with no body, and an existing empty file answers
					// 200 with no body.
					exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				}
			});
			server.start();
			System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
			URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
				@Override
				public URLStreamHandler createURLStreamHandler(String protocol) {
					return !"https".equals(protocol) ? null : new URLStreamHandler() {
						@Override
						protected URLConnection openConnection(URL url) throws IOException {
							// Only host and path pick the file; any query string and port are
							// dropped, and plain http replaces TLS.
							return new URL("http", "127.0.0.1", Integer.getInteger(PORT), "/" + url.getHost() + url.getPath()).openConnection();
						}
					};
				}
			});
			System.setProperty(FOLDER, folder.getPath());
		}
		return new File(System.getProperty(FOLDER));
	}
}
