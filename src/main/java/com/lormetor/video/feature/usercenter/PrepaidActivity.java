/*
 * Runs the diamond recharge screen. The header shows the balance and a tip chosen by the launch
 * reason; the list shows products loaded from the server and filtered by validity. A footer offers
 * an incentive action or a reward video. Purchases go through PayLogic, and results come back on
 * EventBus and through onActivityResult. onCreate must bind views before initToolbar, and
 * initToolbar must run before setupPayment, since each step reads views the one before it sets.
 */
package com.lormetor.video.feature.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.incentive.DefaultIncentiveActionCallback;
import com.lormetor.video.feature.incentive.IncentiveActionCallback;
import com.lormetor.video.feature.incentive.IncentiveEvent;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.reward.RewardDataControl;
import com.lormetor.video.feature.reward.RewardUiControl;
import com.lormetor.video.feature.usercenter.prepaidhistory.PrepaidHistoryActivity;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyToolBar;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity shows detailed Diamond information: a header which displays the current Diamond balance,
 * above a list of avaliable products for Diamond recharge.
 */
public class PrepaidActivity extends BaseActivity {


  /**
   * The first three fields are filled by the view injector; the next two are looked up from the
   * header in initDiamondViews.
   */
  MyToolBar toolbar;
  RecyclerView priceListView;
  RecyclerViewHeader header;

  TextView diamondCountView; // the X Diamond Balance view
  /**
   * Set only when the VIP button is shown (non-VIP user with reason 1); otherwise it stays null.
   */
  View vipSubscribeButton; // the vip subscribe button

  private static final String EXTRA_REASON = "extra_reason";
  /**
   * Replaced with a new instance on each footer click when no incentive event is set.
   */
  private RewardUiControl rewardUiControl = null;
  /**
   * Created lazily on the first footer click and reused, so a back press or activity result can
   * reach the action it started.
   */
  private DefaultIncentiveActionCallback incentiveCallback;
  /**
   * Set by updateFooterVisibility only when the COMMENT incentive is supported and not yet done;
   * its presence makes onAdClicked take the incentive path.
   */
  private IncentiveEvent incentiveEvent = null;

  /**
   * Launch reason. It picks the header tip and the VIP button, and is logged in analytics.
   */
  private int reason;

  /**
   * The list of Diamond products that is available for purchase.
   */
  private ArrayList<DiamondPriceEntity> diamondPrices = new ArrayList<>();
  private PrepaidPriceListAdapter priceAdapter;

  /**
   * Starts the screen with the given reason in the intent, using the shared transition helper.
   */
  public static void start(Context context, int reason) {
    Intent intent = new Intent(context, PrepaidActivity.class);
    intent.putExtra(EXTRA_REASON, reason);
    Utils.startActivityWithTransition(context, intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prepaid);
    ButterKnife.inject(this);

    // A missing extra gives reason 3, which falls into the plain buy-tip branch once the balance
    // is at least 100.
    reason = getIntent().getIntExtra(EXTRA_REASON, 3);

    initToolbar();
    // Must follow initToolbar, because updateDiamondCount writes to diamondCountView, which
    // initDiamondViews looks up.
    setupPayment();
    // Registers for pay results and diamond changes; onDestroy unregisters it.
    EventBus.getDefault().register(this);

    // Reason -1 is logged as 2; every other reason is logged unchanged, for example 4 stays 4.
    Analysis.logEvent("M27", reason != -1 ? reason : 2);
  }

  @Override
  public void onBackPressed() {
    boolean handled = false;
    // A running incentive action gets the first chance to use the back press; only if it does not
    // handle it does the activity close.
    if (incentiveCallback != null
            && incentiveCallback.getAction() != null
            && incentiveCallback.getAction().handleBackPressed())
      handled = true;

    if (handled) {
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  // ============================== view init ======================================
  private void initToolbar() {
    setSupportActionBar(toolbar.getToolbar());
    setTitle("");
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // The right-hand toolbar text opens the recharge history; it is styled at 18sp with fake bold
    // text in the pink colour.
    toolbar.setRightTextRes(R.string.diamond_pay_history, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PrepaidActivity.this, PrepaidHistoryActivity.class);
        Utils.startActivityWithTransition(PrepaidActivity.this, intent);
      }
    });
    toolbar.setRightBtnColor(0xFFFE1866);
    toolbar.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    toolbar.getRightTextView().getPaint().setFakeBoldText(true);

    // Also sets up the list and adapter, so the adapter exists before any price list can arrive.
    initDiamondViews();

