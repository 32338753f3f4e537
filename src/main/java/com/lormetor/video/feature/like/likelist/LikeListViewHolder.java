package com.lormetor.video.feature.like.likelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.sdk.views.list.ViewHolderBase;

public class LikeListViewHolder extends ViewHolderBase<LikeListEntity> {

    ImageView avatarView;
    TextView userNameView;
    ImageView bothLikeView;

    private LikeListViewHolder() {
    }

    @Override
    public View createItemView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the item's root view are not applied.
        View view = inflater.inflate(R.layout.layout_like_list_item, null);
        avatarView = ButterKnife.findById(view, R.id.iv_avtar);
        userNameView = ButterKnife.findById(view, R.id.tv_user_name);
        bothLikeView = ButterKnife.findById(view, R.id.iv_both_like);
        return view;
    }

    @Override
    public void bindItem(Context context, int position, LikeListEntity itemData) {
        context.getResources();

        ImageLoaderHandler.getInstance().loadImage(context, avatarView, itemData.getAvatar());

        userNameView.setText(itemData.getUserName());
        // Set in both branches so a reused item view never keeps the previous row's mutual-like
        // icon.
        bothLikeView.setVisibility(itemData.isBothLike() ? View.VISIBLE : View.GONE);
    }
}
