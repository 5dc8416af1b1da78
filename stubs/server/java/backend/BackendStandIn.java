// Stand-in for the app's backend (its servers can't be had here): one HTTPS server on port 443 of
// this machine that answers for every host of stubs/server/hosts, storing and returning what tests
// and the app put in it. Test code, compiled with the tests (see pom.xml), never into the app.
package backend;

import backend.endpoints.BackupPhp;
import backend.endpoints.CollaborativePack;
import backend.endpoints.Collaborators;
import backend.endpoints.CollaboratorsInvite;
import backend.endpoints.Feed;
import backend.endpoints.FileDownload;
import backend.endpoints.ForgotPassword;
import backend.endpoints.GetPack;
import backend.endpoints.GifSearch;
import backend.endpoints.LoginManual;
import backend.endpoints.LoginV2;
import backend.endpoints.Predictions;
import backend.endpoints.Search;
import backend.endpoints.StickerStorage;
import backend.endpoints.Upload;
import backend.endpoints.Utilities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in. {@link #start()} starts it once per JVM (tests call it; main() does for a
 * run by hand); {@link #store} holds its data. Each endpoint is one class of backend.endpoints,
 * joined to the requests it answers by one line of the constructor.
 */
public final class BackendStandIn {
    public static final int PORT = 443;
    /** Where the stand-in serves the sticker files and pack zips it holds (see FileDownload). */
    public static final String FILES = "https://uploads.example/files/";
    private static final String ANY_HOST = ".*";
    /** A System property through which a copy of this class in another class loader stops the one running. */
    private static final String STOP = "backend.stand-in.stop";

    private static BackendStandIn running;

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpsServer server;
    private final Runnable stopper = this::stop;

    private BackendStandIn() throws IOException, GeneralSecurityException {
        // The endpoints: the host and path (regular expressions matching the whole) that each answers,
        // first match wins. The app reaches one endpoint under several hosts and path prefixes.
        route(ANY_HOST, ".*/stickers/?", new Feed(store));
        route(ANY_HOST, ".*/getpack\\.php/?", new GetPack(store));
        route(ANY_HOST, ".*/busca\\.php", new Search(store));
        route(ANY_HOST, ".*/anm/utilidades/?", new Utilities(store));
        route(ANY_HOST, ".*/backup\\.php", new BackupPhp(store));
        route(ANY_HOST, ".*/upload\\.php", new Upload(store));
        // Collaborative packs: the shared packs and their changes, the owners'
        // invitations by email, and joining one.
        route(ANY_HOST, ".*/collaborative-pack\\.php", new CollaborativePack(store));
        route(ANY_HOST, ".*/collaborators\\.php", new Collaborators(store));
        route(ANY_HOST, ".*/collaborators-invite-v2\\.php", new CollaboratorsInvite(store));
        route("uploads\\.example", "/files/([^/]+?)(?:\\.zip|/([^/]+))", new FileDownload(store));
        // The GIF search of the pack editor's "GIFs online" source, and the GIFs it lists.
        route("(api|media)\\.giphy\\.com", "/(?:v1/gifs/search|media/([^/]+)/giphy\\.gif)", new GifSearch(store));
        // Accounts and backup: the logins, the password mail, and the users' sticker files on the
        // storage host (see Store for accounts and sessions).
        route(ANY_HOST, ".*/login_v2\\.php", new LoginV2(store));
        route(ANY_HOST, ".*/login-manual\\.php", new LoginManual(store));
        route(ANY_HOST, ".*/forgot-password\\.php", new ForgotPassword(store));
        route("storage\\.googleapis\\.com", "/animated-stickers/sticker_pack/([^/]+)/([^/]+)/([^/]+)/([^/]+)", new StickerStorage(store));
        // AI stickers: the image service's predictions at Constants.BASE_URL, and their pictures.
        route("api\\.replicate\\.com", "/v1/predictions(?:/([^/]+)(/output\\.png)?)?", new Predictions(store));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
    }

    private void route(String host, String path, Endpoint endpoint) {
        routes.add(new Route(Pattern.compile(host), Pattern.compile(path), endpoint));
    }

    /**
     * Starts the stand-in unless it runs already, and gives it. A second Robolectric sandbox (a
     * test class with other modes) loads this class anew: its copy stops the one holding the port
     * and starts with an empty store, and so does the first copy when its tests come again.
     */
    public static synchronized BackendStandIn start() {
        if (running != null && System.getProperties().get(STOP) == running.stopper) {
            return running;
        }
        Object other = System.getProperties().get(STOP);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            BackendStandIn standIn = new BackendStandIn();
            standIn.server.start();
            System.getProperties().put(STOP, standIn.stopper);
            running = standIn;
            return standIn;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend stand-in can't start on port " + PORT, e);
        }
    }

    private void stop() {
        server.stop(0);
    }

    /** Runs the stand-in by hand, until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in: https on 127.0.0.1:" + PORT + " for " + Tls.hosts());
        System.out.println("the app's JVM needs: -Djdk.net.hosts.file=" + Tls.HOSTS
                + " -Djavax.net.ssl.trustStore=" + Tls.TRUST_STORE
                + " -Djavax.net.ssl.trustStorePassword=" + Tls.PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12"
                + " (as the tests have them from pom.xml)");
    }

    private void dispatch(HttpExchange http) throws IOException {
        String host = String.valueOf(http.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = http.getRequestURI().getPath();
        try {
            for (Route route : routes) {
                Matcher match = route.path.matcher(path);
                if (route.host.matcher(host).matches() && match.matches()) {
                    route.endpoint.handle(new Exchange(http, match));
                    return;
                }
            }
            System.err.println("backend stand-in: no endpoint for " + http.getRequestMethod() + " " + host + path);
            byte[] body = "no endpoint".getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(404, body.length);
            http.getResponseBody().write(body);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            http.sendResponseHeaders(500, -1);
        } finally {
            http.close();
        }
    }

    private static final class Route {
        final Pattern host;
        final Pattern path;
        final Endpoint endpoint;

        Route(Pattern host, Pattern path, Endpoint endpoint) {
            this.host = host;
            this.path = path;
            this.endpoint = endpoint;
        }
    }
}
