/*
 * Base for list item holders: it creates an item view, binds data to it, and keeps the current and
 * previous positions.
 */
package com.lormetor.video.sdk.views.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewHolderBase<ItemDataType> {
    protected View mItemView;
    /**
     * Starts at -1, so after the first setPositionAndView call mPreviousPosition is -1.
     */
    protected int mPosition = -1;
    protected int mPreviousPosition;

    public void setPositionAndView(int position, View itemView) {
        mPreviousPosition = mPosition;
        mPosition = position;
        mItemView = itemView;
    }

    public abstract View createItemView(LayoutInflater inflater);

    public abstract void bindItem(Context context, int position, ItemDataType data);
}
