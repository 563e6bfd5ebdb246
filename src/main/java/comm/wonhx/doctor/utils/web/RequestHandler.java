/*
 * Adapts an xUtils string callback to ICallBackJson, forwarding the body or an error with the
 * msgFlag fixed at construction; a null listener makes both callbacks do nothing.
 */
package comm.wonhx.doctor.utils.web;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RequestHandler extends RequestCallBack<String> {
	ICallBackJson iCallBackJson;

	int msgFlag = 0;

	public RequestHandler(ICallBackJson iCallBackJson, int msgFlag) {
		this.iCallBackJson = iCallBackJson;
		this.msgFlag = msgFlag;
	}

	/**
	 * The HttpException and message are dropped; only msgFlag reaches the listener.
	 */
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (iCallBackJson != null) {
			iCallBackJson.requestJsonOnError(msgFlag);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> jsonStr) {

		if (iCallBackJson != null) {
			iCallBackJson.requestJsonOnSucceed(jsonStr.result, msgFlag);
		}
	}

}
