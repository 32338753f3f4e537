/*
 * Horizontal panel that hosts a recycler view of face effect entries. After inflation it binds the
 * view, sets a horizontal layout manager and creates the adapter from an empty list. Later calls
 * then only swap data, refresh, or change the selection on that same adapter. The click listener
 * is kept in a field so that it reaches the adapter whether it is set before or after the adapter
 * exists.
 */
package com.lormetor.video.facetime.faceeffect.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyRecyclerView;

import java.util.ArrayList;

/**
 * Description: 特效列表面板
 */
public class FaceEffectListPanel extends RelativeLayout {

    MyRecyclerView recyclerView;

    private FaceEffectListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public FaceEffectListPanel(Context context) {
        super(context);
    }

    public FaceEffectListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 0 is the horizontal orientation of LinearLayoutManager.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        //先设置空数据以创建适配器
        setData(new ArrayList<FaceEffectEntity>(1));
    }

    /**
     * The first call builds the adapter with the current listener; every later call only replaces
     * its entities.
     */
    public void setData(ArrayList<FaceEffectEntity> entities) {
        if (adapter == null) {
            adapter = new FaceEffectListAdapter(getContext(), entities, onItemClickListener);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setEntities(entities);
        }
    }

    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void refreshLater() {
        if (adapter != null) {
            // Posts the notify to the main thread so callers on other threads can use it; the
            // adapter is checked only when posting, and is never reset to null afterwards.
            Utils.runOnMainThread(() -> notifyAdapterChanged());
        }
    }

    final void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (adapter != null) {
            adapter.setItemClickListener(onItemClickListener);
        }
    }

    public int getSelectPos() {
        // Returns -1 while no adapter exists.
        return adapter == null ? -1 : adapter.getSelectedPos();
    }

    public void setSelectPos(int selectPos) {
        if (adapter != null) {
            adapter.setSelectedPos(selectPos);
        }
    }

    public View getContainerLayout() {
        return recyclerView;
    }
}
