// Part of the backend stand-in (stubs/server): backup.php, the user's copy of their packs. Each action
// the app sends is one case.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST session, action, ... A client without a session gets a new one; a session the server never
 * gave is refused (401, {"message": ...}). Action 1: every pack of the session's account, as a
 * backup lists them. Action 2 (identifier): the account's copy of that pack, {} if none. Answers
 * {"session": ..., "packs" or "pack": ...}.
 */
public final class BackupPhp implements Endpoint {
    private final Store store;

    public BackupPhp(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String session = exchange.form("session");
        if (session == null || session.isEmpty()) {
            session = store.newSession();
        } else if (store.owner(session) == null) {
            exchange.send(401, "application/json", "{\"message\":\"Invalid session\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("session", session);
        switch (String.valueOf(exchange.form("action"))) {
            case "1":
                answer.put("packs", packs(store, session));
                break;
            case "2":
                Pack pack = store.userPack(session, String.valueOf(exchange.form("identifier")));
                answer.put("pack", pack == null ? Map.of() : pack.details());
                break;
            default:
                exchange.send(400, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
                return;
        }
        exchange.json(answer);
    }

    /** The packs of a session's account as a backup lists them (login_v2.php gives them too). */
    static List<Map<String, Object>> packs(Store store, String session) {
        List<Map<String, Object>> packs = new ArrayList<>();
        for (Pack pack : store.userPacks(session)) {
            packs.add(pack.backup());
        }
        return packs;
    }
}
