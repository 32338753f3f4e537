// Stand-in for the EaseUI chat kit's emoji (com.hyphenate.easeui.domain.EaseEmojicon): a big
// expression's name and code.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    private final String name;
    private final String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
