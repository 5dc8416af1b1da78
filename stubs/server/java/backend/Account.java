// Part of the backend stand-in (stubs/server): a user's account, which owns the user's packs.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An account: its uid (the part of every session before the ':'), its email (null for the
 * anonymous account a client without a session gets), its password (null when only Google signs
 * it in), whether its email is verified, the time of its last backup and the emails the server sent
 * it ("verify", "reset password", "invite").
 */
public final class Account {
    public final String uid;
    public final String email;
    public volatile String password;
    public volatile boolean verified;
    /** "yyyy-MM-dd HH:mm:ss" of the last upload with ac 2, or null. */
    public volatile String lastBackup;
    public final List<String> mails = Collections.synchronizedList(new ArrayList<>());

    Account(String uid, String email, String password, boolean verified) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.verified = verified;
    }
}
