// Part of the backend stand-in (stubs/server): the storage host's sticker files of users' packs,
// animated-stickers/sticker_pack/<uid>/<identifier>/<server id>/<file>.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;

/** One sticker file of a user's pack, found by the account's uid, the identifier and the server's id. */
public final class StickerStorage implements Endpoint {
    private final Store store;

    public StickerStorage(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        Pack pack = store.pack(exchange.path(3));
        byte[] file = pack == null ? null : pack.file(exchange.path(4));
        if (file == null || !exchange.path(1).equals(pack.owner) || !exchange.path(2).equals(pack.identifier)) {
            exchange.notFound();
        } else {
            exchange.send(200, "image/webp", file);
        }
    }
}
