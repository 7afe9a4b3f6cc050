/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * the HTTP methods HttpUtils sends with.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
