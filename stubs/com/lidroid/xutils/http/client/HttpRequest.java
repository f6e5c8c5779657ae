// Replacement for xUtils' HttpRequest (only its HttpMethod), written for this project.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
