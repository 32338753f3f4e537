/*
 * Shows the user's chat conversations in a pull-to-refresh list with a call-history header, and an
 * empty or network-error panel when the list has no rows. Each reload goes through the
 * pull-to-refresh handler or refreshConversations, which asks ConversationListModule for data and
 * copies the result into this fragment's own list on the main thread. EventBus events and IM
 * message callbacks trigger reloads of the conversations, the call history or both. Registration
 * in onCreate is undone in onDestroy. initView must run before onEnter, because the delayed
 * auto-refresh relies on the handler that initPtr installs.
 */
package com.lormetor.video.feature.friend.conversation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.facetime.component.UnreadImTip;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.callhistory.CallHistoryActivity;
import com.lormetor.video.feature.friend.friendlist.FriendListActivity;
import com.lormetor.video.feature.friend.friendlist.FriendListFragment;
import com.lormetor.video.feature.friend.superlike.SuperLikeItemHandler;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.rate.RateHandler;
import com.lormetor.video.feature.usercenter.userinfo.SuperLikeHandler;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoControl;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationListFragment extends BaseFragment implements EMMessageListener {
    Toolbar toolbar;
    TextView historyView;
    ImageView historyNewTipView;
    MyPtrFrameLayout ptrLayout;
    EaseConversationList listView;
    View emptyView;
    ImageView emptyIv;
    TextView emptyTv;
    TextView actionTv;
    CallHistoryLayout callHistoryLayout;
    /**
     * The list handed to listView.init; it is refilled in place, never replaced, so the list view
     * keeps working on the same object.
     */
    protected List<Conversation> conversations = new ArrayList<>();
    /**
     * Passed unchanged to CallHistoryActivity; nothing in this class assigns it, so it keeps the
     * int default 0.
     */
    private int callHistoryType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister calls in onDestroy, so events and IM
        // messages arrive for the fragment's whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
        ImSdk.getInstance().addMessageListener2(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        // Fills the view fields through the generated injector, so every field used by initView is
        // set before onViewCreated runs.
        ButterKnife.inject(this,view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs after initView so that ptrLayout already has its handler when the delayed
        // autoRefresh fires.
        onEnter();
    }
    @Override
    public void onEnter() {
        super.onEnter();
        // The IM registration is ensured before the refresh starts.
        ImSdk.getInstance().ensureImRegistered();
        startRefresh();
        Analysis.logEvent("M107");
    }
    private void initView() {
        // call history layout
        ViewGroup historyContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_call_history, null);
        callHistoryLayout = (CallHistoryLayout) historyContainer.findViewById(R.id.call_history_content_layout);
        // Gives the call-history layout the list and the pull-to-refresh frame it works with.
        callHistoryLayout.bindRefreshLayout(listView, ptrLayout);
        callHistoryLayout.setVisibility(View.GONE);
        listView.addHeaderView(historyContainer);
        setEmptyVisible(false);
        initPtr();

// init toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks that arrive after the fragment has detached or while its
                // activity is closing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().onBackPressed();
            }
        });
        // Seeds the list from the module's cached conversations, so rows from an earlier load
        // appear before the network reload finishes.
        ArrayList<Conversation> tmpList = ConversationListModule.getInstance().getConversations();
        if (conversations != null) {
            conversations.clear();
            conversations.addAll(tmpList);
        }
        listView.init(conversations);
    }
    private void refreshConversations() {
        // Routes every caller, including IM listener callbacks, through Utils.runOnMainThread
        // before the load starts.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reloadInBackground();
            }
        });
    }
    final void reloadInBackground() {
        loadConversations();
    }
    private void loadConversations() {
        // The module callback is the only place the fragment list changes after initView; on
        // success and on failure the refresh spinner is stopped.
        ConversationListModule.getInstance().loadConversations(new ConversationListModule.OnConversationListCallback() {
            @Override
            public void onConversationsLoaded(final ArrayList<Conversation> returnList) {
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        applyConversations(returnList);
                    }
                });
            }
            final void applyConversations(ArrayList<Conversation> returnList) {
                // The load finishes asynchronously, so the fragment may be detached by then;
                // touching views without an activity is skipped.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (conversations != null) {
                    conversations.clear();
                    conversations.addAll(returnList);
                }
                // false selects the plain empty message, because the request succeeded even if it
                // returned nothing.
                updateEmptyView(false);
                stopRefresh();
            }
            @Override
            public void onLoadFailed(int errCode) {
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request shows the network-error panel with a visible refresh
                        // action instead of clearing the current rows.
                        showEmptyState();
                    }
                });
            }
            final void showEmptyState() {
                updateEmptyView(true);
                stopRefresh();
            }
        });
        doNothing();
    }
    /**
     * 下拉刷新会话列表
     */
    private void initPtr() {
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list cannot scroll further up, so a downward
                // drag in mid-list scrolls instead of reloading.
                return !PtrDefaultHandler.canChildScrollUp(listView);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hides any empty panel while loading; updateEmptyView shows it again when the
                // result has no rows.
                setEmptyVisible(false);
                refreshConversations();
                refreshCallHistory();
            }
        });
    }
    final void stopRefresh() {
        ptrLayout.refreshComplete();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        refreshConversations();
    }
    @Override
    public void onStart() {
        super.onStart();
        RateHandler.showPendingRateView(getActivity());
    }
    private void startRefresh() {
        // The 150 ms delay lets the frame lay out before autoRefresh(true) runs, which in turn
        // calls onRefreshBegin above.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 150);
    }
    public void openFriendList() {
        FriendListActivity.start(getActivity());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImSdk.getInstance().removeMessageListener2(this);
    }
    /**
     * listView.refresh runs first so that the adapter count reflects the list just copied in. With
     * rows the panel is hidden. With none and isNetErr true it shows the error image, the
     * network-fail text and a visible refresh action; otherwise it shows the empty image and tip,
     * with the action set to the go-to-chat text but hidden.
     */
    final void updateEmptyView(boolean isNetErr) {
        listView.refresh();
        if (listView.getRealAdapter() != null && listView.getRealAdapter().getCount() > 0) {
            setEmptyVisible(false);
        } else {
            if(isNetErr){
                emptyIv.setImageResource(R.drawable.global_network_error);
                emptyIv.setVisibility(View.VISIBLE);
                emptyTv.setText(R.string.global_network_fail);
                actionTv.setText(R.string.global_refresh);
                actionTv.setVisibility(View.VISIBLE);
            }else{
                emptyIv.setImageResource(R.drawable.global_list_empty);
                emptyIv.setVisibility(View.VISIBLE);
                emptyTv.setText(R.string.im_conversation_list_no_data_tip);
                actionTv.setText(R.string.friend_goto_chat);
                actionTv.setVisibility(View.GONE);
            }
            setEmptyVisible(true);
        }
    }
    public void onActionClick(){
        // The action is chosen by its current label: the go-to-chat text goes back, and any other
        // label, such as the refresh text set on network error, restarts the refresh.
        if(actionTv.getText().equals(getString(R.string.friend_goto_chat))){
            goBack();
        }else{
            startRefresh();
        }
    }
    public void openCallHistory(){
        CallHistoryActivity.launch(getActivity(), callHistoryType);
    }
    private void goBack() {
        getActivity().onBackPressed();
    }
    private void setEmptyVisible(boolean v) {
        if(v){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFriendInfoChange(UserInfoControl.OnUserNameChangeEvent event) {
        MyLog.debug("OnFriendInfoChange");
        // Only the first conversation whose friend id matches gets the new remark name; the loop
        // stops there, and the call history is updated whether or not a row matched.
        if(event.hasUserId()){
            final ConversationListAdapter realAdapter = listView.getRealAdapter();
            if (realAdapter != null && realAdapter.getCount() > 0) {
                for (int i = 0; i < realAdapter.getCount(); i++) {
                    Friend friend = realAdapter.getConversation(i).friend;
                    if (event.userId.equals(friend.id)) {
                        friend.setRemarkName(event.userName);
                        Utils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                               notifyAdapterChanged(realAdapter);
                            }
                        });
                        break;
                    }
                }
            }
            if(callHistoryLayout!=null){
                callHistoryLayout.updateRemarkName(event.userId, event.userName);
            }
        }
    }
    private static void notifyAdapterChanged(final ConversationListAdapter realAdapter) {
        realAdapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRequestUpdateUserInfoEvent(UserInfoControl.RequestUpdateUserInfoEvent event) {
        refreshCallHistory();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDelBothLikeList(UserInfoControl.OnDelBothLike onDelBothLike) {
        refreshCallHistory();
    }
    private void refreshCallHistory(){
        if(callHistoryLayout!=null){
            callHistoryLayout.reload();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSuperLikeEvent(SuperLikeItemHandler.SuperLikeEvent event) {
        // Type 1 reloads both lists, type 3 does nothing, and any other type is ignored.
        if (event.getType() == 1 ){
            refreshConversations();
            refreshCallHistory();
        } else if(event.getType() == 3) {
            doNothing();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCallChangeEvent(ImSdk.OnCallEvent event) {
        refreshConversations();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSuperLikeEvent(final SuperLikeHandler.SuperLikeEvent event) {
        // Types 2 and 4 reload only the call history, type 1 reloads both lists, and other types
        // are ignored.
        if (event.getType() == 2) {
            refreshCallHistory();
        } else if (event.getType() == 1) {
            refreshConversations();
            refreshCallHistory();
        } else if (event.getType() == 4) {
            refreshCallHistory();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelFriend(FriendListFragment.DelFriendEvent event) {
        refreshCallHistory();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMsgStateChange(UnreadImTip.UpdateUnreadTipEvent event) {
        // A change in the unread tip reloads both lists, so their unread markers stay in step.
        refreshConversations();
        refreshCallHistory();
    }
    private void doNothing() {
    }
    @Override
    public void onMessageReceived(final List<EMMessage> list) {
        MyLog.info("Meshing.IMSDK", "onMessageReceived");
        // Only new messages reload the list; the other IM callbacks below only log.
        refreshConversations();
    }
    @Override
    public void onCmdMessageReceived(final List<EMMessage> list) {
        MyLog.info("Meshing.IMSDK", "onCmdMessageReceived");
    }
    @Override
    public void onMessageRead(final List<EMMessage> list) {
        MyLog.info("Meshing.IMSDK", "onMessageRead");
    }
    @Override
    public void onMessageDelivered(final List<EMMessage> list) {
        MyLog.info("Meshing.IMSDK", "onMessageDelivered");
    }
    @Override
    public void onMessageChanged(final EMMessage eMMessage, final Object o) {
        MyLog.info("Meshing.IMSDK", "onMessageChanged");
    }
    @Override
    protected long getRecycleOnExitPendingTimeInSeconds() {
        // Supplies 4 seconds to the BaseFragment exit hook that recycleOnExit belongs to.
        return 4;
    }
    @Override
    protected void recycleOnExit() {
        MyLog.error("回收聊天列表页资源");
        // Empties only this fragment's list and redraws it; the module's cached list stays, so
        // initView can seed from it again.
        if (conversations != null) {
            conversations.clear();
            listView.refresh();
        }
        if (callHistoryLayout != null) {
            callHistoryLayout.refreshAdapter();
        }
    }
}
