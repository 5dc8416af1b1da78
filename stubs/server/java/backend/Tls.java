// Part of the backend stand-in (stubs/server): its TLS, with the key that stubs/server/certificate.sh
// made for every host of the hosts file.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server's TLS context, from server.p12 beside the trust store that -Djavax.net.ssl.trustStore
 * names (the build's paths when the JVM has no such setting).
 */
final class Tls {
    static final String HOSTS = System.getProperty("jdk.net.hosts.file", "stubs/server/hosts");
    static final String TRUST_STORE = System.getProperty("javax.net.ssl.trustStore", "target/backend-stand-in/truststore.p12");
    static final String PASSWORD = "stand-in";

    private Tls() {
    }

    static SSLContext serverContext() throws IOException, GeneralSecurityException {
        Path path = Paths.get(TRUST_STORE).resolveSibling("server.p12");
        if (!Files.exists(path)) {
            throw new IOException(path + " is missing: run stubs/server/certificate.sh (the build does)");
        }
        char[] password = PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(path)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        // The JDK's own TLS, whatever security providers a test's sandbox puts first.
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        // At its first use the JDK's TLS makes its tables of curves through the first security
        // provider, and fails for good if that is the Conscrypt that Robolectric puts first (it
        // knows no binary curves): the tables are made here with Conscrypt set aside.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider(conscrypt.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
        return context;
    }

    /** Every name of the hosts file. */
    static List<String> hosts() throws IOException {
        List<String> hosts = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(HOSTS))) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                hosts.add(fields[i]);
            }
        }
        return hosts;
    }
}
