// Stand-in for xUtils' ResponseInfo (not served by any registry): carries the response body that
// RequestCallBack.onSuccess reads from the public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The response body. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
