// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMVoiceMessageBody): a voice message's
// local file and length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final File file;
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        this.file = file;
        this.length = length;
    }
}
