// Stand-in for the servers the app and its SDK reach (the app's backend and its hosts, WeChat sign-in, the ad wall): one local HTTP/HTTPS server dispatching on the Host header.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Set<String> APP = Set.of("api.example", "app.example", "help.example", "share.example", "static.app-host.example", "www.app-site.example", "www.invite.example");
	static final Set<String> AD = Set.of("api.adserver.example", "u.adwall.example", "www.adnet.example", "www.taskwall.example", "www.upload-wall.example");

	// the loopback address to listen on; the hosts file (-Djdk.net.hosts.file) points the code's hosts at it
	static final String ADDRESS = System.getProperty("standin.address", "127.0.0.1");

	public static void start() {
		synchronized (System.class) {
			if (System.getProperty("standin.started") != null) return;
			System.setProperty("standin.started", "1");
			try {
				listen(HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0));
			} catch (BindException e) {
			} catch (Exception e) { throw new IllegalStateException(e); }
			try {
				char[] pw = "standin".toCharArray();
				KeyManagerFactory k = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				k.init(KeyStore.getInstance(new File(System.getProperty("standin.keystore")), pw), pw);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(k.getKeyManagers(), null, null);
				HttpsServer s = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
				s.setHttpsConfigurator(new HttpsConfigurator(ssl));
				listen(s);
			} catch (BindException e) {
			} catch (Exception e) { throw new IllegalStateException(e); }
		}
	}

	// the dispatcher thread inherits daemon from the thread that starts the server
	static void listen(HttpServer s) throws InterruptedException {
		s.createContext("/", Server::dispatch);
		Thread t = new Thread(s::start);
		t.setDaemon(true);
		t.start();
		t.join();
	}

	static void dispatch(HttpExchange ex) {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		try {
			synchronized (Server.class) {
				// Only the hosts listed above are answered; any other Host gets an empty 404 here,
				// where the real network would reach that host.
				if (APP.contains(host)) AppBackend.handle(ex);
				else if (host.equals("api.weixin.qq.com")) WeChat.handle(ex);
				else if (AD.contains(host)) AdWall.handle(ex);
				else reply(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	public static JsonObject seed(String name) {
		try {
			return JsonParser.parseString(Files.readString(Path.of("stubs/standin", name))).getAsJsonObject();
		} catch (IOException e) { throw new IllegalStateException(e); }
	}

	// query string plus an urlencoded body
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = form(ex.getRequestURI().getRawQuery());
		m.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
		return m;
	}

	public static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return m;
	}

	public static void reply(HttpExchange ex, String json) throws IOException {
		reply(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
	}

	public static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}

	// a small solid-colour PNG, its colour from the path
	public static void png(HttpExchange ex) throws IOException {
		// Every image request that reaches this gets a 32 by 32 solid-colour PNG, even under a
		// .jpg name, whereas a real image host serves the stored picture.
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), ex.getRequestURI().getPath().hashCode() & 0xffffff);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		reply(ex, 200, "image/png", out.toByteArray());
	}
}
