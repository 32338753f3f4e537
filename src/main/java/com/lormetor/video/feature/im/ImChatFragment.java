/*
 * Runs a chat screen on top of the chat SDK's base fragment. It reads chatType and userId from the
 * arguments, loads the conversation and its first page of history, and wires the input menu to
 * send text, emoji, voice and image messages. It refreshes the list when SDK message callbacks
 * arrive. Every send goes through sendMessage, which runs the helper hook, sets the chat type,
 * hands the message to ImSdk and scrolls to the newest row. Two flags, disableSendForMan and
 * showAllowSendTip, are recomputed from the current friend and the loaded conversation after
 * sends, syncs and super-like events; they drive two banners and whether input is enabled.
 * listReady keeps list refreshes from running before initMessageList has set the list up.
 */
package com.lormetor.video.feature.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.hyphenate.easeui.ui.EaseGroupRemoveListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.rate.RateHandler;
import com.lormetor.video.feature.usercenter.userinfo.MeshTeamInfoActivity;
import com.lormetor.video.feature.usercenter.userinfo.SuperLikeHandler;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoControl;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImChatFragment extends EaseBaseFragment implements EMMessageListener, SuperLikeHandler.SuperLikeProcessCallback{
	/**
	 * Request code for the gallery pick started by pickImage; captureImage uses the literal 2, and
	 * onActivityResult tells the two apart by these values.
	 */
	protected static final int REQUEST_CODE_LOCAL = 3;

	/**
	 * 聊天类型：单聊或者群聊
	 */
	protected int chatType;

	/**
	 * 用户或者群聊的id
	 */
	protected String userId;
	/**
	 * Set to a SingleChatCallBack in initView; every use below checks it for null first, so a null
	 * helper only turns off the hooks.
	 */
	protected EaseChatFragmentHelper chatFragmentHelper;
	protected EaseChatMessageList messageList;
	protected EaseChatInputMenu inputMenu;
	
	private EMChatRoomChangeListener chatRoomChangeListener;
	/**
	 * Stays null until loadConversation runs, and chatType 3 never loads it; both banner checks
	 * return their default answer while it is null.
	 */
	protected EMConversation conversation;

	/**
	 * Written by captureImage just before the camera starts, and read back when the result with
	 * request code 2 arrives.
	 */
	protected File imageCaptureFile;

    protected Bundle arguments;
    protected EaseVoiceRecorderView voiceRecorder;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    /**
     * Assigned near the end of initView, but the global layout listener reads its height, which is
     * only safe because layout passes run after initView returns.
     */
    protected AcceptFriendRequestLayout addFriendLayout;
    private SuperLikeHandler superLikeHandler;

    protected ViewGroup disableSendMsgLayout;
    protected TextView disableSendMsgTv;
    protected ViewGroup allowSendMsgLayout;
    protected TextView allowSendMsgTv;
    protected ViewGroup contentLayout;

    protected boolean loading;
	/**
	 * Cached result of shouldDisableSendForMan; true means the input menu is disabled and the
	 * warning banner is visible.
	 */
	protected boolean disableSendForMan;
	/**
	 * Cached result of shouldShowAllowSendTip; note the inversion: true hides the banner and false
	 * shows it.
	 */
	protected boolean showAllowSendTip;

	protected GroupListener groupListener;

    /**
     * Remembers the message whose bubble was long-pressed, set before the helper's long-click hook
     * runs.
     */
    protected EMMessage longClickedMessage;

    protected Handler handler = new Handler();
    
    protected boolean initialized = false;

    /**
     * Cleared once a history page comes back shorter than pageSize, after which pull-to-refresh
     * only shows the no-more-messages toast.
     */
    protected boolean hasMoreHistory = true;

    /**
     * Size of one history page, used both to top up the first load and for each pull-to-refresh
     * page.
     */
    protected int pageSize = 20;

    /**
     * Parallel arrays read by index in registerExtendMenuItems, so they must have equal lengths;
     * being empty, no extend menu items are registered.
     */
    protected int[] menuItemIds = {};
    protected int[] menuItemIcons = {};
    protected int[] menuItemNames = {};
    
    protected MyItemClickListener itemClickListener;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive events; onDestroy unregisters the
        // same instance.
        EventBus.getDefault().register(ImChatFragment.this);
        ImSdk.getInstance().getCurrentFriend();
		// Starts an automatic login when the SDK client reports no connection, so sending and
		// history work once it reconnects.
		if (!EMClient.getInstance().isConnected()) {
			ImSdk.getInstance().autoLogin();
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Defaults to a single chat with no id when the fragment has no arguments.
        chatType = 1;
        userId = null;
        arguments = getArguments();
        // 从bundle获取聊天类型和用户或者群id
        if (arguments != null) {
            chatType = arguments.getInt("chatType", 1);
            userId = arguments.getString("userId");
        }
        // super is called only after chatType and userId are filled, so code run from the base
        // class already sees them.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The helper is installed before anything else so that initMessageList can later ask it
        // for a chat row provider.
        setChatFragmentHelper(new SingleChatCallBack(getActivity()));
        voiceRecorder = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
        contentLayout = (ViewGroup) getView().findViewById(R.id.content_layout);
        disableSendMsgLayout = (ViewGroup) getView().findViewById(R.id.disable_send_msg_layout);
		disableSendMsgTv = (TextView) getView().findViewById(R.id.disable_send_msg_tv);
		allowSendMsgLayout = (ViewGroup) getView().findViewById(R.id.allow_send_msg_layout);
		allowSendMsgTv = (TextView) getView().findViewById(R.id.allow_send_msg_tv);

        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
		// Shows both banners (alpha 1) only when content plus the add-friend panel is taller than
		// 70% of the screen. Example: screen 2000 px gives a threshold of 1400; content 1200 plus
		// panel 300 is 1500, so the banners are shown.
		messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int allViewHeight = contentLayout.getHeight() + addFriendLayout.getHeight();

				if (allViewHeight > Env.heightPixels * 0.7f) {
					disableSendMsgLayout.setAlpha(1.0f);
					allowSendMsgLayout.setAlpha(1.0f);
				} else {
					disableSendMsgLayout.setAlpha(0.0f);
					allowSendMsgLayout.setAlpha(0.0f);
				}
			}
		});

        listView = messageList.getListView();
        // Any chat type other than single chat shows sender nicknames above the bubbles.
        if (chatType != 1) {
            messageList.setShowUserNick(true);
        }
        itemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItems();

        inputMenu.init(null);

        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // The flag is recomputed before sending so a stale value cannot let a message
                // through; when it comes back true the banner is shown and the text is dropped.
                updateDisableSendUi(disableSendForMan = shouldDisableSendForMan());
                if (!disableSendForMan) {
                    Analysis.logEvent("M98", 3);
                    sendTextMessage(content);
                    Friend friend = ImSdk.getInstance().getCurrentFriend();
                    if (friend != null) {
                        AnalysisHelper.reportReplyLatency(friend, conversation);
                        // Outgoing text to the fixed team id is also posted, URL-encoded, to
                        // setAutoReply with a subscriber whose result is not used here.
                        if ("100000000".equals(friend.id)) {
                            // 与团队账号聊天时把消息内容提交给服务器
                            ApiHelper.getApi().setAutoReply(Utils.urlEncode(content)).subscribe(ApiSubscriber.create());
                        }
                    }

					// Only non-blank text marks a rating prompt as pending.
					if (!Utils.isBlank(content)) {
						RateHandler.setPending();
					}

                    // Both flags are recomputed after the send because the new outgoing message
                    // changes the counts the checks are based on.
                    updateDisableSendUi(disableSendForMan = shouldDisableSendForMan());
					updateAllowSendUi(showAllowSendTip = shouldShowAllowSendTip());
                }
            }

            @Override
            public void onSendPicClicked() {
                // No current friend means nothing happens. A non-VIP user is sent to the
                // subscription page, and a VIP whose friend can't receive pictures gets a toast.
                // Otherwise the picker opens unless sending is currently disabled.
                Friend friend = ImSdk.getInstance().getCurrentFriend();
                if (friend != null) {
                    if (!Account.get().isVip()) {
                        Analysis.logEvent("M208", 1);
                        VipSubscriptionActivity.start(getActivity(), 4);
                    } else {
                        Analysis.logEvent("M208", 0);
                        if (!isSendPicSupported(friend)) {
                            ToastUtils.showToast(App.getInstance(),
                                    R.string.im_no_support_send_pic_msg);
                        } else {
                            updateDisableSendUi(disableSendForMan = shouldDisableSendForMan());
                            if (!disableSendForMan) {
                                pickImage();
                            }
                        }
                    }
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // 发送大表情
                sendEmojiMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view consumes the touch sequence and calls back with the file path
                // and length once a recording completes, which is sent as a voice message.
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            
        });
        
		swipeRefreshLayout = messageList.getSwipeRefreshLayout();
		swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, 
				R.color.holo_orange_light, R.color.holo_red_light);

		addFriendLayout = (AcceptFriendRequestLayout)getView().findViewById(R.id.add_friend_layout);

		// Keeps the soft keyboard hidden when the chat first opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * An Android friend needs a getVer() value of at least 10650, and an iOS friend needs at least
     * the configured iOS threshold. A friend that is neither passes both clauses. Example: an
     * Android friend at 10600 fails, so a toast is shown instead.
     */
    private boolean isSendPicSupported(Friend friend) {
        return friend != null
                && ( !friend.isAndroid() || friend.getVer() >= 10650 )
                && ( !friend.isIos() || friend.getVer() >= CommonConfig.getInstance().getIosImImageSupport());
    }

    @Override
    protected void setUpView() {
        // Fetched once here and captured by the call-button listener, so later changes to the
        // current friend don't reach that listener.
        final Friend friend = ImSdk.getInstance().getCurrentFriend();
        
		// Created only once and reused if setUpView runs again; it is also handed to the
		// add-friend panel.
		if(superLikeHandler == null){
			superLikeHandler = new SuperLikeHandler(getActivity(), friend, this);
		}
		// With no current friend the whole setup is skipped: no title, no conversation, no list
		// and no click listeners.
		if(friend != null){
			// Super-like state 1 shows the accept panel titled with the friend's name; any other
			// state hides it.
			if (friend.getSuperLikeState() == 1) {
				addFriendLayout.show();
				addFriendLayout.setTitleView(getString(R.string.im_add_friend_title, friend.getUserName()));
				addFriendLayout.setSuperLikeHandler(superLikeHandler);
			} else {
				addFriendLayout.hide();
			}

	        // The friend's name is the default title; in a single chat a nickname from
	        // EaseUserUtils replaces it when one exists.
	        titleBar.setTitle(friend.getUserName());
	        // 根据聊天类型来设置
			View rightLayout = titleBar.getRightLayout();
	        if (chatType == 1) {
				// 单聊
	            if (EaseUserUtils.getUserInfo(userId) != null) {
	                titleBar.setTitle(EaseUserUtils.getUserInfo(userId).getNickname());
	            }

				// The team chat never shows the call button; other single chats hide it while the
				// super-like handler reports a status.
				if (isTeamChat()) {
					rightLayout.setVisibility(View.GONE);
				} else {
					// 有超级喜欢状态时隐藏通话按钮
					if (!superLikeHandler.hasSuperLikeStatus()) {
						rightLayout.setVisibility(View.VISIBLE);
						titleBar.setRightImageResource(R.drawable.ic_camera_color);
					} else {
						rightLayout.setVisibility(View.GONE);
					}
				}
	        }

			// Chat rooms (type 3) skip loading, so listReady stays false and every list refresh
			// guarded by it is skipped.
			if (chatType != 3) {
				loadConversation();
				initMessageList();
			}

	        // 点击了标题，可能是查看详情
	        titleBar.setOnTitleClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                handleTitleClick(getActivity());
	            }
	        });
	        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                getActivity().onBackPressed();
	            }
	        });
	        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(friend != null){
	                    MyLog.debug("startCallFriend: " + friend);
	                    Analysis.logEvent("M98", 4);
						RateHandler.setPending();
	                    FriendCallAction.callFriend(getActivity(), friend);
	                }
	            }
	        });


	        initRefreshListener();

	        // A forwarded message is sent only after all listeners and the list are set up, so it
	        // goes through sendMessage and shows up in the list.
	        String forwardMsgId = getArguments().getString("forward_msg_id");
	        if (forwardMsgId != null) {
	            // 发送要转发的消息
	            handleForwardMessage(forwardMsgId);
	        }
		}
    }
    
    /**
     * 注册底部菜单扩展栏item
     */
    protected void registerExtendMenuItems() {
		// Each index registers one item from the three parallel arrays with the shared click
		// listener.
		for (int i = 0; i < menuItemIds.length; i++) {
			inputMenu.registerExtendMenuItem(menuItemIds[i], menuItemIcons[i], menuItemNames[i], itemClickListener);
		}
    }
    
    protected void loadConversation() {
		// The SDK is asked for the conversation with true as its third argument; the result is
		// still null-checked before use.
		conversation = EMClient.getInstance().chatManager().getConversation(userId, EaseCommonUtils.getConversationType(chatType), true);
		if (conversation != null) {
			// 把此会话的未读数置为0
			conversation.markAllMessagesAsRead();

			// 拿到此会话的所有消息
			List<EMMessage> msgList = conversation.getAllMessages();
			// Counts the messages already in memory; a null list counts as zero.
			int curMsgCount = msgList != null ? msgList.size() : 0;
			// 获取已经在列表中的最上边的一条消息id
			if (curMsgCount < conversation.getAllMsgCount() && curMsgCount < pageSize) {
				String msgId = null;
				if (msgList != null && msgList.size() > 0) {
					msgId = msgList.get(0).getMsgId();
				}
	            // 分页加载更多消息，需要传递已经加载的消息的最上边一条消息的id，以及需要加载的消息的条数
	            conversation.loadMoreMsgFromDB(msgId, pageSize - curMsgCount);
			}

			// Logs M193 with 1 when the last message was received, 2 when it was sent, and 0 for
			// an empty conversation.
			if (curMsgCount > 0) {
				EMMessage lastMsg = msgList.get(curMsgCount - 1);
				if (lastMsg != null) {
					Analysis.logEvent("M193", (lastMsg.direct() == EMMessage.Direct.RECEIVE) ? 1 : 2);
				}
			} else {
				Analysis.logEvent("M193", 0);

				// An empty team conversation is seeded with a welcome text saved as a message
				// received from the team id to the current user.
				if (isTeamChat()) {
					String content = App.getInstance().getString(R.string.mesh_team_welcome_message);
					ImSdk.getInstance().saveReceivedMessage("100000000", Account.get().getUserId(), content);
				}
			}
		}
    }
    
    protected void initMessageList() {
    	// The row provider comes from the helper when there is one; SingleChatCallBack returns
    	// null.
    	messageList.init(userId, chatType, chatFragmentHelper != null?chatFragmentHelper.getChatRowProvider():null);
        setMessageItemListener();

        // Touching the list hides the keyboard and the extend menu; returning false lets the list
        // still scroll.
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });

        // Set only after the list is initialised, which enables the refreshes in onResume,
        // sendMessage and the SDK callbacks.
        listReady = true;

		// Sets both banners from the freshly loaded conversation.
		updateDisableSendUi(disableSendForMan = shouldDisableSendForMan());
        updateAllowSendUi(showAllowSendTip = shouldShowAllowSendTip());
    }
    
    protected void setMessageItemListener() {
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
            	if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
            
            @Override
            public void onResendClick(final EMMessage message) {
                // Resending needs confirmation in a dialog; cancel just closes it.
                new CustomDialogBuilder(getActivity())
                        .setTitle(R.string.ease_resend)
                        .setMessage(R.string.ease_confirm_resend)
                        .setPositiveButton(R.string.global_ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        resendMessage(message);
                                    }
                                })
                        .setNegativeButton(R.string.global_cancel, null)
                        .show();

            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
            	longClickedMessage = message;
            	if (chatFragmentHelper != null) {
                    chatFragmentHelper.onBubbleLongClick2(message);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
            	if (chatFragmentHelper != null) {
                    return chatFragmentHelper.onBubbleClick2(message);
                }
            	return false;
            }
        });
    }
    
    protected void initRefreshListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
                // The load runs 600 ms later on a Handler created on the thread that calls
                // onRefresh.
                new Handler().postDelayed(new Runnable(){
					@Override
                    public void run() {
						// Loads only when the first row is visible, no load is running and more
						// history may exist; otherwise it shows the no-more-messages toast.
						if (listView.getFirstVisiblePosition() == 0 && !loading && hasMoreHistory) {
                            List<EMMessage> messages;
                            try {
                                if (chatType == 1) {
                                    // Both branches fetch the page older than the first message in
                                    // the list. If that throws, for example on an empty list, the
                                    // spinner stops and nothing else changes.
                                    messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pageSize);
                                }else{
                                    messages = conversation.loadMoreMsgFromDB(messageList.getItem(0).getMsgId(), pageSize);
                                }
                            } catch (Exception e1) {
								swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // Example: a full page of 20 seeks to index 19 and keeps
                            // hasMoreHistory; a page of 7 seeks to 6 and clears it; an empty page
                            // just clears it.
                            if (messages.size() > 0) {
								messageList.refreshSeekTo(messages.size() - 1);
	                            if (messages.size() != pageSize) {
	                                hasMoreHistory = false;
	                            }
                            } else {
                                hasMoreHistory = false;
                            }
                            loading = false;
						} else {
							// The activity may be gone by the time the delayed task runs, so the
							// toast is shown only while it is alive.
							if (getActivity() != null && !Utils.isActivityDestroyed(getActivity()))
								Toast.makeText(getActivity(), getResources().getString(R.string.ease_no_more_messages),
										Toast.LENGTH_SHORT).show();
						}
						// Stops the spinner on every path that doesn't return early; the catch
						// branch stops it itself.
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 600);
			}
		});
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_LOCAL:
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						handleImageUri(selectedImage);
					}
				}
				break;
            // Code 2 comes from captureImage; the file is sent only if the camera actually wrote
            // it.
            case 2:
                if (imageCaptureFile != null && imageCaptureFile.exists()) {
                    sendImageMessage(imageCaptureFile.getAbsolutePath());
                }
                break;
			default:
				break;
			}
		}
	}

    /**
     * False until initMessageList runs; chat rooms never set it.
     */
    private boolean listReady = false;

	@Override
	public void onResume() {
		super.onResume();
        if (listReady) {
            messageList.refresh();
        }
        // The listener added here is removed in onStop, so while stopped this fragment gets no
        // message callbacks.
        ImSdk.getInstance().addMessageListener2(this);

    	// Opening a group chat (type 2) clears that group's mention marker.
    	if(chatType == 2){
		    EaseAtMessageHelper.get().removeAtMeGroup(userId);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// 移除消息监听
        ImSdk.getInstance().removeMessageListener2(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(groupListener != null){
    		EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
		}
    	// Chat rooms are left when the fragment is destroyed, and also on back in onBackPressed.
    	if (chatType == 3) {
    		EMClient.getInstance().chatroomManager().leaveChatRoom(userId);
    	}
        if(chatRoomChangeListener != null){
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomChangeListener);
        }

        EventBus.getDefault().unregister(this);
	}

    
	@Override
	public boolean onBackPressed() {
		// The activity finishes only when the input menu's onBackPressed returns true; this method
		// itself always returns false.
		if (inputMenu.onBackPressed()) {
            getActivity().finish();
        	if (chatType == 3) {
        		EMClient.getInstance().chatroomManager().leaveChatRoom(userId);
        	}
		}
		return false;
	}

	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		// Each message is matched to this chat: group and room messages by their recipient (the
		// group id), single-chat messages by their sender.
		for (EMMessage message : messages) {
		    String username = null;
			//群组消息
			if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
			    username = message.getTo();
			} else {
			    username = message.getFrom();
			}

			//如果是当前会话的消息，刷新聊天页面
			if (username.equals(userId)) {
                MyLog.debug("准备更新");
                // The banner updates are posted to the main thread because they touch views, while
                // the list refresh right below is called directly.
                Utils.runOnMainThread(()->{
                    refreshAfterSync();
                });
                messageList.refreshSelectLast();
				// 声音和震动提示有新消息
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
			} else {
			    // 如果消息不是和当前聊天ID的消息
                EaseUI.getInstance().getNotifier().onNewMsg(message);
			}
		}
	}

	/**
	 * Recomputes both flags and updates their banners and the input state; callers must be on the
	 * main thread.
	 */
	final void refreshAfterSync() {
        MyLog.debug("准备完毕1");
		updateDisableSendUi(disableSendForMan = shouldDisableSendForMan());
		updateAllowSendUi(showAllowSendTip = shouldShowAllowSendTip());

	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
	}

	@Override
	public void onMessageRead(List<EMMessage> messages) {
        // Read receipts, delivery and change callbacks only redraw the list, and only once it is
        // ready.
        if (listReady) {
            messageList.refresh();
        }
    }

	@Override
	public void onMessageDelivered(List<EMMessage> message) {
        if (listReady) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (listReady) {
            messageList.refresh();
        }
    }

    /**
     * handle the click event for extend menu
     *
     */
    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // The helper gets the first chance; a true return skips the built-in handling.
            if(chatFragmentHelper != null){
                if(chatFragmentHelper.onExtendMenuItemClick(itemId, view)){
                    return;
                }
            }
            // Item 1 opens the camera and item 2 the gallery; other ids do nothing.
            switch (itemId) {
            case 1:
                captureImage();
                break;
            case 2:
                pickImage();
                break;
            }
        }
        
    }
    
	/**
	 * 发送文字消息
	 *
	 * @param content message content
	 */
	protected void sendTextMessage(String content) {
	    // Text containing a mention goes to sendAtMessage, which sends only in group chats; in
	    // other chat types such text is logged and not sent.
	    if (EaseAtMessageHelper.get().containsAtUsername(content)) {
	        sendAtMessage(content);
	    } else {
	        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
	        sendMessage(message);
	    }
	}
	
	/**
	 * 发送@消息
	 * @param content
	 */
	private void sendAtMessage(String content) {
	    if (chatType != 2){
            EMLog.e("ImChatFragment", "only support group chat message");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, userId);
        // The mentioned usernames are parsed from the content and stored as the em_at_message
        // attribute.
        message.setAttribute("em_at_message", EaseAtMessageHelper.get().atListToString(
                EaseAtMessageHelper.get().getAtMessageUsername(content)));
        sendMessage(message);
	}
	
	/**
	 * 发送大表情消息
	 *
	 * @param emojiIconCodes emoji code
	 * @param messageAttribute attribute with message
	 */
	protected void sendEmojiMessage(String emojiIconCodes, String messageAttribute) {
		// The expression name is the message text and the identity code its attribute, so
		// forwarding can rebuild it.
		sendMessage(EaseCommonUtils.createExpressionMessage(userId, emojiIconCodes, messageAttribute));
	}
	
	/**
	 * 发送语音消息
	 *
	 * @param filePath local file path of audio
	 * @param length audio length in second
	 */
	protected void sendVoiceMessage(String filePath, int length) {
		sendMessage(EMMessage.createVoiceSendMessage(filePath, length, userId));
	}

	/**
	 * 发送图片消息
	 * @param imagePath local path of image
	 */
	protected void sendImageMessage(String imagePath) {
		// M209 is logged after the send, for both gallery and camera images.
		sendMessage(EMMessage.createImageSendMessage(imagePath, false, userId));
		Analysis.logEvent("M209");
	}

	/**
	 * 发送消息
	 * @param message
	 */
	protected void sendMessage(EMMessage message) {
		// A null message is ignored before any hook or send.
		if (message == null) {
			return;
		}
		if (chatFragmentHelper != null) {
			//设置扩展属性
			chatFragmentHelper.onMessageSending(message);
		}
	    // The helper hook runs first, then the chat type is forced from chatType: 2 is group, 3 is
	    // room, and other values keep the message's default.
	    if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
	        message.setChatType(EMMessage.ChatType.ChatRoom);
        }

	    // 发送消息
	    ImSdk.getInstance().sendMessage2(message);
        //刷新ui
        if (listReady) {
            // Jumps to the newest row only once the list is ready.
            messageList.refreshSelectLast();
        }
	}

	/**
	 * 重发消息
	 *
	 * @param message
	 */
	public void resendMessage(EMMessage message) {
		// The status is reset to CREATE before the same message object is resent, and the whole
		// list is redrawn instead of jumping to the end.
		message.setStatus(EMMessage.Status.CREATE);
		ImSdk.getInstance().sendMessage2(message);

		messageList.refresh();
	}

	/**
	 * 根据图库图片uri发送图片
	 * @param selectedImage
	 */
	protected void handleImageUri(Uri selectedImage) {
		
        // Resolves a content URI to a file path through the DATA column. If the resolver returns
        // no cursor, the URI's own path is treated as a file.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
	        cursor.moveToFirst();
    		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
    		String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // A null path or the literal string "null" counts as not found: a centred toast is
            // shown and nothing is sent.
            if (picturePath == null || picturePath.equals("null")) {
            	Toast toast = Toast.makeText(getActivity(), R.string.ease_cant_find_pictures, Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
            	return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
            	Toast toast = Toast.makeText(getActivity(), R.string.ease_cant_find_pictures, Toast.LENGTH_SHORT);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
                return;
			}
            sendImageMessage(file.getAbsolutePath());
        }
		// Flags are recomputed only after a send; both not-found paths return before this.
		updateDisableSendUi(disableSendForMan = shouldDisableSendForMan());
        updateAllowSendUi(showAllowSendTip = shouldShowAllowSendTip());
    }
    
    protected void captureImage() {
		// Without external storage a toast is shown and no camera is opened.
		if (!EaseCommonUtils.isSdcardExist()) {
			ToastUtils.showToast(getActivity(), R.string.ease_sd_card_does_not_exist);
			return;
		}

		// The file name is the current user id plus the current milliseconds plus .jpg, under the
		// SDK image path. Its parent folder is created before the file URI is given to the camera.
		imageCaptureFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
				+ System.currentTimeMillis() + ".jpg");
        imageCaptureFile.getParentFile().mkdirs();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageCaptureFile));
        startActivityForResult(cameraIntent, 2);
    }
    
    protected void pickImage() {
        Intent intent;
        // Before KitKat a GET_CONTENT intent filtered to images is used; newer versions pick from
        // external image storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}
    
	/**
	 * 处理转发过来的要发送的消息
	 * @param forward_msg_id
	 */
	protected void handleForwardMessage(String forward_msg_id) {
        // Text is resent as a big expression when the em_is_big_expression attribute is set, and
        // as plain text otherwise. Images are resent from their local file, falling back to the
        // thumbnail path if that file is missing. Other types are not resent.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendEmojiMessage(((EMTextMessageBody)forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null));
                } else {
                    sendTextMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage());
                }
                break;
            case IMAGE: // 根据消息的图片uri发送图片消息
                String filePath = ((EMImageMessageBody)forward_msg.getBody()).getLocalUrl();
                // A null local path sends nothing; a missing file is replaced by the thumbnail
                // path, which is sent without a further check.
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ((EMImageMessageBody)forward_msg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }

        // A message forwarded from a chat room makes the client leave that room afterwards.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }
    }
	
	/**
	 * Hooks the fragment calls around sending, clicks and row rendering; SingleChatCallBack is the
	 * implementation installed in initView.
	 */
	public interface EaseChatFragmentHelper {
		/**
		 * 在消息被创建时设置自己的扩展属性和发送
		 *
		 * @param message message需要发送的
		 */
		void onMessageSending(EMMessage message);

		/**
		 * 如果你点击了消息的头像
		 *
		 * @param username 发送此条消息的用户ID
		 */
		void onAvatarClick(String username);

		/**
		 * 返回自定义的聊天条目提供者
		 */
		EaseCustomChatRowProvider getChatRowProvider();

		/**
		 * 当点击底部扩展按钮时回调这个函数
		 *
		 * @param itemId 底部扩展栏item id
		 * @param view view
		 * @return 如果用户处理了点击事件,返回true，否则返回false
		 */
		boolean onExtendMenuItemClick(int itemId, View view);

		/**
		 * 当用户长按了头像
		 *
		 * @param username 头像的用户id
		 */
        void onAvatarLongClick(String username);

		/**
		 * 如果点击了消息
		 * @param message
		 *
		 * @return true 如果你处理了点击事件
		 */
        boolean onBubbleClick2(EMMessage message);

		/**
		 * 如果消息项被长点击
		 * @param message
		 */
        void onBubbleLongClick2(EMMessage message);
	}
	
    /**
     * Replaces the helper; initView calls this before the list is initialised.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

	/**
	 * Listens for group removal and destruction events and reacts only when the group id matches
	 * this chat's userId.
	 */
	class GroupListener extends EaseGroupRemoveListener {
		
		ImChatFragment fragment;

		@Override
		public void onUserRemoved(final String groupId, String groupName) {
			fragment.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// When the group is this chat, a toast is shown and the activity finishes; the
					// Runnable runs on the UI thread because it touches views.
					if (fragment.userId.equals(groupId)) {
						ToastUtils.showToast(fragment.getActivity(), R.string.ease_you_are_group);
						fragment.getActivity().finish();
					}
				}
			});
		}

		@Override
		public void onGroupDestroyed(final String groupId, String groupName) {
			// 群组解散提示用户
			fragment.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (fragment.userId.equals(groupId)) {
						ToastUtils.showToast(fragment.getActivity(), R.string.ease_the_current_group);
						fragment.getActivity().finish();
					}
				}
			});
		}

	}

	/**
	 * 点击toolbar的事件，默认是进入人员资料页面
	 * @param activity
	 */
    private boolean handleTitleClick(Activity activity) {
        // The team chat opens the team info page. A friend whose id equals userId opens the
        // profile page with source 1 for friends and 2 otherwise. The return value tells whether
        // either page was started.
        boolean isManage = false;
		final Friend friend = ImSdk.getInstance().getCurrentFriend();
		if (isTeamChat()) {
			Analysis.logEvent("M98", 1);
			Utils.startActivityClass(activity, MeshTeamInfoActivity.class);
            isManage = true;
        }
        else if(friend != null && friend.id.equals(userId)) {
            Analysis.logEvent("M98", 2);
		    UserInfoActivity.startUserInfoFrom(activity, friend.isFriend() ? 1 : 2, friend);
            isManage = true;
        }
        return isManage;
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnFriendInfoChange(UserInfoControl.OnUserNameChangeEvent event) {
		Friend friend = ImSdk.getInstance().getCurrentFriend();
        if (friend != null && event.userId.equals(friend.id)) {
            friend.setRemarkName(event.userName);
            titleBar.setTitle(friend.getUserName());
        }
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnSuperLikeEvent(SuperLikeHandler.SuperLikeEvent event) {
		// Type 1 shows the camera icon, dismisses the panel, moves the friend to state 3 and
		// updates both banners. Type 4 closes the panel and finishes the activity.
		if (event.getType() == 1) {
			titleBar.setRightImageResource(R.drawable.ic_camera_color);
			addFriendLayout.dismiss();
			Friend friend = ImSdk.getInstance().getCurrentFriend();
			if(friend != null){
				friend.setSuperLikeState(3);
				updateAllowSendUi(shouldShowAllowSendTip());
				updateDisableSendUi(shouldDisableSendForMan());
			}
		} else if (event.getType() == 4) {
			addFriendLayout.close();
			getActivity().finish();
		}
	}

	/**
	 * True only when the current user is a man, the friend is a non-system woman who isn't yet a
	 * friend, the conversation is loaded, and the 1 to 3 non-call messages are all sent. Example:
	 * one sent text with no reply disables input; an empty chat or any reply enables it.
	 */
	private boolean shouldDisableSendForMan() {
		Friend friend = ImSdk.getInstance().getCurrentFriend();
		if (!Account.get().isMan() || friend == null || friend.isMan() || friend.isSystemUser()) {
			return false;
		}
		if (conversation == null) {
			return false;
		}
		if (friend.isFriend()) {
			return false;
		}

		List<EMMessage> allMessages = conversation.getAllMessages();
		List<EMMessage> chatMessages = new ArrayList<>();
		for (int i = 0; i < allMessages.size(); i++) {
			EMMessage msg = allMessages.get(i);
			// Messages flagged chat_type_call are skipped, so call records don't count as chat
			// messages.
			if (!msg.getBooleanAttribute("chat_type_call", false)) {
				chatMessages.add(msg);
			}
		}
		if (chatMessages.isEmpty() || chatMessages.size() > 3) {
			return false;
		}
		for (int i = 0; i < chatMessages.size(); i++) {
			EMMessage msg = chatMessages.get(i);
			if (msg.direct() == EMMessage.Direct.RECEIVE
					&& !msg.getBooleanAttribute("chat_type_call", false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * INVISIBLE, not GONE, keeps the banner's space in the layout; input is turned on or off
	 * together with it.
	 */
	private void updateDisableSendUi(boolean isDisable) {
		if (isDisable) {
			disableSendMsgTv.setText(R.string.im_disable_send_msg_for_man_tip);
			disableSendMsgLayout.setVisibility(View.VISIBLE);
			inputMenu.setEnableInput(false);
		} else {
			disableSendMsgLayout.setVisibility(View.INVISIBLE);
			inputMenu.setEnableInput(true);
		}
	}

	/**
	 * Returns false, meaning show the banner, only when the current user isn't a man, the friend
	 * is a non-system man who isn't yet a friend, and the conversation holds 1 to 3 non-call
	 * messages, all received. Example: two received texts with no reply show the banner.
	 */
	private boolean shouldShowAllowSendTip() {
		Friend friend = ImSdk.getInstance().getCurrentFriend();
		if (Account.get().isMan() || friend == null || !friend.isMan()) {
			return true;
		}
		if (conversation == null) {
			return true;
		}
		if (friend.isFriend() || friend.isSystemUser()) {
			return true;
		}

		List<EMMessage> allMessages = conversation.getAllMessages();
		List<EMMessage> chatMessages = new ArrayList<>();
		for (int i = 0; i < allMessages.size(); i++) {
			EMMessage msg = allMessages.get(i);
			if (!msg.getBooleanAttribute("chat_type_call", false)) {
				chatMessages.add(msg);
			}
		}
		// 不超过三条消息且其中没有自己发出的消息时才显示提示
		if (chatMessages.isEmpty() || chatMessages.size() > 3) {
			return true;
		}
		for (int i = 0; i < chatMessages.size(); i++) {
			EMMessage msg = chatMessages.get(i);
			if (msg.direct() == EMMessage.Direct.SEND
					&& !msg.getBooleanAttribute("chat_type_call", false)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text names the current friend; the banner is visible only when isAllow is false.
	 */
	private void updateAllowSendUi(boolean isAllow) {
		if (!isAllow) {
			Friend friend = ImSdk.getInstance().getCurrentFriend();
			allowSendMsgTv.setText(getString(R.string.im_allow_send_msg_to_self_tip, friend.getUserName()));
			allowSendMsgLayout.setVisibility(View.VISIBLE);
		} else {
			allowSendMsgLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * This is the same id whose outgoing text is also posted with setAutoReply.
	 */
	private boolean isTeamChat() {
		return "100000000".equals(userId);
	}

	/**
	 * Default helper: every hook does nothing and returns the no-op value, except avatar clicks. A
	 * null row provider leaves the list with its default rows.
	 */
	public class SingleChatCallBack implements EaseChatFragmentHelper {
		private Activity activity;
		public SingleChatCallBack(Activity activity){
			this.activity = activity;
		}

		@Override
		public void onMessageSending(EMMessage message) {

		}

		@Override
		public void onAvatarClick(String username) {
			// An avatar click behaves like a title click, opening the team or profile page when
			// one applies.
			handleTitleClick(getActivity());
		}

		@Override
		public EaseCustomChatRowProvider getChatRowProvider() {
			return null;
		}

		@Override
		public boolean onExtendMenuItemClick(int itemId, View view) {
			return false;
		}

		@Override
		public void onAvatarLongClick(String username) {

		}

		@Override
		public boolean onBubbleClick2(EMMessage message) {
			return false;
		}

		@Override
		public void onBubbleLongClick2(EMMessage message) {

		}
	}
}
