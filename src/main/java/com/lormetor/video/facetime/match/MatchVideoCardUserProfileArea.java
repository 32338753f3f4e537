/*
 * Shows a candidate's name, age, VIP badge, work and location on a match card. The child views are
 * injected once inflation has finished. After that, bindUser shows or hides each optional row
 * according to the user's data.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.feature.account.User;

public class MatchVideoCardUserProfileArea extends LinearLayout {

    TextView cardName;
    TextView cardAge;
    ImageView cardVip;
    TextView cardWork;
    TextView cardLocation;

    public MatchVideoCardUserProfileArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation has finished, so injecting any earlier would
        // leave the fields null.
        ButterKnife.inject(this);
    }

    public void bindUser(User user) {
        // A null user leaves whatever was shown before unchanged.
        if (user == null) return;
        cardName.setText(user.name);
        if (user.age > 0) {
            cardAge.setVisibility(VISIBLE);
            // The age is shown as a suffix of the name, so age 25 displays as ", 25". An age of
            // zero or less hides the view.
            cardAge.setText(", " + user.age);
        } else {
            cardAge.setVisibility(GONE);
        }
        cardVip.setVisibility(user.isVip() ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(user.location)) {
            cardLocation.setVisibility(VISIBLE);
            cardLocation.setText(user.location);
        } else {
            cardLocation.setVisibility(GONE);
        }
        // Visibility depends on lastWorkCompany, but the text comes from getWorkOrEducation.
        if (!TextUtils.isEmpty(user.lastWorkCompany)) {
            cardWork.setVisibility(VISIBLE);
            cardWork.setText(user.getWorkOrEducation());
        } else {
            cardWork.setVisibility(GONE);
        }
    }
}
