// Stand-in for xUtils' RequestCallBack (not served by any registry): the callback that HttpUtils
// calls on the main looper when a request ends.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called for a 2xx status with the response body. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Called on an I/O error or a non-2xx status. */
	public abstract void onFailure(HttpException error, String msg);
}
