// Part of the backend stand-in (stubs/server): login-manual.php, the login with email and password.
package backend.endpoints;

import backend.Account;
import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POST email, password. A verified account with that password gets {"session": a new session}. An
 * unknown email gets a new account, unverified, and a verification email; an unverified account
 * gets the email again; a wrong password is refused. Each refusal is 401 {"message": ...}.
 */
public final class LoginManual implements Endpoint {
    private final Store store;

    public LoginManual(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String email = String.valueOf(exchange.form("email"));
        String password = String.valueOf(exchange.form("password"));
        Account account = store.account(email);
        if (account == null) {
            account = store.addAccount(email, password, false);
            account.mails.add("verify");
            refuse(exchange, "We've added your email, Please verify to login");
        } else if (!account.verified) {
            account.mails.add("verify");
            refuse(exchange, "We've sent you an email, Please verify to login");
        } else if (!password.equals(account.password)) {
            refuse(exchange, "Incorrect password");
        } else {
            exchange.json(Map.of("session", store.login(account), "message", "Login successful"));
        }
    }

    private static void refuse(Exchange exchange, String message) throws IOException {
        exchange.send(401, "application/json", ("{\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
