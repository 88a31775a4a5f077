/*
 * Checks that every language file the app ships has a non-blank text at each string id the main
 * sources pass to Strings. usedIds scans the source tree with a regex and collects the integer
 * literals in each call's first argument. The test then loads the language list and checks the
 * fallback file and each listed language file against that set. Last, it checks that the first
 * language's help resource is a list of two-string entries.
 */
package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import unnamed.BoundedBuffer;
import unnamed.Decoder;
import unnamed.JsonParser;

/** The shipped language resources hold a text for every string id the code asks Strings for. */
public class StringsTest {

	/**
	 * The leading \b keeps names that only end in Strings, such as MyStrings.get(, from matching.
	 * The match ends just past the opening parenthesis, which is where usedIds starts scanning the
	 * argument.
	 */
	private static final Pattern CALL = Pattern.compile("\\bStrings\\.(getString|getFormattedString|get|getStringWithSuffix|getLabel)\\s*\\(");

	/** Read as Strings and ResourceListScreen read them: Base64 through Decoder, then JSON. */
	private static Vector load(String path) throws Exception {
		InputStream in = StringsTest.class.getResourceAsStream(path);
		assertNotNull(path, in);
		try {
			// The casts expect each resource's top-level JSON to be an array, and any other shape
			// fails the test with a ClassCastException.
			return (Vector) JsonParser.parse(new ByteArrayInputStream(Decoder.decode(BoundedBuffer.readBytes(in))));
		} finally {
			// The finally closes the stream even when decoding or parsing throws.
			in.close();
		}
	}

	/** Every number in the first argument of a Strings call under src/main/java (ternaries give both ids). */
	private static TreeSet<Integer> usedIds() throws Exception {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		// Works as a breadth-first queue of directories. A missing src/main/java gives null from
		// listFiles, which the loop condition stops on.
		List<File> dirs = new ArrayList<File>();
		dirs.add(new File("src/main/java"));
		while (!dirs.isEmpty()) {
			File[] files = dirs.remove(0).listFiles();
			for (int f = 0; files != null && f < files.length; f++) {
				if (files[f].isDirectory()) {
					dirs.add(files[f]);
					continue;
				}
				// Strings.java is skipped, so literals inside it are never collected as ids.
				if (!files[f].getName().endsWith(".java") || files[f].getName().equals("Strings.java"))
					continue;
				String src = new String(Files.readAllBytes(files[f].toPath()), StandardCharsets.UTF_8);
				Matcher m = CALL.matcher(src);
				while (m.find()) {
					// Finds the end of the first argument. depth counts nested parentheses, so a
					// comma inside f(1, 2) is passed over. The scan stops at a comma at depth 0 or
					// at the ')' that closes the call, since depth-- runs only when c is ')'. For
					// example, Strings.get(a ? 12 : 34, x) stops at the comma, and both 12 and 34
					// are kept.
					int depth = 0, i = m.end();
					for (; i < src.length(); i++) {
						char c = src.charAt(i);
						if (c == '(')
							depth++;
						else if (c == ')' && depth-- == 0 || c == ',' && depth == 0)
							break;
					}
					// Quoted literals are removed first, so digits inside a string are not taken
					// for ids. \b\d+\b also skips digits joined to letters, as in R2.
					Matcher num = Pattern.compile("\\b\\d+\\b").matcher(src.substring(m.end(), i).replaceAll("\"[^\"]*\"", ""));
					while (num.find())
						ids.add(Integer.valueOf(num.group()));
				}
			}
		}
		return ids;
	}

	@Test
	public void everyLanguageHasATextForEveryIdTheCodeUses() throws Exception {
		TreeSet<Integer> ids = usedIds();
		// If the working directory lacks src/main/java, the set comes back empty and every later
		// check would pass with nothing tested. This floor makes that case fail instead.
		assertTrue("ids found: " + ids.size(), ids.size() > 150);
		Vector languages = load("/langs.mqd");
		assertFalse(languages.isEmpty());
		List<String> files = new ArrayList<String>();
		files.add("/lang_"); // what Strings falls back to
		for (int i = 0; i < languages.size(); i++)
			files.add("/lang_" + ((String) languages.elementAt(i)).toLowerCase());
		for (String file : files) {
			Vector strings = load(file);
			for (Integer id : ids) {
				int key = id.intValue();
				// Ids index the Vector by position, so id 200 needs a file with at least 201
				// entries.
				assertTrue(file + " lacks " + key, key < strings.size());
				Object text = strings.elementAt(key);
				// A null entry, a non-string entry or one that is only whitespace each fail here.
				assertTrue(file + " id " + key, text instanceof String && ((String) text).trim().length() > 0);
			}
		}
		// the help list of the first language: [title, text] pairs
		Vector help = load("/renbebex/" + ((String) languages.elementAt(0)).toLowerCase());
		assertFalse(help.isEmpty());
		for (int i = 0; i < help.size(); i++) {
			Vector item = (Vector) help.elementAt(i);
			// Each help entry must be exactly a [title, text] pair.
			assertEquals(2, item.size());
			assertTrue(item.elementAt(0) instanceof String && item.elementAt(1) instanceof String);
		}
	}
}
