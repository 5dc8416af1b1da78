// Part of the backend stand-in (stubs/server): one request and its answer, as the endpoints see them.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Okio;

/**
 * A request to the stand-in: its method, the groups its route's path pattern caught, its query and
 * form fields (url-encoded or multipart; a multipart part with a file name is kept as bytes), and
 * the ways to answer it.
 */
public final class Exchange {
    private static final Gson GSON = new Gson();

    private final HttpExchange http;
    private final Matcher path;
    private final Map<String, String> query;
    private final Map<String, String> form = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Exchange(HttpExchange http, Matcher path) throws IOException {
        this.http = http;
        this.path = path;
        this.query = decode(http.getRequestURI().getRawQuery());
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(http.getRequestBody())), boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = attribute(disposition, "name");
                    if (attribute(disposition, "filename") != null) {
                        files.put(name, part.body().readByteArray());
                    } else {
                        form.put(name, part.body().readUtf8());
                    }
                }
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decode(new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public String method() {
        return http.getRequestMethod();
    }

    /** The text the i-th group of the route's path pattern caught. */
    public String path(int group) {
        return path.group(group);
    }

    /** A query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** A form field of the body, or null. */
    public String form(String name) {
        return form.get(name);
    }

    /** The bytes of a file part of a multipart body, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The body as text, for a request whose body is neither a form nor multipart (JSON). */
    public String body() throws IOException {
        return new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Answers 200 with the JSON form of value (maps, lists, strings, numbers, booleans). */
    public void json(Object value) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] body) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(body);
        }
    }

    public void notFound() throws IOException {
        send(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The value of name="value" in a Content-Disposition header, or null. */
    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }
}
