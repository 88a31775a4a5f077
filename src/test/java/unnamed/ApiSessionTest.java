package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A RequestQueue as the app builds it (the settings and the UI side replaced, as no MIDlet runs here) against an
 * HTTP server on localhost: sign-in, a plain call, an execute call, an API error and a captcha answered.
 */
public class ApiSessionTest {

	private static HttpServer server;
	private static final BlockingQueue<Map<String, String>> seen = new LinkedBlockingQueue<Map<String, String>>();
	private static final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	private static final BlockingQueue<String> captchas = new LinkedBlockingQueue<String>();
	private static String password;
	private static RequestQueue queue;

	private static final ResponseListener listener = new ResponseListener() {
		public void onResult(ApiRequest request, Object result) {
			results.add(result);
		}
	};

	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ApiSessionTest::answer);
		server.start();
		final String site = "http://localhost:" + server.getAddress().getPort() + "/";
		System.setProperty("VK-Api-Root", site + "method/");
		queue = new RequestQueue(new Keyed() {
			public String getKey() { return "ann"; }
			public String getValue() { return password; }
			public boolean isEnabled() { return false; }
			public boolean isRequired() { return false; }
		}, new AppHost() {
			public void postTask(Task task) { task.run(); }
			public void refresh() { }
			public void showMessage(String message) { messages.add(message); }
			public void clearSession() { }
			public String getString(int id) { return "no access"; }
			public String getLocale() { return "en"; }
			public CaptchaHandler getCaptchaHandler(ApiRequest request) {
				return new CaptchaHandler(request) {
					public void handle(String sid, String image) {
						captchas.add(image);
						submit(true, sid, "k42");
					}
				};
			}
			public NetworkChecker getNetworkChecker() { return ShadowClient.getInstance(); }
			public void login(ResponseListener l) { queue.getExecutor().reload(l); }
			public void logout(ResponseListener l) { queue.getExecutor().execute(l); }
		});
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws java.io.IOException {
		final Map<String, String> p = new HashMap<String, String>();
		final String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				final int eq = pair.indexOf('=');
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		final String path = exchange.getRequestURI().getPath();
		p.put("path", path);
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			return;
		}
		seen.add(p);
		final String body;
		if (path.equals("/token")) {
			body = "secret".equals(p.get("password")) && "ann".equals(p.get("username")) && "password".equals(p.get("grant_type"))
					? "{\"access_token\":\"tok1\",\"user_id\":7}" : "{\"error\":\"invalid_client\",\"error_description\":\"Wrong password\"}";
		} else if (path.equals("/method/groups.join")) {
			body = "5".equals(p.get("gid")) ? "{\"response\":1}" : "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}";
		} else if (path.equals("/method/groups.leave")) {
			body = "k42".equals(p.get("captcha_key")) && "s1".equals(p.get("captcha_sid")) ? "{\"response\":1}"
					: "{\"error\":{\"error_code\":14,\"error_msg\":\"Captcha needed\",\"captcha_sid\":\"s1\",\"captcha_img\":\"http://img/c.png\"}}";
		} else {
			body = "{\"response\":[1,[{\"uid\":3,\"first_name\":\"Bo\"}],[]]}";
		}
		final byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Object next(BlockingQueue<?> q) throws InterruptedException {
		return q.poll(10, TimeUnit.SECONDS);
	}

	private static void signIn(String pass) throws InterruptedException {
		password = pass;
		queue.getSession().login(listener);
		assertEquals("/token", ((Map<?, ?>) next(seen)).get("path"));
	}

	@Test
	public void signInKeepsTokenAndUserOrShowsTheError() throws Exception {
		signIn("wrong");
		assertEquals("invalid_client", next(messages));
		assertFalse(queue.isReady());
		assertNull(results.poll(300, TimeUnit.MILLISECONDS));

		signIn("secret");
		assertEquals("tok1", ((Hashtable<?, ?>) next(results)).get("access_token"));
		assertTrue(queue.isReady());
		assertEquals(7, queue.getWaitTime());
	}

	@Test
	public void callsCarryTheTokenAndHandleErrorsAndCaptcha() throws Exception {
		signIn("secret");
		next(results);

		queue.joinGroup(listener, 5);
		Map<?, ?> call = (Map<?, ?>) next(seen);
		assertEquals("5", call.get("gid"));
		assertEquals("tok1", call.get("access_token"));
		assertEquals(new Integer(1), next(results));

		queue.fetchMessagesGet(listener, 5, 0, 10);
		call = (Map<?, ?>) next(seen);
		assertEquals("/method/execute", call.get("path"));
		assertTrue((String) call.get("code"), ((String) call.get("code")).contains("API.groups.getMembers("));
		assertEquals(new Integer(1), ((Vector<?>) next(results)).elementAt(0));

		queue.joinGroup(listener, 6);
		assertEquals("6", ((Map<?, ?>) next(seen)).get("gid"));
		assertEquals("API error: 15. Access denied", next(messages));

		queue.deleteItem(listener, 5);
		assertEquals("http://img/c.png", next(captchas));
		assertNull(((Map<?, ?>) next(seen)).get("captcha_key"));
		call = (Map<?, ?>) next(seen);
		assertEquals("k42", call.get("captcha_key"));
		assertEquals("tok1", call.get("access_token"));
		assertEquals(new Integer(1), next(results));
		assertTrue(results.isEmpty());
	}
}
