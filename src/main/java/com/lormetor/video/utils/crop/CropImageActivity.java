package com.lormetor.video.utils.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lormetor.video.R;
import com.lormetor.video.utils.IOUtils;
import com.lormetor.video.utils.MyLog;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own cropper, taking the extras of "com.android.camera.action.CROP" (data uri, aspectX,
 * aspectY, outputX, outputY, EXTRA_OUTPUT, outputFormat/as_png). It shows the centre part of the
 * picture at the asked aspect ratio; save writes it, scaled to outputX x outputY, to EXTRA_OUTPUT
 * and returns RESULT_OK with the output uri as the result's data.
 */
public class CropImageActivity extends MonitoredActivity {

    private static final String LOG_TAG = "Meshing.CropImageActivity";

    private Bitmap cropped;

    /**
     * From Android 7 a file:// uri may not be handed to another app, so the system cropper cannot
     * take PhotoCropper's file uris there.
     */
    public static boolean useInternalCropper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        cropped = crop(getIntent().getData(), extras.getInt("aspectX", 1), extras.getInt("aspectY", 1),
                extras.getInt("outputX", 0), extras.getInt("outputY", 0));
        if (cropped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image_view)).setImageBitmap(cropped);
        findViewById(R.id.crop_discard).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_save).setOnClickListener(v -> {
            Uri output = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (save(output, extras.getBoolean("as_png", false) || "PNG".equalsIgnoreCase(extras.getString("outputFormat")))) {
                setResult(RESULT_OK, new Intent().setData(output));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cropped != null) {
            cropped.recycle();
            cropped = null;
        }
    }

    private Bitmap crop(Uri source, int aspectX, int aspectY, int outputX, int outputY) {
        if (source == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, bounds);
            IOUtils.closeQuietly(in);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            // Largest centred part of the picture with the asked aspect ratio.
            int w = bounds.outWidth;
            int h = bounds.outHeight;
            if (aspectX > 0 && aspectY > 0) {
                if ((long) w * aspectY > (long) h * aspectX) {
                    w = (int) ((long) h * aspectX / aspectY);
                } else {
                    h = (int) ((long) w * aspectY / aspectX);
                }
            }
            if (outputX <= 0 || outputY <= 0) {
                outputX = w;
                outputY = h;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (w / (options.inSampleSize * 2) >= outputX && h / (options.inSampleSize * 2) >= outputY) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            int sw = Math.min(bitmap.getWidth(), w / options.inSampleSize);
            int sh = Math.min(bitmap.getHeight(), h / options.inSampleSize);
            Bitmap part = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - sw) / 2, (bitmap.getHeight() - sh) / 2, sw, sh);
            Bitmap result = Bitmap.createScaledBitmap(part, outputX, outputY, true);
            if (part != bitmap && part != result) {
                part.recycle();
            }
            if (bitmap != result) {
                bitmap.recycle();
            }
            return result;
        } catch (Exception | OutOfMemoryError e) {
            MyLog.error(LOG_TAG, "crop failed, source = " + source, e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private boolean save(Uri output, boolean png) {
        if (output == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(output);
            return out != null && cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            MyLog.error(LOG_TAG, "save failed, output = " + output, e);
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
