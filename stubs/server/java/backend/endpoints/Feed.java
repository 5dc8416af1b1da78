// Part of the backend stand-in (stubs/server): the community feed, stickers/?i=<offset>&l=&app=&v=.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The community listing, newest first, ten packs from offset i. */
public final class Feed implements Endpoint {
    static final int PAGE = 10;
    private final Store store;

    public Feed(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        List<Pack> all = store.community();
        int from = Math.min(Integer.parseInt(exchange.query("i")), all.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Pack pack : all.subList(from, Math.min(from + PAGE, all.size()))) {
            page.add(pack.listing());
        }
        exchange.json(page);
    }
}
