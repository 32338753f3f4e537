// Part of the backend stand-in (see Backend): the login endpoints - e-mail, Facebook, phone number
// (AccountKit) - and log out. An e-mail login needs the password its account was given, in the form
// body (741: an unknown address or a wrong password); a banned account ("banned" set) is refused
// with 765 and its id as the error's meshId. Facebook and AccountKit can't be had here: the token
// the app passes on from them names its user as it is, so the first login with a token makes a new
// account (no name, gender or age yet, extra.isNew) and each later one finds it. Each login hands out
// a new token, and log out revokes the one it was sent: an old token gets 403, as after a login on
// another phone.
package com.lormetor.video.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.lormetor.video.backend.Backend.fail;
import static com.lormetor.video.backend.Backend.ok;

public class AccountEndpoints {
    /** The ids of the accounts by their login: "email:" address, "facebook:" or "phone:" token. */
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    /** E-mail accounts' passwords, by account id. */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Backend backend;

    AccountEndpoints(Backend backend) {
        this.backend = backend;
        backend.on("/Users/loginByEmail", r -> {
            JsonObject account = backend.byId(logins.get("email:" + r.param("email")));
            // the password is taken from the form body alone, never from the URL
            Map<String, String> form = new HashMap<>();
            Backend.parse(r.body, form);
            if (account == null || !passwords.get(account.get("id").getAsString()).equals(form.get("password"))) {
                return fail(741);
            }
            return login(account, false);
        });
        backend.on("/Users/loginByFacebook", r -> loginByToken("facebook:" + r.param("facebookAccessToken")));
        backend.on("/Users/loginByPhoneNumber", r -> loginByToken("phone:" + r.param("accessToken")));
        backend.on("/Users/logout", r -> {
            if (r.account == null) return fail(403);
            newToken(r.account);
            return ok(null);
        });
    }

    /** Signs an e-mail account up, as the app's (unused) registration would, and returns it. */
    public JsonObject addEmailAccount(String name, String email, String password) {
        JsonObject account = backend.addAccount(name, 1, 25);
        account.addProperty("email", email);
        logins.put("email:" + email, account.get("id").getAsString());
        passwords.put(account.get("id").getAsString(), password);
        return account;
    }

    private JsonElement loginByToken(String login) {
        JsonObject account = backend.byId(logins.get(login));
        if (account != null) return login(account, false);
        account = backend.addAccount("", 2, 0);
        account.remove("birthday");
        logins.put(login, account.get("id").getAsString());
        return login(account, true);
    }

    /** The account with a new token, or 765 when it is banned. */
    private JsonElement login(JsonObject account, boolean isNew) {
        if (account.has("banned")) {
            JsonObject error = new JsonObject();
            error.add("meshId", account.get("id"));
            return fail(765, error);
        }
        newToken(account);
        JsonObject answer = Backend.copy(account);
        answer.getAsJsonObject("extra").addProperty("isNew", isNew);
        return ok(answer);
    }

    private void newToken(JsonObject account) {
        backend.accounts.remove(account.get("token").getAsString());
        account.addProperty("token", UUID.randomUUID().toString());
        backend.accounts.put(account.get("token").getAsString(), account);
    }
}
