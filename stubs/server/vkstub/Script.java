// Stand-in (stubs/): runs the `execute` script subset that the app's CodeBuilder emits
// (var/return/expression statements, API.x.y({..}) calls, [..], {..}, a.b, a[n], (a)@.b, a+b). Not part of the MIDlet.
package vkstub;

import java.util.*;

final class Script {
	interface Caller { Object call(String method, Map<String, String> params); }

	private final String s;
	private final Caller api;
	private final Map<String, Object> vars = new HashMap<>();
	private int i;

	private Script(String s, Caller api) { this.s = s; this.api = api; }

	/** Runs the script and gives the value of its return statement (null if none). */
	static Object run(String code, Caller api) {
		Script p = new Script(code, api);
		while (p.more()) {
			if (p.word("var")) {
				String name = p.ident();
				p.expect('=');
				p.vars.put(name, p.expr());
			} else if (p.word("return")) {
				return p.expr();
			} else p.expr();
		}
		return null;
	}

	private boolean more() { ws(); while (i < s.length() && s.charAt(i) == ';') { i++; ws(); } return i < s.length(); }

	private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

	private boolean at(char c) { ws(); return i < s.length() && s.charAt(i) == c; }

	private void expect(char c) {
		if (!at(c)) throw new IllegalArgumentException("expected '" + c + "' at " + i + " in " + s);
		i++;
	}

	private boolean word(String w) {
		ws();
		int e = i + w.length();
		if (s.startsWith(w, i) && (e >= s.length() || !Character.isJavaIdentifierPart(s.charAt(e)))) { i = e; return true; }
		return false;
	}

	private String ident() {
		ws();
		int st = i;
		while (i < s.length() && Character.isJavaIdentifierPart(s.charAt(i))) i++;
		if (st == i) throw new IllegalArgumentException("name expected at " + i + " in " + s);
		return s.substring(st, i);
	}

	private Object expr() {
		Object v = postfix();
		while (at('+')) {
			i++;
			v = plus(v, postfix());
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	private static Object plus(Object a, Object b) {
		if (a instanceof List && b instanceof List) {
			List<Object> r = new ArrayList<>((List<Object>) a);
			r.addAll((List<Object>) b);
			return r;
		}
		if (a instanceof Number && b instanceof Number) return ((Number) a).longValue() + ((Number) b).longValue();
		return param(a) + param(b);
	}

	private Object postfix() {
		Object v = primary();
		while (true) {
			if (at('@')) { i++; expect('.'); v = member(v, ident()); }
			else if (at('.')) { i++; v = member(v, ident()); }
			else if (at('[')) {
				i++;
				Object k = expr();
				expect(']');
				if (v instanceof List) {
					int n = ((Number) k).intValue();
					List<?> l = (List<?>) v;
					v = n >= 0 && n < l.size() ? l.get(n) : null;
				} else v = v instanceof Map ? ((Map<?, ?>) v).get(String.valueOf(k)) : null;
			} else return v;
		}
	}

	/** a.b on an object reads the member; on a list it reads it from every element (a number such as a leading total gives null). */
	static Object member(Object v, String f) {
		if (v instanceof Map) return ((Map<?, ?>) v).get(f);
		if (v instanceof List) {
			List<Object> r = new ArrayList<>();
			for (Object e : (List<?>) v) r.add(e instanceof Map || e instanceof List ? member(e, f) : null);
			return r;
		}
		return null;
	}

	private Object primary() {
		ws();
		char c = s.charAt(i);
		if (c == '(') { i++; Object v = expr(); expect(')'); return v; }
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			if (at(']')) { i++; return l; }
			do { l.add(expr()); } while (comma());
			expect(']');
			return l;
		}
		if (c == '{') return object();
		if (c == '"') return string();
		if (c == '-' || Character.isDigit(c)) {
			int st = i++;
			while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
			return Long.valueOf(s.substring(st, i));
		}
		if (word("true")) return Boolean.TRUE;
		if (word("false")) return Boolean.FALSE;
		if (word("null")) return null;
		if (word("API")) {
			StringBuilder m = new StringBuilder();
			while (at('.')) { i++; m.append(m.length() > 0 ? "." : "").append(ident()); }
			expect('(');
			Map<String, String> params = new LinkedHashMap<>();
			if (!at(')')) for (Map.Entry<String, Object> e : object().entrySet()) params.put(e.getKey(), param(e.getValue()));
			expect(')');
			return api.call(m.toString(), params);
		}
		String name = ident();
		if (!vars.containsKey(name)) throw new IllegalArgumentException("unknown variable " + name);
		return vars.get(name);
	}

	private boolean comma() { if (at(',')) { i++; return true; } return false; }

	private Map<String, Object> object() {
		expect('{');
		Map<String, Object> m = new LinkedHashMap<>();
		if (at('}')) { i++; return m; }
		do {
			ws();
			String k = string();
			expect(':');
			m.put(k, expr());
		} while (comma());
		expect('}');
		return m;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		char c;
		while ((c = s.charAt(i++)) != '"') {
			if (c == '\\') {
				c = s.charAt(i++);
				b.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
			} else b.append(c);
		}
		return b.toString();
	}

	/** A value passed as a call parameter: lists are comma-joined (nulls skipped), objects as JSON. */
	static String param(Object v) {
		if (v == null) return "";
		if (v instanceof List) {
			StringBuilder b = new StringBuilder();
			for (Object e : (List<?>) v) {
				if (e == null) continue;
				if (b.length() > 0) b.append(',');
				b.append(param(e));
			}
			return b.toString();
		}
		if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
		if (v instanceof Map) return Json.write(v);
		return String.valueOf(v);
	}
}
