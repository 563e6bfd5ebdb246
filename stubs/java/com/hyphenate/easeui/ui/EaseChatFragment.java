/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.ui.EaseChatFragment (the kit is served by
 * no registry). Written from the app's callers; not the kit's own code. Its views are built in
 * code: the kit's layouts are not part of the app.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * A chat with one user or group: a title bar, the messages (refreshed when one comes in) and an
 * input that sends text. Arguments: {@link EaseConstant#EXTRA_USER_ID} (the peer or group id)
 * and {@link EaseConstant#EXTRA_CHAT_TYPE} (single by default). Subclasses change it through
 * {@link #setUpView()} and the other protected methods, and a helper set with
 * {@link #setChatFragmentListener} hears the clicks and adds attributes to each sent message.
 */
public class EaseChatFragment extends Fragment {

	/**
	 * What a chat screen adds to the kit's.
	 */
	public interface EaseChatFragmentHelper {

		/** Adds attributes to a message before it is sent. */
		void onSetMessageAttributes(EMMessage message);

		/** The title bar's right button was clicked. */
		void onEnterToChatDetails();

		void onAvatarClick(String username);

		void onAvatarLongClick(String username);

		/** @return whether the click was handled */
		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		/** @return whether the click was handled */
		boolean onExtendMenuItemClick(int itemId, View view);

		/** The provider of own rows, or null. */
		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	protected Bundle fragmentArgs;
	protected int chatType;
	protected String toChatUsername;
	protected EaseTitleBar titleBar;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected EaseChatMessageList messageList;
	protected EaseVoiceRecorderView voiceRecorderView;
	protected EaseChatInputMenu inputMenu;
	protected EMConversation conversation;
	protected EaseChatFragmentHelper chatFragmentHelper;

	/**
	 * Hands clicks on the input's extra items to the helper.
	 */
	protected EaseChatInputMenu.ExtendMenuItemClickListener extendMenuItemClickListener = new EaseChatInputMenu.ExtendMenuItemClickListener() {
		@Override
		public void onClick(int itemId, View view) {
			if (chatFragmentHelper != null) {
				chatFragmentHelper.onExtendMenuItemClick(itemId, view);
			}
		}
	};

	private final EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					messageList.refresh();
				}
			});
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDelivered(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new EaseTitleBar(context);
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		swipeRefreshLayout = new SwipeRefreshLayout(context);
		messageList = new EaseChatMessageList(context);
		swipeRefreshLayout.addView(messageList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		voiceRecorderView = new EaseVoiceRecorderView(context);
		voiceRecorderView.setVisibility(View.GONE);
		root.addView(voiceRecorderView);
		inputMenu = new EaseChatInputMenu(context);
		root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentArgs = getArguments();
		chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
		setUpView();
	}

	@Override
	public void onResume() {
		super.onResume();
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		messageList.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}

	/**
	 * Fills the screen: title, conversation, message list, pull-to-refresh, extra items, and the
	 * input (its send button sends text).
	 */
	protected void setUpView() {
		titleBar.setTitle(toChatUsername);
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onEnterToChatDetails();
				}
			}
		});
		onConversationInit();
		onMessageListInit();
		setRefreshLayoutListener();
		registerExtendMenuItem();
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
					@Override
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						sendVoiceMessage(voiceFilePath, voiceTimeLength);
					}
				});
			}

			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
				sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
			}
		});
	}

	public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
		this.chatFragmentHelper = chatFragmentHelper;
	}

	protected void onConversationInit() {
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
	}

	/**
	 * Shows the whole conversation, with the helper's own rows if it has any.
	 */
	protected void onMessageListInit() {
		messageList.init(null, toChatUsername, chatType,
				chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
		setListItemClickListener();
	}

	/**
	 * Hands clicks and long clicks on plain rows to the helper.
	 */
	protected void setListItemClickListener() {
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onMessageBubbleClick((EMMessage) parent.getItemAtPosition(position));
				}
			}
		});
		messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (chatFragmentHelper != null) {
					chatFragmentHelper.onMessageBubbleLongClick((EMMessage) parent.getItemAtPosition(position));
				}
				return true;
			}
		});
	}

	/**
	 * Pulling down only ends the spinner: the whole conversation is shown already.
	 */
	protected void setRefreshLayoutListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Adds the input's extra items; the kit has none of its own here.
	 */
	protected void registerExtendMenuItem() {
	}

	protected void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * Removes every message of the conversation.
	 */
	protected void emptyHistory() {
		for (EMMessage message : conversation.getAllMessages()) {
			conversation.removeMessage(message.getMsgId());
		}
		messageList.refresh();
	}

	protected void sendTextMessage(String content) {
		sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
	}

	protected void sendVoiceMessage(String filePath, int length) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		message.setTo(toChatUsername);
		message.addBody(new EMVoiceMessageBody(filePath, length));
		sendMessage(message);
	}

	/**
	 * A big expression goes as a text message with its name.
	 */
	protected void sendBigExpressionMessage(String name, String identityCode) {
		sendTextMessage(name);
	}

	/**
	 * Lets the helper add attributes, sends the message (to the group in a group chat) and shows
	 * it.
	 */
	protected void sendMessage(EMMessage message) {
		if (chatFragmentHelper != null) {
			chatFragmentHelper.onSetMessageAttributes(message);
		}
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		messageList.refresh();
	}
}
