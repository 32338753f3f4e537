package com.lormetor.video.sdk.views.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows are made and bound by view holders of one class.
 */
public abstract class ListViewDataAdapterBase<ItemDataType> extends BaseAdapter {

    private final Context context;
    private ViewHolderCreator<ItemDataType> viewHolderCreator;

    public ListViewDataAdapterBase(Context context) {
        this.context = context;
    }

    /**
     * @param outer the enclosing instance when the holder class is a non-static inner class
     */
    public void setViewHolderClass(Object outer, Class<? extends ViewHolderBase> viewHolderClass, Object... args) {
        viewHolderCreator = LazyViewHolderCreator.create(outer, viewHolderClass, args);
    }

    @Override
    public abstract ItemDataType getItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<ItemDataType> holder;
        if (convertView == null) {
            holder = viewHolderCreator.createViewHolder(position);
            convertView = holder.createItemView(LayoutInflater.from(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<ItemDataType>) convertView.getTag();
        }
        holder.setPositionAndView(position, convertView);
        holder.bindItem(context, position, getItem(position));
        return convertView;
    }
}
