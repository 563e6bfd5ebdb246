/*
 * Receives a request's JSON text or an error, each tagged with msgFlag.
 */
package comm.wonhx.doctor.utils.web;

public interface ICallBackJson {
	void requestJsonOnSucceed(String jsonStr, int msgFlag);

	void requestJsonOnError(int msgFlag);
}
