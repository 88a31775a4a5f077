package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

import renbebex.Renbebex;

/**
 * The HTTP side of the API session: fetches a request's URL with the session's access token and parses the
 * answer, keeps the token and the signed-in user's id, and counts the traffic for the "kb; GZip" figures.
 */
public final class ServerResponse {

	/**
	 * Null while signed out; fetch adds access_token only when it is set.
	 */
	private String accessToken;
	private int userId;

	/** The API root (e.g. http://host/method/): the MIDlet attribute VK-Api-Root. */
	public static String getApiRoot() {
		// Inside the running MIDlet the JAD attribute is read; without an instance, the system
		// property of the same name is used.
		return Renbebex.getInstance() != null ? Renbebex.getInstance().getAppProperty("VK-Api-Root") : System.getProperty("VK-Api-Root");
	}

	/** The site the API root belongs to, e.g. http://host/ for http://host/method/. */
	static String getSiteRoot() {
		final String root = getApiRoot();
		return root.substring(0, root.indexOf('/', root.indexOf("//") + 2) + 1);
	}

	/** Whether a user is signed in. */
	public boolean isReady() {
		return accessToken != null;
	}

	/** The signed-in user's id. */
	public int getUserId() {
		return userId;
	}

	final void setSession(String token, int uid) {
		accessToken = token;
		userId = uid;
	}

	/**
	 * Fetches a URL ("{vk_api}" standing for the API root, which gets the access token) and returns its JSON
	 * (a Hashtable or a Vector) or, when the body is not JSON, the body as a String.
	 */
	public Object fetch(Url url, boolean useCache) {
		final Url target = new Url(url);
		// The token is added before the placeholder is replaced, because afterwards the prefix
		// test no longer matches. Only calls on the API root get it.
		if (target.startsWith("{vk_api}") && accessToken != null) {
			target.addParams(new QueryParams().add("access_token", accessToken));
		}
		target.replace("{vk_api}", getApiRoot());
		final String address = target.toFullString();
		ApiLog.log(target.getPath());
		HttpConnection connection = null;
		try {
			// The third argument asks for timeouts. The connection is closed in finally on every
			// path.
			connection = (HttpConnection) Connector.open(address, Connector.READ, true);
			connection.setRequestMethod(HttpConnection.GET);
			// For a GET only the URL's length counts as sent traffic.
			return read(connection, address.length());
		} catch (IOException e) {
			// IO failures become unchecked, and only the exception's text is kept.
			throw new RuntimeException(e.toString());
		} finally {
			BoundedBuffer.close(connection);
		}
	}

	/** POSTs the file at a file:/// URL to an upload server as the multipart field @field; returns the answer. */
	public Object upload(String url, String field, String fileUrl) {
		// The current time goes into the boundary, so it differs between uploads.
		final String boundary = "----renbebex" + System.currentTimeMillis();
		FileConnection file = null;
		HttpConnection connection = null;
		OutputStream out = null;
		ApiLog.log(new Url(url).getPath());
		try {
			file = (FileConnection) Connector.open(fileUrl, Connector.READ);
			final InputStream in = file.openInputStream();
			// The whole file is read into memory before the request opens, so Content-Length is
			// known up front.
			final byte[] data = BoundedBuffer.readBytes(in);
			BoundedBuffer.close(in);
			final byte[] head = BoundedBuffer.encode("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			final byte[] tail = BoundedBuffer.encode("\r\n--" + boundary + "--\r\n");
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Must equal exactly the bytes written below: head, file and tail.
			connection.setRequestProperty("Content-Length", String.valueOf(head.length + data.length + tail.length));
			out = connection.openOutputStream();
			out.write(head);
			out.write(data);
			out.write(tail);
			out.flush();
			// Sent traffic is the URL plus the whole multipart body.
			return read(connection, url.length() + head.length + data.length + tail.length);
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			// Closed in reverse order of opening; each close runs even after a failure.
			BoundedBuffer.close(out);
			BoundedBuffer.close(connection);
			BoundedBuffer.close(file);
		}
	}

	/** Reads the answer, counts the bytes that went both ways and parses JSON bodies. */
	private static Object read(HttpConnection connection, int sent) throws IOException {
		final InputStream in = connection.openInputStream();
		final byte[] body;
		try {
			body = BoundedBuffer.readBytes(in);
		} finally {
			BoundedBuffer.close(in);
		}
		// Each header counts as its key and value plus two. For example, Content-Type: text/html
		// adds 2 + 12 + 9 = 23.
		int headers = 0;
		String key;
		for (int i = 0; (key = connection.getHeaderFieldKey(i)) != null; i++) {
			headers += 2 + key.length() + connection.getHeaderField(i).length();
		}
		RatingAverager.add(sent + headers + body.length);
		int start = 0;
		while (start < body.length && body[start] <= ' ') {
			start++;
		}
		// Only a body whose first non-blank byte opens an object or array is parsed as JSON.
		// Anything else, including an empty body, comes back as a string.
		if (start < body.length && (body[start] == '{' || body[start] == '[')) {
			return JsonParser.parse(new ByteArrayInputStream(body));
		}
		return RecordStoreWrapper.decodeUtf8(body, 0, body.length);
	}
}
