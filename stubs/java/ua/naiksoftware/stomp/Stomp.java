// Stand-in for the STOMP client library (stubs/): it is not served, so this small STOMP 1.2 client runs over Java-WebSocket.
package ua.naiksoftware.stomp;

import java.net.URI;

public class Stomp {
    /** Both providers go over Java-WebSocket here. */
    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    /**
     * With the server setting (system property star.server) the app's urls point at the server
     * stand-in, whose STOMP feed listens on its HTTP port + 1: the url's port is raised by one.
     */
    public static StompClient over(ConnectionProvider connectionProvider, String uri) {
        if (System.getProperty("star.server") != null) {
            URI u = URI.create(uri);
            // A url with no explicit port gives getPort() -1, so it gets port 0. Any query string
            // is dropped.
            uri = u.getScheme() + "://" + u.getHost() + ":" + (u.getPort() + 1) + u.getRawPath();
        }
        return new StompClient(uri);
    }
}
