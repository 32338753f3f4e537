/*
 * Composes a photo into a bubble-shaped resource image. The bubble is drawn first and the photo is
 * painted over it with SRC_ATOP, so the photo shows only where the bubble has opaque pixels. For
 * small photos the bubble is first scaled up to 200x200, then the photo is center-cropped or
 * centered against the bubble, and both input bitmaps are recycled. A lazily created singleton
 * holds the context used to decode resources.
 */
package com.lormetor.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BubbleImageHelper {

    private static BubbleImageHelper instance = null;

    private Context context = null;

    private BubbleImageHelper(Context context) {
        // Keeping the application context means the helper does not hold on to the first caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static BubbleImageHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (BubbleImageHelper.class) {
                if (null == instance) {
                    instance = new BubbleImageHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Scales by a separate ratio on each axis, so the aspect ratio can change: a 50x80 bitmap
     * sized to 200x200 uses 4 and 2.5. A null source or a negative size gives null.
     */
    private Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        Bitmap newBM = null;
        if (origin == null || newWidth < 0 || newHeight < 0) {
            return newBM;
        }

        // 计算缩放比例
        float scaleWidth = newWidth / origin.getWidth();
        float scaleHeight = newHeight / origin.getHeight();

        Matrix mx = new Matrix();
        mx.postScale(scaleWidth, scaleHeight);

        newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), mx, true);
        return newBM;
    }

    /**
     * On OutOfMemoryError the original bitmap is returned in place of a bubble; a null original or
     * a resource that cannot be decoded gives null.
     */
    public Bitmap createBubbleImage(Bitmap orgi, int bubbleResID) {
        Bitmap bi = orgi;
        try {
            bi = composeBubble(orgi, bubbleResID);
        } catch (OutOfMemoryError e) {
        }
        return bi;
    }

    private Bitmap composeBubble(Bitmap orig, int bubbleResID) {
        Bitmap bubbleImage = orig;

        if (null == bubbleImage) {
            return null;
        }

        Bitmap asset = BitmapFactory.decodeResource(this.context.getResources(), bubbleResID);
        if (null == asset) {
            return null;
        }

        // 如果原图很小
        float w = orig.getWidth();
        float h = orig.getHeight();
        // The bubble is enlarged to 200x200 only when both sides of the photo are under 200. If
        // that scaling gives no valid bitmap, the photo is shrunk to 100x100 instead, and
        // whichever bitmap was replaced is recycled.
        if (w < 200 && h < 200) {
            Bitmap temp = scaleBitmap(asset, 200, 200);
            if (GraphicsUtils.isBitmapValid(temp)) {
                GraphicsUtils.recycleBitmap(asset);
                asset = temp;
            } else {
                temp = scaleBitmap(orig, 100, 100);
                if (GraphicsUtils.isBitmapValid(temp)) {
                    GraphicsUtils.recycleBitmap(orig);
                    orig = temp;
                }
            }
        }

        // getConfig can return null, so ARGB_8888 is the fallback; the output keeps the bubble's
        // size.
        Bitmap.Config config = asset.getConfig() == null ? Bitmap.Config.ARGB_8888 : asset.getConfig();
        bubbleImage = Bitmap.createBitmap(asset.getWidth(), asset.getHeight(), config);
        Canvas canvas = new Canvas(bubbleImage);
        Paint paint = null;

        canvas.drawBitmap(asset, 0, 0, null);
        paint = new Paint();
        // SRC_ATOP keeps the destination alpha, so photo pixels land only where the bubble was
        // drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        int originalX = 0;
        int originalY = 0;
        int originalW = orig.getWidth();
        int originalH = orig.getHeight();

        int bubbleX = 0;
        int bubbleY = 0;
        int bubbleW = asset.getWidth();
        int bubbleH = asset.getHeight();

        // The Rects below take left, top, right and bottom, so the W and H values are right and
        // bottom edges. With a 300-wide photo and a 200-wide bubble the source spans 50 to 250, a
        // centered crop; with a 100-wide photo the destination spans 50 to 150, which centers the
        // photo.
        if (orig.getWidth() > asset.getWidth()) {
            originalX = (orig.getWidth() - asset.getWidth()) / 2;
            originalW = orig.getWidth() - originalX;
        } else {
            bubbleX = (asset.getWidth() - orig.getWidth()) / 2;
            bubbleW = asset.getWidth() - bubbleX;
        }

        if (orig.getHeight() > asset.getHeight()) {
            originalY = (orig.getHeight() - asset.getHeight()) / 2;
            originalH = orig.getHeight() - originalY;
        } else {
            bubbleY = (asset.getHeight() - orig.getHeight()) / 2;
            bubbleH = asset.getHeight() - bubbleY;
        }

        canvas.drawBitmap(orig, new Rect(originalX, originalY, originalW, originalH),
                new Rect(bubbleX, bubbleY, bubbleW, bubbleH), paint);

        GraphicsUtils.recycleBitmap(asset);
        // orig is recycled as well, so the caller's bitmap cannot be drawn after this call.
        GraphicsUtils.recycleBitmap(orig);

        return bubbleImage;
    }
}
