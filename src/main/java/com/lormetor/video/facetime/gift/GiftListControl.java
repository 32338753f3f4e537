/*
 * Runs the gift panel during a video call. It loads the gift catalogue through GiftListModule,
 * slides the panel in and out, and sends the selected gift through the API. After a send succeeds
 * it charges a free use or diamonds, plays an animation and sends the other party a 10003 message.
 * Incoming 10003 messages from the bound call's opposite user are matched against the loaded
 * gifts, animated and credited as coins. panelShown and the two slide animators stop transitions
 * from overlapping, sendingGift blocks a second request while one is in flight, and
 * lastReceivedGift with lastChannelId decide whether a coin tip appears when an animation ends.
 * The EventBus handlers fire only between registerEvents and unregisterEvents.
 */
package com.lormetor.video.facetime.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.facetime.component.FrameAnimView;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.BaseRemoteLogic;
import com.lormetor.video.feature.usercenter.PrepaidActivity;
import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.SimpleGlideListener;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.FloatTip;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物列表面板控制
 */
public class GiftListControl implements View.OnClickListener, AdapterView.OnItemClickListener, SpringListener {
    /**
     * Origami-style tension and friction for the single scale spring that pops the gift cover; it
     * is static, so every instance uses the same values.
     */
    private static SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(39.4, 2.1);

    private CoreActivity activity;
    private FaceTimeFragment fragment;

    private GiftListPanel panel;
    private ImageView coverView;
    private FrameAnimView frameAnimView;

    /**
     * Set when a cover image finishes loading and cleared when its fade-out ends; stopAnimations
     * touches the spring and the fade only while this is true.
     */
    private boolean coverVisible = false;

    private CallInfo callInfo;

    /**
     * Becomes true only when the show animation ends and false only when the hide animation ends,
     * so it stays false while the panel is still sliding in; hidePanel returns early while it is
     * false.
     */
    private boolean panelShown;
    /**
     * True while a send request is in flight; requestSendGift drops any further send until
     * onSuccess or onFailure clears it.
     */
    private boolean sendingGift = false;

    /**
     * Visible gifts in the paged order produced by arrangeInPages; the panel's selected position
     * indexes into this list.
     */
    private ArrayList<GiftEntity> giftList = new ArrayList<>();
    private GiftEntity currentGift;
    /**
     * Gifts the server flags as hidden; they never reach the panel, but findGiftById still
     * searches them so a received hidden gift can be played.
     */
    private ArrayList<GiftEntity> hiddenGifts = new ArrayList<>();

    private GiftListModule giftModule;
    /**
     * Set when a gift is received and cleared once its coin tip is shown; on the sending side it
     * stays null, so onGiftAnimationEnd skips the tip.
     */
    private GiftEntity lastReceivedGift;

    /**
     * Channel of the call in which lastReceivedGift arrived, or an empty string when no call was
     * current; onGiftAnimationEnd compares it to the current channel.
     */
    private String lastChannelId;
    /**
     * Stops loadGifts from starting a second request; every requestContent callback resets it.
     */
    private boolean loading = false;
    /** 一次视频过程中送出礼物的次数 */
    private int giftSendCount;

    private SpringSystem springSystem = SpringSystem.create();
    /**
     * The end value flips between 0 and 1 for each gift; onSpringUpdate turns both directions into
     * the same growth.
     */
    private Spring scaleSpring;
    /**
     * Kept so stopAnimations can cancel a running cover fade.
     */
    private ObjectAnimator alphaAnimator;

    /**
     * The show and hide animators are kept so each transition can refuse to restart while it is
     * already running.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public GiftListControl(CoreActivity activity, FaceTimeFragment fragment, GiftListPanel panel, ImageView coverView, FrameAnimView frameAnimView) {
        this.activity = activity;
        this.fragment = fragment;
        this.panel = panel;
        this.coverView = coverView;
        this.frameAnimView = frameAnimView;

        giftModule = new GiftListModule();

        initViews();
        loadGifts();

        // initViews has already shown Diamond.getCount(); this callback redraws the balance once
        // the server fetch completes.
        Account.get().fetchUserInfoByServer(new Runnable() {
            @Override
            public void run() {
                if (Account.get() != null) {
                    panel.balanceView.setText(String.valueOf(Diamond.getCount()));
                }
            }
        });
        // A hardware layer lets the translationY slide move a cached layer instead of redrawing
        // the container on each frame.
        panel.containerLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        initSpring();
    }

    private void initSpring() {
        // Registering this object as the listener routes the spring's updates and rest events to
        // onSpringUpdate and onSpringAtRest.
        scaleSpring = springSystem.createSpring().addListener(this).setSpringConfig(springConfig);
    }

    /**
     * Stores the call that onReceiveMsg uses to filter senders, hides the panel at once, zeroes
     * giftSendCount and stops any running gift animation.
     */
    public void bindCall(CallInfo callInfo) {
        this.callInfo = callInfo;

        hidePanelInstantly();
        resetSendState();
    }

