package com.lormetor.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.VideoInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseVideoCardTest extends AppTest {

    private static VideoInfo video(String id, boolean mute) {
        VideoInfo video = new VideoInfo();
        video.videoId = id;
        video.video = "http://127.0.0.1/" + id + ".mp4";
        video.cover = "http://127.0.0.1/" + id + ".jpg";
        video.isMute = mute;
        return video;
    }

    // A card starts silent; the voice button turns the sound on, and a clip marked mute keeps it off.
    @Test
    public void voiceButtonTogglesTheSoundOfAClipWithSound() {
        try (ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup()) {
            host.get().setTheme(R.style.AppTheme);
            BaseVideoCard card = (BaseVideoCard) LayoutInflater.from(host.get()).inflate(R.layout.layout_video_card, null);
            ImageView voice = (ImageView) card.findViewById(R.id.voice);
            User user = new User();
            user.id = "42";
            user.name = "Ana";
            card.bindUserAndVideo(user, video("v1", false));
            assertEquals(R.drawable.ic_card_mute, shadowOf(voice.getDrawable()).getCreatedFromResId());
            assertTrue(voice.isEnabled());
            voice.performClick();
            assertEquals(R.drawable.ic_card_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());

            card.bindUserAndVideo(user, video("v2", true));
            assertFalse(voice.isEnabled());
        }
    }
}
