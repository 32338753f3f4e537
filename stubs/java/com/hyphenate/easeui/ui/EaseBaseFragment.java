// Stand-in for the EaseUI chat kit's base fragment (com.hyphenate.easeui.ui.EaseBaseFragment), with the
// members this app's chat screen uses: the title bar (a view with id title_bar in the screen's
// layout), initView and setUpView run once the activity is created, back handling, keyboard and a
// progress dialog.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.lormetor.video.R;

public abstract class EaseBaseFragment extends Fragment {
    protected EaseTitleBar titleBar;
    private ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();

    /** True when the fragment has handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showProgressDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null, msg, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
