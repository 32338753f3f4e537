// Stand-in for the EaseUI chat kit's @-mention helper (com.hyphenate.easeui.model.EaseAtMessageHelper):
// the users picked for mention while typing in a group, and the groups with a message that mentions
// this user. The app has no group chat, so both stay empty.
package com.hyphenate.easeui.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();
    private final List<String> toAtUsers = new ArrayList<>();
    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }

    public boolean containsAtUsername(String content) {
        return !getAtMessageUsername(content).isEmpty();
    }

    public List<String> getAtMessageUsername(String content) {
        List<String> users = new ArrayList<>();
        for (String user : toAtUsers) {
            if (content != null && content.contains("@" + user)) {
                users.add(user);
            }
        }
        return users;
    }

    public String atListToString(List<String> users) {
        return new JSONArray(users).toString();
    }
}
