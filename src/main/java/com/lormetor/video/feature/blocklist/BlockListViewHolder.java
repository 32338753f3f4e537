/*
 * Builds and fills one block-list row. createItemView inflates the layout and caches its avatar,
 * name and unblock views, and bindItem fills them for an entity. The unblock button posts an event
 * on EventBus instead of calling the API, so the activity does the removal.
 */
package com.lormetor.video.feature.blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.sdk.views.list.ViewHolderBase;

import org.greenrobot.eventbus.EventBus;

public class BlockListViewHolder extends ViewHolderBase<BlockEntity> {
  ImageView avatarView;
  TextView nameView;
  View unblockButton;

  private BlockListViewHolder() {
  }

  @Override
  public View createItemView(LayoutInflater inflater) {
    // createItemView must run before bindItem, because bindItem uses the views cached here.
    View view = inflater.inflate(R.layout.layout_block_list_item, null);
    avatarView = ButterKnife.findById(view, R.id.avatar_iv);
    nameView = ButterKnife.findById(view, R.id.name_tv);
    unblockButton = ButterKnife.findById(view, R.id.unblock_btn);
    return view;
  }

  @Override
  public void bindItem(Context context, int index, final BlockEntity data) {
    ImageLoaderHandler.getInstance().loadImage(context, avatarView, data.getAvatar());
    nameView.setText(data.getUserName());
    // The listener is replaced on every bind, so a reused row always posts the entity it currently
    // shows.
    unblockButton.setOnClickListener(v -> onUnblockClick(data, v));
  }

  static void onUnblockClick(BlockEntity data, View v) {
    EventBus.getDefault().post(new BlockListActivity.onUnBlockEvent(data));
  }
}
