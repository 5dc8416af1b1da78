// Part of the backend stand-in (stubs/server): the search, busca.php?q=&l=&app=.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The community packs whose name holds the query, case aside, listed as the feed lists them. */
public final class Search implements Endpoint {
    private final Store store;

    public Search(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String query = String.valueOf(exchange.query("q")).toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Pack pack : store.community()) {
            if (pack.name.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(pack.listing());
            }
        }
        exchange.json(found);
    }
}
