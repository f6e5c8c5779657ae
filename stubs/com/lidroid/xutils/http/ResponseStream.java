// Replacement for xUtils' ResponseStream, written for this project. The body is read once, so
// readString() gives it every time.
package com.lidroid.xutils.http;

public class ResponseStream {
	private final String body;

	public ResponseStream(String body) {
		this.body = body;
	}

	public String readString() {
		return body;
	}
}
