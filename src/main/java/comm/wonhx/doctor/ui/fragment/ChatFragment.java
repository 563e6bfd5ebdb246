/*
 * Chat screen for a consultation or a home-doctor order, built on EaseChatFragment and acting as
 * its own helper. setUpView reads the title, the DT_RowId, the name and the type from the
 * arguments. It saves the DT_RowId to preferences, builds the push-extension JSON and replaces the
 * input-menu listener. When the type is "1", each send path first checks the current time against
 * an end time stored in preferences; text, voice, big emoji and extend-menu items are all covered.
 * It shows a toast instead of sending when the code finds the service expired. Outgoing messages
 * are tagged with homeOrderId and endTime, or with conslutionId. Clearing history removes only
 * messages tied to this DT_RowId, plus those that carry neither id.
 */
package comm.wonhx.doctor.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.utils.DateTransformUtils;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理聊天界面所有事件和逻辑（子类 可覆盖父类的某些事件和逻辑）
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
	/**
	 * dT_RowId serves as the home order id when type is "1", and as the consultation id otherwise.
	 */
	private String pName, myName, dT_RowId;
	private JSONObject extJson;
	public SharedPreferencesUtil preferenceUtil;
	/**
	 * Only the exact value "1" selects the home-doctor branch; null, "" or any other value selects
	 * the consultation branch.
	 */
	private String typeString;

	@Override
	protected void setUpView() {
		super.setUpView();
		preferenceUtil = new SharedPreferencesUtil(getActivity());
		setChatFragmentListener(this);

		fragmentArgs = getArguments();

		pName = fragmentArgs.getString("pName");
		dT_RowId = fragmentArgs.getString("DT_RowId");
		myName = fragmentArgs.getString("myName");
		typeString = fragmentArgs.getString("type");

		android.util.Log.i("CharFragment===setUpView", "pName:" + pName + "======DT_RowId:" + dT_RowId
				+ "======memberId:" + DoctorUserManager.getUserID(getActivity()) + "======MyName:" + myName);
		// The saved value is overwritten each time a chat screen is set up.
		preferenceUtil.saveData("dT_RowId", dT_RowId);
		titleBar.setTitle(pName);

		try {
			extJson = putJson(dT_RowId, DoctorUserManager.getUserID(getActivity()), myName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// chatFragmentHelper was set to this fragment above, so the provider passed here is this
		// fragment's, which is null.
		messageList.init(dT_RowId, toChatUsername, chatType, chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);

		setListItemClickListener();

		//发送前判断服务是否已到期
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			@Override
			public void onSendMessage(String content) {
				//如果是家庭医生就要进行相应的处理
				if (typeString != null && !typeString.equals("") && typeString.equals("1")) {
					//当前的时间
					String currentTime = DateTransformUtils.dateToString(new Date());
					//结束的时间
					String endTime = (String) preferenceUtil.getData(DoctorUserManager.getUserID(getActivity()) + dT_RowId, "");
					int compare_date = DateTransformUtils.compare_date(currentTime, endTime);
					android.util.Log.i("家庭医生-比较结束时间", "结束时间：" + endTime + "===当前时间：" + currentTime + "===比较值：" + compare_date);
					// A positive comparison result is treated as expired. Zero or a negative
					// result lets the message go out.
					if (compare_date > 0) {
						Toast.makeText(getActivity(), "此服务已到期，不能回复患者!", Toast.LENGTH_LONG).show();
					} else {
						sendTextMessage(content);
					}
				} else {
					sendTextMessage(content);
				}
			}

			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

					// The check runs after recording finishes, so on an expired service the voice
					// is recorded but not sent.
					@Override
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						//如果是家庭医生就要进行相应的处理
						if (typeString != null && !typeString.equals("") && typeString.equals("1")) {
							//当前的时间
							String currentTime = DateTransformUtils.dateToString(new Date());
							//结束的时间
							String endTime = (String) preferenceUtil.getData(DoctorUserManager.getUserID(getActivity()) + dT_RowId, "");
							int compare_date = DateTransformUtils.compare_date(currentTime, endTime);
							if (compare_date > 0) {
								Toast.makeText(getActivity(), "此服务已到期，不能回复患者!", Toast.LENGTH_LONG).show();
							} else {
								sendVoiceMessage(voiceFilePath, voiceTimeLength);
							}
						} else {
							sendVoiceMessage(voiceFilePath, voiceTimeLength);
						}
					}

				});
			}

			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
				if (typeString != null && !typeString.equals("") && typeString.equals("1")) {
					//当前的时间
					String currentTime = DateTransformUtils.dateToString(new Date());
					//结束的时间
					String endTime = (String) preferenceUtil.getData(DoctorUserManager.getUserID(getActivity()) + dT_RowId, "");
					int compare_date = DateTransformUtils.compare_date(currentTime, endTime);
					if (compare_date > 0) {
						Toast.makeText(getActivity(), "此服务已到期，不能回复患者!", Toast.LENGTH_LONG).show();
					} else {
						sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
					}
				} else {
					sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
				}
			}
		});

		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing history is offered only when chatType is 1.
				if (chatType == 1) {
					emptyHistory();
				}
			}
		});
	}

	/**
	 * 清空当前聊天记录
	 */
	@Override
	protected void emptyHistory() {
		String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
		new EaseAlertDialog(getActivity(), null, msg, null, new EaseAlertDialog.AlertDialogUser() {
			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					if (conversation != null) {
						// This local conversation, fetched again by toChatUsername, shadows the
						// field. The field only decides whether clearing happens at all.
						EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
						List<EMMessage> msgs = conversation.getAllMessages();
						EMMessage msg;
						for (EMMessage emMessage : msgs) {
							msg = emMessage;
							// getStringAttribute without a default throws when the attribute is
							// absent. A message with a non-matching conslutionId is kept. A
							// message without one is checked by homeOrderId. A message with
							// neither attribute is removed.
							try {
								String conslutionId = msg.getStringAttribute("conslutionId");
								if (dT_RowId.equals(conslutionId)) {
									conversation.removeMessage(msg.getMsgId());
								}
							} catch (HyphenateException e) {
								e.printStackTrace();
								try {
									String homeOrderId = msg.getStringAttribute("homeOrderId");
									if (dT_RowId.equals(homeOrderId)) {
										conversation.removeMessage(msg.getMsgId());
									}
								} catch (HyphenateException e2) {
									e2.printStackTrace();
									conversation.removeMessage(msg.getMsgId());
								}
							}
						}
					}
					// The list is refreshed after any confirmed clear, even when the conversation
					// field was null and nothing was removed.
					messageList.refresh();
				}
			}
		}, true).show();
	}

	private JSONObject putJson(String dT_RowId, String memberId, String name) throws JSONException {
		JSONObject json = new JSONObject();
		if (typeString != null && !typeString.equals("") && typeString.equals("1")) {
			json.put("homeOrderId", dT_RowId);
			// endTime is taken from the same preference key used by the expiry checks, or "" when
			// it is unset.
			json.put("endTime", "" + preferenceUtil.getData(DoctorUserManager.getUserID(getActivity()) + dT_RowId, ""));
		} else {
			json.put("conslutionId", dT_RowId);
		}
		json.put("memberId", memberId);
		json.put("name", name);
		return json;
	}

	//用来传参数的扩展消息
	@Override
	public void onSetMessageAttributes(EMMessage message) {
		android.util.Log.i("普通扩展消息", "em_apns_ext:" + extJson);
		// The same id and end time go onto the message itself, next to the JSON copy in
		// em_apns_ext.
		if (typeString != null && !typeString.equals("") && typeString.equals("1")) {
			message.setAttribute("homeOrderId", dT_RowId);
			message.setAttribute("endTime", "" + preferenceUtil.getData(DoctorUserManager.getUserID(getActivity()) + dT_RowId, ""));
		} else {
			message.setAttribute("conslutionId", dT_RowId);
		}
		message.setAttribute("em_apns_ext", extJson);
	}

	@Override
	public void onEnterToChatDetails() {

	}

	@Override
	public void onAvatarClick(String username) {

	}

	@Override
	public void onAvatarLongClick(String username) {

	}

	@Override
	public boolean onMessageBubbleClick(EMMessage message) {
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {

	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		if (typeString != null && !typeString.equals("") && typeString.equals("1")) {
			//当前的时间
			String currentTime = DateTransformUtils.dateToString(new Date());
			//结束的时间
			String endTime = (String) preferenceUtil.getData(DoctorUserManager.getUserID(getActivity()) + dT_RowId, "");
			// Every extend-menu item goes through the same expiry test, whatever its itemId.
			int compare_date = DateTransformUtils.compare_date(currentTime, endTime);
			android.util.Log.i("家庭医生-比较结束时间", "结束时间：" + endTime + "===当前时间：" + currentTime + "===比较值：" + compare_date);
			if (compare_date > 0) {
				Toast.makeText(getActivity(), "此服务已到期，不能回复患者!", Toast.LENGTH_LONG).show();
				// The method returns true only after the expiry toast; every other path returns
				// false.
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	//不使用自定义消息体
	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		// No custom row provider is supplied, so messages in this chat have no custom chat rows.
		return null;
	}


}
