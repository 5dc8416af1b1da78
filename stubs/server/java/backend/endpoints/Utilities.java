// Part of the backend stand-in (stubs/server): the utilities list, anm/utilidades/?l=&app=.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Store;

import java.io.IOException;

/** Every utility the store holds: {name, description, app, link}. */
public final class Utilities implements Endpoint {
    private final Store store;

    public Utilities(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        exchange.json(store.utilities());
    }
}
