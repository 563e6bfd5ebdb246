// Stand-in for xUtils' HttpRequest (not served by any registry): only the nested HttpMethod enum
// that the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** The request methods HttpUtils can send. */
	public enum HttpMethod {
		GET, POST, PUT, DELETE
	}
}
