/*
 * Describes one video entry: remote URLs and a mute flag that Gson maps from JSON keys, plus paths
 * to local copies found on disk. parseList walks a loosely typed list of maps and hands each map
 * to parseItem, which builds an entry only when the map has a "videoUrl" key and then looks in the
 * camera work directory for "<id>.jpg" and "<id>.mp4". getCover and getDynamicCover use those
 * local findings to choose a local file over a remote URL. Equality and hashing cover the six
 * remote fields but not the local paths.
 */
package com.lormetor.video.feature.account;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lormetor.video.sdk.video.recorder.utils.CameraHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class VideoInfo {

  @SerializedName("id")
  public String videoId;

  @SerializedName("coverUrl")
  public String cover;

  @SerializedName("smallCoverUrl")
  public String smallCoverUrl;

  @SerializedName("videoUrl")
  public String video;

  @SerializedName("dynamicCoverUrl")
  public String dynamicCover;

  @SerializedName("isMute")
  public boolean isMute;

  /**
   * Not tied to a JSON key; filled only by parseItem when a matching file already exists,
   * otherwise null.
   */
  public String videoLocalPath;
  public String coverLocalPath;

  /**
   * Any non-List input, including null, yields an empty mutable list. Non-Map elements and maps
   * that parseItem rejects are skipped, so the result can be shorter than the input.
   */
  public static List<VideoInfo> parseList(Object objects) {
    List<VideoInfo> videoInfos;
    if (objects instanceof List) {
      List objectsList = (List) objects;
      videoInfos = new ArrayList<>(objectsList.size());
      for (Object obj : objectsList) {
        if (obj instanceof Map) {
          VideoInfo videoInfo = parseItem((Map) obj);
          if (videoInfo != null) {
            videoInfos.add(videoInfo);
          }
        }
      }
    } else {
      videoInfos = new ArrayList<>();
    }
    return videoInfos;
  }

  /**
   * Returns null when the key is absent or when anything in the body throws, for example a null
   * map. containsKey only checks presence, so a "videoUrl" mapped to null still produces an entry
   * with a null video.
   */
  public static VideoInfo parseItem(Map objectMap) {
    try {
      if (objectMap.containsKey("videoUrl")) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.videoId = getString(objectMap, "id");
        videoInfo.cover = getString(objectMap, "coverUrl");
        videoInfo.smallCoverUrl = getString(objectMap, "smallCoverUrl");
        videoInfo.video = getString(objectMap, "videoUrl");
        videoInfo.dynamicCover = getString(objectMap, "dynamicCoverUrl");
        videoInfo.isMute = getBoolean(objectMap, "isMute");

        // check local path
        File coverFile = new File(CameraHelper.getWorkDir(false), videoInfo.videoId + ".jpg");
        if (coverFile.exists()) {
          videoInfo.coverLocalPath = coverFile.getAbsolutePath();
        }
        File videoFile = new File(CameraHelper.getWorkDir(false), videoInfo.videoId + ".mp4");
        if (videoFile.exists()) {
          videoInfo.videoLocalPath = videoFile.getAbsolutePath();
        }
        return videoInfo;
      }
    } catch (Exception e) {
      // ignore
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    VideoInfo videoInfo = (VideoInfo) o;

    if (isMute != videoInfo.isMute) return false;
    if (videoId != null ? !videoId.equals(videoInfo.videoId) : videoInfo.videoId != null) return false;
    if (cover != null ? !cover.equals(videoInfo.cover) : videoInfo.cover != null) return false;
    if (smallCoverUrl != null ? !smallCoverUrl.equals(videoInfo.smallCoverUrl) : videoInfo.smallCoverUrl != null)
      return false;
    if (video != null ? !video.equals(videoInfo.video) : videoInfo.video != null) return false;
    return dynamicCover != null ? dynamicCover.equals(videoInfo.dynamicCover) : videoInfo.dynamicCover == null;

  }

  /**
   * Uses the same six fields as equals, so equal objects hash alike; local paths play no part.
   */
  @Override
  public int hashCode() {
    int result = videoId != null ? videoId.hashCode() : 0;
    result = 31 * result + (cover != null ? cover.hashCode() : 0);
    result = 31 * result + (video != null ? video.hashCode() : 0);
    result = 31 * result + (dynamicCover != null ? dynamicCover.hashCode() : 0);
    result = 31 * result + (smallCoverUrl != null ? smallCoverUrl.hashCode() : 0);
    result = 31 * result + (isMute ? 1 : 0);
    return result;
  }

  /**
   * A missing key gives null, because casting null does not throw. A value of another type throws
   * ClassCastException and becomes "".
   */
  private static String getString(Map objectMap, String p) {
    try {
      return (String) objectMap.get(p);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Unboxing a missing value throws NullPointerException, and a non-Boolean throws
   * ClassCastException; both yield false.
   */
  private static boolean getBoolean(Map objectMap, String p) {
    try {
      return (Boolean) objectMap.get(p);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Falls back through getCover, so an empty dynamic cover may resolve to a local file URI. A
   * non-empty dynamic cover is returned as is, even when a local cover exists.
   */
  public String getDynamicCover() {
    return TextUtils.isEmpty(dynamicCover) ? getCover() : dynamicCover;
  }

  public String getCover() {
    return TextUtils.isEmpty(coverLocalPath) ? cover : "file://" + coverLocalPath;
  }

  /**
   * Gson writes annotated fields under their JSON keys (for example "coverUrl") and the two local
   * path fields under their field names.
   */
  public String toSimpleText() {
    return new Gson().toJson(this).toString();
  }
}
