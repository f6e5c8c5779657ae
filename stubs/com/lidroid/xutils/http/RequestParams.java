// Replacement for xUtils' RequestParams, written for this project.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	private static void add(StringBuilder sb, String name, String value) {
		if (sb.length() > 0) {
			sb.append('&');
		}
		try {
			sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// The url with the query parameters added (used by HttpUtils)
	public String toUrl(String url) {
		if (query.length() == 0) {
			return url;
		}
		String sep = !url.contains("?") ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&";
		return url + sep + query;
	}

	// The form-encoded body, or null without body parameters (used by HttpUtils)
	public byte[] toBody() {
		return body.length() == 0 ? null : body.toString().getBytes(StandardCharsets.UTF_8);
	}
}
