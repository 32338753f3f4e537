// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMOptions): the client's settings.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
