/*
 * Runs the recorder's face-effect panel. The constructor makes this object the panel's click and
 * item listener, then requests the list from FaceEffectListModule. A loaded list gets a default
 * entry prepended before it goes to the panel, and the saved position is then reselected. Clicking
 * an item either selects it, when it is local or downloaded, and reports it to
 * OnListItemClickListener, or starts its download. Showing and hiding slide the panel's list with
 * animators and post OnFaceEffectListVisibleChangeEvent. OnShowFaceEffectListEvent reaches
 * onShowFrame only between register and unregister.
 */
package com.lormetor.video.feature.videorecorder.faceeffectlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectEntity;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectFilterEntity;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectListModule;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.BaseRemoteLogic;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderFaceEffectListControl implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Default entry at index 0 followed by the loaded entities, so loaded item i sits at adapter
     * position i+1.
     */
    protected ArrayList<FaceEffectEntity> entities = new ArrayList<>();
    private ArrayList<FaceEffectEntity> backupEntities = new ArrayList<>();

    private RecorderFaceEffectListPanel panel;
    private Activity activity;

    /**
     * True while a list request is outstanding, so that a second loadEntities call does not start
     * another one.
     */
    private boolean loading = false;
    private int lastPos = 0;
    private OnListItemClickListener listClickListener;
    private FaceEffectListModule listModule;


    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;

    /**
     * Listeners are bound before loading starts, so the panel already routes clicks when data
     * arrives.
     */
    public RecorderFaceEffectListControl(Activity activity,
                                         RecorderFaceEffectListPanel panel) {
        this.activity = activity;
        this.panel = panel;
        listModule = new FaceEffectListModule();
        bindListeners();
        loadEntities();
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, because it starts animators and changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFrame(OnShowFaceEffectListEvent event) {
        if (event.show) {
            showPanel(true);
        } else {
            hidePanel(true);
        }
    }

    private void bindListeners() {
        panel.setOnClickListener(this);
        panel.setOnItemClickListener(this);
    }

    protected void updateEntities(ArrayList<FaceEffectEntity> entities) {
        // A null list leaves the current entities and selection untouched.
        if (entities == null)
            return;
        this.entities.clear();

        FaceEffectEntity emptyEntity = createDefaultEntity();
        this.entities.add(emptyEntity);
        this.entities.addAll(entities);
        panel.setData(this.entities);
        // getSavedPos defaults to 0. Since the adapter also starts at 0, a saved 0 returns early
        // in handleItemClick and nothing is reported.
        int pos = getSavedPos();
        if (pos >= 0) {
            handleItemClick(pos);
        }
    }

    /**
     * Overridable source of the entry placed at index 0.
     */
    protected FaceEffectEntity createDefaultEntity(){
        return FaceEffectEntity.createDefaultEntity();
    }

    public void toggleWithAnimation() {
        toggle(true);
    }

    /**
     * Visibility decides the direction: a VISIBLE panel is hidden, and any other state is shown.
     */
    public void toggle(boolean withAnimation) {
        final boolean isShow = panel.getVisibility() == View.VISIBLE;
        if(isShow){
            hidePanel(withAnimation);
        }else {
            showPanel(withAnimation);
        }
    }

    /**
     * Returns true only when the panel was visible and a hide animation was started.
     */
    public boolean dismissIfShowing(){
        boolean shown = false;
        if(panel.getVisibility() == View.VISIBLE){
            toggleWithAnimation();
            shown = true;
        }
        return shown;
    }


    private void showPanel(boolean withAnim){
        // A show already running is left alone, so repeated calls do not restart it.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        markPanelOpened();

        // Requests the list again if an earlier load left entities empty.
        maybeLoadEntities();
        EventBus.getDefault().post(new OnFaceEffectListVisibleChangeEvent(true));
        final View containerLayout = panel.getContainerLayout();
        // Slides the list up from one list height below its place to 0.
        showAnimator = ObjectAnimator.ofFloat(containerLayout, View.TRANSLATION_Y,
                containerLayout.getHeight(), 0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // The offset is set before the panel is made visible, so the list does not appear
                // at its final place for a frame.
                containerLayout.setTranslationY(containerLayout.getHeight());
                panel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }

        });
        // A zero duration still runs the listeners, so the non-animated path uses the same
        // visibility changes.
        showAnimator.setDuration(withAnim ? 200 : 0);
        showAnimator.start();
    }

    public void hidePanel(boolean withAnim) {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        final View containerLayout = panel.getContainerLayout();
        hideAnimator = ObjectAnimator.ofFloat(containerLayout, View.TRANSLATION_Y,
                0, containerLayout.getHeight());
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Listeners are told the panel is going away at the start of the slide, while
                // setting GONE waits until it ends, so the list stays visible as it moves down.
                EventBus.getDefault().post(new OnFaceEffectListVisibleChangeEvent(false));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                panel.setVisibility(View.GONE);
            }

        });
        hideAnimator.setDuration(withAnim ? 200 : 0);
        hideAnimator.start();
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the panel view itself toggle it; item clicks arrive through onItemClick.
        if (v == panel) {
            toggleWithAnimation();
        }
    }

    /**
     * Moves the adapter highlight first, then calls the onSelectedPosChanged hook, which is empty
     * here.
     */
    public void selectPosition(int pos) {
        panel.setSelectPos(pos);
        onSelectedPosChanged(pos);
    }

    public int getSavedPos(){
           return Prefs.getInt(getSelectedPosKey(), 0);
    }

    public void onSelectedPosChanged(int pos){
    }

    /**
     * Overridable Prefs key for the saved position, read by getSavedPos.
     */
    protected String getSelectedPosKey(){
        return SELECTED_POS_FACE_EFFECT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        handleItemClick(position);
    }

    private void handleItemClick(int position) {
        // Clicking the row that is already selected does nothing. The check runs before clamping,
        // on the unclamped position.
        if (panel == null || panel.getSelectPos() == position){
            return;
        }
        // An out-of-range position falls back to the default entry. For example, a saved 7 with 5
        // entries selects 0, unless 0 is already selected.
        if (position >= entities.size()) {
            position = 0;
        }

        FaceEffectEntity entity = entities.get(position);
        boolean isSourceDownloaded = entity.isSourceDownloaded();
        // Local or downloaded entries are selected and logged with 1. Others only start a download
        // and are logged with 0, and the user must click again once it finishes.
        if (entity.isLocalEnity() || isSourceDownloaded) {
            notifySelection(position, entity);
            Analysis.logEvent("M163", 1);
        } else {
            startDownload(position, entity);
            Analysis.logEvent("M163", 0);
        }

    }

    private void startDownload(int position, FaceEffectEntity entity){
        // startLoadingSource stops a second download of the same entity and drives the loading bar
        // that refresh shows.
        if (!entity.startLoadingSource) {
            entity.startLoadingSource = true;
            panel.refresh();
            entity.downloadSource(new FaceEffectEntity.OnDownLoadCallback() {
                @Override
                public void onLoaded(String path) {
                    entity.startLoadingSource = false;
                    // Both callbacks reset the flag and redraw through refreshAsync, which routes
                    // the redraw through Utils.runOnMainThread whatever thread the callback runs
                    // on.
                    panel.refreshAsync();
                }

                @Override
                public void onError() {
                    entity.startLoadingSource = false;
                    panel.refreshAsync();
                }
            });
        }
    }


    /**
     * Overridable step between a successful load and updateEntities.
     */
    protected void onEntitiesLoaded(ArrayList<FaceEffectEntity> entities) {
        updateEntities(entities);
    }

    protected void loadEntities() {
        if (loading) {
            return;
        }
        loading = true;
        // An already filled list skips the request.
        if (entities != null && entities.size() > 0) {
            return;
        }

        listModule.requestContent(new BaseRemoteLogic.OnLoadedCallBack<ArrayList<FaceEffectEntity>>() {
            @Override
            public void onLoaded(final ArrayList<FaceEffectEntity> contentList) {
                // Null or empty results are dropped. Non-empty ones are applied inside panel.post,
                // so the list and the adapter are changed on the UI thread.
                if (contentList != null && contentList.size() > 0) {
                    panel.post(new Runnable() {
                        @Override
                        public void run() {
                            onEntitiesLoaded(contentList);
                            onEntitiesReady();
                        }
                    });
                }
                // Each callback clears the flag, so a failed or skipped request can be retried by
                // the next showPanel.
                loading = false;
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

    protected void notifySelection(int pos, FaceEffectEntity entity) {
        // Highlights the row, then reports it. The default entity is reported as position 0,
        // filter entities pass their filterParam, and others pass the downloaded source file path.
        selectPosition(pos);
        if (listClickListener != null) {
            if(entity.isDefaultEntity()) {
                pos = 0;
            }
            if(entity instanceof FaceEffectFilterEntity){
                listClickListener.onFilterSelected(pos, ((FaceEffectFilterEntity) entity).filterParam);
            }else{
                listClickListener.onFileSelected(pos, entity.getSourceFilePath());
            }
        }
    }

    private void onEntitiesReady() {
    }

    /**
     * Loads only when entities is empty.
     */
    private void maybeLoadEntities() {
        if (Utils.isCollectionEmpty(entities)) {
            loadEntities();
        }
    }

    /**
     * Records in Prefs that the panel has been opened. It is static, so it can be called without a
     * control instance.
     */
    public static final void markPanelOpened() {
        Prefs.putBoolean(FACE_EFFECT_PANEL_OPEN, true);
    }

    /**
     * Posted through EventBus to show or hide the panel from elsewhere. show has no constructor
     * setter, so the poster assigns it.
     */
    public static class OnShowFaceEffectListEvent {
        boolean show;
    }

    /**
     * Posted when the panel starts showing (true) or starts hiding (false).
     */
    public static class OnFaceEffectListVisibleChangeEvent {

        public boolean visible = true;

        public OnFaceEffectListVisibleChangeEvent(boolean visible) {
            this.visible = visible;
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener callback) {
        listClickListener = callback;
    }

    /**
     * Receives a selected entity as either a source file path or a filter parameter.
     */
    public interface OnListItemClickListener {
        void onFileSelected(int position, String filePath);

        void onFilterSelected(int position, FaceEffectRender.FaceFilterParam filterParam);
    }

    private static final String SELECTED_POS_FACE_EFFECT = "recorder_face_effect_selected_pos";
    private static final String FACE_EFFECT_PANEL_OPEN = "recorder_face_effect_panel_open";
}
