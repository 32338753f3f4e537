/*
 * Fragment counterpart of AbsTitleActivity. Once the view exists, it finds a MyToolBar in the
 * fragment's view and installs it as the host activity's support action bar, which requires the
 * host to be a BaseActivity. It sets the activity title and gives the fragment's own back handling
 * the first chance on navigation clicks.
 */
package com.lormetor.video.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyToolBar;

public abstract class AbsTitleFragment extends BaseFragment {
  protected MyToolBar toolbar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initToolbar();
  }

  private void initToolbar() {
    int toolbarId = getToolbarId();
    if (toolbarId != -1) {
      // Looked up inside the fragment's own view, which exists only from onViewCreated on.
      toolbar = ButterKnife.findById(getView(), toolbarId);
      if (toolbar != null) {
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar.getToolbar());

        getActivity().setTitle(getTitleText());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onNavigationClick();
          }
        });
      }
    }
  }

  protected int getToolbarId() {
    return R.id.layout_toolbar;
  }

  protected void onNavigationClick() {
    // The activity's back press runs only when the fragment's onBackPressed returns false.
    if (!onBackPressed()) {
      getActivity().onBackPressed();
    }
  }

  protected abstract String getTitleText();
}
