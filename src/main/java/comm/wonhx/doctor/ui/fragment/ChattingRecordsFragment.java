/*
 * Shows a read-only chat history for one record id, loaded from the server in pages of ten instead
 * of typed by the user. setUpView hides the title bar and input menu, reads DT_RowId, requests
 * offset 0 and installs pull-to-refresh. Each successful page is converted to EMMessage objects,
 * appended to listMessages and sorted with ComparatorDateSort, and then the whole list is passed
 * to messageList.init again. The field s holds the offset of the latest requested page. Each pull
 * adds 10 and requests again, and a failure can roll s back. onConversationInit and
 * onMessageListInit are empty overrides, so their base versions do not run.
 */
package comm.wonhx.doctor.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import comm.wonhx.doctor.config.ConfigHttpUrl;
import comm.wonhx.doctor.model.MyMessageInfo;
import comm.wonhx.doctor.utils.ChattingRecordsUtils;
import comm.wonhx.doctor.utils.ComparatorDateSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChattingRecordsFragment extends EaseChatFragment {
	private String dT_RowId;
	/**
	 * Offset of the newest requested page; it moves in steps of 10, matching the page size of 10
	 * passed in initHttp.
	 */
	private int s=0;
	private List<EMMessage> listMessages;

	@Override
	protected void setUpView() {
		super.setUpView();
		hideTitleBar();
		// Gone掉聊天底部工具栏
		inputMenu.setVisibility(View.GONE);
		initData();
		initHttp(s+"");
		setRefreshLayoutListener();
	}
	private void initData() {
		// Created once and never cleared, so it collects every page loaded so far.
		listMessages=new ArrayList<EMMessage>();
		fragmentArgs=getArguments();
		dT_RowId=fragmentArgs.getString("DT_RowId");
	}

	/**
	 * The parameter s shadows the field, and onFailure compares the two to see whether the offset
	 * moved on.
	 */
	private void initHttp(final String s) {
		String url=ConfigHttpUrl.getChattingRecordsUrl(dT_RowId, s, "10");
		Log.i("===聊天记录=url====", url);
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
		new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyMessageInfo myMessageInfo=JSON.parseObject(arg0.result.toString(),MyMessageInfo.class);
				Log.i("===聊天记录=json====", arg0.result.toString());
				if(myMessageInfo!=null){
					// Any code other than "0" only shows a toast and leaves s advanced.
					if(myMessageInfo.getCode().equals("0")){
						List<MyMessageInfo.MyMessage> data=myMessageInfo.getData();
						for (MyMessageInfo.MyMessage myMessage : data) {
							EMMessage chattingRecordsData = ChattingRecordsUtils.chattingRecordsData(myMessage);
							listMessages.add(chattingRecordsData);
						}			
						// New pages are appended at the end, so the full list is re-sorted before
						// it is handed to the view.
						Collections.sort(listMessages, new ComparatorDateSort());
						messageList.init(listMessages,dT_RowId, toChatUsername, chatType, chatFragmentHelper != null?chatFragmentHelper.onSetCustomChatRowProvider():null );
						setListItemClickListener();	
					}else {
						Toast.makeText(getActivity(), "没有更多的消息了", Toast.LENGTH_LONG).show();
					}
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Rolls back only if no later pull has moved s since this request left. Example: a
				// request at 20 fails while s is still 20, so s drops back to 10; if a pull had
				// already set s to 30, it stays 30.
				if (ChattingRecordsFragment.this.s == Integer.parseInt(s)) {
					ChattingRecordsFragment.this.s -= 10;
				}
				Toast.makeText(getActivity(), "加载失败，请下拉重试", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	protected void onConversationInit() {
	}

	@Override
	protected void onMessageListInit() {
	}
   @Override
   protected void setRefreshLayoutListener() {
    	swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				 // The offset increments inside the delayed task, so it advances 600 ms after the
				 // pull.
				 new Handler().postDelayed(new Runnable() {
		    	        public void run() {
		    	           //延时加载更多内容
		    	        	s+=10;
		    	        	initHttp(s+"");
		    	        }
		    	    }, 600);
		        // The spinner is stopped at once, before the delayed request even starts.
		        swipeRefreshLayout.setRefreshing(false);
			}
		});
    }

}
