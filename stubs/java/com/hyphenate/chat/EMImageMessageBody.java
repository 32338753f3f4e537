// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMImageMessageBody): a picture message's
// local file. No thumbnail is made here, so the thumbnail is the picture itself.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File file;

    public EMImageMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    public String thumbnailLocalPath() {
        return file.getAbsolutePath();
    }
}
