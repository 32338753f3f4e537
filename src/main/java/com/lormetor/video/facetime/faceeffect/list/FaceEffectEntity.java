/*
 * Model for one face effect item, filled from remote JSON, with a special "none" entry marked by
 * DEFAULT_ID. downloadSource checks the source URL and the local target on the caller's thread,
 * then posts work to PictureLoadHandlerThread. There Glide fetches the original file, and it is
 * copied into a "faceeffect" folder under the app's external files directory, named by the MD5 of
 * the source URL. isSourceDownloaded and getSourceFilePath later rebuild the same path and cache
 * what they find in fields. equals and hashCode compare id, cover and source, and the list module
 * uses them to spot new items.
 */
package com.lormetor.video.facetime.faceeffect.list;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.annotations.Expose;
import com.lormetor.video.App;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.MD5Utils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.PathUtils;
import com.lormetor.video.utils.PictureLoadHandlerThread;
import com.lormetor.video.utils.Utils;

import java.io.File;

@Keep
public class FaceEffectEntity {

    /**
     * Id of the "no effect" entry, which FaceEffectListControl.updateEntities puts at index 0 of
     * the list.
     */
    public static final String DEFAULT_ID = "000000";

    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String cover;
    @Expose
    public String source;
    @Expose
    public int weight;


    /**
     * Only ever changes from false to true, in isSourceDownloaded; once true, the disk is not
     * checked again.
     */
    private boolean isLoadedSource = false;
    /**
     * Set and cleared by FaceEffectListControl.startDownload, which also uses it to refuse a
     * second download. The adapter reads it to show the progress bar.
     */
    public boolean startLoadingSource = false;
    /**
     * Set after a successful copy in downloadSourceAsync, or lazily by getSourceFilePath once the
     * file exists.
     */
    private String sourceFilePath;
    private String mType;

    public boolean isDefaultEntity() {
        return DEFAULT_ID.equals(id);
    }

    /**
     * Only the default entity counts as local here; FaceEffectFilterEntity overrides this to
     * always return true.
     */
    public boolean isLocalEnity() {
        return isDefaultEntity();
    }

    /**
     * Empty strings rather than nulls, so the blank-source checks and the TextUtils comparisons in
     * equals see a defined value.
     */
    public static FaceEffectEntity createDefaultEntity() {
        FaceEffectEntity faceEffectEntity = new FaceEffectEntity();
        faceEffectEntity.id = DEFAULT_ID;
        faceEffectEntity.name = "";
        faceEffectEntity.cover = "";
        faceEffectEntity.source = "";
        return faceEffectEntity;
    }

    public interface OnDownLoadCallback {
        void onLoaded(String target);

        void onError();
    }

    /**
     * A blank source reports onError at once and posts nothing. Otherwise the download runs on
     * PictureLoadHandlerThread, and its callbacks are invoked from that thread.
     */
    public void downloadSource(final OnDownLoadCallback callback) {
        if (Utils.isBlank(source)) {
            MyLog.debug("source为空 skip");
            if (callback != null)
                callback.onError();
            return;
        }
        final File target = getDownloadedSourceFile();
        if (target.exists()) {
            MyLog.debug("文件已经存在 skip。 path = " + target);
            if (callback != null)
                callback.onError();
            return;
        }
        PictureLoadHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                downloadSourceAsync(callback);
            }
        });
    }

    /**
     * Runs on the loader thread. Glide's downloadOnly(...).get() blocks until the file is in
     * Glide's cache, then it is copied to the fixed target so later lookups do not depend on that
     * cache. Any exception, including a failed get, ends in onError.
     */
    private void downloadSourceAsync(OnDownLoadCallback callback) {
        try {
            File target = getDownloadedSourceFile();
            MyLog.error("异步预加载source图: " + source + " to " + target);
            if (target == null) {
                MyLog.error("异步预加载 target == null ");
                if (callback != null)
                    callback.onError();
                return;
            }
            // Creates the "faceeffect" folder on first use so the copy has an existing parent.
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            File f = Glide.with(App.getInstance()).load(source).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (!f.exists()) {
                MyLog.error("异步预加载失败 !file.exists() ");
                if (callback != null)
                    callback.onError();
                return;
            }
            boolean ret = FileUtils.copyFile(f, target);
            MyLog.error("拷贝图片 成功: " + ret);
            if (ret) {
                // isLoadedSource is not set here; the next isSourceDownloaded call finds the
                // copied file on disk.
                sourceFilePath = target.getAbsolutePath();
                if (callback != null)
                    callback.onLoaded(sourceFilePath);
            } else {
                if (callback != null)
                    callback.onError();
            }
        } catch (Exception e) {
            MyLog.debug("FaceEffectEntity", "preloadSourceAsync ", e);
            if (callback != null)
                callback.onError();
        }
    }

    /**
     * The path depends only on source, so the same URL maps to the same file across entities and
     * launches. A blank source gives an empty File, whose exists() is false.
     */
    private File getDownloadedSourceFile() {
        File path;
        if (TextUtils.isEmpty(source))
            path = new File("");
        else {
            File parent = new File(PathUtils.getExternalAppFilesDir(), "faceeffect");
            String extension = getSourceExtension();
            String filename = MD5Utils.md5(source) + "." + extension;
            path = new File(parent, filename);
        }
        return path;
    }

    /**
     * Returns the text from the last dot of the URL path, dot included: "/a/b.zip" gives ".zip". A
     * path with no dot, a dot at index 0, or any exception (such as a null path) falls back to
     * "mp3".
     */
    private String getSourceExtension() {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        String extension = "mp3";
        try {
            Uri url = Uri.parse(source);
            String path = url.getPath();
            int dot = path.lastIndexOf(".");
            return dot > 0 ? path.substring(dot, path.length()) : extension;
        } catch (Exception e) {
            return extension;
        }
    }

    /**
     * The adapter calls this on every bind. After the first true result, it answers from the field
     * without touching the file system.
     */
    public boolean isSourceDownloaded() {
        if (!isLoadedSource)
            isLoadedSource = getDownloadedSourceFile().exists();
        return isLoadedSource;
    }

    /**
     * With no stored path, the path is built only if the file exists. So an entity whose source
     * was never downloaded, including the default one, returns null.
     */
    public String getSourceFilePath() {
        if (Utils.isBlank(sourceFilePath) && isSourceDownloaded()) {
            File target = getDownloadedSourceFile();
            sourceFilePath = target.getAbsolutePath();
        }
        return sourceFilePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FaceEffectEntity that = (FaceEffectEntity) o;

        // Used by ArrayList.contains in FaceEffectListModule.hasNewEntities. name and weight are
        // ignored, so renaming an item does not make it new.
        return id.equals(that.id) && TextUtils.equals(cover, that.cover) && TextUtils.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal entities give equal hashes.
        int result = id.hashCode();
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FaceEffectEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
