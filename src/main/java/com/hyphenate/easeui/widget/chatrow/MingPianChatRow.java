/*
 * Renders a chat row for a message whose cardDoctor attribute holds doctor JSON. The layout is
 * picked by message direction, the four views are looked up, and onSetUpView fills them from the
 * parsed JSON. The avatar is loaded through Glide and cropped to a circle. Taps on the row's
 * container are passed to the fragment helper, not to onBubbleClick.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.MinPianConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.GlideCircleTransform;

import org.json.JSONObject;

import comm.wonhx.doctor.config.ConfigHttpUrl;

public class MingPianChatRow extends EaseChatRow {

    private LinearLayout llayout_click;
    private ImageView img_icon;
    private TextView txt_name;
    private TextView txt_zhi;
    /**
     * Supplied by the constructor. It receives every tap on llayout_click.
     */
    protected EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper;

    public MingPianChatRow(Context context, EMMessage message, int position, BaseAdapter adapter, EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper) {
        super(context, message, position, adapter);
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    protected void onInflateView() {
        // RECEIVE selects the received layout and any other direction selects the sent one, so
        // both layouts must define the ids used in onFindViewById.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_mingpian : R.layout.ease_row_sent_mingpian, this);
    }

    @Override
    protected void onFindViewById() {
        llayout_click = (LinearLayout) findViewById(R.id.llayout_click);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_zhi = (TextView) findViewById(R.id.txt_zhi);
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter instead of updating only this row's views.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {

    }

    @Override
    protected void onSetUpView() {
        try {
            llayout_click.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatFragmentHelper.onMessageBubbleClick(message);
                }
            });
            // A null default means a message without the attribute leaves the views untouched.
            String doctor =  message.getStringAttribute(MinPianConstant.cardDoctor,null);
            if (doctor != null){
                JSONObject jsonObject = new JSONObject(doctor);
                // getString throws when a key is missing, so one absent field skips the rest of
                // the display setup.
                String deptName = jsonObject.getString("deptName");
                String hospitalName = jsonObject.getString("hospitalName");
                String logoImgPath = jsonObject.getString("logoImgPath");
                String memberId = jsonObject.getString("memberId");
                String goodSubject = jsonObject.getString("goodSubject");
                String name = jsonObject.getString("name");
                String doctorId = jsonObject.getString("doctorId");
                String title = jsonObject.getString("title");
                //图片
                String url = ConfigHttpUrl.getAllWebFile(logoImgPath);
                // Loads asynchronously and applies a circle crop before setting img_icon.
                Glide.with(context)
                        .load(url)
                        .transform(new GlideCircleTransform(context))
                        .into(img_icon);
                // 名字
                txt_name.setText(name);
                // 职称
                txt_zhi.setText(title);
            }
        }catch (Exception e){
            // All getString calls run before any view is set, so a malformed or incomplete JSON
            // string leaves the image, name and title unchanged.
            Log.e("MingPianChatRow", "Failed to parse card message", e);
        }
    }
}
