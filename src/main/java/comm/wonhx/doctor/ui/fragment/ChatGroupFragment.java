/*
 * Turns an EaseUI chat screen into a clinic group chat that tags each message it is handed with
 * clinic data. setUpView reads the clinic name, id, type and logo path from the fragment arguments
 * and puts the name in the title bar. It then builds one JSON object from the clinic id, the
 * current user id and the doctor name saved in shared preferences. Registering itself as the chat
 * helper lets the base class reach onSetMessageAttributes, where that JSON is attached. The title
 * bar's right button opens the clinic team screen, but only when the chat type is group.
 */
package comm.wonhx.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import comm.wonhx.doctor.ui.activity.ClinicTeamActivity;
import comm.wonhx.doctor.utils.DoctorUserManager;
import comm.wonhx.doctor.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper{
	private JSONObject putJson;
	private String logoImgPath;
	private String clinic_id;
	private String clinic_type;
	public SharedPreferencesUtil preferenceUtil;
    @Override
    protected void setUpView() {
        super.setUpView();
        // set click listener
        setChatFragmentListener(this);
        // fragmentArgs is a base-class field; the fragment must be created with arguments, or the
        // getString calls below throw on a null Bundle.
        fragmentArgs=getArguments();
        preferenceUtil = new SharedPreferencesUtil(getActivity());
       String myName=(String) preferenceUtil.getData("doctorname", "");
        String clinic=fragmentArgs.getString("clinic");
        clinic_id = fragmentArgs.getString("clinic_id");
         clinic_type=fragmentArgs.getString("clinic_type");
        logoImgPath=fragmentArgs.getString("logoImgPath");
        titleBar.setTitle(clinic);
       // This must run after logoImgPath is assigned above, because putJson reads the field rather
       // than a parameter; with a null value org.json drops the logoImgPath key from the object.
       try {
  		putJson=putJson(clinic_id,DoctorUserManager.getUserID(getActivity()),myName);
       } catch (JSONException e) {
  		e.printStackTrace();
         }
    	setListItemClickListener();	
    	titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// chatType comes from the base class, so in any non-group chat the right button
				// does nothing.
				if (chatType == EaseConstant.CHATTYPE_GROUP) {
                Intent intent2=new Intent(getActivity(),ClinicTeamActivity.class);
                Bundle bundle2=new Bundle();
                // The team screen gets only the clinic id and type; the clinic name and logo are
                // not passed on.
                bundle2.putString("clinic_id", clinic_id);
                bundle2.putString("clinic_type", clinic_type);
                intent2.putExtras(bundle2);  
                startActivity(intent2);		
				}			
			}
		});
    	
    }
    /**
     * Builds a four-key object: logoImgPath from the field, plus clinicId, memberId and name from
     * the arguments.
     */
    private  JSONObject putJson(String clinicid,String memberIdstring,String namestring) throws JSONException{
    	JSONObject jsonObject = new JSONObject();
    	jsonObject.put("logoImgPath", logoImgPath);
    	jsonObject.put("clinicId", clinicid);
    	jsonObject.put("memberId", memberIdstring);
    	jsonObject.put("name", namestring);
    return jsonObject;	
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
		return false;
	}
	/**
	 * The same putJson instance, built once in setUpView, is attached to every message passed
	 * here, so a doctor name saved later is not picked up until the view is set up again; clinicId
	 * is also set as a separate plain string attribute.
	 */
	@Override
	public void onSetMessageAttributes(EMMessage message) {
		Log.i("群聊扩展消息", "em_apns_ext:"+putJson);
		message.setAttribute("clinicId", clinic_id);
		message.setAttribute("em_apns_ext", putJson);
	}
	@Override
	public void onEnterToChatDetails() {
	}
	
	@Override
	public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
		return null;
	}
	
}
