// Part of the backend stand-in (stubs/server): what answers one kind of request.
package backend;

import java.io.IOException;

/** Answers the requests of one route of {@link BackendStandIn}. */
public interface Endpoint {
    void handle(Exchange exchange) throws IOException;
}
