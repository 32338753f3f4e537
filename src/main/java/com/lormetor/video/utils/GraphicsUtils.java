/*
 * Decodes bitmaps from resources or files with optional downsampling, and saves or re-encodes
 * them, mainly as WebP. The decoders read bounds first, pick a sample size through
 * computeSampleSize, then decode for real; decode and save errors are caught and end as null or
 * false. compressAsWebP chains decodeFile, isBitmapValid, scaleForCompress and save, then judges
 * success from the written file. The GL maximum texture size is read once at class initialization
 * and also bounds the sample size chosen by the four-argument computeSampleSize.
 */
package com.lormetor.video.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class GraphicsUtils {

	private static final String logTag = "Meshing." + GraphicsUtils.class.getSimpleName();
	/**
	 * Clears no flags and sets anti-aliasing, bitmap filtering and dithering on each paint drawn
	 * through it.
	 */
	public static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
			0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	public static final Paint antiAliasPaint = new Paint(
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	public static final Paint defaultPaint = new Paint();
	private static int cachedMaxWidth = -1;
	private static int textureLimitCache = -1;
	private static int cachedMaxHeight = -1;
	private static int cachedMinSize = -1;

	private static final Paint scratchPaint = new Paint();
	private static final Paint scratchPaint2 = new Paint();
	private static final Paint scratchPaint3 = new Paint();
	private static final Paint scratchPaint4 = new Paint();
	private static final Rect scratchRect = new Rect();
	private static final Canvas scratchCanvas = new Canvas();

	static {
		// The first argument is cleared and the second set, so drawing through this canvas turns
		// dithering off and bitmap filtering on.
		scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}

	static final int[] debugColors = { -65536, -16711936, -16776961 };
	static int drawCount = 0;

	public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat fmt) {
		return save(bitmap, file, fmt, 90);
	}

	/**
	 * Writes only when external storage reports the "mounted" state, creating missing parent
	 * directories; the result is what compress returned, and any throwable gives false.
	 */
	public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat fmt, int quality) {
		boolean saved = false;
		if ((bitmap != null) && (file != null)
				&& (Environment.getExternalStorageState().equals("mounted"))) {
			File parent = file.getParentFile();
			if (!(parent.exists())) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream outputStream = null;
			try
            {
                outputStream = new FileOutputStream(file);
                saved = bitmap.compress(fmt, quality, outputStream);
                outputStream.flush();
            }
            catch(Throwable ignored)
            {
                saved = false;
            }
            finally
            {
                IOUtils.closeQuietly(outputStream);
            }
		}
		return saved;
	}

	public static Bitmap decodeResource(Resources res, int resId) {
		return decodeResource(res, resId, 0, 0);
	}

	public static Bitmap decodeResource(Resources res, int resId, int w, int h) {
		return decodeResource(res, resId, w, h, true);
	}

	/**
	 * A width above 0 triggers a bounds-only pass that fills outWidth and outHeight, then a
	 * sampled decode; with width 0 the image is decoded at full size even when a height is given.
	 * OutOfMemoryError and exceptions give null.
	 */
	public static Bitmap decodeResource(Resources res, int resId, int w, int h,
			boolean isSafe) {
		Bitmap result = null;

		BitmapFactory.Options options = null;
		if (w > 0) {
			options = new BitmapFactory.Options();
		}
		try {
			if (options != null) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(res, resId, options);
				options.inSampleSize = computeSampleSize(options, w, h, isSafe);
				options.inJustDecodeBounds = false;
			}
			result = BitmapFactory.decodeResource(res, resId, options);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return result;
	}

	public static Bitmap decodeFile(String fileName) {
		return decodeFile(fileName, 0, 0);
	}

	public static Bitmap decodeFile(String fileName, int w, int h) {
		return decodeFile(fileName, w, h, true);
	}

	/**
	 * Same two-pass scheme as decodeResource, except that any throwable gives null.
	 */
	public static Bitmap decodeFile(String fileName, int w, int h,
			boolean isSafe) {
		Bitmap bm = null;
		BitmapFactory.Options options = null;
		if (w > 0) {
			options = new BitmapFactory.Options();
		}
		try {
			if (options != null) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileName, options);
				options.inSampleSize = computeSampleSize(options, w, h, isSafe);
				options.inJustDecodeBounds = false;
			}
			bm = BitmapFactory.decodeFile(fileName, options);
		} catch (Throwable localThrowable) {
		}

		return bm;
	}

	/**
	 * A missing bound is derived from the other with the image's aspect ratio. With needHang the
	 * size doubles while both halved sides still exceed their bounds, then again while the pixel
	 * count divided once by the size is above twice the area: 4000x3000 with maxWidth 800 gives
	 * maxHeight 600, the first loop stops at 4, and 3,000,000 drops to 750,000, below 960,000,
	 * after two more doublings, giving 16. Without needHang the min-side and area rule below is
	 * used.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int maxWidth, int maxHeight, boolean needHang) {
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize = 1;
		if ((maxHeight > 0) || (maxWidth > 0)) {
			if (maxHeight <= 0) {
				maxHeight = (int) (maxWidth * 1.0F / width * height);
			} else if (maxWidth <= 0) {
				maxWidth = (int) (maxHeight * 1.0F / height * width);
			}
			if (!needHang) {
				sampleSize = computeSampleSize(options,
						Math.min(maxWidth, maxHeight), maxWidth * maxHeight);
			} else if ((height > maxHeight) || (width > maxWidth)) {
				int heightRatio = (int) height / 2;
				int widthRatio = (int) width / 2;
				while ((heightRatio / sampleSize > maxHeight)
						&& (widthRatio / sampleSize > maxWidth)) {
					sampleSize *= 2;
				}
				long bitmapD = width * height / sampleSize;
				long wantD = maxWidth * maxHeight * 2;
				while (bitmapD > wantD) {
					bitmapD /= 2L;
					sampleSize *= 2;
				}
			}

			// keep the decoded size within the GL texture limit
			if (maxTextureSize > 0) {
				int maxSize = Math.max((int) height, (int) width);
				if (maxSize > maxTextureSize)
					while (maxSize / sampleSize > maxTextureSize)
						sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	/**
	 * Rounds the raw estimate up to a power of two while it is 8 or less, and up to a multiple of
	 * 8 above that: 3 becomes 4, 5 becomes 8, 11 becomes 16.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeRawSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	static final int maxTextureSize = getTextureLimit();

	/**
	 * Any throwable gives -1, which, like 0, leaves the texture cap in computeSampleSize off.
	 */
	private static int getTextureLimit() {
		boolean supported = false;
		int[] maxSize = new int[1];
		try
        {
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            supported = true;
        }
        catch (Throwable localThrowable) {
        }
        return supported ? maxSize[0] : -1;
	}

	/**
	 * initialSize is the smallest whole factor that brings width*height within maxNumOfPixels, and
	 * lowerBound the largest that keeps both sides at least minSideLength; -1 drops that
	 * constraint. For 4000x3000, minSideLength 600 and 480000 pixels, initialSize is
	 * ceil(sqrt(25)) = 5 and lowerBound is min(6, 5) = 5, so 5 is returned and later rounded to 8.
	 */
	private static int computeRawSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize;
		double width = options.outWidth;
		double height = options.outHeight;
		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt(width * height
					/ maxNumOfPixels));
		}
		int lowerBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(width / minSideLength),
				Math.floor(height / minSideLength));
		if (lowerBound < initialSize) {
			return initialSize;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		}
		if (minSideLength == -1) {
			return initialSize;
		}
		return lowerBound;
	}

	public static boolean compressAsWebP(String filePath,
			String webpFileFullPath) {
		return compressAsWebP(filePath, webpFileFullPath, 0, 0);
	}

	/**
	 * Any existing target is deleted first, so the existence and length check after save sees only
	 * new output; the source is decoded at full size and shrunk only when both vWidth and vHeight
	 * are non-zero.
	 */
	public static boolean compressAsWebP(String filePath,
			String webpFileFullPath, int vWidth, int vHeight) {
		boolean success = false;
		try {
			File webpFile = new File(webpFileFullPath);
			if (!(webpFile.getParentFile().exists())) {
				webpFile.getParentFile().mkdirs();
			}
			if (webpFile.exists()) {
				FileUtils.deleteFile(webpFile);
			}

			Bitmap bitmap = decodeFile(filePath);
			if (isBitmapValid(bitmap)) {
				bitmap = scaleForCompress(bitmap, vWidth, vHeight);
				save(bitmap, webpFile, Bitmap.CompressFormat.WEBP, 90);
				if (webpFile.exists() && (webpFile.length() > 0)) {
					MyLog.info(logTag,
							"save as webp, path = "
									+ webpFile
									+ ", compressed size = "
									+ FileUtils.formatSize(webpFile.length())
									+ ", raw size = "
									+ FileUtils.formatSize(new File(filePath)
											.length()));
					success = true;
				} else {
					MyLog.info(logTag, "save as webp failed");
				}
			}
		} catch (Exception e) {
			MyLog.error(logTag, "compressAsWebP failed", e);
		}
		return success;
	}

	/**
	 * True only for a non-null, unrecycled bitmap with positive width and height.
	 */
	public static boolean isBitmapValid(Bitmap b) {
		return (!(b == null))
				&& (((b.isRecycled()) ? 0
						: ((b.getWidth() <= 0) || (b
								.getHeight() <= 0)) ? 0 : 1) != 0);
	}

	public static void recycleBitmap(Bitmap b) {
		if ((b != null) && (!(b.isRecycled()))) {
			try {
				b.recycle();
			} catch (Exception localException) {
			}
		}
	}

	/**
	 * Fits the bitmap inside the box keeping its aspect ratio, and returns it unchanged when
	 * either bound is 0 or it already fits: 4000x3000 into 1280x1280 gives 1280x960. When a scaled
	 * copy is returned, the source has already been recycled.
	 */
	private static Bitmap scaleForCompress(Bitmap sourceBmp, int maxWidth,
			int maxHeight) {
		if ((maxWidth == 0) || (maxHeight == 0)) {
			return sourceBmp;
		}
		try {
			float wh = 1.0F * maxWidth / sourceBmp.getWidth();
			float wh2 = 1.0F * maxHeight / sourceBmp.getHeight();
			if (Math.min(wh, wh2) >= 1.0f) {
				return sourceBmp;
			}
			if (wh > wh2) {
				maxWidth = sourceBmp.getWidth() * maxHeight / sourceBmp.getHeight();
			} else {
				maxHeight = sourceBmp.getHeight() * maxWidth / sourceBmp.getWidth();
			}

			Bitmap scaled = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(scaled);
			canvas.drawBitmap(sourceBmp, null, new Rect(0, 0, maxWidth, maxHeight),
					null);
			recycleBitmap(sourceBmp);
			MyLog.error(logTag,
					"scaleForCompress raw " + sourceBmp.getWidth() + "*"
							+ sourceBmp.getHeight() + ", result = "
							+ scaled.getWidth() + "*" + scaled.getHeight());

			return scaled;
		} catch (Exception e) {
			MyLog.error(logTag, "scaleForCompress failed", e);
		}
		return sourceBmp;
	}
}
