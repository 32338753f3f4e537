/*
 * Opens a web page screen on the coin store and adds a toolbar action that opens coin history.
 * open passes the page URL, title and append flag to WebActivity as extras. onCreate adds the
 * toolbar action through exitPage once WebActivity's setup has run. The JavaScript interface
 * returned by onAdClicked lets the page report a coin change, which triggers a diamond and coin
 * resync from the server.
 */
package com.lormetor.video.feature.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.core.Env;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.usercenter.coinhistory.CoinHistoryListActivity;
import com.lormetor.video.feature.webview.JavascriptInterface;
import com.lormetor.video.feature.webview.WebActivity;
import com.lormetor.video.utils.Utils;

public class MeshShopActivity extends WebActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, MeshShopActivity.class);
        // The URL is built from Env.apiUrl; the bundle_appendUrl flag is passed as true alongside
        // it.
        intent.putExtra("bundle_url", Env.apiUrl + "Html/coinsStore");
        intent.putExtra("bundle_title",context.getString(R.string.user_center_coin_store));
        intent.putExtra("bundle_appendUrl",true);
        Utils.startActivityWithTransition(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since the toolbar used in exitPage is set up there.
        exitPage();
    }

    private void exitPage(){
        // The right-side text's click handler goes through showKeyboardNow, which opens
        // CoinHistoryListActivity.
        toolbar.setRightTextRes(R.string.user_center_coin_store_title_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardNow(v);
            }
        });
    }

    private void showKeyboardNow(View v) {
        CoinHistoryListActivity.start(this);
    }


    /**
     * The returned object's annotated method can be called from page script.
     */
    @Override
    protected JavascriptInterface onAdClicked() {
        return new JavascriptInterface(this) {
            @android.webkit.JavascriptInterface
            public void updateMeshCoin(int totalCoin, int totalDiamond) {
                Diamond.syncAndShowDiff();
                Coin.syncFromServer();
            }
        };
    }
}
