/*
 * Builds one remote method call as a parameter table and renders it as script text such as
 * API.users.get({"uids":"1"}). The typed putParam overloads store every value as a String.
 * toCallString quotes and escapes values except raw-marked ones, and copyWith derives a call with
 * extra entries merged in.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ApiCall {
	private final Hashtable params = new Hashtable();
	private final String methodName;

	protected ApiCall(final String methodName) {
		this.methodName = methodName;
	}

	/**
	 * Returns this so setters chain; subclasses cast the result back to their own type.
	 */
	protected final ApiCall putParam(final String paramName, final String value) {
		this.params.put(paramName, RecordStoreWrapper.nullToEmpty(value));
		return this;
	}

	protected final ApiCall putParam(final String paramName, final int value) {
		return this.putParam(paramName, String.valueOf(value));
	}

	protected final ApiCall putParam(final String paramName, final boolean value) {
		// true is stored as "1", false as "0".
		return this.putParam(paramName, value ? "1" : "0");
	}

	/**
	 * Extra entries are put after this call's own, so they win on duplicate keys. toCallString
	 * casts keys and values to String, so both must be Strings.
	 */
	public final ApiCall copyWith(final Hashtable additionalParams) {
		final ApiCall copy = new ApiCall(methodName);
		Enumeration keys = this.params.keys();
		while (keys.hasMoreElements()) {
			final Object key = keys.nextElement();
			copy.params.put(key, this.params.get(key));
		}
		keys = additionalParams.keys();
		while (keys.hasMoreElements()) {
			final Object key = keys.nextElement();
			copy.params.put(key, additionalParams.get(key));
		}
		return copy;
	}

	public final String toCallString() {
		final StringBuffer call = new StringBuffer("API.").append(methodName).append("({");
		final Enumeration keys = this.params.keys();
		while (keys.hasMoreElements()) {
			// Pairs come out in Hashtable enumeration order, not insertion order.
			final String key = (String) keys.nextElement();
			String value = (String) this.params.get(key);
			call.append('\"').append(key).append("\":");
			// values prefixed with "\0" are raw expressions and are written unquoted
			final boolean quotes;
			quotes = !value.startsWith("\0");
			if (quotes) {
				call.append('\"');
				value = escapeString(value);
			}
			else {
				value = value.substring("\0".length());
			}
			call.append(value);
			if (quotes) {
				call.append('\"');
			}
			call.append(',');
		}
		// With no params the buffer ends in "({", so the brace is dropped, giving API.m().
		// Otherwise the last comma becomes the closing brace.
		if (this.params.isEmpty()) {
			call.deleteCharAt(call.length() - 1);
		}
		else {
			call.setCharAt(call.length() - 1, '}');
		}
		call.append(')');
		return call.toString();
	}

	public final QueryParams getParams() {
		return new QueryParams(this.params);
	}

	/**
	 * Escapes only backslash, double quote, newline and carriage return, e.g. a"b becomes a\"b;
	 * all other characters are copied unchanged.
	 */
	private static String escapeString(final String value) {
		final StringBuffer result = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); ++i) {
			final char c = value.charAt(i);
			switch (c) {
			case '\\':
				result.append("\\\\");
				break;
			case '\"':
				result.append("\\\"");
				break;
			case '\n':
				result.append("\\n");
				break;
			case '\r':
				result.append("\\r");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	protected final ApiCall setOffset(final int offset) {
		return this.putParam("offset", offset);
	}

	protected final ApiCall setCount(final int count) {
		return this.putParam("count", count);
	}

	public final ApiCall setLang(final String lang) {
		return this.putParam("lang", lang);
	}

	public final String getMethodName() {
		return methodName;
	}
}
