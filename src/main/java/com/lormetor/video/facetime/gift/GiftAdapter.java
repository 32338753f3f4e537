/*
 * Recycler view adapter that shows gifts two per row. Each row holder has two halves: row n binds
 * gifts 2n and 2n+1, and the second half is hidden when that index is past the end. Clicking a
 * half stores its gift index as the selection, passes that index to the listener and redraws every
 * row, so only the selected half gets the highlighted background. Each half loads its cover
 * through Glide and shows either a diamond price or a free-gift tip, plus an optional corner mark.
 */
package com.lormetor.video.facetime.gift;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.video.R;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder>{

    private Context context;
    private ArrayList<GiftEntity> gifts;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Index into gifts of the selected gift, not a row position; -1 means nothing is selected.
     */
    private int selectedPos = -1;

    public GiftAdapter (Context context, ArrayList<GiftEntity> gifts, AdapterView.OnItemClickListener onItemClickListener){
        this.context = context;
        this.gifts = gifts;
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws every row; the selection index is kept as it is, even if the new list is shorter.
     */
    public void setData(ArrayList<GiftEntity> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.layout_gift_item, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: row 2 binds gifts 4 and 5; with 5 gifts, index 5 is out of range, so the second
        // half is hidden.
        int pos = position * 2;
        bindPart(holder.part1, pos, gifts.get(pos));

        pos = position * 2 + 1;
        if (pos < gifts.size())
            bindPart(holder.part2, pos, gifts.get(pos));
        else
            holder.part2.view.setVisibility(View.GONE);
    }

    private void bindPart(ViewHolderPart holderPart, final int pos, final GiftEntity entity) {
        final Resources resources = context.getResources();
        // Uses the activity-scoped Glide request when the context is an activity, and the plain
        // context one otherwise.
        Activity activity = null;
        if(context instanceof Activity){
            activity = (Activity) context;
        }
        (activity != null ? Glide.with(activity) : Glide.with(context))
                .load(entity.cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holderPart.cover);
        holderPart.bindPrice(resources, entity);
        // Visibility is reset because a recycled holder may have had this half hidden.
        holderPart.view.setVisibility(View.VISIBLE);

        holderPart.updateCornerMark(entity);

        // Both branches set the background, so a recycled view does not keep a stale highlight.
        if(selectedPos == pos){
            holderPart.view.setBackgroundResource(R.drawable.bg_gift_item_selected);
        }else{
            holderPart.view.setBackgroundColor(Color.TRANSPARENT);
        }

        holderPart.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only while a listener is set; the gift index is passed as
                // both position and id, with no parent view.
                if (onItemClickListener != null) {
                    selectedPos = pos;
                    onItemClickListener.onItemClick(null, v, pos, pos);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 gifts give 3 rows, 4 give 2, and 0 give 0.
        return (gifts.size() + 1) / 2;
    }

    public int getSelectPos() {
        return selectedPos;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ViewHolderPart part1;
        ViewHolderPart part2;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            View part1View = ButterKnife.findById(itemView, R.id.layout_gift_item_part1);
            part1 = new ViewHolderPart(part1View);

            View part2View = ButterKnife.findById(itemView, R.id.layout_gift_item_part2);
            part2 = new ViewHolderPart(part2View);
        }
    }

    public static class ViewHolderPart{
        View view;
        ImageView cover;
        TextView balance;
        TextView delayeds;
        TextView cornerMark;

        public ViewHolderPart(View itemView) {
            view = itemView;
            cover = ButterKnife.findById(view, R.id.iv_gift_item_conver);
            balance = ButterKnife.findById(view, R.id.tv_gift_item_balance);
            delayeds = ButterKnife.findById(view, R.id.tv_gift_item_delayeds);
            cornerMark = ButterKnife.findById(view, R.id.tv_corner_mark);
        }

        public void updateCornerMark(GiftEntity giftEntity) {
            // The mark is hidden when it has no text, or when the gift has a free quota that is
            // used up.
            if (Utils.isBlank(giftEntity.cornerMark) ||
                    giftEntity.freeLimit > 0 && giftEntity.leftFreeLimit <= 0) {
                cornerMark.setVisibility(View.GONE);
            } else {
                cornerMark.setVisibility(View.VISIBLE);
                cornerMark.setText(giftEntity.cornerMark);
            }
        }

        public void bindPrice(Resources resources, GiftEntity item) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size.
            Drawable drawableL = resources.getDrawable(R.drawable.ic_gift_diamond);
            drawableL.setBounds(0, 0, drawableL.getIntrinsicWidth(), drawableL.getIntrinsicHeight());

            String price;
            // 只有显示免费文案时才隐藏钻石图标
            boolean hasFreeTip = false;
            // A free gift shows its tip without the diamond icon, or "0" with the icon when the
            // tip is blank; a paid gift shows its diamond count with the icon.
            if (item.isFreeGift()) {
                if (Utils.isBlank(item.freeLimitTip)) {
                    price = "0";
                } else {
                    price = item.freeLimitTip;
                    hasFreeTip = true;
                }
            } else {
                price = String.valueOf(item.diamonds);
            }

            Drawable drawable = hasFreeTip ? null : drawableL;
            balance.setCompoundDrawables(drawable, null, null, null);
            balance.setText(price);
        }
    }
}
