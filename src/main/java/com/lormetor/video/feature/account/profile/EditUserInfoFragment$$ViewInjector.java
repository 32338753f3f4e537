/*
 * Binds the profile editing screen's views into the fields of an EditUserInfoFragment and routes
 * their clicks to the fragment's handler methods. inject looks up every view under the given
 * source, casts it to the field's type and attaches click listeners to each editable row. Those
 * listeners capture the final target, so clicks always reach that fragment instance. reset clears
 * the same view fields back to null, while listeners set on the views themselves are left in
 * place. inject must run before the fragment reads any of these fields.
 */
package com.lormetor.video.feature.account.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class EditUserInfoFragment$$ViewInjector {
    /**
     * Each findRequiredView call fails when the id is absent from source, and its description
     * string names the field or method so that failure can be traced. No view is optional, so the
     * layout must contain every id listed here.
     */
    public static void inject(ButterKnife.Finder finder, final EditUserInfoFragment target, Object source) {
        target.listView = (RecyclerView) finder.findRequiredView(source, R.id.layout_list, "field 'mListView'");
        // The no-avatar tip is both stored as a field and made clickable. Tapping it opens the
        // avatar picker just like the header row does.
        View view = finder.findRequiredView(source, R.id.no_avatar_tip, "field 'mNoAvatarTipView' and method 'onAvatarClick'");
        target.noAvatarTipView = (ViewGroup) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onAvatarClick();
            }
        });
        target.avatarView = (ImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatarView'");
        target.userNameView = (TextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserNameView'");
        target.genderView = (TextView) finder.findRequiredView(source, R.id.tv_gender, "field 'mGenderView'");
        target.genderIndicator = finder.findRequiredView(source, R.id.img_indicator_3, "field 'mGenderIndicator'");
        target.emailView = (TextView) finder.findRequiredView(source, R.id.tv_email, "field 'mEmailView'");
        target.birthdayView = (TextView) finder.findRequiredView(source, R.id.tv_birthday, "field 'mBirthdayView'");
        target.birthdayIndicator = finder.findRequiredView(source, R.id.img_indicator_4, "field 'mBirthdayIndicator'");
        target.locationView = (TextView) finder.findRequiredView(source, R.id.tv_location, "field 'mLocationView'");
        target.introductionView = (TextView) finder.findRequiredView(source, R.id.tv_introduction, "field 'mIntroductionView'");
        target.workView = (TextView) finder.findRequiredView(source, R.id.tv_work, "field 'mWorkView'");
        target.positionView = (TextView) finder.findRequiredView(source, R.id.tv_position, "field 'mPositionView'");
        target.schoolView = (TextView) finder.findRequiredView(source, R.id.tv_school, "field 'mSchoolView'");
        // This row is looked up only to attach a listener and is not stored, so reset has nothing
        // to clear for it. Its click shares onAvatarClick with the no-avatar tip.
        finder.findRequiredView(source, R.id.layout_edit_user_info, "method 'onAvatarClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onAvatarClick();
            }
        });
        // From here on, each editable row forwards its click to a no-argument fragment method.
        // That method hands the matching text view to the edit handler.
        finder.findRequiredView(source, R.id.layout_user_name, "method 'onUserNameClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onUserNameClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_gender, "method 'onGenderClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onGenderClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_email, "method 'onEmailClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onEmailClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_birthday, "method 'onBirthdayClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onBirthdayClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_location, "method 'onLocationClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onLocationClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_introduction, "method 'onIntroductionClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onIntroductionClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_work, "method 'onWorkClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onWorkClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_position, "method 'oPositionClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onPositionClick();
            }
        });
        finder.findRequiredView(source, R.id.layout_school, "method 'onSchoolClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onSchoolClick();
            }
        });
    }

    /**
     * Nulls all fourteen view fields that inject assigned so the fragment stops holding them. The
     * rows and the tip view keep their click listeners, which still capture the target.
     */
    public static void reset(EditUserInfoFragment target) {
        target.listView = null;
        target.noAvatarTipView = null;
        target.avatarView = null;
        target.userNameView = null;
        target.genderView = null;
        target.genderIndicator = null;
        target.emailView = null;
        target.birthdayView = null;
        target.birthdayIndicator = null;
        target.locationView = null;
        target.introductionView = null;
        target.workView = null;
        target.positionView = null;
        target.schoolView = null;
    }
}
