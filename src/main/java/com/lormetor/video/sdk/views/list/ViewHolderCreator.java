/*
 * Factory interface that yields a view holder for a given list position.
 */
package com.lormetor.video.sdk.views.list;

public interface ViewHolderCreator<ItemDataType> {

    ViewHolderBase<ItemDataType> createViewHolder(int position);
}
