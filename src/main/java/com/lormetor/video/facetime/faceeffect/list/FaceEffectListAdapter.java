/*
 * RecyclerView adapter that draws one cell per face effect entity. The cover comes from a drawable
 * for the default and filter entries, and from Glide for remote covers. Overlay views reflect each
 * entity's download state. The adapter keeps the selected index and redraws all cells when it
 * changes. Clicks go to an AdapterView.OnItemClickListener with a null parent and the bound
 * position as both position and id.
 */
package com.lormetor.video.facetime.faceeffect.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormetor.video.R;

import java.util.ArrayList;

public class FaceEffectListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FaceEffectEntity> entities;
    private LayoutInflater inflater;
    /**
     * Starts at 0, the slot holding the default entry, so "none" is highlighted before any
     * selection is made.
     */
    private int selectedPos = 0;
    private AdapterView.OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View noDownloadMask;
        ImageView downloadAnchor;
        ProgressBar progressBar;
        ImageView coverView;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = ButterKnife.findById(this.itemView, R.id.iv_item_conver);
            progressBar = ButterKnife.findById(this.itemView, R.id.progress_bar);
            noDownloadMask = ButterKnife.findById(this.itemView, R.id.no_download_mask);
            downloadAnchor = ButterKnife.findById(this.itemView, R.id.ic_download_anchor);
        }
    }

    /**
     * Keeps the given list itself and redraws every cell.
     */
    public void setEntities(ArrayList<FaceEffectEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public FaceEffectListAdapter(Context context, ArrayList<FaceEffectEntity> entities, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_face_effect_item_part, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        final FaceEffectEntity entity = entities.get(position);
        bindEntity(holder, position, entity);
    }

    /**
     * Every view's visibility and background is set on each bind, because holders are recycled and
     * would otherwise keep the state of their previous item.
     */
    private void bindEntity(final ViewHolder holder, final int position, final FaceEffectEntity entity) {
        boolean isLocaleEntity = entity.isLocalEnity();
        if (entity.isDefaultEntity()) {
            holder.coverView.setImageResource(R.drawable.ic_face_effect_none);
        } else if (entity instanceof FaceEffectFilterEntity) {
            holder.coverView.setImageResource(((FaceEffectFilterEntity) entity).iconRes);
        } else {
            Glide.with(context)
                    .load(entity.cover)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_face_effect_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.coverView);
        }
        // The three checks below give three visible states for a remote item. Not downloaded and
        // idle shows the mask and the download anchor. Downloading shows the mask and the progress
        // bar. Downloaded shows none of them. Local items never show any of them.
        if (isLocaleEntity || entity.isSourceDownloaded()) {
            holder.noDownloadMask.setVisibility(View.GONE);
        } else {
            holder.noDownloadMask.setVisibility(View.VISIBLE);
        }
        if (!isLocaleEntity && entity.startLoadingSource) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (!isLocaleEntity && !entity.startLoadingSource && !entity.isSourceDownloaded()) {
            holder.downloadAnchor.setVisibility(View.VISIBLE);
        } else {
            holder.downloadAnchor.setVisibility(View.GONE);
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (selectedPos == position) {
            holder.itemView.setBackgroundResource(R.drawable.bg_gift_item_selected);
        } else {
            // Color 0 is transparent, which clears a highlight left over from a recycled holder.
            holder.itemView.setBackgroundColor(0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The full redraws in setSelectedPos
                // and setEntities re-capture it for every cell.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(null, v, position, position);
            }
        });
    }

    /**
     * Ignores negative, unchanged and past-the-end positions. notifyDataSetChanged redraws both
     * the old and the new highlight.
     */
    public void setSelectedPos(int position) {
        if (position < 0 || selectedPos == position || position >= entities.size()) {
            return;
        }
        selectedPos = position;
        notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

}
