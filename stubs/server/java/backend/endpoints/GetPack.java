// Part of the backend stand-in (stubs/server): one pack by the id a link names, getpack.php/?id=.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;
import java.util.List;

/** A one-pack array with the pack the id names (see Store.pack), or an empty array. */
public final class GetPack implements Endpoint {
    private final Store store;

    public GetPack(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        Pack pack = store.pack(String.valueOf(exchange.query("id")));
        exchange.json(pack == null ? List.of() : List.of(pack.details()));
    }
}
