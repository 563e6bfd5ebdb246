package comm.wonhx.doctor.utils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import comm.wonhx.doctor.model.MyMessageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Turns the server's chat records into chat messages that the message list can show.
 */
public class ChattingRecordsUtils {

	/**
	 * One record as a text message: sent when it comes from the signed-in chat account, received
	 * otherwise, with the record's content as its text and create_date ("yyyy-MM-dd HH:mm:ss") as
	 * its time. A record of another type shows its content as text too.
	 */
	public static EMMessage chattingRecordsData(MyMessageInfo.MyMessage myMessage) {
		EMMessage message;
		if (myMessage.getFrom() != null
				&& myMessage.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		} else {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		}
		message.addBody(new EMTextMessageBody(myMessage.getContent()));
		message.setFrom(myMessage.getFrom());
		message.setTo(myMessage.getTo());
		try {
			message.setMsgTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
					myMessage.getCreate_date()).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return message;
	}
}
