/*
 * Drives the face effect panel. It loads the entity list through FaceEffectListModule when
 * constructed, puts the default entity first, and replays the saved selection from Prefs. A
 * clicked entity is either applied to FaceEffectRender, as a filter parameter or a source file
 * path, or downloaded first. The panel slides in and out with translation animators and posts
 * visibility events on EventBus. onShowFrame only receives events between registerBus and
 * unregisterBus. While a call is bound, the first use of an effect is marked on the CallInfo and
 * logged.
 */
package com.lormetor.video.facetime.faceeffect.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AdapterView;

import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.BaseRemoteLogic;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceEffectListControl implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Positions in this list match adapter positions and the saved preference; index 0 holds the
     * default entity once data is loaded.
     */
    protected ArrayList<FaceEffectEntity> entities = new ArrayList<>();
    private ArrayList<FaceEffectEntity> pendingEntities = new ArrayList<>();
    private CoreActivity activity;
    private FaceEffectListModule module;
    private FaceEffectListPanel panel;
    private ValueAnimator showAnimator, hideAnimator;
    /**
     * Stops overlapping module requests; every callback path clears it.
     */
    private boolean loading = false;
    private int retryCount = 0;
    /**
     * Becomes true only when the show animation ends, and false when the hide animation ends.
     */
    private boolean panelOpen;
    private CallInfo callInfo;

    /**
     * panel must be non-null, because bindListeners uses it right away.
     */
    public FaceEffectListControl(CoreActivity activity, FaceEffectListPanel panel) {
        this.activity = activity;
        this.panel = panel;
        module = new FaceEffectListModule();

        bindListeners();

        // 预加载
        loadEntities();
    }

    /**
     * Every new call hides and refreshes the panel. If a chat is running and a non-"none" effect
     * is already selected, the call is marked once and the M164 event logged. The strength event
     * is logged only for filter entities and not in friend chats.
     */
    public void bindCallInfo(CallInfo callInfo) {
        this.callInfo = callInfo;

        hidePanelInstantly();
        resetPanel();

        if (!FaceTimeFragment.getState().isChatting()) return;

        if (this.callInfo == null) return;

        if (this.callInfo.isUseFaceEffect()) return;

        if (isFaceEffectSelected()) {
            this.callInfo.markUseFaceEffect();

            boolean isFriendChatting = FaceTimeFragment.getState() == FaceTimeState.FRIEND_CHATTING;
            Analysis.logEvent("M164", isFriendChatting ? 1 : 0);

            int pos = panel == null ? 0 : panel.getSelectPos();
            if (pos > 0 && !isFriendChatting && entities.get(pos) instanceof FaceEffectFilterEntity) {
                Analysis.logEvent("M210", ((FaceEffectFilterEntity) entities.get(pos)).strength);
            }
        }
    }

    public void clearCallInfo() {
        callInfo = null;
        hidePanelInstantly();
        resetPanel();
    }

    /**
     * 隐藏面板 无动画
     */
    private void hidePanelInstantly() {
        hidePanel(false);
    }


    /**
     * 刷新面板
     */
    private void resetPanel() {
        if (panel != null)
            panel.refresh();
    }

    public void registerBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode, so the animators below start on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFrame(OnShowFaceEffectListEvent event) {
        if (event.show)
            showPanel(true);
        else
            hidePanel(true);
    }

    private void bindListeners() {
        panel.setOnClickListener(this);
        panel.setOnItemClickListener(this);
    }

    /**
     * A null list is ignored; an empty one leaves only the default entity. The saved index is
     * replayed through onEntityClicked so the item is applied or downloaded. With the default 0,
     * that returns early while the panel still shows position 0.
     */
    private void updateEntities(ArrayList<FaceEffectEntity> entities) {
        if (entities != null) {
            this.entities.clear();
            FaceEffectEntity none = createDefaultEntity();
            this.entities.add(none);
            this.entities.addAll(entities);
            panel.setData(this.entities);

            int savedPos = loadSelectedPos();
            if (savedPos >= 0) {
                onEntityClicked(savedPos);
            }
        }
    }

    /**
     * Subclasses can override this to supply a different first entry.
     */
    protected FaceEffectEntity createDefaultEntity() {
        return FaceEffectEntity.createDefaultEntity();
    }


    public void togglePanelAnimated() {
        togglePanel(true);
    }

    public void togglePanel(boolean animated) {
        boolean visible = panel.getVisibility() == View.VISIBLE;
        if (visible) {
            hidePanel(animated);
        } else {
            showPanel(animated);
        }
    }

    /**
     * 如果贴纸列表正在显示 则隐藏
     *
     * @return true:神隐掉了面板
     */
    public boolean collapseIfShown() {
        boolean visible = panel.getVisibility() == View.VISIBLE;
        if (visible) {
            togglePanelAnimated();
            return true;
        }
        return false;
    }


    /**
     * Refuses while a show animation is running or the panel is already open. markPanelOpen only
     * writes a preference; the panelOpen field is set when the animation ends.
     */
    private void showPanel(boolean animated) {
        if (showAnimator != null && showAnimator.isRunning()) return;
        if (panelOpen) return;
        markPanelOpen();
        loadEntitiesIfEmpty();
        EventBus.getDefault().post(new OnFaceEffectListVisibleChangeEvent(true));
        final View layout = panel.getContainerLayout();
        showAnimator = ObjectAnimator.ofFloat(layout, View.TRANSLATION_Y, layout.getHeight(), 0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Moves the layout below its place before showing the panel, so it does not appear
                // at its final position for a frame.
                layout.setTranslationY(layout.getHeight());
                panel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelOpen = true;
            }
        });
        // With a duration of 0, the listener still runs, so the non-animated path ends in the same
        // state.
        showAnimator.setDuration(animated ? 200 : 0);
        showAnimator.start();
    }

    public void hidePanel(boolean animated) {
        if (hideAnimator != null && hideAnimator.isRunning()) return;
        // A hide request that arrives while the show animation is still running is ignored, since
        // panelOpen is not yet true.
        if (!panelOpen) return;
        final View layout = panel.getContainerLayout();
        hideAnimator = ObjectAnimator.ofFloat(layout, View.TRANSLATION_Y, 0, layout.getHeight());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hidden event is posted only after the slide-out ends, while showPanel posts
                // its event before animating.
                EventBus.getDefault().post(new OnFaceEffectListVisibleChangeEvent(false));
                panelOpen = false;
                panel.setVisibility(View.GONE);
            }
        });
        hideAnimator.setDuration(animated ? 200 : 0);
        hideAnimator.start();
    }


    @Override
    public void onClick(View v) {
        if (v == panel) {
            togglePanelAnimated();
        }
    }

    public void selectPosition(int pos) {
        panel.setSelectPos(pos);
        saveSelectedPos(pos);
    }

    public int loadSelectedPos() {
        return Prefs.getInt(getSelectedPosKey(), 0);
    }


    /**
     * Negative indexes are never stored.
     */
    public void saveSelectedPos(int pos) {
        if (pos >= 0)
            Prefs.putInt(getSelectedPosKey(), pos);
    }

    protected String getSelectedPosKey() {
        return "face_effect_selected_pos";
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onEntityClicked(position);
    }

    /**
     * Position 0 is "none", so only a higher index counts as an effect.
     */
    public boolean isFaceEffectSelected() {
        return panel != null && panel.getSelectPos() > 0;
    }

    private void onEntityClicked(int position) {
        if (panel == null) return;
        if (panel.getSelectPos() == position) return;
        // An index past the end falls back to the default entity. For example, a saved 7 after the
        // list shrank to 5 entries gives 0.
        if (position >= entities.size()) position = 0;
        FaceEffectEntity entity = entities.get(position);
        boolean downloaded = entity.isSourceDownloaded();
        // An item that is not yet downloaded only starts a download and is not selected. The
        // download callback only refreshes the panel, so applying it needs another click.
        if (entity.isLocalEnity() || downloaded) {
            applyEntity(position, entity);
            Analysis.logEvent("M163", 1);
        } else {
            startDownload(position, entity);
            Analysis.logEvent("M163", 0);
        }

        if (!FaceTimeFragment.getState().isChatting()) return;

        if (callInfo == null) return;

        if (callInfo.isUseFaceEffect()) return;

        // The call is marked only for an entity that was already downloaded when clicked; local
        // entities, the default and the filters, never mark it.
        if (!downloaded) return;

        if (entity.isLocalEnity()) return;

        callInfo.markUseFaceEffect();

        boolean isFriendChatting = FaceTimeFragment.getState() == FaceTimeState.FRIEND_CHATTING;
        Analysis.logEvent("M164", isFriendChatting ? 1 : 0);
    }

    /**
     * Callbacks may arrive on the loader thread, so they only clear the flag and ask the panel for
     * refreshLater. The earlier refresh call shows the progress bar right away.
     */
    private void startDownload(int position, final FaceEffectEntity entity) {
        if (entity.startLoadingSource) return;

        // call loading start
        entity.startLoadingSource = true;
        panel.refresh();

        entity.downloadSource(new FaceEffectEntity.OnDownLoadCallback() {
            @Override
            public void onLoaded(String target) {
                entity.startLoadingSource = false;
                panel.refreshLater();
            }

            @Override
            public void onError() {
                entity.startLoadingSource = false;
                panel.refreshLater();
            }
        });
    }

    protected void onEntitiesLoaded(ArrayList<FaceEffectEntity> entities) {
        updateEntities(entities);
    }

    /**
     * Skips if a request is running or entities already exist. Results are posted to the panel's
     * thread before the list and views change. A null or empty result leaves the list unchanged.
     */
    protected void loadEntities() {
        if (loading) return;

        if (entities != null && entities.size() > 0)
            return;
        loading = true;

        module.requestContent(new BaseRemoteLogic.OnLoadedCallBack<ArrayList<FaceEffectEntity>>() {

            @Override
            public void onLoaded(final ArrayList<FaceEffectEntity> t) {
                loading = false;
                if (t != null && t.size() > 0) {
                    panel.post(new Runnable() {
                        @Override
                        public void run() {
                            onEntitiesLoaded(t);
                            onEntitiesShown();
                        }
                    });
                }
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


    private void applyEntity(int position, FaceEffectEntity entity) {
        selectPosition(position);
        if (entity instanceof FaceEffectFilterEntity) {
            FaceEffectRender.setCurrentFilterItem(position, ((FaceEffectFilterEntity) entity).filterParam);
        } else {
            // Non-filter entities pass index 0 for "none", together with the source path, which is
            // null for the default entity.
            FaceEffectRender.setCurrentItem(entity.isDefaultEntity() ? 0 : position, entity.getSourceFilePath());
        }
    }

    private void loadEntitiesIfEmpty() {
        if (Utils.isCollectionEmpty(entities)) {
            loadEntities();
        }
    }

    private void onEntitiesShown() {
    }

    /**
     * Persists a "panel was opened" flag, separate from the panelOpen field.
     */
    public static final void markPanelOpen() {
        Prefs.putBoolean("face_effect_panel_open", true);
    }


    public static class OnShowFaceEffectListEvent {
        boolean show;
    }

    public static class OnFaceEffectListVisibleChangeEvent {
        public boolean visible = true;

        /**
         * The constructor always overwrites the default true.
         */
        public OnFaceEffectListVisibleChangeEvent(boolean visible) {
            this.visible = visible;
        }

    }

}
