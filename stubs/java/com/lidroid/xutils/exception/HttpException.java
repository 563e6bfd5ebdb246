// Stand-in for xUtils' HttpException (not served by any registry): the error handed to
// RequestCallBack.onFailure for an I/O failure or a non-2xx status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
