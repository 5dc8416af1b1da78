// Part of the backend stand-in (stubs/server): everything the server holds, in memory.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's data: the packs (the community listing and the users' uploads), the utilities
 * list, and the accounts with their sessions. Tests fill it through the public methods; the app
 * fills it through its logins and uploads.
 * <p>
 * Accounts and sessions: an {@link Account} has a uid; a session is "&lt;uid&gt;:&lt;token&gt;", the
 * shape the app reads (Manager takes the part before ':' as the folder of the account's sticker
 * files). A user's pack belongs to the account, so every session of one account sees the same
 * packs. A test makes an account with {@link #addAccount} and a session of it with {@link #login};
 * a client that sends no session gets a new anonymous account's from {@link #newSession}.
 */
public final class Store {
    private final List<Pack> packs = new ArrayList<>();
    private final List<Map<String, Object>> utilities = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    // AI stickers: the predictions the image service stand-in made, in order.
    private final List<Prediction> predictions = new ArrayList<>();
    // Collaborative packs: the invitations the owners sent.
    private final List<Invitation> invitations = new ArrayList<>();
    // The GIF search: each GIF's title and bytes, by id.
    private final Map<String, String> gifTitles = new LinkedHashMap<>();
    private final Map<String, byte[]> gifFiles = new HashMap<>();
    private int lastId;

    /** Empties the store, as a test does before filling it. */
    public synchronized void clear() {
        packs.clear();
        utilities.clear();
        accounts.clear();
        sessions.clear();
        predictions.clear();
        invitations.clear();
        gifTitles.clear();
        gifFiles.clear();
    }

    /** Adds a GIF that the GIF search finds by its title; returns its id. */
    public synchronized String addGif(String title, byte[] gif) {
        String id = "gif" + (++lastId);
        gifTitles.put(id, title);
        gifFiles.put(id, gif);
        return id;
    }

    /** The ids of at most limit GIFs whose title holds the query, ignoring case. */
    public synchronized List<String> gifs(String query, int limit) {
        List<String> found = new ArrayList<>();
        gifTitles.forEach((id, title) -> {
            if (found.size() < limit && title.toLowerCase().contains(query.toLowerCase())) {
                found.add(id);
            }
        });
        return found;
    }

    public synchronized byte[] gif(String id) {
        return gifFiles.get(id);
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

    /** The pack with the app's identifier of the account a session is of, or null. */
    public synchronized Pack userPack(String session, String identifier) {
        for (Pack pack : userPacks(session)) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /** The packs of the account a session is of, oldest first (none for an unknown session). */
    public synchronized List<Pack> userPacks(String session) {
        Account owner = owner(session);
        List<Pack> list = new ArrayList<>();
        for (Pack pack : packs) {
            if (owner != null && owner.uid.equals(pack.owner)) {
                list.add(pack);
            }
        }
        return list;
    }

    /** A new pack of the account a known session is of. */
    public synchronized Pack addUserPack(String session, String identifier) {
        Pack pack = new Pack(String.valueOf(++lastId), identifier, owner(session).uid, false);
        packs.add(pack);
        return pack;
    }

    /**
     * The collaborative packs of the account a session is of (the after-call card): its
     * own and those it joined.
     */
    public synchronized List<Pack> collaborativePacks(String session) {
        List<Pack> list = new ArrayList<>();
        Account account = owner(session);
        for (Pack pack : packs) {
            if (pack.collaborative && account != null && (account.uid.equals(pack.owner) || pack.members.contains(account.uid))) {
                list.add(pack);
            }
        }
        return list;
    }

    public synchronized void removeUserPack(String session, String identifier) {
        packs.remove(userPack(session, identifier));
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

    /** A session of a new anonymous account, for a client that has none. */
    public synchronized String newSession() {
        return login(addAccount(null, null, false));
    }

    /** A new account; an email is verified when the user followed the link the server mailed. */
    public synchronized Account addAccount(String email, String password, boolean verified) {
        Account account = new Account(String.valueOf(1000 + accounts.size() + 1), email, password, verified);
        accounts.add(account);
        return account;
    }

    /** The account with that email, or null. */
    public synchronized Account account(String email) {
        for (Account account : accounts) {
            if (email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** A new session of the account, as a login gives it: "&lt;uid&gt;:&lt;token&gt;". */
    public synchronized String login(Account account) {
        String session = account.uid + ":" + UUID.randomUUID();
        sessions.put(session, account);
        return session;
    }

    /** The account a session is of, or null for a session the server never gave. */
    public synchronized Account owner(String session) {
        return sessions.get(session);
    }

    // ---- AI stickers: the image service's predictions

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

    // ---- Collaborative packs: the packs an account shares, and the invitations to them

    /** The pack with this identifier that the session's account owns, or shares as a member; or null. */
    public synchronized Pack sharedPack(String session, String identifier) {
        Pack own = userPack(session, identifier);
        if (own != null) {
            return own;
        }
        for (Pack pack : collaborativePacks(session)) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /** An invitation of an owner to another account to join a pack, pending until accepted. */
    public static final class Invitation {
        public final String id;
        public final Pack pack;
        public final Account inviter;
        public final Account invitee;
        public volatile boolean accepted;

        Invitation(String id, Pack pack, Account inviter, Account invitee) {
            this.id = id;
            this.pack = pack;
            this.inviter = inviter;
            this.invitee = invitee;
        }
    }

    public synchronized Invitation invite(Pack pack, Account inviter, Account invitee) {
        Invitation invitation = new Invitation(String.valueOf(++lastId), pack, inviter, invitee);
        invitations.add(invitation);
        return invitation;
    }

    /** The invitations the session's account has not accepted yet, oldest first. */
    public synchronized List<Invitation> pendingInvitations(String session) {
        Account account = owner(session);
        List<Invitation> list = new ArrayList<>();
        for (Invitation invitation : invitations) {
            if (!invitation.accepted && invitation.invitee == account) {
                list.add(invitation);
            }
        }
        return list;
    }

    public synchronized List<Invitation> invitations() {
        return new ArrayList<>(invitations);
    }
}
