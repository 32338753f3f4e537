/*
 * Lets the user pick a gender during profile completion and writes it to the shared Account. Taps
 * on either row go through setGender, which records the choice in male, enables done and swaps the
 * two icons. Done then stores the gender, continues the login flow and notifies GenderHelper.
 */
package com.lormetor.video.feature.account.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.analysis.Analysis;

public class CompleteGenderActivity extends BaseActivity {

    View boyView;

    ImageView boyIv;

    View girlView;

    ImageView girlIv;

    View doneView;

    /**
     * Stays false until a row is tapped, so a done tap before any choice stores GENDER_WOMAN.
     */
    private boolean male = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_gender);
        ButterKnife.inject(this);
    }

    public void onBoyClick() {
        setGender(true);

    }

    public void onGirlClick() {
        setGender(false);

    }

    public void onDoneClick() {
        saveGender();

    }

    private void setGender(boolean selected) {
        doneView.setEnabled(true);
        male = selected;
        // Exactly one icon shows as selected: true selects the boy icon and resets the girl one,
        // and false does the reverse.
        boyIv.setImageResource(selected ? R.drawable.ic_boy_selected : R.drawable.ic_boy_default);
        girlIv.setImageResource(selected ? R.drawable.ic_girl_default : R.drawable.ic_girl_selected);
    }

    private void saveGender() {
        Analysis.logEvent("M152");
        Account account = Account.get();
        account.gender = male ? Account.GENDER_MAN : Account.GENDER_WOMAN;

        LoginUtils.proceedAfterLogin(this);
        GenderHelper.onAccountChanged(Account.get());
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked on this step.
    }

}
