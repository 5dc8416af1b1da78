// Part of the backend stand-in (stubs/server): collaborators-invite-v2.php, the invitations waiting for
// a user and joining one.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET session: the invitations the session's account has not accepted, oldest first, each
 * {"id", "inviter" (the inviter's email), "identifier", "name"} (of the pack). POST session, id: the
 * account accepts that invitation and joins the pack; answers the pack as the feed lists it, or 404
 * {"message": ...} when no such invitation waits for the account.
 */
public final class CollaboratorsInvite implements Endpoint {
    private final Store store;

    public CollaboratorsInvite(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        if ("POST".equals(exchange.method())) {
            String session = String.valueOf(exchange.form("session"));
            for (Store.Invitation invitation : store.pendingInvitations(session)) {
                if (invitation.id.equals(exchange.form("id"))) {
                    invitation.accepted = true;
                    invitation.pack.members.add(invitation.invitee.uid);
                    exchange.json(invitation.pack.listing());
                    return;
                }
            }
            exchange.send(404, "application/json", "{\"message\":\"Invitation not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Invitation invitation : store.pendingInvitations(String.valueOf(exchange.query("session")))) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", invitation.id);
            json.put("inviter", invitation.inviter.email);
            json.put("identifier", invitation.pack.identifier);
            json.put("name", invitation.pack.name);
            list.add(json);
        }
        exchange.json(list);
    }
}
