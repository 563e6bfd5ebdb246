package comm.wonhx.doctor.gyqd.utils.payment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result text of Alipay's PayTask.pay, of the form
 * "resultStatus={9000};result={...};memo={...}", read for its status and result. A part
 * that is missing stays null.
 */
public class PayResult {

	/**
	 * key={value}, where the value ends at the brace that the next ";key={" or the end follows,
	 * so braces and semicolons inside result stay in it.
	 */
	private static final Pattern PART = Pattern.compile(
			"(resultStatus|result|memo)=\\{(.*?)\\}(?=;(?:resultStatus|result|memo)=\\{|$)",
			Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher matcher = PART.matcher(rawResult);
		while (matcher.find()) {
			String key = matcher.group(1);
			String value = matcher.group(2);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
