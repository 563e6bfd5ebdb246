/*
 * Sends HTTP requests through xUtils, building a fresh HttpUtils for each call with 60-second
 * connect and read timeouts. Each call wraps the shared ICallBackJson in a new RequestHandler
 * tagged with msgType, so the listener tells responses apart by that flag. Results reach the
 * caller only through the listener.
 */
package comm.wonhx.doctor.utils.web;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class WebHttpConnection {

	ICallBackJson iCallBackJson;

	public WebHttpConnection(ICallBackJson iCallBackJson) {
		this.iCallBackJson = iCallBackJson;
	}

	public void postValue(String EXTERNAL_URI, RequestParams params,
			int msgType) {
		HttpUtils http = new HttpUtils();
		// 60 * 1000 = 60000 ms.
		http.configTimeout(60 * 1000);
		http.configSoTimeout(60 * 1000);
		// Zero expiry on both the default and the current setting keeps a POST response from being
		// served from cache.
		http.configDefaultHttpCacheExpiry(0);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, EXTERNAL_URI, params, new RequestHandler(
				iCallBackJson, msgType));
	}

	/**
	 * Configured and sent exactly as postValue.
	 */
	public void postValueTwo(String EXTERNAL_URI, RequestParams params,
			int msgType) {
		HttpUtils http = new HttpUtils();
		http.configTimeout(60 * 1000);
		http.configSoTimeout(60 * 1000);
		http.configDefaultHttpCacheExpiry(0);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, EXTERNAL_URI, params, new RequestHandler(
				iCallBackJson, msgType));
	}

	public void getValue(String EXTERNAL_URI, int msgType) {
		HttpUtils http = new HttpUtils();
		http.configTimeout(60 * 1000);
		http.configSoTimeout(60 * 1000);
		// A 1 ms expiry makes a cached GET response stale almost at once.
		http.configCurrentHttpCacheExpiry(1L);
		http.send(HttpRequest.HttpMethod.GET, EXTERNAL_URI, null, new RequestHandler(
				iCallBackJson, msgType));
	}

	public void putValue(String EXTERNAL_URI, RequestParams params, int msgType) {
		// PUT sets only the timeouts and leaves cache expiry at the library defaults.
		HttpUtils http = new HttpUtils();
		http.configTimeout(60 * 1000);
		http.configSoTimeout(60 * 1000);
		http.send(HttpRequest.HttpMethod.PUT, EXTERNAL_URI, params, new RequestHandler(
				iCallBackJson, msgType));
	}

	public void deleteValue(String EXTERNAL_URI, RequestParams params,
			int msgType) {
		HttpUtils http = new HttpUtils();
		http.configTimeout(60 * 1000);
		http.configSoTimeout(60 * 1000);
		// DELETE clears cache expiry the same way as POST.
		http.configDefaultHttpCacheExpiry(0);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.DELETE, EXTERNAL_URI, params, new RequestHandler(
				iCallBackJson, msgType));
	}
}
