/*
 * Horizontal list panel for face effects. It owns the RecyclerView and its
 * RecorderFaceEffectListAdapter and passes the control's data, selection, refresh and
 * click-listener calls on to the adapter. The adapter is created once in onFinishInflate with an
 * empty list, and later setData calls swap its entities rather than creating a new one.
 */
package com.lormetor.video.feature.videorecorder.faceeffectlist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lormetor.video.facetime.faceeffect.list.FaceEffectEntity;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyRecyclerView;

import java.util.ArrayList;

public class RecorderFaceEffectListPanel extends RelativeLayout {

    /**
     * Assigned by the injector during onFinishInflate; it is null before that.
     */
    MyRecyclerView recyclerView;
    private RecorderFaceEffectListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public RecorderFaceEffectListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecorderFaceEffectListPanel(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        // Injection must come first, because the next lines use recyclerView.
        ButterKnife.inject(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Creates the adapter up front with an empty list. Its click listener is still null then,
        // so setOnItemClickListener passes the listener to it later.
        setData(new ArrayList<FaceEffectEntity>(1));
    }

    public void setData(ArrayList<FaceEffectEntity> entities){
        // The adapter is created only once; later calls keep its selected position and replace
        // only its entities.
        if(adapter == null) {
            adapter = new RecorderFaceEffectListAdapter(getContext(), entities, itemClickListener);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setEntities(entities);
        }
    }

    public void refresh(){
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAsync(){
        if(adapter != null) {
            // Runs refreshNow through Utils.runOnMainThread, so callers on any thread can use it.
            Utils.runOnMainThread(this::refreshNow);
        }
    }

    /**
     * Has no null check, because refreshAsync only schedules it once the adapter exists.
     */
    final void refreshNow(){
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        // Stores the listener and also hands it to an existing adapter, so setting it before or
        // after the adapter exists both work.
        this.itemClickListener = itemClickListener;
        if(adapter != null){
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public int getSelectPos() {
        // Returns -1 before an adapter exists.
        return adapter == null? -1 : adapter.getSelectedPos();
    }

    public void setSelectPos(int pos) {
        if(adapter != null) {
            adapter.setSelectedPos(pos);
        }
    }

    /**
     * The RecyclerView itself is the view the control slides in and out.
     */
    public View getContainerLayout() {
        return recyclerView;
    }
}
