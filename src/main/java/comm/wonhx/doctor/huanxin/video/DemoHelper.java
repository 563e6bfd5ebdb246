package comm.wonhx.doctor.huanxin.video;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.MinPianConstant;

/**
 * Chat helper shared by the chat screens (one instance for the app).
 */
public class DemoHelper {

	private static DemoHelper instance = null;

	private DemoHelper() {
	}

	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * 是否名片消息：消息带有名片扩展（MinPianConstant.cardDoctor，名片json）。
	 */
	public boolean isMingPianTxtMessage(EMMessage message) {
		return message.getStringAttribute(MinPianConstant.cardDoctor, null) != null;
	}
}
