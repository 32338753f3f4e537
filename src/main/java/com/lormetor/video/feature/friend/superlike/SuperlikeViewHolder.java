/*
 * Shows one super-like entry in a list row: createItemView inflates the row and caches its child
 * views in fields, and bindItem later fills those cached views from a SuperLikeEntity.
 * createItemView must therefore run before bindItem on the same holder. Optional lines are hidden
 * when their text is blank. The star is visible only while the entry is unread.
 */
package com.lormetor.video.feature.friend.superlike;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.sdk.views.list.ViewHolderBase;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleImageView;

public class SuperlikeViewHolder extends ViewHolderBase<SuperLikeEntity> {
    private CircleImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private TextView positionView;
    private ImageView starView;

    private SuperlikeViewHolder() {}

    @Override
    public View createItemView(LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied, so the list owner sizes and attaches the returned view.
        View v = inflater.inflate(R.layout.layout_call_history_item, null);
        // These lookups fill the fields that bindItem reads; if called before this method,
        // bindItem would hit null views.
        avatarView = (CircleImageView)ButterKnife.findById(v, R.id.img_item_cover);
        titleView = (TextView)ButterKnife.findById(v, R.id.tv_item_title);
        subtitleView = (TextView)ButterKnife.findById(v, R.id.tv_item_subtitle);
        timeView = (TextView)ButterKnife.findById(v, R.id.tv_item_time);
        positionView =(TextView)ButterKnife.findById(v, R.id.tv_item_position);
        starView = (ImageView) ButterKnife.findById(v, R.id.img_item_star);
        return v;
    }

    @Override
    public void bindItem(Context context, int position, SuperLikeEntity item) {
       ImageLoaderHandler.getInstance().loadImageWithoutAnimation(context,avatarView,item.getAvatar());
        // The name and age are joined with a bare comma and no space, so a name N with age 25
        // shows as "N,25".
        titleView.setText(item.getUserName() + "," + item.getAge());
        setGenderIcon(context,titleView,item);
        String workOrEdu =item.getWorkOrEducation();
        // Each branch sets visibility explicitly, so the row's state never depends on what it last
        // displayed.
        if(!Utils.isBlank(workOrEdu)){
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(workOrEdu);
        }else{
            subtitleView.setVisibility(View.GONE);
        }
        String location = item.getLocationAndDistance();
        if(!Utils.isBlank(location)){
            positionView.setVisibility(View.VISIBLE);
            positionView.setText(location);
        }else{
            positionView.setVisibility(View.GONE);
        }
        timeView.setText(item.getTime());
        boolean showStar = !item.isHasRead();
        starView.setVisibility(showStar ? View.VISIBLE : View.GONE);
    }

    private void setGenderIcon(Context content,TextView mNameView,SuperLikeEntity item) {
        // The cast below throws ClassCastException if either icon resource is not a bitmap.
        // setBounds is needed because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        int id = item.isMan()? R.drawable.ic_male_red : R.drawable.ic_female_red ;
        BitmapDrawable drawable = (BitmapDrawable) content.getResources().
                getDrawable(id);
        drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mNameView.setCompoundDrawables(null, null, drawable, null);
    }

}
