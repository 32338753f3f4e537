package com.lormetor.video.sdk.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.lormetor.video.utils.MyLog;

/**
 * Plays one video at a time on a TextureView (the recorder's preview of what was recorded).
 */
public class VideoPlayer implements TextureView.SurfaceTextureListener {

    private static VideoPlayer instance;

    private MediaPlayer player;
    private Context context;
    private Uri uri;
    private boolean loop;
    private boolean mute;

    public static synchronized VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public void play(Context context, Uri uri, TextureView view, boolean loop, boolean mute) {
        stop();
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.loop = loop;
        this.mute = mute;
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            start(view.getSurfaceTexture());
        }
    }

    private void start(SurfaceTexture texture) {
        player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setSurface(new Surface(texture));
            player.setLooping(loop);
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            MyLog.error("VideoPlayer", "play failed", e);
            stop();
        }
    }

    public void stop() {
        uri = null;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (uri != null && player == null) {
            start(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
