// Stand-in for the Hyphenate chat SDK's file locations (com.hyphenate.util.PathUtil): images taken
// for chat go under the app's files folder, set when the client is initialised.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File imagePath = new File(System.getProperty("java.io.tmpdir"), "hyphenate/image");

    public static PathUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        imagePath = new File(context.getFilesDir(), "hyphenate/image");
    }

    public File getImagePath() {
        return imagePath;
    }
}
