// Part of the backend stand-in (stubs/server): collaborators.php, an owner's invitation by email to
// join a collaborative pack.
package backend.endpoints;

import backend.Account;
import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POST session, identifier, email: the session's account invites the account with that email to
 * its collaborative pack with that identifier, and the server mails the invitee ("invite"); the
 * invitation waits for the invitee (collaborators-invite-v2.php). Refused with {"message": ...}:
 * 401 for a session the server never gave, 403 when the account shares no such pack, 404 when no
 * account has the email. Answers {"message": "Invitation sent"}.
 */
public final class Collaborators implements Endpoint {
    private final Store store;

    public Collaborators(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String session = String.valueOf(exchange.form("session"));
        Account inviter = store.owner(session);
        Pack pack = store.userPack(session, String.valueOf(exchange.form("identifier")));
        Account invitee = store.account(exchange.form("email"));
        if (inviter == null) {
            refuse(exchange, 401, "Invalid session");
        } else if (pack == null || !pack.collaborative) {
            refuse(exchange, 403, "This pack is not collaborative");
        } else if (invitee == null) {
            refuse(exchange, 404, "Email not registered");
        } else {
            store.invite(pack, inviter, invitee);
            invitee.mails.add("invite");
            exchange.json(Map.of("message", "Invitation sent"));
        }
    }

    private static void refuse(Exchange exchange, int status, String message) throws IOException {
        exchange.send(status, "application/json", ("{\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
    }
}
