// Stand-in for the EaseUI chat kit's user profile (com.hyphenate.easeui.domain.EaseUser).
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String nickname;

    public EaseUser(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