    public void reset() {
        hidePanelInstantly();
        resetSendState();
    }

    private void hidePanelInstantly() {
        // Runs the hide animator with 0 ms instead of setting visibility directly, so the end
        // listener still posts the visibility event and clears panelShown; it does nothing when
        // the panel is not fully shown.
        hidePanel(false);
    }

    private void resetSendState() {
        giftSendCount = 0;
        stopAnimations();
    }

    public void registerEvents() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /** 收到礼物 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(P2PMessageHandler.P2PReceiveMsgEvent event) {
        // Messages are ignored until bindCall has supplied a call.
        if (callInfo == null) {
            return;
        }
        int msgType = event.msgType;
        // Only messages from the opposite party of the bound call count; messages from anyone else
        // are dropped.
        if (!event.fromUserId.equals(callInfo.getOpposite().id)) {
            return;
        }
        switch (msgType) {
            // 10003 is the same message type that sendGiftMessage sends, so both sides of a call
            // understand each other's gifts.
            case 10003:
                handleReceivedGift(event.content, event.fromUserId);
                break;
            default:
                break;
        }
    }

    /** 用户的钻石余额变化 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiamondChange(Diamond.DiamondChangeEvent event) {
        panel.balanceView.setText(String.valueOf(Diamond.getCount()));
    }

    /** 显示或隐藏礼物面板 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGiftPanel(OnShowGiftPanelEvent event) {

        if (event.show) {
            showPanel(true);
        } else {
            hidePanel(true);
        }
    }

    /** 初始化礼物列表View */
    private void initViews() {
        panel.setOnClickListener(this);
        panel.setOnItemClickListener(this);
        panel.rechargeView.setOnClickListener(this);
        panel.sendView.setOnClickListener(this);
        panel.balanceView.setText(String.valueOf(Diamond.getCount()));
    }

    /** 扣减钻石 */
    private void deductDiamonds(int diamonds) {
        int count = Diamond.getCount();
        if (diamonds <= count) {
            // 立即扣减前端显示
            panel.balanceView.setText(String.valueOf(count - diamonds));
            Diamond.changeAndSync(-diamonds, new Diamond.DiamondSyncListener() {

                @Override
                public void onDiamondsSynced(int clientCount) {
                    panel.balanceView.setText(String.valueOf(Diamond.getCount()));
                }

                @Override
                public void onSyncFailed() {
                }
            });
        }
    }

    /** 处理收到的礼物 */
    private void handleReceivedGift(JSONObject object, String fromUserId) {
        // Any exception, including one from a malformed payload, is swallowed, so the event
        // handler never throws.
        try {
            String giftId = object.optString("giftId");

            if (Utils.isBlank(giftId)) {
                MyLog.debug("receiveGift giftid is null");
                return;
            }

            // An id that is not in the loaded catalogue, for example before loadGifts has
            // completed, is only logged and plays nothing.
            GiftEntity gift = findGiftById(giftId);
            if (null == gift) {
                MyLog.debug("receiveGift no found this gift:" + giftId);
            } else {
                MyLog.debug("receiveGift succ giftId:" + giftId);

                playGiftAnimation(gift);

                updateGiftState(gift, false);
                updateReceiveStats(gift);

                Analysis.logEvent("M26", gift.diamonds);

                // These are set right after the animation starts; onGiftAnimationEnd reads them
                // when the animation finishes to decide on the coin tip.
                lastReceivedGift = gift;
                lastChannelId = FaceTimeFragment.getCurrentCall() == null ? "" : FaceTimeFragment.getCurrentCall().channelId;
            }
        } catch (Exception e) {/* no-op */}
    }

