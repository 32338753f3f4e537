/*
 * Supplies RecyclerView items for the recorder face-effect list and tracks one selected position.
 * bindEntity picks the cover from the entity type, sets the download mask, loading bar and
 * download icon from the entity's local, downloaded and loading state, and highlights the row
 * equal to selectedPos. Row clicks go to an AdapterView.OnItemClickListener, so the owner handles
 * them as it would in a ListView. setSelectedPos and setEntities both rebind every row through
 * notifyDataSetChanged.
 */
package com.lormetor.video.feature.videorecorder.faceeffectlist;

import android.content.Context;
import android.graphics.Color;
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
import com.lormetor.video.facetime.faceeffect.list.FaceEffectEntity;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectFilterEntity;

import java.util.ArrayList;

public class RecorderFaceEffectListAdapter extends RecyclerView.Adapter<RecorderFaceEffectListAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPos = 0;
    private ArrayList<FaceEffectEntity> entities;
    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Caches the four child views of one row, looked up once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ProgressBar loadingBar;
        View rootView;
        View noDownloadMask;
        ImageView downloadAnchor;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            cover = ButterKnife.findById(this.rootView, R.id.iv_item_conver);
            loadingBar = ButterKnife.findById(this.rootView, R.id.progress_bar);
            noDownloadMask = ButterKnife.findById(this.rootView, R.id.no_download_mask);
            downloadAnchor = ButterKnife.findById(this.rootView, R.id.ic_download_anchor);
        }
    }

    public RecorderFaceEffectListAdapter(Context context, ArrayList<FaceEffectEntity> entities, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;

    }

    public void setEntities(ArrayList<FaceEffectEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.layout_recorder_face_effect_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Throws if entities has fewer than position+1 items; getItemCount reads the same list, so
        // they agree while it is not changed in place.
        bindEntity(holder, position, entities.get(position));
    }

    private void bindEntity(ViewHolder holder, int position, FaceEffectEntity entity){
        boolean localEntity = entity.isLocalEnity();

        // Default entity uses the "none" icon, filter entities use a bundled drawable, and all
        // others load their cover through Glide with a placeholder while it loads.
        if (entity.isDefaultEntity()) {
            holder.cover.setImageResource(R.drawable.ic_face_effect_none);
        } else if (entity instanceof FaceEffectFilterEntity) {
            holder.cover.setImageResource(((FaceEffectFilterEntity)entity).iconRes);
        } else {
            Glide.with(context).load(entity.cover)
                    .dontAnimate()
                    .placeholder(R.drawable.ic_face_effect_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.cover);
        }

        // Mask is shown only for a non-local entity whose source is not downloaded yet.
        if(localEntity || entity.isSourceDownloaded()){
            holder.noDownloadMask.setVisibility(View.GONE);
        }else{
            holder.noDownloadMask.setVisibility(View.VISIBLE);
        }

        // Loading bar is shown only for a non-local entity whose download has been started.
        if(localEntity || !entity.startLoadingSource){
            holder.loadingBar.setVisibility(View.GONE);
        }else{
            holder.loadingBar.setVisibility(View.VISIBLE);
        }

        // Download icon is shown only when a non-local entity is neither downloaded nor loading.
        // For example, a remote entity that is downloading shows the mask and the loading bar but
        // not the icon, and once downloaded all three are hidden.
        if (localEntity || entity.startLoadingSource || entity.isSourceDownloaded()) {
            holder.downloadAnchor.setVisibility(View.GONE);
        } else {
            holder.downloadAnchor.setVisibility(View.VISIBLE);
        }

        holder.rootView.setVisibility(View.VISIBLE);
        // Every row's background is set on each bind, so a recycled view never keeps an old
        // highlight.
        if (selectedPos == position) {
            holder.rootView.setBackgroundResource(R.drawable.bg_gift_item_selected);
        } else {
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // There is no AdapterView to pass, so the parent is null and the position
                    // doubles as the id.
                    itemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
    }

    public void setSelectedPos(int pos){
        // Negative, out-of-range and unchanged positions are ignored. With 5 entities, pos 5
        // returns at once, and pos 3 updates selectedPos and redraws all rows so the old highlight
        // is cleared.
        if(pos < 0 || selectedPos == pos || pos >= entities.size()){
            return;
        }
        selectedPos = pos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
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
