/*
 * Shows a user's first video in a card. A cover image loaded with Glide stays visible until
 * playback renders its first frame, and then a TextureView shows the looping clip. A single static
 * MediaPlayer serves every card, and playingVideoId records which video it holds; a card changes
 * volume or stops playback only when that id matches its own video. Playback can start from a
 * bind, from setIsFront or from a newly available surface, but bind and surface only start it
 * while the card is in front. startVideo resets the player, sets its source and prepares it in the
 * background, and the prepared, info and size callbacks then start it, hide the cover and fit the
 * picture.
 */
package com.lormetor.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.SimpleGlideListener;
import com.lormetor.video.utils.Utils;

import java.io.File;

public class BaseVideoCard extends CardView implements TextureView.SurfaceTextureListener {
    ImageView coverImage;

    TextureView videoView;

    ProgressBar progressBar;

    ImageView voiceIcon;

    View maskTop;

    View maskBottom;

    protected User user;
    protected VideoInfo videoInfo;
    /**
     * Boxed so that null means the front state was never set; the autoplay checks require it to be
     * exactly true.
     */
    protected Boolean isFront;

    /**
     * Pixel size of the current clip, set by the size callback and read by updateTransform.
     */
    private float videoWidth, videoHeight;
    private float aspectRatio;
    private TextureVideoView.ScaleType scaleType;
    private boolean voiceEnabled;

    /**
     * Set by releasePlayer so that the next getPlayer call builds a fresh MediaPlayer.
     */
    private static volatile boolean playerReleased;
    /**
     * Id of the video last loaded into the shared player; isPlayingCurrent compares it with each
     * card's own video.
     */
    private static volatile String playingVideoId;
    private static volatile MediaPlayer sharedPlayer = null;

    /**
     * Arms automatic start. startVideo clears it once it gets as far as loading a video, and a
     * destroyed surface sets it again, so playback restarts when a new surface appears.
     */
    private boolean autoPlay = true;

    public BaseVideoCard(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MatchVideoCard);
        // Styleable index 0 is the aspect ratio, and its default of 0 turns off ratio-based
        // measuring.
        aspectRatio = ta.getFloat(0, 0);
        ta.recycle();

        setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        videoView.setSurfaceTextureListener(this);
        // A surface that already exists before the listener is set produces no callback, so the
        // handler is called directly.
        if(videoView.isAvailable())
            onSurfaceTextureAvailable(videoView.getSurfaceTexture(), videoView.getWidth(), videoView.getHeight());
    }

    public void bind(User userInfo) {
        VideoInfo videoInfo = userInfo == null ? null : userInfo.getFirstVideo();
        bindUserAndVideo(userInfo, videoInfo);
    }

    public void bindUserAndVideo(User userInfo, VideoInfo videoInfo){
        MyLog.info("Meshing.VideoCard", this + " bind " + (userInfo==null? null : userInfo.toSimpleText()) + " " + (videoInfo==null? null: videoInfo.toSimpleText()));
        this.user = userInfo;
        // Read before videoInfo is replaced, so it tells whether the shared player holds this
        // card's previous video.
        boolean wasPlayingCurrent = isPlayingCurrent();
        this.videoInfo = videoInfo;

        if(userInfo != null && videoInfo != null) {
            onBind(userInfo, videoInfo);

        } else {
            // A missing user, or a user without a first video, hides the card; onBind is skipped,
            // so the cover is left as it was and this card's playback is stopped.
            setVisibility(View.GONE);
            if(wasPlayingCurrent){
                getPlayer().pause();
                getPlayer().stop();
            }
        }
    }

    protected void onBind(User userInfo, VideoInfo videoInfo){
        setVisibility(View.VISIBLE);
        // The masks stay hidden until the new cover loads or playback starts.
        setMaskVisible(false);
        loadCover(videoInfo);
        setEnableVoice(false);
        if(autoPlay && isFront != null && isFront == true) {
            startVideo();
        }
    }

    public User getUserInfo() {
        return user;
    }

    private void loadCover(VideoInfo videoInfo){
        // Clearing first keeps the previous cover from showing while Glide loads the new one.
        coverImage.setImageDrawable(null);
        showCover();
        Glide.with(getContext())
                .load(videoInfo.getCover())
                .placeholder(new ColorDrawable(0xffe1e1e1))
                .fallback(new ColorDrawable(0xffe1e1e1))
                .listener(new SimpleGlideListener(){
                    @Override
                    public void onLoadSuccess() {
                        setMaskVisible(true);
                    }
                })
                .into(coverImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive aspectRatio makes the card take the largest size of that ratio that fits the
        // given size. For ratio 0.75 and specs of 600 by 1000, 600/1000 = 0.6 is below 0.75, so
        // the height becomes 600/0.75 = 800.
        if(aspectRatio<=0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            centerPivot();
        } else {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // Without an exact height there is nothing to fit against, so the card measures zero
            // by zero.
            if (heightMode != View.MeasureSpec.EXACTLY) {
                setMeasuredDimension(0, 0);
            } else {
                float ratio = (float) measuredWidth / measuredHeight;
                if (ratio < aspectRatio) {
                    measuredHeight = (int) (measuredWidth / aspectRatio);
                } else {
                    // For 900 by 1000 the ratio is 0.9, so the width becomes 1000*0.75 = 750.
                    measuredWidth = (int) (measuredHeight * aspectRatio);
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
                centerPivot();
            }
        }
    }

    public void setScaleType(TextureVideoView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * TextureView stretches each frame to fill the view, so scaling one axis by the ratio of the
     * two ratios restores the clip's shape and crops the overflow. A 1280 by 720 clip (about 1.78)
     * in a 1000 by 1000 view gives transformX of about 1.78, which cuts off the sides.
     */
    private void updateTransform() {
        float viewWidth = videoView.getWidth();
        float viewHeight = videoView.getHeight();

        float videoRatio = videoWidth/videoHeight;
        float viewRatio = viewWidth/viewHeight;

        float transformX = 1.0f;
        float transformY = 1.0f;

        int pX, pY;

        if(videoRatio > viewRatio) {
            transformX = videoRatio/viewRatio;
            transformY = 1.0f;
        } else if(videoRatio < viewRatio) {
            transformX = 1.0f;
            transformY = viewRatio/videoRatio;
        }

        // The pivot decides which part stays in view: the centre for CENTER_CROP and any other
        // type, the top-left corner for TOP and the bottom-right corner for BOTTOM.
        switch (scaleType) {

            case CENTER_CROP:
                pX = (int) (viewWidth / 2f);
                pY = (int) (viewHeight / 2f);
                break;
            case TOP:
                pX = 0;
                pY = 0;
                break;
            case BOTTOM:
                pX = (int) viewWidth;
                pY = (int) viewHeight;
                break;
            default:
                pX = (int) (viewWidth / 2f);
                pY = (int) (viewHeight / 2f);
        }

        Matrix matrix = new Matrix();
        matrix.setScale(transformX, transformY, pX, pY);
        videoView.setTransform(matrix);

    }

    /**
     * Puts the pivot at the centre of the measured size, so scaling or rotating the card acts
     * about its middle.
     */
    protected void centerPivot() {
        setPivotX(getMeasuredWidth()/2);
        setPivotY(getMeasuredHeight()/2);
    }

    public void setIsFront(boolean isFront) {
        // Repeating the same value only stores it. The first call, or a change, recentres the
        // pivot and then either starts playback or shows the cover.
        if(this.isFront != null && this.isFront == isFront) {
            this.isFront = isFront;
        } else {
            this.isFront = isFront;
            centerPivot();
            if(isFront) {
                startVideo();
            } else {
                // onBackground only shows the cover; the shared player is not paused here.
                onBackground();
            }
        }
    }

    public void toggleVoice(){
        MyLog.verbose("Meshing.VideoCard", "切换声音 " + user);
        setEnableVoice(!voiceEnabled);
    }

    /**
     * Needs a bound videoInfo. The icon shows the requested state but is disabled for a clip
     * marked mute, and updateVolume applies the volume only when this card owns the player.
     */
    public void setEnableVoice(boolean voiceEnabled){
        MyLog.verbose("Meshing.VideoCard", "设置声音. enableVoice : " + voiceEnabled + ", isMute: " + videoInfo.isMute);
        voiceIcon.setImageResource(voiceEnabled ? R.drawable.ic_card_voice : R.drawable.ic_card_mute);
        voiceIcon.setEnabled(!videoInfo.isMute);

        this.voiceEnabled = voiceEnabled;
        updateVolume();
    }

    private void updateVolume(){
        // Sound plays only when the user turned it on and the clip is not marked mute.
        // Only the card whose video holds the shared player changes its volume.
        if(!isPlayingCurrent())
            return;
        if(!voiceEnabled || videoInfo.isMute) {
            getPlayer().setVolume(0, 0);
        } else {
            getPlayer().setVolume(1, 1);
        }
    }

    private void setMaskVisible(boolean visible){
        if(maskTop != null)
            maskTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(maskBottom != null)
            maskBottom.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * The cover and spinner are shown first. If there is no video or no surface yet, the method
     * returns after the reset and leaves them showing.
     */
    public void startVideo() {
        showCover();
        progressBar.setVisibility(View.VISIBLE);

        try {
            final MediaPlayer player = getPlayer();

            if(player.isPlaying()) {
                player.pause();
            }

            // reset puts the shared player back in its idle state, which setDataSource requires,
            // even if another card was using it.
            player.reset();

            if(videoInfo == null || videoView.getSurfaceTexture() == null)
                return;

            // From here on a start is underway, so bind and the surface callback stop starting
            // playback by themselves.
            autoPlay = false;

            final long startTime = Utils.now();
            // Setting the id before updateVolume makes isPlayingCurrent true for this card, so its
            // volume rule is applied.
            playingVideoId = videoInfo.videoId;
            updateVolume();
            player.setSurface(new Surface(videoView.getSurfaceTexture()));

            String path = videoInfo.video;
            // A downloaded copy is used when its file exists; otherwise the address in video is
            // streamed.
            if(!TextUtils.isEmpty(videoInfo.videoLocalPath)) {
                File file = new File(videoInfo.videoLocalPath);
                if(file.exists())
                    path = "file://"+file.getAbsolutePath();
            }
            player.setDataSource(getContext(), Uri.parse(path));
            player.setLooping(true);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onVideoPrepared(startTime, player, mp);
                }
            });

            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onPlayerInfo(mp, what, extra);
                }
            });

            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    BaseVideoCard.this.onVideoSizeChanged(mp, width, height);
                }
            });
            player.prepareAsync();

        } catch (Exception e1) {
            Log.e("Meshing.VideoCard", "startVideo fail " + videoInfo.video);
        }
    }

    private void onVideoPrepared(final long startTime, final MediaPlayer player, MediaPlayer mp) {
        // Posting to the view's queue runs the UI changes and the player start on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                onPlaybackStart(startTime, player);
            }
        });
    }

    private void onPlaybackStart(long startTime, MediaPlayer player) {
        try{
            Analysis.logEvent("M238", Utils.elapsedSeconds(startTime));
            setMaskVisible(true);
            progressBar.setVisibility(View.GONE);
            // The cover stays up after start; onPlayerInfo hides it once rendering begins.
            player.start();
        }catch (Exception e){

        }
    }

    final boolean onPlayerInfo(MediaPlayer mp, int what, int extra) {
        if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
            hideCoverDelayed(200);
        return false;
    }

    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;

        // The stored size must be set before this call, because the transform is computed from it.
        updateTransform();
    }

    private Handler handler = new Handler();
    private void showCover(){
        // Cancelling a pending hide keeps a hide scheduled for an earlier playback from removing
        // the cover that is about to be shown.
        handler.removeCallbacks(hideCoverTask);
        coverImage.setVisibility(View.VISIBLE);
    }

    private void hideCoverDelayed(long delayMillis){
        handler.removeCallbacks(hideCoverTask);
        handler.postDelayed(hideCoverTask, delayMillis);
    }

    private Runnable hideCoverTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            coverImage.setVisibility(View.GONE);
        }
    };

    public void onBackground(){
        showCover();
    }

    public void muteVoice() {
        try {
            // setEnableVoice reads videoInfo, so it fails when no video is bound; the exception is
            // swallowed here.
            setEnableVoice(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MyLog.verbose("Meshing.VideoCard", "surface available");
        if(autoPlay && isFront != null && isFront == true){
            MyLog.verbose("Meshing.VideoCard", "surface available， 播放视频");
            startVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try{
            MyLog.verbose("Meshing.VideoCard", "surface destroyed " + surface);
            // Stops the player only if it holds this card's video, so losing one card's surface
            // leaves another card's playback running.
            if(isPlayingCurrent()){
                getPlayer().pause();
                getPlayer().stop();
            }
            showCover();

            // Re-arms autoplay so the next available surface restarts playback while the card is
            // in front.
            autoPlay = true;

        }catch (Exception e){

        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Releases the player shared by all cards; the flag makes the next getPlayer call create a new
     * one.
     */
    public synchronized static void releasePlayer(){
        try{
            getPlayer().release();
            playerReleased = true;
        }catch (Exception e){
        }
    }

    private static MediaPlayer getPlayer(){
        if(playerReleased){
            synchronized (MediaPlayer.class){
                sharedPlayer = new MediaPlayer();
                playerReleased = false;
            }
        }
        // Double-checked creation under the MediaPlayer class lock, so first calls made at the
        // same time build only one player.
        if(sharedPlayer == null)
            synchronized (MediaPlayer.class){
                if(sharedPlayer == null){
                    sharedPlayer = new MediaPlayer();
                    playerReleased = false;
                }
            }

        return sharedPlayer;
    }

    private boolean isPlayingCurrent(){
        // True only when an id has been loaded and it equals this card's video id; two cards bound
        // to the same video both count as current.
        return !TextUtils.isEmpty(playingVideoId) &&
                videoInfo != null &&
                playingVideoId.equals(videoInfo.videoId);
    }
}
