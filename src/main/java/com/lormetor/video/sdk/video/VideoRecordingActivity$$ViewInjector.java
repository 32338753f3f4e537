/*
 * Binds VideoRecordingActivity's views from its layout and wires button clicks to its methods, and
 * reset clears those bindings at teardown. inject looks up each required view by id in source,
 * casts it to the field's type and stores it on the target. For clickable views it also installs a
 * listener that calls one activity method. inject has to run after the layout exists, because
 * every lookup requires its view to be present.
 */
package com.lormetor.video.sdk.video;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.feature.videorecorder.faceeffectlist.RecorderFaceEffectListPanel;
import com.lormetor.video.sdk.video.recorder.CameraPreSurfaceView;
import com.lormetor.video.sdk.video.recorder.FocusView;
import com.lormetor.video.sdk.video.recorder.widgets.RecordProgressBarView;
import com.lormetor.video.sdk.video.recorder.widgets.RecorderButton;

public class VideoRecordingActivity$$ViewInjector {

    /**
     * Each quoted string only names the binding in the error ButterKnife raises when the id is
     * missing from source, so one missing view stops injection at that point instead of leaving a
     * null field.
     */
    public static void inject(ButterKnife.Finder finder, final com.lormetor.video.sdk.video.VideoRecordingActivity target, Object source) {
        // viewA is reused for every view that gets a listener; each anonymous listener captures
        // the final target rather than viewA, so reassigning viewA later does not change earlier
        // handlers.
        View viewA = finder.findRequiredView(source, R.id.record_audio_switch, "field 'mAudioSwitchView' and method 'onAudioSwitchBtnClick'");
        target.audioSwitchView = (ImageView) viewA;
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.toggleAudio();
            }
        });
        // Each cast lookup throws ClassCastException if the layout declares a different widget
        // type for that id.
        target.progressBar = (RecordProgressBarView) finder.findRequiredView(source, R.id.record_progressbar, "field 'mRecordProgressbar'");
        target.deleteView = finder.findRequiredView(source, R.id.record_delete_video, "field 'mDeleteView'");
        target.playerView = (TextureView) finder.findRequiredView(source, R.id.play_view, "field 'playerView'");

        target.recorderView = (CameraPreSurfaceView) finder.findRequiredView(source, R.id.recorder_view, "field 'recorderView'");
        target.focusView = (FocusView) finder.findRequiredView(source, R.id.focus_view, "field 'focusView'");
        target.shareView = finder.findRequiredView(source, R.id.recorder_share_btn, "field 'mShareView'");
        viewA = finder.findRequiredView(source, R.id.close_btn, "field 'mCloseView' and method 'onCloseBtnClick'");
        target.closeView = viewA;
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through onAllDestroyed, which runs the activity's back
                // handling, so open panels are dismissed before any exit confirmation.
                target.onAllDestroyed();
            }
        });
        viewA = finder.findRequiredView(source, R.id.switch_btn, "field 'switchButton' and method 'onSwitchCameraClick'");
        target.switchButton = viewA;
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.switchCamera();
            }
        });
        target.recorderButton = (RecorderButton) finder.findRequiredView(source, R.id.recorder_btn, "field 'recorderButton'");
        target.faceEffectListPanel = (RecorderFaceEffectListPanel) finder.findRequiredView(source, R.id.recorder_face_effect_panel, "field 'mFaceEffectListPanel'");
        target.normalEffectListPanel = (RecorderFaceEffectListPanel) finder.findRequiredView(source, R.id.recorder_normal_effect_panel, "field 'mNormalEffectListPanel'");
        target.noFindFaceTipView = finder.findRequiredView(source, R.id.layout_no_find_face, "field 'mNoFindFaceTipView'");
        target.publishBtnLayout = finder.findRequiredView(source, R.id.recorder_publish_btns, "field 'mPublishBtnLayout'");
        target.recordBtnLayout = finder.findRequiredView(source, R.id.recorder_record_btns, "field 'mRecordBtnLayout'");
        // The filter, face effect, publish and discard buttons are bound only for their listeners,
        // and no field keeps them.
        viewA = finder.findRequiredView(source, R.id.record_filter, "method 'onFilterBtnClick'");
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.showFilterPanel();
            }
        });
        viewA = finder.findRequiredView(source, R.id.record_face_effect, "method 'onFaceEffectBtnClick'");
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.notifyDataChanged();
            }
        });
        // Publishing is routed to dismissProgressDialog, which either starts the upload or retries
        // the save.
        viewA = finder.findRequiredView(source, R.id.recorder_publish_btn, "method 'onPublishClick'");
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.dismissProgressDialog();
            }
        });
        viewA = finder.findRequiredView(source, R.id.recorder_discard_btn, "method 'onRetakeClick'");
        viewA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.retakeVideo();
            }
        });
    }

    /**
     * Nulls each view field assigned in inject so the activity stops holding those views; views
     * bound only for a listener have no field to clear.
     */
    public static void reset(com.lormetor.video.sdk.video.VideoRecordingActivity target) {
        target.audioSwitchView = null;
        target.progressBar = null;
        target.deleteView = null;

        target.playerView = null;
        target.recorderView = null;
        target.focusView = null;
        target.shareView = null;
        target.closeView = null;
        target.switchButton = null;
        target.recorderButton = null;
        target.faceEffectListPanel = null;
        target.normalEffectListPanel = null;
        target.noFindFaceTipView = null;
        target.publishBtnLayout = null;
        target.recordBtnLayout = null;
    }
}