    private void updateReceiveStats(GiftEntity gift) {
        // Adds one to the account's received-gift counter, then credits gift.money coins.
        Account.get().setReceiveGiftCount(Account.get().getReceiveGiftCount() + 1);
        // 收到礼物后增加对应金币个数
        Coin.changeAndSync(gift.money);
    }

    private void postSendGiftSuccess(GiftEntity gift) {
        EventBus.getDefault().post(new OnSendGiftSuccEvent(gift));
    }

    /**
     * Linear search through the visible list first and then the hidden list; it returns null when
     * neither has the id.
     */
    private GiftEntity findGiftById(String giftId) {
        for (int i = 0; i < giftList.size(); i++) {
            GiftEntity entity = giftList.get(i);
            if (entity.id.equals(giftId)) {
                return entity;
            }
        }

        for (int i = 0; i < hiddenGifts.size(); i++) {
            GiftEntity entity = hiddenGifts.get(i);
            if (entity.id.equals(giftId)) {
                return entity;
            }
        }

        return null;
    }

    private void setGiftData(ArrayList<GiftEntity> giftList) {
        // arrangeInPages returns null for an empty input, and that leaves the current data in
        // place; the list is refilled in place so the panel keeps the same list object.
        if (giftList != null) {
            this.giftList.clear();
            this.giftList.addAll(giftList);
            panel.setData(this.giftList);
        }
    }

    public void toggleGiftPanel() {
        toggleGiftPanelAnimated(true);
    }

    /** 切换礼物列表面板 */
    public void toggleGiftPanelAnimated(boolean animated) {
        // The direction comes from visibility, not panelShown. A toggle during the show animation
        // (panel already VISIBLE) therefore asks for a hide, which hidePanel ignores until
        // panelShown becomes true.
        boolean show = panel.getVisibility() != View.VISIBLE;
        if (show) {
            showPanel(animated);
        } else {
            hidePanel(animated);
        }
    }

    /**
     * done if panel is showing
     */
    public boolean hideIfShowing() {
        // Returns true only when a hide was started, so the caller can treat the back action or
        // tap as consumed.
        if (panel.getVisibility() != View.VISIBLE) {
            return false;
        }
        toggleGiftPanel();
        return true;
    }

