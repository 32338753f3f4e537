/*
 * Binds discover entries into cards of a two-column staggered grid, each showing an avatar sized
 * from the entry, an optional badge, a VIP mark and a like count. The constructor works out one
 * column width and builds a single placeholder: a colour layer with a centred default avatar icon
 * on top. bindEntity resets that placeholder's bounds and insets for each card before passing it
 * to the image loader. Card clicks open the user's page, and like-mask clicks go through
 * LikeUpHandler, whose callback rebinds the like views with animation.
 */
package com.lormetor.video.feature.discover.staggeredlist;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.core.Env;
import com.lormetor.video.feature.discover.DiscoverEntity;
import com.lormetor.video.feature.like.LikeUpHandler;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.utils.Utils;

public class DiscoverStaggerListAdapter extends BaseQuickAdapter<DiscoverEntity, BaseViewHolder> {

    private Activity activity;

    private int itemWidth;

    /**
     * These three drawables are single instances shared by every card this adapter binds; each
     * bind overwrites their bounds and insets.
     */
    private ColorDrawable placeholderColor;
    private BitmapDrawable avatarDefault;
    private LayerDrawable placeholderLayer;

    private int avatarInset;

    private LikeUpHandler likeUpHandler;

    public DiscoverStaggerListAdapter(Activity activity) {
        super(R.layout.layout_discover_stagger_item);
        this.activity = activity;
        likeUpHandler = new LikeUpHandler(activity, 1);

        final int margin = activity.getResources().getDimensionPixelOffset(R.dimen.discover_stagger_item_margin);
        // Column width leaves room for six margins across the screen, e.g. 1080 px wide with a 10
        // px margin gives (1080 - 60) / 2 = 510.
        this.itemWidth = (Env.widthPixels - 6 * margin) / 2;

        //占位符
        placeholderColor = new ColorDrawable(activity.getResources().getColor(R.color.color_big_image));
        // The cast requires the default-avatar resource to be a bitmap; centre gravity keeps the
        // icon at its own size inside its inset layer.
        avatarDefault = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ic_discover_avatar_default);
        avatarDefault.setGravity(Gravity.CENTER);
        placeholderLayer = new LayerDrawable(new Drawable[]{placeholderColor, avatarDefault});

        // Horizontal inset that centres the icon in a column, e.g. a 110 px icon in a 510 px
        // column gives (510 - 110) / 2 = 200 on each side.
        avatarInset = (itemWidth - avatarDefault.getIntrinsicWidth()) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverEntity item) {
        bindEntity(helper, item);
    }

    protected void bindEntity(BaseViewHolder holder, final DiscoverEntity entity) {
        ViewGroup cardLayout = holder.getView(R.id.layout_discover_stagger_card);

        //头像
        ImageView avatar = holder.getView(R.id.iv_discover_stagger_item_avtar);

        //标签
        TextView tvTag = holder.getView(R.id.iv_discover_stagger_item_tag);

        //VIP
        View vip = holder.getView(R.id.vip);

        //喜欢
        LottieAnimationView ivLike = holder.getView(R.id.iv_like);

        // Lottie's strong cache keeps the parsed like animation in memory, so binding it again on
        // every card does not parse the file again.
        ivLike.setAnimation("like.json", LottieAnimationView.CacheStrategy.Strong);

        TextView tvLike = holder.getView(R.id.tv_like_count);
        View layoutLikeMask = holder.getView(R.id.layout_like_mask);

        //卡片高度，固定数值，减少measure行为
        int ch = getCardHeight(entity);
        // Layout params are only reassigned when the height changes, so a recycled card of the
        // same height does not request a new layout.
        if (avatar.getLayoutParams().height != ch) {
            avatar.getLayoutParams().height = ch;
            avatar.setLayoutParams(avatar.getLayoutParams());
        }

        // Vertical inset centres the icon in this card's height, e.g. a 680 px card and a 110 px
        // icon give (680 - 110) / 2 = 285.
        int verticalInset = (ch - avatarDefault.getIntrinsicHeight()) / 2;
        placeholderColor.setBounds(0, 0, itemWidth, ch);
        // Layer 1 is the default avatar icon; layer 0, the colour, fills the whole card.
        placeholderLayer.setLayerInset(1, avatarInset, verticalInset, avatarInset, verticalInset);

        //头像
        ImageLoaderHandler.getInstance().loadImageWithDrawable(this.activity, avatar, placeholderLayer, entity.getAvatar(), true);

        //标签
        String name = entity.getBadge();
        // A blank badge clears the old text and hides the tag, so a recycled card shows no badge
        // from an earlier entry.
        if (Utils.isBlank(name)) {
            tvTag.setText("");
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setText(name);
            tvTag.setVisibility(View.VISIBLE);
        }

        vip.setVisibility(entity.isVip() ? View.VISIBLE : View.GONE);

        //喜欢
        likeUpHandler.bindLikeUp(entity, ivLike, tvLike);

        //打开用户主页
        cardLayout.setOnClickListener((View v) -> openUserInfo(entity, v));

        //喜欢
        layoutLikeMask.setOnClickListener((View v) -> onLikeMaskClick(entity, ivLike, tvLike, v));
    }

    private void openUserInfo(DiscoverEntity entity, View v) {
        UserInfoActivity.startUserInfo(this.activity, entity);
    }

    /**
     * The false flag and a callback go to LikeUpHandler, which calls refreshLike to rebind these
     * same views with animation.
     */
    final void onLikeMaskClick(DiscoverEntity entity, LottieAnimationView ivLike, TextView tvLike, View v) {
        likeUpHandler.likeUp(entity, false, () -> refreshLike(entity, ivLike, tvLike));
    }

    final void refreshLike(DiscoverEntity entity, LottieAnimationView ivLike, TextView tvLike) {
        likeUpHandler.bindLikeUpWithAnimation(entity, ivLike, tvLike);
    }

    /**
     * The entity turns the fixed column width into a card height, so each card's size is known
     * before its image loads.
     */
    private int getCardHeight(DiscoverEntity entity) {
        return entity.getFixedAvatarHeight(itemWidth);
    }
}
