package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** JSON parsing, the stored password's round trip and how times are shown. */
public class TextRulesTest {

	private static Object parse(String json) throws Exception {
		return JsonParser.parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
	}

	@Test
	public void parsesNestedValuesAndEscapes() throws Exception {
		Hashtable top = (Hashtable) parse(" {\"response\": [2, {\"uid\": 15, \"name\": \"A\\\"b\\\\c\\/d\\n\\u0416\u00e9\","
				+ " \"big\": 3000000000, \"rate\": -1.5e1, \"ok\": true, \"off\": false, \"gone\": null,"
				+ " \"list\": [], \"map\": {}}], \"emoji\": \"x\\ud83d\\ude00\"}\n");
		Vector response = (Vector) top.get("response");
		assertEquals(2, response.size());
		assertEquals(new Integer(2), response.elementAt(0));
		Hashtable user = (Hashtable) response.elementAt(1);
		assertEquals(15, BoundedBuffer.toInt(user.get("uid"), 0));
		assertEquals("A\"b\\c/d\n\u0416\u00e9", user.get("name"));
		assertEquals(new Long(3000000000L), user.get("big"));
		assertEquals(new Double(-15.0), user.get("rate"));
		assertEquals(Boolean.TRUE, user.get("ok"));
		assertEquals(Boolean.FALSE, user.get("off"));
		assertFalse(user.containsKey("gone"));
		assertEquals(0, ((Vector) user.get("list")).size());
		assertTrue(((Hashtable) user.get("map")).isEmpty());
		assertEquals("x{U+1f600}", top.get("emoji"));

		String[] broken = { "{\"a\":1", "[1,]", "{\"a\" 1}", "\"\\q\"", "[1] 2", "tru" };
		for (int i = 0; i < broken.length; i++) {
			try {
				parse(broken[i]);
				fail(broken[i]);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void storedPasswordReadsBack() {
		String password = "p@ss \u043f\u0430\u0440\u043e\u043b\u044c \u20ac";
		// as SettingsForm stores it
		byte[] stored = TextBytes.toBytes(password);
		for (int i = stored.length - 1; i >= 0; i--) {
			stored[i] = (byte) (127 - (int) stored[i]);
		}
		assertFalse(new String(stored).indexOf("p@ss") >= 0);
		assertEquals(password, TextBytes.toText(stored));
		// reading leaves the stored bytes as they are
		assertEquals(password, TextBytes.toText(stored));
	}

	@Test
	public void formatsTimesInTheChosenZone() {
		new Shell() {
			protected void onClear() {
			}

			protected void onLog(String s) {
			}

			public int getLevel() {
				return 3;
			}

			public boolean isEnabled() {
				return false;
			}

			public String lookupText(int i) {
				return i == 0 ? "today" : i == 1 ? "yesterday" : null;
			}
		};
		// 2009-02-13 23:31:30 UTC is 02:31 on the 14th at GMT+3
		assertEquals("02:31", Clock.formatDate(1234567890, false));
		assertEquals("14.02.2009 02:31", Clock.formatDate(1234567890, true));
		assertEquals("01.01.1970 03:00", Clock.formatDate(0, true));
		assertTrue(Clock.formatDate(Clock.now(), true).startsWith("today "));
		assertTrue(Clock.formatDate(Clock.now() - 86400, true).startsWith("yesterday "));
	}
}
