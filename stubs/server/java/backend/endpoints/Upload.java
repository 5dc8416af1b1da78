// Part of the backend stand-in (stubs/server): upload.php, packs and their sticker files from the app.
package backend.endpoints;

import backend.Account;
import backend.Endpoint;
import backend.Exchange;
import backend.Pack;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * POST multipart: dados (a JSON array of packs: identifier, name, publisher, isAnimated, stickerUp,
 * stickerDel, action), session, ac, and uploaded_file (a zip of the stickers to store, named as
 * the sticker or with "-static"/"-animated" before ".webp"). Each pack of dados updates the
 * account's copy of it, made if new; action 3 removes it. ac 2 (a backup) records the backup's
 * time. A session the server never gave is refused (401). Answers {"id_pack": the server's id of
 * the last pack}.
 */
public final class Upload implements Endpoint {
    private final Store store;

    public Upload(Store store) {
        this.store = store;
    }

    @Override
    public void handle(Exchange exchange) throws IOException {
        String session = String.valueOf(exchange.form("session"));
        Account account = store.owner(session);
        if (account == null) {
            exchange.send(401, "application/json", "{\"message\":\"Invalid session\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, byte[]> zip = unzip(exchange.file("uploaded_file"));
        Map<String, Object> answer = new HashMap<>();
        for (JsonElement element : JsonParser.parseString(exchange.form("dados")).getAsJsonArray()) {
            JsonObject sent = element.getAsJsonObject();
            String identifier = sent.get("identifier").getAsString();
            Pack pack = store.userPack(session, identifier);
            if (sent.has("action") && sent.get("action").getAsInt() == 3) {
                store.removeUserPack(session, identifier);
                continue;
            }
            if (pack == null) {
                pack = store.addUserPack(session, identifier);
            }
            if (sent.has("name")) {
                pack.name = sent.get("name").getAsString();
                pack.publisher = sent.get("publisher").getAsString();
                pack.animated = sent.get("isAnimated").getAsBoolean();
            }
            List<String> before = pack.files();
            for (String file : names(sent.getAsJsonArray("stickerDel"))) {
                pack.remove(file);
            }
            for (String file : names(sent.getAsJsonArray("stickerUp"))) {
                String stem = file.replaceFirst("\\.webp$", "");
                for (String entry : new String[]{file, stem + "-static.webp", stem + "-animated.webp"}) {
                    if (zip.containsKey(entry)) {
                        pack.put(file, zip.get(entry));
                        break;
                    }
                }
            }
            if (!before.equals(pack.files())) {
                pack.version++;
            }
            answer.put("id_pack", pack.id);
        }
        if ("2".equals(exchange.form("ac"))) {
            account.lastBackup = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        exchange.json(answer);
    }

    static String[] names(JsonArray stickers) {
        if (stickers == null) {
            return new String[0];
        }
        String[] names = new String[stickers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = stickers.get(i).getAsJsonObject().get("image_file").getAsString();
        }
        return names;
    }

    static Map<String, byte[]> unzip(byte[] bytes) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        if (bytes == null) {
            return files;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                files.put(entry.getName(), zip.readAllBytes());
            }
        }
        return files;
    }
}
