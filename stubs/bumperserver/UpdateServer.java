/*
 * Stand-in for Bumper's update server (the real one can't be had): HTTP on port 80 of the address that
 * updates.example resolves to (stubs/hosts, or your own copy via -Dhosts.file). /version.xml names the
 * newest version, its APK's name and URL, in the form ParseXmlService reads; /bumper.apk is that APK,
 * a few bytes (nothing but the installer reads it).
 *
 * Run: java -Djdk.net.hosts.file=stubs/hosts bumperserver.UpdateServer. Tests use start() and stop().
 */
package bumperserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UpdateServer {
	public static final String HOST = "updates.example";

	/** The version offered; the client updates when it is above its versionCode. */
	private static final int VERSION = 2;
	public final byte[] apk = "bumper update".getBytes();
	private HttpServer server;

	public static void main(String[] args) throws Exception {
		new UpdateServer().start();
		System.out.println("update server http://" + HOST + "/version.xml");
	}

	public UpdateServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/", this::serve);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = path.equals("/bumper.apk") ? apk : path.equals("/version.xml")
				? ("<update><version>" + VERSION + "</version><name>bumper.apk</name><url>http://" + HOST
						+ "/bumper.apk</url></update>").getBytes("UTF-8") : null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		}
		exchange.close();
	}
}
