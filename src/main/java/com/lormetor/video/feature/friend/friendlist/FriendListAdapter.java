/*
 * Turns a list of Friend objects into ListView rows. getView reuses recycled row views through a
 * ViewHolder kept in each view's tag, fills in the avatar and name, and rebinds click handlers for
 * that row's friend. A row tap opens a chat through ImSdk, and an avatar tap opens the profile via
 * ConversationListAdapter. setFriends swaps the list reference and redraws, and the owner may also
 * change the same list in place and call notifyDataSetChanged itself.
 */
package com.lormetor.video.feature.friend.friendlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.conversation.ConversationListAdapter;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Activity activity;
    private ArrayList<Friend> friends;

    public FriendListAdapter(Activity activity, ArrayList<Friend> friendArrayList) {
        this.activity = activity;
        friends = friendArrayList;
    }

    public void setFriends(ArrayList<Friend> friendArrayList) {
        this.friends = friendArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    public Friend getFriend(int index) {
        // Callers must pass a position below getCount; ArrayList.get throws on anything else, and
        // a null list throws as well.
        return friends.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is the Friend's hashCode, so it is only as stable and distinct as that method
        // makes it.
        return friends.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Child lookups happen once per inflated view; recycled views reach the holder through the
        // tag.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_friend_item, null);
            ViewHolder holder = new ViewHolder((ViewGroup) view);
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        final Friend friend = getFriend(position);
        // the system account uses a bundled avatar
        if("100000000".equals(friend.id)) {
            holder.avatar.setImageResource(R.drawable.ic_mesh_team_avatar);
        } else {
            ImageLoaderHandler.getInstance().loadImageWithoutAnimation(
                    activity, holder.avatar, friend.getAvatar());
        }

        holder.title.setText(friend.getUserName());
        holder.time.setVisibility(View.GONE);
        // Listeners are replaced on every bind, since a recycled view would otherwise still act on
        // the friend it showed before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isDebounced("conversationClick")) {
                    ImSdk.getInstance().openChat(activity, friend);
                }
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationListAdapter.openFriendProfile(activity, friend);
            }
        });
        return view;
    }

    /**
     * Caches the row's child views so getView skips repeated findById calls.
     */
    private static class ViewHolder {
        View rootView;
        CircleImageView avatar;
        TextView title;
        TextView subtitle;
        ImageView time;

        ViewHolder(ViewGroup parent) {
            rootView = parent;
            avatar = ButterKnife.findById(parent, R.id.img_friend_avatar);
            title = ButterKnife.findById(parent, R.id.tv_friend_title);
            subtitle = ButterKnife.findById(parent, R.id.tv_friend_subtitle);
            time = ButterKnife.findById(parent, R.id.tv_friend_time);
        }
    }
}
