// Stand-in for the Faceunity face-effect renderer com.faceunity.wrapper.faceunity (not served;
// the real one is native). It keeps the set-up and the items created from packages with their
// parameters and draws nothing: a rendered frame comes back untouched. It tracks no face until a
// test's own call of faceInView(n) says how many faces the camera sees.
package com.faceunity.wrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class faceunity {

    private static boolean setUp;
    private static int lastItem;
    private static final Map<Integer, Map<String, Object>> items = new ConcurrentHashMap<>();
    private static volatile int facesInView;

    /** Without the data bundle and the auth data the renderer stays unset and makes no items. */
    public static void fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
        setUp = v3data != null && v3data.length > 0 && authdata != null && authdata.length > 0;
    }

    /** No tracker runs here, so the limit has nothing to bound. */
    public static void fuSetMaxFaces(int n) {
    }

    /** Returns the new item's handle, or 0 when nothing was made. */
    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        if (!setUp || data == null || data.length == 0) return 0;
        items.put(++lastItem, new ConcurrentHashMap<>());
        return lastItem;
    }

    public static void fuDestroyItem(int item) {
        items.remove(item);
    }

    public static void fuItemSetParam(int item, String name, double value) {
        setParam(item, name, value);
    }

    public static void fuItemSetParam(int item, String name, String value) {
        setParam(item, name, value);
    }

    private static void setParam(int item, String name, Object value) {
        Map<String, Object> params = items.get(item);
        if (params != null && name != null && value != null) params.put(name, value);
    }

    /** The test's call: the number of faces in front of the camera from now on. */
    public static void faceInView(int faces) {
        facesInView = faces;
    }

    /** Number of faces tracked in the last frame: those a test said are in view. */
    public static int fuIsTracking() {
        return facesInView;
    }

    /** Leaves the frame as it is; returns the texture drawn, 0 as nothing is drawn. */
    public static int fuRenderToNV21Image(byte[] img, int w, int h, int frameId, int[] items) {
        return 0;
    }

    /** The renderer has no OpenGL context of its own here. */
    public static void fuCreateEGLContext() {
    }

    public static void fuReleaseEGLContext() {
    }

    /** The OpenGL context went away: the items made in it go with it. */
    public static void fuOnDeviceLost() {
        items.clear();
    }

    public static void disableBoostWithEGLImage() {
    }
}
