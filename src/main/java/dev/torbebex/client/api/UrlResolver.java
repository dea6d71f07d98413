package dev.torbebex.client.api;

/**
 * Resolves which HTTP base URL the client talks to. Explicit config wins; in
 * {@code auto} mode the Minecraft server address is reused, swapping in the
 * API port.
 */
public final class UrlResolver {
    private UrlResolver() {
    }

    /**
     * @param configured explicit base url, or null/blank for auto
     * @param serverAddress the minecraft server address (may include a port)
     * @param port fallback port used in auto mode
     * @return a normalized base url without trailing slash, or null when unresolvable
     */
    public static String resolve(String configured, String serverAddress, int port) {
        if (configured != null && !configured.isBlank()) {
            String url = configured.trim();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            return url;
        }
        String host = hostOf(serverAddress);
        if (host == null) {
            return null;
        }
        // The server's own port is dropped and the API port is used instead.
        return "http://" + host + ":" + port;
    }

    /** Extracts the host part of a minecraft server address ({@code host[:port]}). */
    static String hostOf(String address) {
        if (address == null || address.isBlank()) {
            return null;
        }
        String a = address.trim();
        if (a.startsWith("[")) {
            // [v6]:port or bare [v6]
            int end = a.indexOf(']');
            // Keeps the brackets, e.g. "[::1]:25565" gives "[::1]". With no closing bracket this
            // returns null.
            return end > 0 ? a.substring(0, end + 1) : null;
        }
        int firstColon = a.indexOf(':');
        // Two or more colons means an unbracketed IPv6 literal, which cannot carry a port. A
        // single colon is read as host:port.
        if (firstColon >= 0 && a.indexOf(':', firstColon + 1) >= 0) {
            // unbracketed IPv6 literal: bracket it for the URL
            return "[" + a + "]";
        }
        if (firstColon >= 0) {
            return a.substring(0, firstColon);
        }
        return a;
    }
}
