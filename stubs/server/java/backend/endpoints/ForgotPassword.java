// Part of the backend stand-in (stubs/server): forgot-password.php, the mail to restore a password.
package backend.endpoints;

import backend.Account;
import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POST email. An account with that email is sent the restore link ({"message": ...}); an unknown
 * email is 404 {"message": ...}.
 */
public final class ForgotPassword implements Endpoint {
    private final Store store;

    public ForgotPassword(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        Account account = store.account(exchange.form("email"));
        if (account == null) {
            exchange.send(404, "application/json", "{\"message\":\"Email not registered\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        account.mails.add("reset password");
        exchange.json(Map.of("message", "We've sent you an email to restore your password"));
    }
}
