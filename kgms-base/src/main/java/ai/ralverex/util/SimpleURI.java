/*
 * Splits an address at its last colon into a host and an integer port.
 */
package ai.ralverex.util;

/**
 * A "host:port" address.
 */
public class SimpleURI {
    private final String host;
    private final int port;

    public SimpleURI(String uri) {
        // The last colon is used, so "a:b:9" gives host "a:b" and port 9.
        int colon = uri.lastIndexOf(':');

        if (colon < 0) {
            throw new IllegalArgumentException("Expected host:port but got [" + uri + "]");
        }

        host = uri.substring(0, colon);
        // An empty or non-numeric port, as in "localhost:", throws NumberFormatException, itself
        // an IllegalArgumentException.
        port = Integer.parseInt(uri.substring(colon + 1));
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
