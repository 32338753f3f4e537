/*
 * Wires MeshTeamInfoActivity to its layout. It binds the title field and attaches click listeners
 * that call the activity's back, message, rate and like handlers. Each view is looked up with
 * findRequiredView, which is given a label naming the field or method it serves. reset clears only
 * the title field.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class MeshTeamInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.usercenter.userinfo.MeshTeamInfoActivity target, Object source) {
        target.mTitleView = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
        View view;
        // Each view is fetched into the same local variable and gets its listener right away. The
        // variable is then reused for the next view, which is why each setOnClickListener call
        // must directly follow its lookup.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onBackClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_message, "method 'onMessageCall'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onMessageCall();
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_rate_us, "method 'onRateUs'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onRateUs();
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_like_us, "method 'onLikeUs'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onLikeUs();
                    }
                });
    }

    /**
     * Only the field is cleared; the click listeners stay attached to their views.
     */
    public static void reset(com.lormetor.video.feature.usercenter.userinfo.MeshTeamInfoActivity target) {
        target.mTitleView = null;
    }
}
