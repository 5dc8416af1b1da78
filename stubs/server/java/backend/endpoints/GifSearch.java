// Part of the backend stand-in (stubs/server): the GIF search service the Giphy dialog asks
// (api.giphy.com/v1/gifs/search) and the GIF files it lists (media.giphy.com/media/<id>/giphy.gif).
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GET q, limit: the stored GIFs whose title holds q, in the search API's shape; or one GIF's bytes. */
public final class GifSearch implements Endpoint {
    private final Store store;

    public GifSearch(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String id = exchange.path(1);
        if (id != null) {
            byte[] gif = store.gif(id);
            if (gif == null) {
                exchange.notFound();
            } else {
                exchange.send(200, "image/gif", gif);
            }
            return;
        }
        String limit = exchange.query("limit");
        List<Map<String, Object>> data = new ArrayList<>();
        for (String found : store.gifs(String.valueOf(exchange.query("q")), limit == null ? 25 : Integer.parseInt(limit))) {
            Map<String, Object> image = Map.of("url", "https://media.giphy.com/media/" + found + "/giphy.gif");
            data.add(Map.of("id", found, "images", Map.of("original", image, "fixed_width", image)));
        }
        exchange.json(Map.of("data", data));
    }
}
