/*
 * Drives a gender filter chip on the discover screen: a TextView shows the current choice, a popup
 * menu offers three options, and a new choice is saved to Prefs and posted on EventBus. Filter
 * types are the strings "-1", "0" and "1", keyed to labels loaded once from resources. The current
 * type lives in a static field shared by all helpers, and each constructor overwrites it with the
 * saved value. bind must run before setFilterType or the menu, since both use the bound view.
 */
package com.lormetor.video.feature.discover;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class DiscoverFilterHelper {
    /**
     * Insertion order fixes the key order "-1", "0", "1", and the key set is the list of accepted
     * filter types.
     */
    private static LinkedHashMap<String, String> optionLabels = new LinkedHashMap();

    public static class OnDiscoverFilterTypeChangeEvent {
        public String filterType;

        public OnDiscoverFilterTypeChangeEvent(String filterType) {
            this.filterType = filterType;
        }
    }

    static {
        // Runs at first use of the class, so App must already be initialised for its resources.
        Resources res = App.getInstance().getResources();
        optionLabels.put("-1", res.getString(R.string.discover_online_filter_everyone));
        optionLabels.put("0", res.getString(R.string.discover_online_filter_girls));
        optionLabels.put("1", res.getString(R.string.discover_online_filter_boys));

        // Start value until an instance loads the saved type.
        currentFilterType = "-1";
    }

    public DiscoverFilterHelper() {
        currentFilterType = getSavedFilterType();
    }

    /**
     * Detaches the click listener from any previously bound view before taking the new one, so the
     * old view stops opening this helper's menu.
     */
    public void bind(TextView filterView, final Activity activity) {
        if (this.filterView != null) {
            this.filterView.setOnClickListener(null);
        }
        this.filterView = filterView;
        updateFilterText(filterView);

        final Activity ctx = activity;
        this.filterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onFilterViewClicked(ctx, view);
            }
        });
    }

    private void onFilterViewClicked(Activity ctx, View view) {
        showFilterMenu(filterView, ctx);
    }

    private void updateFilterText(TextView filterView) {
        String label = Utils.getString(R.string.discover_online_filter_show, getCurrentLabel());
        filterView.setText(label);

        Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.ic_triangle_indication_down);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        filterView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setFilterType(String filterType) {
        // Unknown types are ignored, so through this path the stored value is one of the three
        // keys.
        if (!optionLabels.containsKey(filterType)) {
            return;
        }

        // Assigned before updateFilterText, because the label lookup reads currentFilterType.
        currentFilterType = filterType;
        updateFilterText(filterView);

        Prefs.putString("pref_discover_filter_type", filterType);
    }

    public static String getSavedFilterType() {
        return Prefs.getString("pref_discover_filter_type", "-1");
    }

    private static String currentFilterType;
    private TextView filterView;

    public String getCurrentLabel() {
        return optionLabels.get(currentFilterType);
    }

    public void showFilterMenu(View v, Activity ctx) {
        // Turns the arrow up while the menu is open; the dismiss listener calls updateFilterText,
        // which restores the down arrow.
        Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.ic_triangle_indication_up);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        filterView.setCompoundDrawables(null, null, drawable, null);

        PopupMenu popupMenu = new PopupMenu(ctx, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_discover_filter, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMenuItemSelected(item);
                // Returning true marks the click as handled.
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                MyLog.debug("onDismiss");
                updateFilterText(filterView);
            }
        });
        popupMenu.show();
    }

    private void onMenuItemSelected(MenuItem item) {
        String newType = null;
        if (item.getItemId() == R.id.action_filter_everyone) {
            newType = "-1";
        } else if (item.getItemId() == R.id.action_filter_girls) {
            newType = "0";
        } else if (item.getItemId() == R.id.action_filter_boys) {
            newType = "1";
        }
        // Items other than the three, or picking the type already current, neither save nor post
        // an event.
        if (!Utils.isBlank(newType) && !newType.equals(currentFilterType)) {
            setFilterType(newType);
            // Posted after saving, so a subscriber reading getSavedFilterType sees the new value.
            EventBus.getDefault().post(new OnDiscoverFilterTypeChangeEvent(newType));
        }
    }
}
