// Part of the backend stand-in (stubs/server): backup.php, the user's copy of their packs. Each action
// the app sends is one case.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST session, action, ... Action 2 (identifier): the session's copy of that pack, {} if none;
 * a client without a session gets a new one. Answers {"session": ..., "pack": ...}.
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
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("session", session);
        switch (String.valueOf(exchange.form("action"))) {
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
}
