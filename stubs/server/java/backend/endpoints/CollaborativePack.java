// Part of the backend stand-in (stubs/server): collaborative-pack.php. GET only so far: the session's
// collaborative packs.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GET session: the collaborative packs of that session, as the feed lists packs. */
public final class CollaborativePack implements Endpoint {
    private final Store store;

    public CollaborativePack(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        if (!"GET".equals(exchange.method())) {
            exchange.send(405, "text/plain", "only GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Map<String, Object>> packs = new ArrayList<>();
        for (Pack pack : store.collaborativePacks(String.valueOf(exchange.query("session")))) {
            packs.add(pack.listing());
        }
        exchange.json(packs);
    }
}