    private void showPanel(boolean animated) {
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        if (panelShown) {
            return;
        }

        // Opening the panel retries the catalogue load when the list is still empty, so an earlier
        // failed or empty load is recovered here.
        loadGiftsIfEmpty();
        EventBus.getDefault().post(new OnGiftVisibleChangeEvent(true));
        final View container = panel.containerLayout;
        // Slides the container up from one container height below its place to 0; when animated is
        // false the duration is 0, so it jumps straight there.
        showAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, container.getHeight(), 0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The translation is reset before the panel becomes visible, so the first visible
                // frame is off-screen and not where the last hide left it.
                container.setTranslationY(container.getHeight());
                panel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelShown = true;
            }
        });
        showAnimator.setDuration(animated ? 300 : 0);
        showAnimator.start();
    }

    public void hidePanel(boolean animated) {
        // Ignored while a hide is running or before the show has finished; once the slide ends it
        // posts visible=false, sets the panel to GONE and clears panelShown.
        if ((hideAnimator != null && hideAnimator.isRunning())
                || !panelShown) {
            return;
        }

        final View container = panel.containerLayout;
        hideAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0, container.getHeight());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EventBus.getDefault().post(new OnGiftVisibleChangeEvent(false));
                panel.setVisibility(View.GONE);
                panelShown = false;
            }
        });
        hideAnimator.setDuration(animated ? 300 : 0);
        hideAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // A tap on the panel outside the two buttons toggles it, which hides it when it is
        // visible.
        if (v == panel.rechargeView) {
            onRechargeClick();
        } else if (v == panel.sendView) {
            onSendClick();
        } else if (v == panel) {
            toggleGiftPanel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void onRechargeClick() {
        openPrepaidPage();
    }

    /**
     * The checks run in this order: a selection inside the list (dialog 0), the version gate, the
     * call status (dialog 1) and then the balance (dialog 2). A call that is not Living wins over
     * a low balance, and a position of -1 shows dialog 0.
     */
    private void onSendClick() {
        int position = getSelectedPosition();
        if (position < 0 || position >= giftList.size()) {
            showErrorDialog(0);
            return;
        }

        GiftEntity gift = giftList.get(position);
        // Gifts whose minVersion is above 2 lead to an app-market upgrade prompt instead of a
        // send.
        if (gift.minVersion > 2) {
            showUpgradeDialog();
            return;
        }

        int checkBuyCondition = -1;
        if (CallManager.getInstance().getStatus() != CallStatus.Living) {
            checkBuyCondition = 1;
        } else if (!gift.isEnoughBalanceBuy()) {
            checkBuyCondition = 2;
        }

        if (checkBuyCondition > -1) {
            showErrorDialog(checkBuyCondition);
            return;
        }

        sendGift(gift);
    }

    private void sendGift(final GiftEntity gift) {
        // Checks the call again through FaceTimeFragment.getCurrentCall rather than the bound
        // callInfo; with no current call or no opposite id it shows dialog 1 and sends nothing.
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info == null || Utils.isBlank(info.getOpposite().id)) {
            showErrorDialog(1);
            return;
        }

        requestSendGift(gift.id, info.getOpposite().id, new Runnable() {
            @Override
            public void run() {
                // The panel is visible when send is tapped, so this toggle hides it with a 0 ms
                // animation.
                toggleGiftPanelAnimated(false);

                updateGiftState(gift, true);

                // A free gift uses up one free use instead of diamonds; the panel is refreshed
                // only when that use makes isFreeGift() turn false, for example when the last free
                // use is spent.
                if (gift.isFreeGift()) {
                    gift.minusFreeCount();
                    if (!gift.isFreeGift()) {
                        panel.refresh();
                    }
                } else {
                    deductDiamonds(gift.diamonds);
                }

                playGiftAnimation(gift);
                postSendGiftSuccess(gift);
                sendGiftMessage(gift);

                Analysis.logEvent("M25", gift.diamonds);

                giftSendCount++;
            }
        });
    }

    private void updateGiftState(GiftEntity lastGift, boolean send) {
    }

    /**
     * The frame animation is used only for webp-animated gifts with a non-blank source that is
     * already preloaded; any other gift shows its cover with the spring pop.
     */
    private void playGiftAnimation(GiftEntity gift) {
        // 判断是否要播放，并选择播放方式
        if (gift.isWebpAnimGift() && !Utils.isBlank(gift.source) && gift.isSourcePreloaded()) {
            playFrameAnimation(gift);
        } else {
            showGiftCover(gift);
        }

    }

    private void playFrameAnimation(final GiftEntity gift) {
        final FrameAnimView animView = getFrameAnimView();
        if (animView == null) {
            return;
        }
        // Stops any cover or frame animation still running, so two gift effects never overlap;
        // when the frame animation ends, onGiftAnimationEnd runs.
        stopAnimations();
        animView.setVisibility(View.VISIBLE);
        animView.playGift(gift, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                onGiftAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Nothing is shown until Glide reports success, so on this path a failed load shows nothing
     * and never reaches onGiftAnimationEnd.
     */
    private void showGiftCover(GiftEntity gift) {
        currentGift = gift;

        final ImageView cover = getCoverView();

        Glide.with(activity).load(gift.cover).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new SimpleGlideListener() {
            @Override
            public void onLoadSuccess() {
                stopAnimations();
                cover.setVisibility(View.VISIBLE);
                coverVisible = true;

                // Flipping the end value starts the spring again from where it rests: 0→1 for one
                // gift and 1→0 for the next. onSpringUpdate maps both directions to growth from 0
                // to 1.
                scaleSpring.setEndValue(scaleSpring.getEndValue() == 0.0 ? 1.0 : 0.0);
            }
        }).into(cover);
    }

    /**
     * 停止礼物动画和封面的动画
     */
    private void stopAnimations() {
        // Cancelling a running ObjectAnimator also calls onAnimationEnd, so a cancelled fade still
        // resets the cover, runs onGiftAnimationEnd and clears coverVisible.
        if (coverVisible) {
            if (scaleSpring != null && !scaleSpring.isAtRest()) {
                scaleSpring.setAtRest();
            }

            if (alphaAnimator != null && alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
            }
        }

        // The frame view is stopped whether or not a cover is showing.
        FrameAnimView animView = getFrameAnimView();
        if (animView != null) {
            animView.stopAnimation(false);
        }
    }

    /**
     * 发送礼物到对方
     */
    private void sendGiftMessage(GiftEntity gift) {
        // Sends {"giftId": id} as message type 10003 on the current channel; without a current
        // call or an opposite id nothing is sent, and a JSONException is swallowed.
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info == null || Utils.isBlank(info.getOpposite().id)) {
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("giftId", gift.id);

            P2PMessageHandler.getInstance().sendMessage(info.getOpposite().id, info.channelId, 10003, object);
        } catch (JSONException e) {}
    }

    /**
     * 将需要隐藏的礼物，过滤出来
     */
    private void filterHiddenGifts(ArrayList<GiftEntity> list) {
        // One pass splits the list into hidden and visible gifts, keeping their order; hiddenGifts
        // is replaced each time, and the visible gifts go through arrangeInPages before they
        // become giftList.
        ArrayList<GiftEntity> giftList = new ArrayList<GiftEntity>();
        hiddenGifts.clear();

        for (int i = 0; i < list.size(); i++) {
            GiftEntity entity = list.get(i);
            if (entity.hidden) {
                hiddenGifts.add(entity);
            } else {
                giftList.add(entity);
            }
        }

        setGiftData(giftModule.arrangeInPages(giftList));
    }

    private int getSelectedPosition() {
        return panel.getSelectPos();
    }

    private void showErrorDialog(int errorCode) {
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);

        String title = null;
        String message = null;
        String cancelBtn = null;
        String confirmBtn = null;
        DialogInterface.OnClickListener confirmListener = null;

        // 显示错误对话框
        Resources res = panel.getResources();
        if (errorCode == 0) {
            // 礼物未选择
            message = res.getString(R.string.gift_no_select);
            confirmBtn = res.getString(R.string.global_ok);
        } else if (errorCode == 1) {
            // 未接通
            title = res.getString(R.string.gift_not_send_title);
            message = res.getString(R.string.gift_not_send_content);
            confirmBtn = res.getString(R.string.global_ok);
        } else if (errorCode == 2) {
            // 余额不足，引导去充值
            message = res.getString(R.string.gift_no_enough_balance);
            cancelBtn = res.getString(android.R.string.cancel);
            confirmBtn = res.getString(R.string.gift_prepaid);
            confirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openPrepaidPage();
                }
            };
        } else if (errorCode == 3) {
            // 网络或服务器错误
            message = res.getString(R.string.global_network_fail);
            confirmBtn = res.getString(R.string.global_ok);
        } else if (errorCode == 4) {
            // 没找到礼物
            message = res.getString(R.string.gift_no_found);
            confirmBtn = res.getString(R.string.global_ok);
        }

        // Only non-blank parts reach the builder: code 1 alone has a title, and code 2 alone adds
        // a cancel button and a listener that opens the prepaid page.
        if (!Utils.isBlank(title)) {
            builder.setTitle(title);
        }
        if (!Utils.isBlank(message)) {
            builder.setMessage(message);
        }
        if (!Utils.isBlank(cancelBtn)) {
            builder.setNegativeButton(cancelBtn, null);
        }
        if (!Utils.isBlank(confirmBtn)) {
            builder.setPositiveButton(confirmBtn, confirmListener);
        }
        builder.show();
    }

    private void openPrepaidPage() {
        PrepaidActivity.start(activity, 4);
    }

    private void loadGifts() {
        // Skips the request while one is in flight or once gifts are loaded; a null or empty
        // result leaves giftList empty, so the next showPanel tries again.
        if (loading) {
            return;
        }

        if (giftList != null && giftList.size() > 0) {
            return;
        }

        loading = true;

        giftModule.requestContent(new BaseRemoteLogic.OnLoadedCallBack<ArrayList<GiftEntity>>() {
            @Override
            public void onLoaded(final ArrayList<GiftEntity> list) {
                loading = false;
                if (list == null || list.size() <= 0) {
                    return;
                }

                // Posting to the panel runs the list update and the preloading through the view's
                // message queue, after this callback returns.
                panel.post(new Runnable() {
                    @Override
                    public void run() {
                        filterHiddenGifts(list);
                        preloadGifts();
                    }
                });
            }

            @Override
            public void onError() {
                loading = false;
            }

            @Override
            public void onSkipped() {
                loading = false;
            }
        });
    }

    private void loadGiftsIfEmpty() {
        if (!Utils.isCollectionEmpty(giftList)) {
            return;
        }

        loadGifts();
    }

    /**
     * 预先加载礼物图
     */
    private void preloadGifts() {
        // Only visible gifts are preloaded here; hiddenGifts are not.
        for (int i = 0; i < giftList.size(); i++) {
            giftList.get(i).preload();
        }
    }

    /**
     * 发送礼物
     *
     * @param giftId
     * @param receiverId
     * @param runnable
     */
    private void requestSendGift(String giftId, String receiverId, final Runnable runnable) {
        // A second call while a request is in flight is dropped silently, together with its
        // runnable.
        if (sendingGift) {
            return;
        }

        sendingGift = true;

        ApiHelper.getApi().sendGift(giftId, receiverId).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void result) {
                sendingGift = false;

                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, Object> errorMessage, Void result) {
                sendingGift = false;

                // Failure codes map to dialogs: 715 shows 4 (gift not found), 721 and 756 show 2
                // (low balance), and any other code shows 3.
                if (statusCode == 715) {
                    showErrorDialog(4);
                } else if (statusCode == 721 || statusCode == 756) {
                    // 余额不足
                    showErrorDialog(2);
                } else {
                    showErrorDialog(3);
                }
            }
        });
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // With end 1 the value rises 0→1 and scale = value; with end 0 it falls 1→0 and scale = 1
        // - value. Either way the cover grows and then overshoots, and the ×2 makes a value of 0.5
        // draw the cover at 1.0× and a settled spring draw it at 2×.
        float value = (float) spring.getCurrentValue();
        float scale = spring.getEndValue() == 0.0 ? 1f - value : value;

        View coverView = getCoverView();
        coverView.setScaleX(scale * 2f);
        coverView.setScaleY(scale * 2f);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // Once the pop settles, the cover fades out.
        fadeOutCover();
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    /**
     * 图片淡出效果
     */
    private void fadeOutCover() {
        final View cover = getCoverView();
        // A 300 ms fade from 1 to 0. At the end the cover is hidden and its alpha and scale are
        // restored to 1, so the next gift starts from a clean view; then onGiftAnimationEnd runs.
        alphaAnimator = ObjectAnimator.ofFloat(cover, View.ALPHA, 1f, 0f);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cover.setVisibility(View.GONE);
                cover.setAlpha(1f);
                cover.setScaleX(1f);
                cover.setScaleY(1f);
                onGiftAnimationEnd();
                coverVisible = false;
            }
        });
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    private ImageView getCoverView() {
        return coverView;
    }

    private FrameAnimView getFrameAnimView() {
        return frameAnimView;
    }

    private void showUpgradeDialog() {
        new CustomDialogBuilder(activity)
                .setMessage(R.string.gift_upgrade_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openInMarket(activity, "com.lormetor.video");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void onGiftAnimationEnd() {
        CallInfo callInfo = FaceTimeFragment.getCurrentCall();
        // The coin tip appears only on the receiving side of the same call: the channel must still
        // match lastChannelId, a received gift must be pending, the user must be chatting and
        // money must be positive.
        if (callInfo == null || !Utils.objectsEqual(callInfo.channelId, lastChannelId)) {
            //私聊已经结束了， 对方发送过来的礼物不执行
            MyLog.error("礼物动画结束，但本次聊天已经结束，skip");
            return;
        }

        if (lastReceivedGift == null) {
            MyLog.error("礼物动画结束，mLastReceivedGift == null，应该是发送方， skip");
            return;
        }

        if (!FaceTimeFragment.isChatting()) {
            MyLog.error("礼物动画结束，!isChatting()，应该是发送方， skip");
            return;
        }

        if(lastReceivedGift.money <= 0) {
            MyLog.error("礼物动画结束，LastReceivedGift.money <= 0， skip");
            return;
        }

        FloatTip.show(App.getInstance().getString(R.string.money_for_gift, lastReceivedGift.money));
        // Cleared after the tip, so each received gift shows its tip at most once.
        lastReceivedGift = null;
    }

    /**
     * Posted after a successful send and carries the gift that was sent.
     */
    public static class OnSendGiftSuccEvent {
        /** 发送成功的礼物 */
        GiftEntity gift;

        public OnSendGiftSuccEvent(GiftEntity gift) {
            this.gift = gift;
        }
    }

    /**
     * Posted with true when a show starts and with false only after a hide has finished.
     */
    public static class OnGiftVisibleChangeEvent {
        public boolean visible = true;

        public OnGiftVisibleChangeEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * onShowGiftPanel reads show, and both directions animate.
     */
    public static class OnShowGiftPanelEvent {
        boolean show;
    }
}
