package com.lormetor.video.feature.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.backend.SocialEndpoints;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Nothing in the app starts DiscoverListActivity (it is deprecated), so the test starts it
 * directly and shows its fragment as the pager that hosted it would (setUserVisibleHint), since
 * the fragment loads only on entering view.
 */
public class DiscoverListActivityTest extends AppTest {

    @Test
    public void showsUsersOfTheChosenFilterAndLikesOne() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        JsonObject kim = backend.addAccount("Kim", 0, 24);
        kim.getAsJsonObject("extra").addProperty("subscriptionExpired", false);
        JsonObject eve = backend.addAccount("Eve", 0, 26);
        SocialEndpoints.hold(eve, "likedBy", backend.addAccount("Carl", 1, 28));
        backend.addAccount("Zoe", 0, 22).addProperty("visibleInDiscovery", false);

        try (ActivityController<DiscoverListActivity> c = Robolectric.buildActivity(DiscoverListActivity.class).setup()) {
            c.get().getSupportFragmentManager().findFragmentById(R.id.discover_list_fragment).setUserVisibleHint(true);
            RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rv_list);
            BaseQuickAdapter<DiscoverEntity, BaseViewHolder> rows = (BaseQuickAdapter<DiscoverEntity, BaseViewHolder>) list.getAdapter();
            assertTrue(runUntil(() -> rows.getData().size() == 3)); // Kim, Eve, Carl
            // the filter menu once the refresh has finished (the spinner has gone)
            PtrFrameLayout ptr = (PtrFrameLayout) c.get().findViewById(R.id.list_view_ptr_frame);
            assertTrue(runUntil(() -> !ptr.isAutoRefresh()));
            TextView filter = (TextView) c.get().findViewById(R.id.toolbar_right_tv);
            filter.performClick();
            ListView menu = popupList();
            menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
            assertTrue(runUntil(() -> rows.getData().size() == 2));
            assertEquals("0", Prefs.getString("pref_discover_filter_type", null));
            assertEquals(c.get().getString(R.string.discover_online_filter_show, c.get().getString(R.string.discover_online_filter_girls)),
                    filter.getText().toString());
            assertEquals("Kim", rows.getData().get(0).getUserName());
            View kimCard = row(rows, list, 0);
            View eveCard = row(rows, list, 1);
            assertEquals(View.VISIBLE, kimCard.findViewById(R.id.vip).getVisibility());
            assertEquals(View.GONE, eveCard.findViewById(R.id.vip).getVisibility());
            assertEquals("1", ((TextView) eveCard.findViewById(R.id.tv_like_count)).getText().toString());

            kimCard.findViewById(R.id.layout_like_mask).performClick();
            assertEquals("1", ((TextView) kimCard.findViewById(R.id.tv_like_count)).getText().toString());
            assertTrue(runUntil(() -> kim.has("likedBy") && kim.getAsJsonArray("likedBy").contains(me.get("id"))));

            kimCard.findViewById(R.id.layout_discover_stagger_card).performClick();
            Intent profile = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals(2, profile.getIntExtra("bundle_from", -1));
            assertEquals(kim.get("id").getAsString(), ((Friend) profile.getParcelableExtra("bundle_extra_1")).getUserId());
        }
    }

    /** The list of the popup window shown last (the filter menu). */
    private static ListView popupList() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return listIn(windows.get(windows.size() - 1));
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup && listIn(group.getChildAt(i)) != null) return listIn(group.getChildAt(i));
        }
        return null;
    }

    private static View row(BaseQuickAdapter<DiscoverEntity, BaseViewHolder> rows, RecyclerView list, int position) {
        BaseViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
