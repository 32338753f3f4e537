/*
 * Friend list screen with pull-to-refresh, backed by one friends list that it shares with the
 * adapter. After injection, onViewCreated sets up the adapter, the pull handler and the toolbar,
 * then posts an automatic refresh. Each refresh calls loadFriends, whose result rebuilds the list
 * with the system user first and the server contacts sorted by name. refreshUi then shows rows or
 * an empty or error panel, and stopRefresh closes the header. EventBus registration lasts from
 * onCreate to onDestroy and brings in reload requests and name changes.
 */
package com.lormetor.video.feature.friend.friendlist;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.FriendItemProcessHandler;
import com.lormetor.video.feature.friend.invitefriend.InviteFriendActivity;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoControl;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener,
        FriendItemProcessHandler.FriendItemProcessCallback<Friend> {

    Toolbar toolbar;
    MyPtrFrameLayout ptrLayout;
    ListView listView;
    ImageView addFriendButton;
    View emptyView;
    ImageView emptyImage;
    TextView emptyText;
    TextView actionText;
    private FriendListAdapter adapter;
    private FriendItemProcessHandler<Friend> itemProcessHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The adapter holds this same instance, so in-place changes here show up after a notify; each
     * successful load clears and refills it rather than replacing it.
     */
    ArrayList<Friend> friends = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_friend_list, container, false);
        // Must run before initViews, which uses every injected field.
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // Comes after initViews because the refresh relies on the PtrHandler that initPtr
        // installs.
        autoRefresh();
    }

    private void initViews() {
        adapter = new FriendListAdapter(getActivity(), friends);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setEmptyVisible(false);

        initPtr();

        itemProcessHandler = new FriendItemProcessHandler<>(getActivity(), this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void initPtr() {
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list cannot scroll further up, meaning it
                // is at its top.
                return !PtrDefaultHandler.canChildScrollUp(listView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hides any earlier empty or error panel while the reload runs.
                setEmptyVisible(false);
                loadFriends();
            }
        });
    }

    final void stopRefresh() {
        ptrLayout.refreshComplete();
    }

    private void autoRefresh() {
        // Used for the first load, the reload on DelFriendEvent and the retry action;
        // autoRefresh(true) goes through the same onRefreshBegin path as a manual pull.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 150L);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // List positions count header views first: with one header, pos 3 maps to friends index 2
        // and pos 0 is ignored. Entries whose isSystemUser is true never open a profile.
        int headers = listView.getHeaderViewsCount();
        if (pos >= headers) {
            int p = pos - headers;
            if (p >= 0 && p < friends.size()) {
                Friend friend =  friends.get(p);
                if (friend != null && !friend.isSystemUser()) {
                    UserInfoActivity.startUserInfoFrom(getActivity(), 1, friend);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onComplete() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFriendRemoved(Friend t) {
        // Removes by equals, then redraws so an emptied list falls back to the no-data panel.
        friends.remove(t);
        refreshUi(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelFriend(DelFriendEvent event) {
        // The event's friendId is not read; the whole list is fetched again.
        autoRefresh();
    }

    private void refreshUi(boolean error) {
        adapter.setFriends(friends);
        // After a successful load the list holds at least the system user, so the empty branches
        // show only after a failure with nothing loaded yet or after removals empty the list.
        if (friends.size() > 0) {
            setEmptyVisible(false);
        } else {
            if (error) {
                emptyImage.setImageResource(R.drawable.global_network_error);
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.global_network_fail);
                actionText.setText(R.string.global_refresh);
                actionText.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setImageResource(R.drawable.global_list_empty);
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.friend_list_no_data_tip);
                actionText.setText(R.string.friend_goto_chat);
                actionText.setVisibility(View.GONE);
            }
            setEmptyVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFriendInfoChange(UserInfoControl.OnUserNameChangeEvent event) {
        MyLog.debug("OnFriendInfoChange");
        // Every friend with the matching id gets the new name as its remark name, and each match
        // calls notifyDataChanged through Utils.runOnMainThread.
        if (!Utils.isCollectionEmpty(friends) && event.hasUserId()) {
            for (int i = 0; i < friends.size(); i++) {
                Friend friend = friends.get(i);
                if (event.userId.equals(friend.id)) {
                    friend.setRemarkName(event.userName);
                    Utils.runOnMainThread(() -> {
                        notifyDataChanged();
                    });
                }
            }
        }
    }

    final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void loadFriends() {
        final ApiSubscriber<ArrayList<Friend>> apiSubscriber = new ApiSubscriber<ArrayList<Friend>>() {
            @Override
            public void onSuccess(ArrayList<Friend> friendList) {
                // Returns early when the activity is gone, leaving the list and the refresh header
                // as they were.
                if (Utils.isActivityDestroyed(getActivity()))
                   return;
                friends.clear();
                // The system user goes in before sorting and only the server list is sorted, so it
                // stays at index 0.
                friends.add(Friend.getSystemUser());
                if (friendList != null && friendList.size() > 0) {
                    // Collator sorts by locale rules rather than char codes: "bob" comes before
                    // "Carl", whereas String.compareTo would put "Carl" first because 'C' is below
                    // 'b'.
                    Collator cmp = Collator.getInstance();
                    Collections.sort(friendList, (friend1, friend2) -> cmp.compare(friend1.getUserName(), friend2.getUserName()));
                    friends.addAll(friendList);
                }

                refreshUi(false);
                stopRefresh();
            }

            @Override
            public void onFailure(int errorCode, Map<String, Object> serverData, ArrayList<Friend> friends) {
                refreshUi(true);
                stopRefresh();
            }
        };

        ApiHelper.getApi().getContacts(true).subscribe(apiSubscriber);
    }

    public void openInviteFriend() {
        InviteFriendActivity.start(getActivity());
        Analysis.logEvent("M170");
    }

    public void onActionClick() {
        // Decides by the label's current text, which refreshUi sets: the chat label goes back, and
        // any other label reloads.
        if (actionText.getText().equals(getString(R.string.friend_goto_chat))) {
            getActivity().onBackPressed();
        } else {
            autoRefresh();
        }
    }

    private void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Event that makes onDelFriend reload the list; the friendId it carries is not read here.
     */
    public static class DelFriendEvent {
        public String friendId;

        public DelFriendEvent(String friendId) {
            this.friendId = friendId;
        }
    }
}
