// Part of the backend stand-in (stubs/server): collaborative-pack.php, the packs an owner shares with
// the accounts that joined them, and each change the app uploads to one.
package backend.endpoints;

import backend.Account;
import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET session: the collaborative packs the session's account owns or joined, as the feed lists
 * packs; with id (the server's id), that one pack, 404 if the account doesn't share it.
 * <p>
 * POST multipart session, data (JSON: identifier, name, publisher, isAnimated, stickerUp,
 * stickerDel, action), uploaded_file (a zip of the stickers, named as the sticker or with
 * "-static"/"-animated" before ".webp"), ac, isCollaborative. The pack is the account's own with
 * that identifier (made if new) or a collaborative pack it joined; data names it. ac 2 changes its
 * stickers: action 2 stores stickerUp from the zip, action 1 removes stickerDel (ac 1 only
 * renames). The owner's isCollaborative says whether the pack is shared. A session the server never
 * gave is refused (401). Answers the pack as the feed lists it.
 */
public final class CollaborativePack implements Endpoint {
    private final Store store;

    public CollaborativePack(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        if ("POST".equals(exchange.method())) {
            post(exchange);
            return;
        }
        String session = String.valueOf(exchange.query("session"));
        String id = exchange.query("id");
        List<Map<String, Object>> packs = new ArrayList<>();
        for (Pack pack : store.collaborativePacks(session)) {
            if (id == null) {
                packs.add(pack.listing());
            } else if (pack.id.equals(id)) {
                exchange.json(pack.listing());
                return;
            }
        }
        if (id != null) {
            exchange.notFound();
            return;
        }
        exchange.json(packs);
    }

    private void post(Exchange exchange) throws IOException {
        String session = String.valueOf(exchange.form("session"));
        Account account = store.owner(session);
        if (account == null) {
            exchange.send(401, "application/json", "{\"message\":\"Invalid session\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject data = JsonParser.parseString(exchange.form("data")).getAsJsonObject();
        String identifier = data.get("identifier").getAsString();
        Pack pack = store.sharedPack(session, identifier);
        if (pack == null) {
            pack = store.addUserPack(session, identifier);
        }
        if (account.uid.equals(pack.owner)) {
            pack.collaborative = Boolean.parseBoolean(exchange.form("isCollaborative"));
        }
        pack.name = data.get("name").getAsString();
        pack.publisher = data.get("publisher").getAsString();
        pack.animated = data.get("isAnimated").getAsBoolean();
        if ("2".equals(exchange.form("ac"))) {
            List<String> before = pack.files();
            if (data.get("action").getAsInt() == 2) {
                Map<String, byte[]> zip = Upload.unzip(exchange.file("uploaded_file"));
                for (String file : Upload.names(data.getAsJsonArray("stickerUp"))) {
                    String stem = file.replaceFirst("\\.webp$", "");
                    for (String entry : new String[]{file, stem + "-static.webp", stem + "-animated.webp"}) {
                        if (zip.containsKey(entry)) {
                            pack.put(file, zip.get(entry));
                            break;
                        }
                    }
                }
            } else {
                for (String file : Upload.names(data.getAsJsonArray("stickerDel"))) {
                    pack.remove(file);
                }
            }
            if (!before.equals(pack.files())) {
                pack.version++;
            }
        }
        exchange.json(pack.listing());
    }
}
