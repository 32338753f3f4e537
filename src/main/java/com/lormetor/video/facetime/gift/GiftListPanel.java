/*
 * Horizontal gift picker. After inflation it binds its child views and gives the list a horizontal
 * LinearLayoutManager; callers then feed gift data through setData. setData creates the adapter on
 * the first call and reuses it afterwards. The item click listener reaches the adapter only when
 * the adapter is created, so setOnItemClickListener has to be called before the first setData to
 * take effect. refresh and getSelectPos both handle the case where no adapter exists yet.
 */
package com.lormetor.video.facetime.gift;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.widget.MyRecyclerView;

import java.util.ArrayList;

public class GiftListPanel extends RelativeLayout {

    TextView balanceView;

    TextView rechargeView;

    TextView sendView;

    MyRecyclerView listView;

    View containerLayout;

    private AdapterView.OnItemClickListener itemClickListener;
    private GiftAdapter adapter;

    public GiftListPanel(Context context) {
        super(context);
    }

    public GiftListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to happen here, after the children are inflated, because the next lines
        // already use listView.
        ButterKnife.inject(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.listView.setLayoutManager(linearLayoutManager);
    }

    public void setData(ArrayList<GiftEntity> data) {
        if (adapter == null) {
            adapter = new GiftAdapter(getContext(), data, itemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }

    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * -1 means setData has never been called, so there is no adapter and no selection to report.
     */
    public int getSelectPos() {
        return adapter == null ? -1 : adapter.getSelectPos();
    }
}
