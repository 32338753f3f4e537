/*
 * Base activity that, after any of the three setContentView variants, looks up a MyToolBar. It
 * installs the toolbar's inner Toolbar as the support action bar, sets the title from getTitleText
 * and sends navigation clicks to onNavigationClick, which presses back by default.
 */
package com.lormetor.video.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyToolBar;

public abstract class AbsTitleActivity extends BaseActivity {
  protected MyToolBar toolbar;

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    initToolbar();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    initToolbar();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    initToolbar();
  }

  private void initToolbar() {
    int toolbarId = getToolbarId();
    // Returning -1 from getToolbarId skips all toolbar setup; a layout without that id also leaves
    // toolbar null.
    if (toolbarId != -1) {
      toolbar = ButterKnife.findById(this, toolbarId);
      if (toolbar != null) {
        // Goes through BaseActivity.setSupportActionBar, which may also apply the translucent
        // status bar.
        setSupportActionBar(toolbar.getToolbar());

        setTitle(getTitleText());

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
    onBackPressed();
  }

  protected abstract String getTitleText();
}
