/*
 * Gift record filled from JSON through Gson's exposed fields, with rules for free quotas and
 * affordability and with preloading of its cover and source file. preload warms the cover in
 * Glide's cache at low priority. If the source file is not on disk yet, it also posts a background
 * job that downloads the source through Glide and copies it into a gift folder under the app's
 * external files directory. The local name is the MD5 of the source URL plus a png or webp
 * extension, so one URL always maps to one file and isSourcePreloaded only has to check that it
 * exists.
 */
package com.lormetor.video.facetime.gift;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.annotations.Expose;
import com.lormetor.video.App;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.MD5Utils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.PathUtils;
import com.lormetor.video.utils.PictureLoadHandlerThread;
import com.lormetor.video.utils.SimpleGlideListener;
import com.lormetor.video.utils.Utils;

import java.io.File;

@Keep
public class GiftEntity {
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public int diamonds;
    @Expose
    public int money;
    @Expose
    public String cover;// 图片的url
    @Expose
    public String source;
    @Expose
    public int frames;
    @Expose
    public int delayeds;
    @Expose
    public int minVersion;
    @Expose
    public boolean hidden = false;
    /**
     * 免费次数
     */
    @Expose
    public int freeLimit;
    /**
     * 免费剩余次数
     */
    @Expose
    public int leftFreeLimit = 0;
    /**
     * 免费文案
     */
    @Expose
    public String freeLimitTip;
    /**
     * 免费营销角标
     */
    @Expose
    public String cornerMark;

    @Expose
    public String music;
    
    
    private static final String TAG = "Meshing." + GiftEntity.class.getSimpleName();
    public boolean isLoadedCover = false;
    
    public long getDelayeds() {
        return delayeds;
    }

    /**
     * Free only while a quota exists and some of it remains; for example freeLimit 3 with
     * leftFreeLimit 0 is not free.
     */
    public boolean isFreeGift() {
        if (freeLimit > 0) { // 剩余免费额度
            if (leftFreeLimit > 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isWebpAnimGift(){
        return minVersion >= 2;
    }
    /**
     * 免费礼物免完后动作
     */
    public void onFreeGiftToNormalGift(){
        
    }

    /**
     * 该礼物是否能买得起
     */
    public boolean isEnoughBalanceBuy() {
        if (isFreeGift()) { // 免费礼物充足
            return true;
        }
        // A paid gift is affordable when its price does not exceed the diamonds held; for example
        // a price of 10 with 10 held is enough.
        return diamonds <= Diamond.getCount();
    }

    public void minusFreeCount() {
        // Not bounded at zero; isFreeGift treats any value at or below zero as used up.
        leftFreeLimit--;
    }

    public boolean needLoadedCover(){
        // True until a cover load succeeds, and never for a blank cover.
        return !isLoadedCover && !Utils.isBlank(cover);
    }
    /**
     * 预加载封面和资源文件
     */
    public void preload() {
        preloadCover();
        preloadSource();
    }
    
    /**
     * 封面预加载
     */
    private  void preloadCover(){
        if(!needLoadedCover()){
            MyLog.verbose(TAG, "cover已经预加载");
        }else{
            Glide.with(App.getInstance())
            .load(cover)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.LOW)
            .listener(new SimpleGlideListener(){
                @Override
                public void onLoadSuccess() {
                    // The flag is set only on success, so a failed load is tried again on the next
                    // preload.
                    isLoadedCover = true;
                }
            })
            .preload();
        }
    }

    /**
     * 礼物资源文件预加载到指定文件
     */
    public File getPreloadedSourceFile() {
        File file;
        if(TextUtils.isEmpty(source)){
            file = new File("");
        }else {
            file = new File(new File(PathUtils.getExternalAppFilesDir(), "gift"),
                    MD5Utils.md5(source) + "."
                            + getSourceExtension());
        }

        return file;
    }

    private String getSourceExtension() {
        // Unknown endings default to webp, and so does a parse failure; for example a path ending
        // in .gif gets webp.
        String suffix = "";
        if(TextUtils.isEmpty(source)){
            suffix = "";
        }else {
            suffix = "webp";
            try {
                Uri uri = Uri.parse(source);
                if (uri.getPath().endsWith(".png")) {
                    suffix = "png";
                } else if (uri.getPath().endsWith(".webp")) {
                    suffix = "webp";
                }
            } catch (Exception e) {
            }
        }
        return suffix;
    }

    /**
     * 是否已经预加载资源文件
     */
    public boolean isSourcePreloaded(){
        return getPreloadedSourceFile().exists();
    }

    /**
     * 加载资源文件
     */
    private  void preloadSource(){
        if(Utils.isBlank(source)){
            MyLog.info(TAG, "source为空 skip");
            return;
        }
        File targetFile = getPreloadedSourceFile();
        if(targetFile.exists()){
            MyLog.info(TAG,
                    "文件已经存在 skip。 path = " + getPreloadedSourceFile());
            return;
        }
        // The download runs on the picture loading thread, not the caller's.
        PictureLoadHandlerThread.post(() -> preloadSourceAsync());
    }

    /**
     * 资源文件预加载
     */
    private void preloadSourceAsync() {
        try{
            File targetFile = getPreloadedSourceFile();
            MyLog.verbose(TAG,
                    "异步预加载source图: " + source + " to " + targetFile);
            if(targetFile == null){
                MyLog.verbose(TAG, "异步预加载 target == null ");
                return;
            }
            // Creates the gift folder before anything is copied into it.
            if(targetFile.getParentFile() != null && !targetFile.getParentFile().exists()){
                targetFile.getParentFile().mkdirs();
            }
            // Passing Integer.MIN_VALUE as both sizes asks Glide for the original file; get blocks
            // this background thread until the download ends and returns the cached file.
            File file = Glide.with(App.getInstance())
                    .load(source).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (!file.exists()) {
                MyLog.verbose(TAG, "异步预加载失败 !file.exists() ");
                return;
            }
            // The file is copied out of Glide's cache to the fixed target path that
            // isSourcePreloaded checks.
            boolean result = FileUtils.copyFile(file, targetFile);
            MyLog.verbose(TAG, "拷贝图片 成功: " + result);
        }catch (Exception e){
            // Any failure, including the blocking get, is only logged here.
            MyLog.debug(TAG, "preloadSourceAsync", e);
        }
    }
}
