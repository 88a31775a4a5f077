// Stand-in (stubs/): a local stand-in for the VK API, for running and testing the MIDlet where VK cannot be reached.
// Not part of the MIDlet. Start: java -cp <classes> vkstub.VkStub [port|0] [--captcha] [--data stubs/data.json]
//   <site>/method/<name>   API calls (query or form params; access_token required, else error 5)
//   <site>/token           sign-in: ?grant_type=password&username=..&password=.. -> {access_token,user_id}
//   <site>/im              long poll: ?act=a_check&key=..&ts=..&wait=25&mode=2 -> {ts,updates}
//   <site>/upload          multipart POST of a file -> {server,photo,photos_list,file,hash,aid}
//   <site>/img/WxH/x.png   blank PNGs; /img/up/<id> uploaded files; /doc/<did>; /audio/<aid>.mp3 (upd.mp3); /captcha.png
// --captcha: the first call of each write method (send, add*, post, edit*, delete*, create*, save*, join, leave,
// move*, make*, remove*, repost, reorder, set) answers error 14; resent with that captcha_sid and captcha_key=rbx42
// (the text drawn in the captcha image) it goes through, and that method is not asked again.
package vkstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class VkStub {
	private final HttpServer server;
	private final Api api;
	private int uploadSeq;

	private VkStub(int port, String data, boolean captcha) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		api = new Api(data, "http://localhost:" + server.getAddress().getPort() + "/", captcha);
		server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "vkstub"); t.setDaemon(true); return t; }));
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on the port (0 = a free one) with the data file; see {@link #port()}. */
	public static VkStub start(int port, File data, boolean captcha) throws IOException {
		return new VkStub(port, new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), captcha);
	}

	public int port() { return server.getAddress().getPort(); }

	/** The API root the MIDlet's VK-Api-Root attribute takes. */
	public String apiRoot() { return api.base + "method/"; }

	public void stop() { server.stop(0); }

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = 8642;
		boolean captcha = false;
		File data = new File("stubs/data.json");
		for (int k = 0; k < args.length; k++) {
			if (args[k].equals("--captcha")) captcha = true;
			else if (args[k].equals("--data")) data = new File(args[++k]);
			else port = Integer.parseInt(args[k]);
		}
		VkStub s = start(port, data, captcha);
		System.out.println("VK stand-in on port " + s.port() + ": VK-Api-Root " + s.apiRoot() + (captcha ? " (captcha on, key " + Api.CAPTCHA_KEY + ")" : ""));
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			byte[] body = read(x.getRequestBody());
			Map<String, String> q = new LinkedHashMap<>();
			parse(x.getRequestURI().getRawQuery(), q);
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.ISO_8859_1), q);
			if (path.startsWith("/method/")) {
				String method = path.substring("/method/".length());
				Object r;
				try {
					r = Api.o("response", api.call(method, q));
				} catch (Api.Error e) {
					List<Object> given = new ArrayList<>();
					for (Map.Entry<String, String> p : q.entrySet()) if (!p.getKey().equals("access_token")) given.add(Api.o("key", p.getKey(), "value", p.getValue()));
					Map<String, Object> err = Api.o("error_code", e.code, "error_msg", e.getMessage());
					err.putAll(e.extra);
					err.put("request_params", given);
					r = Api.o("error", err);
				} catch (RuntimeException e) {
					r = Api.o("error", Api.o("error_code", 1, "error_msg", "Unknown error occurred: " + e));
				}
				send(x, 200, "application/json; charset=utf-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/token")) {
				send(x, 200, "application/json; charset=utf-8", Json.write(api.token(q.get("username"), q.get("password"))).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/im")) {
				Object r = "a_check".equals(q.get("act")) ? api.poll(q.get("key"), Long.parseLong(q.getOrDefault("ts", "0")), Math.min(Api.n(q.get("wait")), 90)) : Api.o("failed", 2);
				send(x, 200, "application/json; charset=utf-8", Json.write(r).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/upload") && x.getRequestMethod().equals("POST")) {
				Api.Upload up = multipart(body, type);
				String id;
				synchronized (api) {
					id = "u" + (++uploadSeq);
					api.uploads.put(id, up);
				}
				send(x, 200, "application/json; charset=utf-8", Json.write(Api.o("server", 1, "aid", Api.n(q.get("aid")), "hash", "h" + id,
						"photo", id, "photos_list", id, "file", id)).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/up/")) {
				Api.Upload up;
				synchronized (api) { up = api.uploads.get(path.substring("/img/up/".length())); }
				if (up == null) send(x, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8));
				else send(x, 200, up.name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", up.data);
			} else if (path.startsWith("/img/") || path.equals("/captcha.png")) {
				String[] wh = path.startsWith("/img/") ? path.split("/")[2].split("x") : new String[] {"130", "50"};
				send(x, 200, "image/png", png(Api.n(wh[0]), Api.n(wh[wh.length - 1]), path, path.equals("/captcha.png") ? Api.CAPTCHA_KEY : null));
			} else if (path.startsWith("/audio/")) { // every track is the app's own silent clip
				send(x, 200, "audio/mpeg", Files.readAllBytes(new File("src/main/resources/upd.mp3").toPath()));
			} else if (path.startsWith("/doc/")) {
				Api.Upload up = api.docFile(Api.n(path.substring(5)));
				send(x, 200, "application/octet-stream", up != null ? up.data : ("stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8));
			} else {
				send(x, 404, "text/html", "<html><head><title>404 Not Found</title></head></html>".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/html", ("<html><head><title>" + e + "</title></head></html>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		boolean head = x.getRequestMethod().equals("HEAD"); // a HEAD answer has the headers only
		x.sendResponseHeaders(status, head ? -1 : data.length);
		try (OutputStream out = x.getResponseBody()) { if (!head) out.write(data); }
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int r; (r = in.read(buf)) > 0; ) b.write(buf, 0, r);
		return b.toByteArray();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null) return;
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** The first file part of a multipart/form-data body. */
	private static Api.Upload multipart(byte[] body, String type) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim();
		for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int fn = part.indexOf("filename=\"");
			if (head < 0 || fn < 0 || fn > head) continue;
			Api.Upload up = new Api.Upload();
			up.name = part.substring(fn + 10, part.indexOf('"', fn + 10));
			String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			up.data = data.getBytes(StandardCharsets.ISO_8859_1);
			return up;
		}
		throw new IllegalArgumentException("no file in the upload");
	}

	/** A blank PNG of the size, tinted by its name; the captcha image shows its key. */
	private static byte[] png(int w, int h, String name, String text) throws IOException {
		BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xC0C0C0 | name.hashCode() & 0x3F3F3F));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		if (text != null) {
			g.setColor(Color.BLACK);
			g.drawString(text, 10, img.getHeight() / 2 + 5);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
