/*
 * Binds CommonInterestView's title and list fields to the views with the matching ids.
 * findRequiredView is given each field's name for its error message, and reset sets both fields
 * back to null.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class CommonInterestView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.usercenter.userinfo.CommonInterestView target, Object source) {
        target.mTitleView = (TextView) finder.findRequiredView(source, R.id.interest_list_title, "field 'mTitleView'");
        target.mListView = (RecyclerView) finder.findRequiredView(source, R.id.interest_list_view, "field 'mListView'");
    }

    public static void reset(com.lormetor.video.feature.usercenter.userinfo.CommonInterestView target) {
        target.mTitleView = null;
        target.mListView = null;
    }
}
