// Part of the backend stand-in (stubs/server): everything the server holds, in memory.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's data: the packs (the community listing and the users' uploads) and the utilities
 * list. Tests fill it through the public methods; the app fills it through its uploads.
 */
public final class Store {
    private final List<Pack> packs = new ArrayList<>();
    private final List<Map<String, Object>> utilities = new ArrayList<>();
    // AI stickers (issue 8): the predictions the image service stand-in made, in order.
    private final List<Prediction> predictions = new ArrayList<>();
    private int lastId;

    /** Empties the store, as a test does before filling it. */
    public synchronized void clear() {
        packs.clear();
        utilities.clear();
        predictions.clear();
    }

    /** Adds a pack to the community listing, which the feed pages through and the search reads. */
    public synchronized Pack addCommunityPack(String name, String publisher, boolean animated, Map<String, byte[]> stickers) {
        String id = String.valueOf(++lastId);
        Pack pack = new Pack(id, "community_" + id, null, true);
        pack.name = name;
        pack.publisher = publisher;
        pack.animated = animated;
        stickers.forEach(pack::put);
        packs.add(pack);
        return pack;
    }

    /** The community listing, newest first. */
    public synchronized List<Pack> community() {
        List<Pack> list = new ArrayList<>();
        for (Pack pack : packs) {
            if (pack.community) {
                list.add(pack);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** The pack of a user's session with the app's identifier, or null. */
    public synchronized Pack userPack(String owner, String identifier) {
        for (Pack pack : packs) {
            if (owner.equals(pack.owner) && pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /** A new pack of a user's session. */
    public synchronized Pack addUserPack(String owner, String identifier) {
        Pack pack = new Pack(String.valueOf(++lastId), identifier, owner, false);
        packs.add(pack);
        return pack;
    }

    /** The collaborative packs of a user's session (the after-call card, issue 10). */
    public synchronized List<Pack> collaborativePacks(String owner) {
        List<Pack> list = new ArrayList<>();
        for (Pack pack : packs) {
            if (pack.collaborative && owner.equals(pack.owner)) {
                list.add(pack);
            }
        }
        return list;
    }

    /**
     * The pack a share link or a getpack.php request names: by the server's id, written with or
     * without the "U-" that links to users' packs carry, or by a community pack's identifier.
     */
    public synchronized Pack pack(String key) {
        String id = key.startsWith("U-") ? key.substring(2) : key;
        for (Pack pack : packs) {
            if (pack.id.equals(id) || (pack.community && pack.identifier.equals(key))) {
                return pack;
            }
        }
        return null;
    }

    public synchronized void addUtility(String name, String description, boolean app, String link) {
        Map<String, Object> utility = new LinkedHashMap<>();
        utility.put("name", name);
        utility.put("description", description);
        utility.put("app", app);
        utility.put("link", link);
        utilities.add(utility);
    }

    public synchronized List<Map<String, Object>> utilities() {
        return new ArrayList<>(utilities);
    }

    /** A new session token, for a client that has none. */
    public String newSession() {
        return UUID.randomUUID().toString();
    }

    // ---- AI stickers (issue 8): the image service's predictions

    /** One image the image service stand-in made: the version and prompt asked for, and the PNG. */
    public static final class Prediction {
        public final String id;
        public final String version;
        public final String prompt;
        public final byte[] png;

        Prediction(String id, String version, String prompt, byte[] png) {
            this.id = id;
            this.version = version;
            this.prompt = prompt;
            this.png = png;
        }
    }

    public synchronized Prediction addPrediction(String version, String prompt, byte[] png) {
        Prediction prediction = new Prediction(UUID.randomUUID().toString().replace("-", ""), version, prompt, png);
        predictions.add(prediction);
        return prediction;
    }

    /** The prediction with this id, or null. */
    public synchronized Prediction prediction(String id) {
        for (Prediction prediction : predictions) {
            if (prediction.id.equals(id)) {
                return prediction;
            }
        }
        return null;
    }

    public synchronized List<Prediction> predictions() {
        return new ArrayList<>(predictions);
    }
}
