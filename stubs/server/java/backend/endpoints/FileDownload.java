// Part of the backend stand-in (stubs/server): the files of the packs it holds, files/<id>/<name> and
// files/<id>.zip.
package backend.endpoints;

import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import java.io.IOException;

/** One sticker file of a pack, or the whole pack as a zip. */
public final class FileDownload implements Endpoint {
    private final Store store;

    public FileDownload(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        Pack pack = store.pack(exchange.path(1));
        String file = exchange.path(2);
        if (pack == null) {
            exchange.notFound();
        } else if (file == null) {
            exchange.send(200, "application/zip", pack.zip());
        } else if (pack.file(file) == null) {
            exchange.notFound();
        } else {
            exchange.send(200, file.endsWith(".png") ? "image/png" : "image/webp", pack.file(file));
        }
    }
}
