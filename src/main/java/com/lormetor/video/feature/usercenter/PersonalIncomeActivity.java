/*
 * Shows the user's income screen. onCreate sets the layout, binds views through the injector, sets
 * up the toolbar, then fills the balance texts once. The toolbar's right text opens the income
 * history. The bound cash button calls onAdClicked, which only shows a dialog.
 */
package com.lormetor.video.feature.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.usercenter.incomehistory.IncomeHistoryActivity;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.MyToolBar;

/**
 * 个人收益
 */
public class PersonalIncomeActivity extends BaseActivity {

    MyToolBar toolbar;
    TextView moneyBalance;
    TextView moneyCashIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_income);
        // Must run before initToolbar and updateBalanceViews, because both read the fields the
        // injector fills.
        ButterKnife.inject(this);

        initToolbar();

        updateBalanceViews();
    }

    private void initToolbar(){
        setSupportActionBar(toolbar.getToolbar());
        setTitle(R.string.money_self);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right-hand toolbar text opens the income history screen with the shared transition
        // helper.
        toolbar.setRightTextRes(R.string.money_income_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PersonalIncomeActivity.this,IncomeHistoryActivity.class);
                Utils.startActivityWithTransition(PersonalIncomeActivity.this,intent);
            }
        });
    }
    /**
     * Values are read once at creation; nothing here refreshes them later.
     */
    private void updateBalanceViews(){
        Account.get();

        // The balance text shows the current diamond count, for example "250" for 250 diamonds.
        moneyBalance.setText(String.valueOf(Diamond.getCount()));
        // Cash income is always shown as "$0".
        moneyCashIncome.setText("$" + 0);
    }

    /**
     * Called by the injector when the cash button is clicked; it opens a dialog whose OK button
     * does nothing beyond closing it.
     */
    public void onAdClicked() {
        Account.get();
        new CustomDialogBuilder(this).setTitle(R.string.global_block).setMessage(R.string.money_cash_error_content).setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
}