    // Runs after initDiamondViews, so incentiveEvent is decided before the footer can be clicked.
    updateFooterVisibility();

  }

  private void initDiamondViews() {
    diamondCountView = ButterKnife.findById(header, R.id.tv_diamond_count);
    TextView diamondTipView = ButterKnife.findById(header, R.id.tv_diamond_tip);

    initVipSubscribeButton();

    // Reason 1 for a non-VIP user combines a tip with the super-like cost and a second tip,
    // colouring only the second part.
    if (reason == 1 && !Account.get().isVip()) {
      String superLikeCost = String.valueOf(CommonConfig.getInstance().getSuperLikeCost());
      String codePoint = Utils.codePointToString(128521); // unicode emoji
      String tip1 = getString(R.string.diamond_no_vip_tip_1, superLikeCost);

      String tip2 = getString(R.string.diamond_no_vip_tip_2, codePoint);
      String str = tip1 + " " + tip2;
      // pos is where tip2 starts in the joined string; the span runs from there to the end, so
      // only tip2 is coloured.
      int pos = str.indexOf(tip2);
      SpannableStringBuilder builder = new SpannableStringBuilder(str);
      builder.setSpan(new ForegroundColorSpan(0xFFFF076C), pos, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      diamondTipView.setText(builder);
    } else {
      // Below 100 diamonds the not-enough tip wins over the reason. For example, reason 4 with 50
      // diamonds shows diamond_not_enough_tip_2.
      if (Diamond.getCount() < 100) {
        diamondTipView.setText(getString(R.string.diamond_not_enough_tip_2));
      } else {
        // Reason 1 can reach this branch only for VIP users, since non-VIP users with reason 1 are
        // handled above.
        if (reason == -1
                || reason == 4
                || reason == 1) {
          String diamondTip = getString(R.string.diamond_not_enough_tip, "\ud83d\ude22");

          diamondTipView.setText(diamondTip);
        } else {
          String diamondTip = getString(R.string.diamond_buy_tip);
          diamondTipView.setText(diamondTip);
        }
      }
    }

    priceListView.setLayoutManager(new LinearLayoutManager(this));
    // The header is attached after the layout manager is set, so it can follow the list as it
    // scrolls.
    header.attachTo(priceListView);

    // The adapter starts with the same, still empty, list object that setPriceList later replaces.
    priceAdapter = new PrepaidPriceListAdapter(this, diamondPrices);
    priceListView.setAdapter(priceAdapter);
  }

  private void initVipSubscribeButton() {
    // The button stays hidden, and M203 is not logged, unless the user is not a VIP and the reason
    // is 1.
    if(Account.get().isVip() || reason != 1) {
      return;
    }

    Analysis.logEvent("M203");
    vipSubscribeButton = ButterKnife.findById(header, R.id.goto_vipsubscrip);
    vipSubscribeButton.setVisibility(View.VISIBLE);
    vipSubscribeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onVipClick(v);
      }
    });
  }

  private void onVipClick(View vw) {
    Analysis.logEvent("M204");
    // Logs M204, then opens the VIP subscription screen with source 3.
    VipSubscriptionActivity.start(this, 3);
  }
  // ============================== view init end ======================================


  // ============================== payment module ======================================
  /**
   * To initialize the payment module
   */
  private void setupPayment() {
    // The balance is always shown; products are requested only when PayLogic reports its products
    // as loaded, otherwise the list stays empty.
    updateDiamondCount();
    if (isPaymentAvailable()) {
      loadPriceList();
    } else {
      MyLog.debug("isCanPay=false");
    }
  }

  private void updateDiamondCount() {
    diamondCountView.setText(String.valueOf(Diamond.getCount()));
  }

  private void setPriceList(ArrayList<DiamondPriceEntity> list) {
    // The field and the adapter get the same filtered list, so onPaySuccess searches exactly the
    // products on screen.
    diamondPrices = filterValidPrices(list);
    priceAdapter.updatePrices(diamondPrices);
  }

  /**
   * Keeps valid entries in their original order; invalid ones are logged with their id and
   * dropped. For example, 5 products with 1 invalid give 4 rows.
   */
  private ArrayList<DiamondPriceEntity> filterValidPrices(ArrayList<DiamondPriceEntity> prices) {
    ArrayList<DiamondPriceEntity> result = new ArrayList<>(prices.size());
    for (DiamondPriceEntity p : prices) {
      if (p.isValid()) {
        result.add(p);
      } else {
        MyLog.info("product not support in google play : " + p.id);
      }
    }
    return result;
  }

  private boolean isPaymentAvailable() {
    return PayLogic.isProductLoaded();
  }

  public void onAdClicked() {

    // An incentive event takes priority over the reward video; after a successful incentive the
    // footer is hidden.
    if (incentiveEvent != null) {
      if (incentiveCallback == null) {
        incentiveCallback = new DefaultIncentiveActionCallback(incentiveEvent);
      }

      incentiveCallback.start(PrepaidActivity.this, new IncentiveActionCallback() {
        @Override
        public void onSuccess() {
          findViewById(R.id.layout_prepaid_footer).setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {

        }
      });
    } else {
      // Builds the reward dialog from the configured video-buy reward; when the dialog's
      // completion runnable runs, the footer is hidden.
      rewardUiControl = new RewardUiControl(this, CommonConfig.getInstance().getVideoBuyReward(), false);
      rewardUiControl.showRewardDialog(new Runnable() {
        @Override
        public void run() {
          hideFooter();
        }
      });
    }
  }

  final void hideFooter() {
    findViewById(R.id.layout_prepaid_footer).setVisibility(View.GONE);
  }


  /**
  * To refresh (and hide/show) the footer section
   */
  private void updateFooterVisibility() {

    // The COMMENT incentive shows the footer while it is supported and not yet done. Otherwise the
    // footer depends only on whether a reward is ready.
    IncentiveEvent event = IncentiveEvent.dumpEvent("COMMENT");
    if (event != null && event.isSupported() && !event.isSuccess()) {
      findViewById(R.id.layout_prepaid_footer).setVisibility(View.VISIBLE);
      incentiveEvent = event;

      return;
    }


    if (RewardDataControl.getInstance().isRewardReady()) {
      findViewById(R.id.layout_prepaid_footer).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.layout_prepaid_footer).setVisibility(View.GONE);
    }
  }

  /**
   * To load Diamond product list from server
   */
  private void loadPriceList() {
    // An empty result or a failed request is only logged, and any list already shown is left as it
    // is.
    ApiHelper.getApi().getDiamondProducts().subscribe(new ApiSubscriber<ArrayList<DiamondPriceEntity>>() {
      @Override
      public void onSuccess(ArrayList<DiamondPriceEntity> data) {
        if (!Utils.isCollectionEmpty(data)) {
          setPriceList(data);
        } else {
          MyLog.debug("request diamondPriceList fail data is empty");
        }
      }

      @Override
      public void onFailure(int httpStatusCode, Map<String, Object> headers, ArrayList<DiamondPriceEntity> data) {
        MyLog.debug("request diamondPriceList fail statusCode:" + httpStatusCode);
      }
    });
  }

  public void purchase(DiamondPriceEntity price) {
    // Starts the purchase for the product id and reports it under M33; the result arrives later
    // through handlePayResult.
    PayLogic.getInstance().purchase(PrepaidActivity.this, price.id);
    AnalysisHelper.reportProductPurchase("M33", price.id);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // handle the behaviour when payment is fininshed
    if (!PayLogic.getInstance().handleActivityResult(requestCode, resultCode, data)) {

      if (this.incentiveCallback == null
              || this.incentiveCallback.getAction() == null
              || !this.incentiveCallback.getAction().handleActivityResult(requestCode, resultCode, data)) {

        super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * Delivered on the main thread, so the toast and view updates are made on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handlePayResult(PayLogic.PayStateChangedEvent event) {
    if (event.succeed) {
      onPaySuccess(event.sku);
    } else {
      showPayFailed();
    }
  }

  /**
   * Refreshes the balance text on every diamond change, including the one onPaySuccess posts.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDiamondChange(Diamond.DiamondChangeEvent event) {
    updateDiamondCount();
  }

  // ===== handle payment result =====
  private void onPaySuccess(String sku) {
    // The toast and the balance refresh happen only if the sku matches a product in the displayed
    // list; an unknown sku is only logged.
    for (int i = 0; i < diamondPrices.size(); i++) {
      if (diamondPrices.get(i).id.equals(sku)) {
        // make the diamond count refresh
        EventBus.getDefault().post(new Diamond.DiamondChangeEvent());

        ToastUtils.showToast(this, R.string.diamond_pay_succ);
        return;
      }
    }

    MyLog.verbose("pay success, but no found this productId:" + sku);
  }

  private void showPayFailed() {
    ToastUtils.showToast(this, R.string.diamond_pay_fail);
  }
//  ============================== payment module end======================================
}
