// Stand-in (stubs/): a small JSON reader/writer for the stand-in VK API server. Not part of the MIDlet.
// Objects are LinkedHashMap, arrays ArrayList, numbers Long/Double, plus String, Boolean and null.
package vkstub;

import java.util.*;

final class Json {
	private final String s;
	private int i;

	private Json(String s) { this.s = s; }

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.ws();
		if (p.i < p.s.length()) throw p.err();
		return v;
	}

	private RuntimeException err() { return new IllegalArgumentException("bad JSON at " + i); }

	private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

	private Object value() {
		ws();
		if (i >= s.length()) throw err();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++; ws();
			if (s.charAt(i) == '}') { i++; return m; }
			while (true) {
				ws();
				String k = (String) value();
				ws(); expect(':');
				m.put(k, value());
				ws();
				if (s.charAt(i++) == '}') return m;
				if (s.charAt(i - 1) != ',') throw err();
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++; ws();
			if (s.charAt(i) == ']') { i++; return l; }
			while (true) {
				l.add(value());
				ws();
				if (s.charAt(i++) == ']') return l;
				if (s.charAt(i - 1) != ',') throw err();
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			i++;
			while ((c = s.charAt(i++)) != '"') {
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
					case 'n': b.append('\n'); break;
					case 'r': b.append('\r'); break;
					case 't': b.append('\t'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(c);
					}
				} else b.append(c);
			}
			return b.toString();
		}
		for (String w : new String[] {"true", "false", "null"})
			if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w.equals("true")); }
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(st, i);
		if (n.isEmpty()) throw err();
		// Numbers are scanned loosely, unlike a strict JSON reader, which rejects a leading '+' or
		// leading zeros: "+1" is accepted here as Double 1.0, and a malformed run such as "1.2.3"
		// reaches Double.valueOf and fails with NumberFormatException instead of the "bad JSON"
		// error.
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private void expect(char c) { if (s.charAt(i++) != c) throw err(); }

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	static void write(StringBuilder b, Object v) {
		if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) b.append(',');
				first = false;
				str(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			List<?> l = (List<?>) v;
			for (int k = 0; k < l.size(); k++) {
				if (k > 0) b.append(',');
				write(b, l.get(k));
			}
			b.append(']');
		} else if (v instanceof String) str(b, (String) v);
		else if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) b.append(((Double) v).longValue());
		else b.append(v);
	}

	private static void str(StringBuilder b, String s) {
		b.append('"');
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
