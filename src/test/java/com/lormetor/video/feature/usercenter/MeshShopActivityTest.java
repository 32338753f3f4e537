package com.lormetor.video.feature.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.usercenter.coinhistory.CoinHistoryListActivity;
import com.lormetor.video.widget.MyToolBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class MeshShopActivityTest extends AppTest {

    @Test
    public void loadsTheStoreForTheAccountSyncsBalancesFromThePageAndOpensCoinHistory() throws Exception {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        me.addProperty("money", 12);
        me.addProperty("diamonds", 40);
        Application app = RuntimeEnvironment.getApplication();
        MeshShopActivity.open(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try (ActivityController<MeshShopActivity> screen = Robolectric.buildActivity(MeshShopActivity.class, intent).setup()) {
            MeshShopActivity activity = screen.get();
            assertEquals(activity.getString(R.string.user_center_coin_store), activity.getTitle().toString());
            ViewGroup container = (ViewGroup) activity.findViewById(R.id.webview_container);
            assertTrue(runUntil(() -> container.getChildCount() > 0 && container.getChildAt(0) instanceof WebView));
            ShadowWebView page = shadowOf((WebView) container.getChildAt(0));
            String url = page.getLastLoadedUrl();
            assertTrue(url, url.startsWith(backend.url() + "Html/coinsStore?"));
            assertTrue(url, url.contains("token=" + Account.getCurrentToken()));

            // the page reports a purchase: both balances come from the server, not from the page
            Object js = page.getJavascriptInterface("AndroidJs");
            js.getClass().getMethod("updateMeshCoin", int.class, int.class).invoke(js, 999, 999);
            assertTrue(runUntil(() -> Coin.getCount() == 12 && Diamond.getCount() == 40));

            ((MyToolBar) activity.findViewById(R.id.layout_toolbar)).getRightTextView().performClick();
            assertEquals(CoinHistoryListActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
