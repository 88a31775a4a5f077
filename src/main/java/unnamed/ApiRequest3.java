package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ApiRequest3 {
	private final Hashtable params = new Hashtable();
	private final String methodName;

	protected ApiRequest3(final String methodName) {
		this.methodName = methodName;
	}

	protected final ApiRequest3 putParam(final String paramName, final String param) {
		this.params.put(paramName, RecordStoreWrapper.nullToEmpty(param));
		return this;
	}

	protected final ApiRequest3 putParam(final String paramName, final int param) {
		return this.putParam(paramName, String.valueOf(param));
	}

	protected final ApiRequest3 putParam(final String paramName, final boolean param) {
		return this.putParam(paramName, param ? "1" : "0");
	}

	public final ApiRequest3 copyWith(final Hashtable additionalParams) {
		final ApiRequest3 copy = new ApiRequest3(methodName);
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

	protected final ApiRequest3 setOffset(final int offset) {
		return this.putParam("offset", offset);
	}

	protected final ApiRequest3 setCount(final int count) {
		return this.putParam("count", count);
	}

	public final ApiRequest3 setLang(final String lang) {
		return this.putParam("lang", lang);
	}

	public final String getMethodName() {
		return methodName;
	}
}
