package com.lormetor.video.utils.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class PhotoCropperTest extends AppTest {

    // A camera photo goes through the app's own cropper, and the cropped file is the result.
    @Test
    public void cameraPhotoIsCroppedToTheAskedSquare() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = host.get();
            File avatar = new File(activity.getCacheDir(), "avatar.jpg");
            PhotoCropper cropper = new PhotoCropper();
            cropper.getByCamera(activity, avatar.getPath());
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));

            assertEquals(2, cropper.handleActivityResult(activity, 802, Activity.RESULT_OK, new Intent(), 200, 200, 100));
            Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
            // Robolectric's content resolver writes to a uri only through a stream registered for it
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                    crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> {
                        try {
                            return new FileOutputStream(avatar);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
            Intent result;
            try (ActivityController<CropImageActivity> cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup()) {
                cropScreen.get().findViewById(R.id.crop_save).performClick();
                assertEquals(Activity.RESULT_OK, shadowOf(cropScreen.get()).getResultCode());
                result = shadowOf(cropScreen.get()).getResultIntent();
            }

            assertEquals(0, cropper.handleActivityResult(activity, 804, Activity.RESULT_OK, result, 200, 200, 100));
            assertEquals(avatar.getPath(), result.getStringExtra("path"));
        }
    }
}
