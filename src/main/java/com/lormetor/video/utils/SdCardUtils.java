package com.lormetor.video.utils;

import android.os.Environment;

import java.util.HashSet;
import java.util.Set;

public class SdCardUtils {
  
    // Set of states in which the SD card is mounted
    private static final Set<String> mountedStates = new HashSet<String>();
    private static final Set<String> writableStates = new HashSet<String>();
    
    static {
        // states in which the SD card is mounted
        mountedStates.add(Environment.MEDIA_MOUNTED);
        mountedStates.add(Environment.MEDIA_MOUNTED_READ_ONLY);
        
        // all states that mean that the SD card is mounted and can be written to
        writableStates.add(Environment.MEDIA_MOUNTED);
    }

    /**
     * On error this returns "", which matches no state, so the checks below report false.
     */
    public static String getExternalStorageState() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            // ignore
        }

        return state;
    }

    /**
     * Check whether the SD card is available.
     */
    public static boolean isMounted() {
        // A read-only mount does not count as mounted here.
        return Environment.MEDIA_MOUNTED.equals(getExternalStorageState());
    }
    
    /**
     * Return whether the file is on the SD card partition. This method does not do any IO so it is
     * safe to call from the UI thread.
     */
    public static boolean isOnExternalStorage(String path) {
        // This is a plain string prefix test. The path must be non-null and is not normalized, so
        // relative paths never match.
        String myPath = Environment.getExternalStorageDirectory().getPath();
        return path.startsWith(myPath);
    }
    
    /**
     * Check whether the SD card is mounted in a writable state.
     */
    public static boolean isWritable() {
        // Only a read-write mount counts.
        return writableStates.contains(getExternalStorageState());
    }
    
}
