// Part of the backend stand-in (stubs/server): login_v2.php, the login with a Google ID token.
package backend.endpoints;

import backend.Account;
import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST idToken, session. The ID token names the Google account by its "email" claim (its signature
 * is not checked: no Google key here). The account with that email signs in, made if new; answers
 * {"session": a new session of it, "packs": its packs as a backup lists them, "last_backup":
 * "yyyy-MM-dd HH:mm:ss" if it has one}, or 401 {"message": ...} for a token that names no email.
 */
public final class LoginV2 implements Endpoint {
    private final Store store;

    public LoginV2(Store store) {
        this.store = store;
    }

    /** An ID token as Google's sign-in gives it for that email: a JWT, header.claims.signature. */
    public static String idToken(String email) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "https://accounts.google.com");
        claims.addProperty("email", email);
        return base64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".signature";
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String email = email(String.valueOf(exchange.form("idToken")));
        if (email == null) {
            exchange.send(401, "application/json", "{\"message\":\"Invalid token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Account account = store.account(email);
        if (account == null) {
            account = store.addAccount(email, null, true);
        }
        String session = store.login(account);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("session", session);
        answer.put("packs", BackupPhp.packs(store, session));
        if (account.lastBackup != null) {
            answer.put("last_backup", account.lastBackup);
        }
        exchange.json(answer);
    }

    private static String email(String idToken) {
        String[] parts = idToken.split("\\.");
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("email") ? claims.get("email").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
