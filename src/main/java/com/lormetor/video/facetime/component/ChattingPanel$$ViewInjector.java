/*
 * Wires a ChattingPanel to its layout through ButterKnife's Finder. inject looks up fourteen views
 * by resource id, casts each one to the type of its panel field and stores it there. It also
 * attaches click listeners to five of them, which forward to the panel's hang-up, report/block,
 * gift, face-effect and beauty-filter methods. reset sets the same fourteen fields back to null.
 * inject must run before any panel code reads these fields.
 */
package com.lormetor.video.facetime.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectListPanel;
import com.lormetor.video.facetime.gift.GiftListPanel;
import com.lormetor.video.widget.WebpAnimView;

public class ChattingPanel$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, which fails when the id is absent, so a layout
     * lacking any of these ids stops injection at that point and leaves the later fields unset.
     */
    public static void inject(ButterKnife.Finder finder, final com.lormetor.video.facetime.component.ChattingPanel target, Object source) {
        // view is reused as a scratch holder for each lookup that also gets a listener or a
        // separate cast step.
        View view;
        // The third argument only labels the binding in the failure message; it plays no part in
        // the lookup itself.
        view = finder.findRequiredView(source, R.id.chatting_timing_hangup_button, "field 'chattingTimingHangupButton' and method 'onHandleUpClick'");
        target.chattingTimingHangupButton = (ChattingTimingHangupButton) view;
        // target is final so the anonymous listener can capture it; a tap calls onHandleUpClick,
        // which chooses its behaviour from the fragment's state flags.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onHandleUpClick();
                    }
                });
        // Fields without a click handler are cast straight from the lookup; a view of another
        // class at this id would throw ClassCastException during injection.
        target.chattingName = (TextView) finder.findRequiredView(source, R.id.chatting_name, "field 'chattingName'");
        target.chattingLikeBtn = (LikeActionButton) finder.findRequiredView(source, R.id.chatting_like_btn, "field 'chattingLikeBtn'");
        view = finder.findRequiredView(source, R.id.report_black_btn, "field 'reportBlackBtn' and method 'onReportBlackClick'");
        target.reportBlackBtn = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onReportBlackClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.chatting_gift_btn, "field 'chattingGiftBtn' and method 'showGiftPanel'");
        target.chattingGiftBtn = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.showGiftPanel();
                    }
                });
        // The effect button, beauty button and new-tip badge are stored as plain View, so no cast
        // can fail for them.
        view = finder.findRequiredView(source, R.id.chatting_face_effect_btn, "field 'chattingEffectBtn' and method 'showFaceEffect'");
        target.chattingEffectBtn = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.showFaceEffect();
                    }
                });
        view = finder.findRequiredView(source, R.id.chatting_face_beauty_btn, "field 'chattingBeautyBtn' and method 'showFilterEffect'");
        target.chattingBeautyBtn = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.showFilterEffect();
                    }
                });
        view = finder.findRequiredView(source, R.id.chatting_face_effect_new_tip, "field 'effectNewTip'");
        target.effectNewTip = view;
        view = finder.findRequiredView(source, R.id.chatting_webp_anim_view, "field 'mAnimView'");
        target.mAnimView = (WebpAnimView) view;
        view = finder.findRequiredView(source, R.id.gift_panel, "field 'mGiftListPanel'");
        target.mGiftListPanel = (GiftListPanel) view;
        view = finder.findRequiredView(source, R.id.face_effect_panel, "field 'mFaceEffectListPanel'");
        target.mFaceEffectListPanel = (FaceEffectListPanel) view;
        // The filter panel uses the same FaceEffectListPanel class; only its id separates it from
        // the face-effect panel bound just above.
        view = finder.findRequiredView(source, R.id.filter_effect_panel, "field 'mFilterEffectListPanel'");
        target.mFilterEffectListPanel = (FaceEffectListPanel) view;
        view = finder.findRequiredView(source, R.id.iv_gift_anim, "field 'mGiftAnimView'");
        target.mGiftAnimView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_webp_gift_anim, "field 'mWebpGiftAnimView'");
        target.mWebpGiftAnimView = (FrameAnimView) view;
    }

    /**
     * Nulls every field that inject set; it does not remove the click listeners attached in
     * inject.
     */
    public static void reset(com.lormetor.video.facetime.component.ChattingPanel target) {
        target.chattingTimingHangupButton = null;
        target.chattingName = null;
        target.chattingLikeBtn = null;
        target.reportBlackBtn = null;
        target.chattingGiftBtn = null;
        target.chattingEffectBtn = null;
        target.chattingBeautyBtn = null;
        target.effectNewTip = null;
        target.mAnimView = null;
        target.mGiftListPanel = null;
        target.mFaceEffectListPanel = null;
        target.mFilterEffectListPanel = null;
        target.mGiftAnimView = null;
        target.mWebpGiftAnimView = null;
    }
}
