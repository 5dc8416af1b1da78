// Part of the backend stand-in (stubs/server): a sticker pack the server holds, with its sticker files.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A pack: the server's id for it, the app's identifier, its owner (the uid of the account that
 * uploaded it; null for a pack of the community listing), its names, its version (raised by each
 * upload that changes its stickers) and its sticker files in order.
 */
public final class Pack {
    public final String id;
    public final String identifier;
    public final String owner;
    public final boolean community;
    public volatile String name;
    public volatile String publisher;
    public volatile boolean animated;
    /** Shared with other users for editing (collaborative-pack.php lists these per session). */
    public volatile boolean collaborative;
    /** The uids of the accounts that joined the pack by an invitation (collaborative packs). */
    public final Set<String> members = Collections.synchronizedSet(new LinkedHashSet<>());
    public volatile int version = 1;
    private final Map<String, byte[]> stickers = new LinkedHashMap<>();

    Pack(String id, String identifier, String owner, boolean community) {
        this.id = id;
        this.identifier = identifier;
        this.owner = owner;
        this.community = community;
    }

    public synchronized void put(String file, byte[] bytes) {
        stickers.put(file, bytes);
    }

    public synchronized void remove(String file) {
        stickers.remove(file);
    }

    public synchronized List<String> files() {
        return new ArrayList<>(stickers.keySet());
    }

    /** A sticker's bytes, or null. */
    public synchronized byte[] file(String name) {
        return stickers.get(name);
    }

    /** Every sticker file at the zip's top level, as the app unzips a pack into its folder. */
    public synchronized byte[] zip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> sticker : stickers.entrySet()) {
                zip.putNextEntry(new ZipEntry(sticker.getKey()));
                zip.write(sticker.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** The pack as the feed and the search list it: stickers by file name. */
    public Map<String, Object> listing() {
        Map<String, Object> json = common();
        json.put("stickers", files());
        return json;
    }

    /** The pack as getpack.php and backup.php give it: stickers as {"image_file": name}. */
    public Map<String, Object> details() {
        Map<String, Object> json = common();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String file : files()) {
            Map<String, Object> sticker = new LinkedHashMap<>();
            sticker.put("image_file", file);
            sticker.put("isAnimated", animated);
            list.add(sticker);
        }
        json.put("stickers", list);
        return json;
    }

    /**
     * The pack as a backup lists it (backup.php action 1, login_v2.php): the details and the
     * version. The app downloads each sticker from the owner's folder of the storage host, with the
     * last part of "referencia" (the server's id) in its path (see StickerStorage).
     */
    public Map<String, Object> backup() {
        Map<String, Object> json = details();
        json.put("version", String.valueOf(version));
        return json;
    }

    private Map<String, Object> common() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("identifier", identifier);
        json.put("name", name);
        json.put("publisher", publisher);
        json.put("isAnimated", animated);
        // Where the app loads each sticker (referencia + file name) and the whole pack from.
        json.put("referencia", BackendStandIn.FILES + id + "/");
        json.put("zip", BackendStandIn.FILES + id + ".zip");
        return json;
    }
}
