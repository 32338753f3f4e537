/*
 * Shows the VIP subscription screen: a list whose header is a swipeable guide pager and whose rows
 * are the VIP products for sale. onCreate binds views, registers with EventBus, reads the caller's
 * source code, builds the views and starts the product load, and onDestroy unregisters. Payment
 * results take two routes: onActivityResult offers them to PayLogic first, and PayLogic's state
 * events come back through handlePayResult on the main thread. Profile events refresh the VIP
 * badge and expiry date.
 */
package com.lormetor.video.feature.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiCallback;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.ProductInfo;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipSubscriptionActivity extends BaseActivity {
  ListView vipList;
  ImageView vipImage;
  TextView vipTime;
  ProgressBar progressBar;
  private VipProductAdapter adapter;
  /**
   * Source code passed to start under the "from" extra, 0 when absent; it picks the first guide
   * page and is logged with the open event.
   */
  private int fromSource;

  public static void start(Activity activity, int from) {
    Intent intent = new Intent(activity, VipSubscriptionActivity.class);
    intent.putExtra("from", from);
    activity.startActivity(intent);
    // The scale-in is set on the calling activity right after starting, and finish plays the
    // matching scale-out.
    activity.overridePendingTransition(R.animator.activity_scale_in, R.animator.activity_scale_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_subscription);
    // Injection has to come before setupViews, which reads vipImage, vipTime and vipList.
    ButterKnife.inject(this);
    // Paired with unregister in onDestroy so the destroyed activity stops receiving pay and
    // profile events.
    EventBus.getDefault().register(this);
    fromSource = getIntent().getIntExtra("from", 0);
    setupViews();
    loadProducts();
    Analysis.logEvent("M172", fromSource);
  }

  @Override protected void releaseResources() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override public void finish() {
    super.overridePendingTransition(0, R.animator.activity_scale_out);
    super.finish();
  }

  private void setupViews() {
    refreshVipState();
    VipSubscriptionGuidePager pager = VipSubscriptionGuidePager.create(this);
    vipList.addHeaderView(pager);
    adapter = new VipProductAdapter(this);
    vipList.setAdapter(adapter);
    pager.setSelectionByGuideId(getGuideId());
  }

  /**
   * Returns a guide id, not a position: source 4 gives guide id 3, which setSelectionByGuideId
   * finds at position 2, and any other source gives id 0 at position 0.
   */
  private int getGuideId() {
    switch (fromSource) {
      case 4:
        return 3;
      default:
        return 0;
    }
  }

  /**
   * The injector wires the close view's click to this method, so closing behaves like the back
   * key.
   */
  public void onAdClicked() {
    onBackPressed();
  }

  private void loadProducts() {
    // When PayLogic has not loaded its products, the list stays empty and the spinner is never
    // shown.
    if (!PayLogic.isProductLoaded()) {
      MyLog.debug("Meshing.vip", "支付逻辑未ready, skip");
      return;
    }
    progressBar.setVisibility(View.VISIBLE);
    VipProduct.getAll(new ApiCallback<ArrayList<VipProduct>>() {
      @Override public void onSuccess(ArrayList<VipProduct> data) {
        // Keeps only products that ProductInfo knows, so 3 server products of which 1 has no
        // ProductInfo entry give 2 rows.
        ArrayList<VipProduct> products = new ArrayList<>(data.size());
        for (VipProduct p : data) {
          if (ProductInfo.get(p.id) != null) {
            products.add(p);
          }
        }
        progressBar.setVisibility(View.GONE);
        adapter.setProducts(products);
        MyLog.warn("Meshing.vip", "加载到订阅商品： " + products);
      }

      @Override public void onFailure(int errCode, Map<String, Object> errInfo, ArrayList<VipProduct> products) {
        progressBar.setVisibility(View.GONE);
        MyLog.warn("Meshing.vip", "加载订阅商品失败： " + errCode + " " + errInfo);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // PayLogic sees every result first, and only results it does not claim reach the superclass.
    if (!PayLogic.getInstance().handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * MAIN thread mode lets this handler show toasts even when the event is posted from another
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handlePayResult(PayLogic.PayStateChangedEvent event) {
    if (event.succeed) {
      createProgressDialog(event.sku);
    } else {
      showPayFail();
    }
  }

  private void createProgressDialog(String sku) {
    MyLog.verbose("pay success, but no found this productId:" + sku);
    ToastUtils.showToast(this, R.string.vip_pay_success);
    Analysis.logEvent("M174", sku);
  }

  private void showPayFail() {
    ToastUtils.showToast(this, R.string.diamond_pay_fail);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onProfileEvent(Account.ProfileEvent event) {
    refreshVipState();
  }

  public void refreshVipState() {
    vipImage.setImageResource(Account.get().isVip() ?
        R.drawable.vip_gold_big : R.drawable.vip_gray_big);
    if (Account.get().isVip()) {
      vipTime.setVisibility(View.VISIBLE);
      // The duration value is treated as epoch milliseconds and formatted month-day-year with the
      // device's default locale and time zone.
      String timestamp = (new SimpleDateFormat("MM-dd-yyyy")).format(new Date(Account.get().getVipDuration()));
      vipTime.setText(getString(R.string.vip_until, timestamp));
    } else {
      vipTime.setVisibility(View.GONE);
    }
  }
}
