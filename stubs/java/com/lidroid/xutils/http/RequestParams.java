// Stand-in for xUtils' RequestParams (not served by any registry): the name/value pairs that
// HttpUtils sends, in the order they were added.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The pairs added so far, each as {name, value}. */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}
}
