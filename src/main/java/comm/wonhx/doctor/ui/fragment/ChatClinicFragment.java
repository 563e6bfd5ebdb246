/*
 * Chat screen for an on-duty clinic, built on EaseChatFragment and acting as its own helper.
 * setUpView reads the title and clinic id from the arguments and builds a push-extension JSON from
 * the clinic id, the user id and the stored doctor name. The "名片" menu item opens
 * ClinicSelectDoctorActivity. Its result is packed into mingJson, and a text message "名片" is sent.
 * The isAttributes flag makes onSetMessageAttributes tag that message with type "card" and the
 * doctor JSON. Every outgoing message also gets clinicId and em_apns_ext. Card bubbles open
 * DoctorInfoActivity when tapped and are drawn by MingPianChatRow through CustomChatRowProvider.
 */
package comm.wonhx.doctor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.chatrow.MingPianChatRow;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.huanxin.video.DemoHelper;
import comm.wonhx.doctor.ui.activity.ClinicSelectDoctorActivity;
import comm.wonhx.doctor.ui.activity.DoctorInfoActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 值班医生-聊天界面
 */
public class ChatClinicFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
	/**
	 * putJson is built once per setUpView and attached to every message. mingJson holds the most
	 * recently picked card and is only replaced by a new pick.
	 */
	private JSONObject putJson, mingJson;
	public SharedPreferencesUtil preferenceUtil;
	private String clinic_idString;

	protected static final int REQUEST_CODE_SELEST_MINGPIAN = 99;

	private boolean isAttributes = false;

	/**
	 * This is the id under which the card item is registered in registerExtendMenuItem, and the
	 * value onExtendMenuItemClick matches on.
	 */
	protected static final int MINGPIAN = 92;
	/**
	 * 自定义名片消息type
	 */
	protected static final int MESSAGE_TYPE_SENT_MINGPIAN_CALL = 1;
	/**
	 * getCustomChatRowType returns 1 or 2 for card messages and 0 for others, which fits the count
	 * of 2 custom types.
	 */
	protected static final int MESSAGE_TYPE_RECV_MINGPIAN_CALL = 2;

	@Override
	protected void setUpView() {
		// The fragment registers itself as helper before the base setup runs, so any helper calls
		// made inside super.setUpView already reach these methods.
		setChatFragmentListener(this);
		super.setUpView();

		fragmentArgs = getArguments();

		preferenceUtil = new SharedPreferencesUtil(getActivity());
		// The name is "" when no doctor name has been saved yet, and it is carried into the push
		// extension as is.
		String myName = (String) preferenceUtil.getData("doctorname", "");

		String pNameString = fragmentArgs.getString("pName");
		clinic_idString = fragmentArgs.getString("clinic_id");

		titleBar.setTitle(pNameString);

		try {
			putJson = putJson(clinic_idString, DoctorUserManager.getUserID(getActivity()), myName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setListItemClickListener();
	}

	@Override
	protected void registerExtendMenuItem() {
		super.registerExtendMenuItem();
		inputMenu.registerExtendMenuItem("名片", R.drawable.clinic_huanxin_mingpian, MINGPIAN, extendMenuItemClickListener);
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
		// Messages without a type attribute default to "" and are ignored. For cards, bad JSON or
		// a missing name or memberId key throws, and the empty catch turns the tap into a no-op.
		if (message.getStringAttribute("type", "").equals("card")) {
			try {
				String ss = message.getStringAttribute("doctor", "");
				JSONObject json = new JSONObject(ss);
				String name = json.getString("name");
				String member_id = json.getString("memberId");
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				bundle.putString("name", name);
				bundle.putString("member_id", member_id);
				Intent intent = new Intent(getActivity(), DoctorInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public void onMessageBubbleLongClick(EMMessage message) {

	}

	@Override
	public boolean onExtendMenuItemClick(int itemId, View view) {
		switch (itemId) {
		case MINGPIAN:
			// The flag stays set until the next onSetMessageAttributes call, which tags the
			// outgoing card and clears the flag, or until the picker returns without a choice.
			isAttributes = true;
			Intent intent1 = new Intent(getActivity(), ClinicSelectDoctorActivity.class);
			intent1.putExtra("clinic_id", clinic_idString);
			startActivityForResult(intent1, REQUEST_CODE_SELEST_MINGPIAN);
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onSetMessageAttributes(EMMessage message) {
		// em_apns_ext is logged for every outgoing message, card or not.
		android.util.Log.i("值班医生扩展消息", "em_apns_ext:" + putJson);
		// The flag is true only between picking the card menu item and the first message tagged
		// afterwards.
		if (isAttributes) {
			android.util.Log.i("名片扩展消息", "doctor:" + mingJson);
			message.setAttribute("type", "card");
			message.setAttribute("doctor", mingJson);
			isAttributes = false;
		}
		// These two attributes are added after the card check, so card and plain messages both
		// carry them.
		message.setAttribute("clinicId", clinic_idString);
		message.setAttribute("em_apns_ext", putJson);
	}

	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return new CustomChatRowProvider();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker, or one that returns no data, clears the flag, so the next ordinary
		// message is not tagged as a card.
		if (requestCode == REQUEST_CODE_SELEST_MINGPIAN && (resultCode != Activity.RESULT_OK || data == null)) {
			isAttributes = false;
		}

		//值班医生-发送名片
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELEST_MINGPIAN) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String deptName = bundle.getString("deptName");
				String hospitalName = bundle.getString("hospitalName");
				String logoImgPath = bundle.getString("logoImgPath");
				String memberId1 = bundle.getString("memberId");
				String goodSubject = bundle.getString("goodSubject");
				String name = bundle.getString("name");
				String doctorId = bundle.getString("doctorId");
				String title = bundle.getString("title");
				try {
					// A missing bundle key gives null, and org.json's put with a null value drops
					// the key. For example, a result without "title" yields a card JSON that has
					// no title field.
					mingJson = mingPutJson(deptName, hospitalName, logoImgPath, memberId1, goodSubject, name, doctorId, title);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The visible body is just "名片". The card details travel as attributes added by
				// onSetMessageAttributes while isAttributes is still true.
				sendTextMessage("名片");
			}
		}
	}

	/**
	 * 设置名片扩展
	 *
	 * @throws JSONException
	 */
	private JSONObject mingPutJson(String deptName, String hospitalName, String logoImgPath, String memberId, String goodSubject, String name, String doctorId, String title) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("deptName", deptName);
		json.put("hospitalName", hospitalName);
		json.put("logoImgPath", logoImgPath);
		json.put("memberId", memberId);
		json.put("goodSubject", goodSubject);
		json.put("name", name);
		json.put("doctorId", doctorId);
		json.put("title", title);
		return json;
	}

	/**
	 * 设置消息扩展
	 *
	 * @throws JSONException
	 */
	private JSONObject putJson(String clinicid, String memberId, String name) throws JSONException {
		// This payload is what onSetMessageAttributes attaches as em_apns_ext.
		JSONObject json = new JSONObject();
		json.put("clinicId", clinicid);
		json.put("memberId", memberId);
		json.put("name", name);
		return json;
	}

	private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
		@Override
		public int getCustomChatRowTypeCount() {
			// The count covers the sent and received card rows.
			return 2;
		}

		@Override
		public int getCustomChatRowType(EMMessage message) {
			if (message.getType() == EMMessage.Type.TXT) {
				//名片消息
				if (DemoHelper.getInstance().isMingPianTxtMessage(message)) {
					return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_MINGPIAN_CALL : MESSAGE_TYPE_SENT_MINGPIAN_CALL;
				}
			}
			return 0;
		}

		@Override
		public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			if (message.getType() == EMMessage.Type.TXT) {
				if (DemoHelper.getInstance().isMingPianTxtMessage(message)) {
					// This uses the same test as getCustomChatRowType, so each message given type
					// 1 or 2 gets a MingPianChatRow. Every other message gets null here.
					return new MingPianChatRow(getActivity(), message, position, adapter, chatFragmentHelper);
				}
			}
			return null;
		}

	}

}
