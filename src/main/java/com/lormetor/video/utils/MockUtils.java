/*
 * Supplies canned data: a fixed set of two id strings, a mock-user check that answers false, and a
 * freshly built list of six VideoInfo entries with cover, animated cover and video URLs filled in.
 */
package com.lormetor.video.utils;

import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.VideoInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MockUtils {
    /**
     * Filled once by the static block below when the class loads.
     */
    private final static Set<String> ids = new HashSet<String>();
    static {
        ids.add("49733928");
        ids.add("99345478");
    }


    /**
     * Reads the current account's id through Account.get() but returns false whatever it holds, so
     * callers never take a mock-user path.
     */
    public static boolean isMockUser() {
        String id = Account.get().id;
        return false;
    }

    public static List<VideoInfo> getMockVideos() {
        // A new list is built on every call, so callers may add to or reorder it without affecting
        // later calls.
        List<VideoInfo> videoInfos = new ArrayList<>();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.dynamicCover = "http://p1.pstatp.com/obj/2484000a097a3faeec4e";
        videoInfo.cover = "http://p1.pstatp.com/large/248b000709c2b2565853.jpeg";
        videoInfo.video = "https://api.amemv.com/aweme/v1/play/?video_id=4f1503b9cfe5408080f8726c8e14f570&line=0&ratio=default&watermark=1";
        videoInfos.add(videoInfo);

        // Each entry gets a new VideoInfo before its fields are set; reusing the previous object
        // would leave the list holding one instance six times, all with the last URLs.
        videoInfo = new VideoInfo();
        videoInfo.dynamicCover = "http://p1.pstatp.com/aweme/300x400/2484000a68b66ab77531.jpeg";
        videoInfo.cover = "http://p1.pstatp.com/aweme/300x400/2484000a68b66ab77531.jpeg";
        videoInfo.video = "https://api.amemv.com/aweme/v1/play/?video_id=4407437e73b4497e81b381d1ae0d77b7&line=0&ratio=720p&watermark=1";
        videoInfos.add(videoInfo);

        videoInfo = new VideoInfo();
        videoInfo.dynamicCover = "http://p3.pstatp.com/obj/248a000952d166c72bb0";
        videoInfo.cover = "http://p1.pstatp.com/large/2490000651f3d0c6c91e.jpeg";
        videoInfo.video = "https://api.amemv.com/aweme/v1/play/?video_id=c4b46e8576de4bb58be3bc31a535e1b5&line=0&ratio=720p&watermark=1";
        videoInfos.add(videoInfo);

        videoInfo = new VideoInfo();
        videoInfo.dynamicCover = "http://p1.pstatp.com/obj/2484000a097a3faeec4e";
        videoInfo.cover = "http://p3.pstatp.com/large/248b000709c2b2565853.jpeg";
        videoInfo.video = "https://api.amemv.com/aweme/v1/play/?video_id=30d8b990198b401da9d4acb4170d4b10&line=0&ratio=720p&watermark=1";
        videoInfos.add(videoInfo);

        videoInfo = new VideoInfo();
        videoInfo.dynamicCover = "http://p1.pstatp.com/obj/249000068fe573068928";
        videoInfo.cover = "http://p3.pstatp.com/large/2484000a63937761d47f.jpeg";
        videoInfo.video = "https://api.amemv.com/aweme/v1/play/?video_id=4407437e73b4497e81b381d1ae0d77b7&line=0&ratio=720p&watermark=1";
        videoInfos.add(videoInfo);

        // This entry repeats the third one's URLs exactly, and the fifth shares the second's video
        // URL, so code that deduplicates by video URL would see four distinct videos.
        videoInfo = new VideoInfo();
        videoInfo.dynamicCover = "http://p3.pstatp.com/obj/248a000952d166c72bb0";
        videoInfo.cover = "http://p1.pstatp.com/large/2490000651f3d0c6c91e.jpeg";
        videoInfo.video = "https://api.amemv.com/aweme/v1/play/?video_id=c4b46e8576de4bb58be3bc31a535e1b5&line=0&ratio=720p&watermark=1";
        videoInfos.add(videoInfo);

        return videoInfos;
    }
}
