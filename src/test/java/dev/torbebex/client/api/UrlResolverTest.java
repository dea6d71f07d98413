/*
 * Checks how UrlResolver.resolve chooses the API base from a configured URL, the joined server
 * address and the API port.
 */
package dev.torbebex.client.api;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UrlResolverTest {

    @Test
    void aConfiguredUrlWinsAndIsNormalised() {
        // Surrounding spaces and trailing slashes are removed, a missing scheme becomes http, and
        // the server address is ignored.
        assertEquals("http://stats.example.org:9000", UrlResolver.resolve(" stats.example.org:9000// ", "mc.example.org", 8765));
        assertEquals("https://stats.example.org", UrlResolver.resolve("https://stats.example.org/", null, 8765));
    }

    @Test
    void autoModeSwapsTheServerPortForTheApiPort() {
        assertEquals("http://mc.example.org:8765", UrlResolver.resolve("", "mc.example.org:25565", 8765));
        assertEquals("http://mc.example.org:9000", UrlResolver.resolve(null, "mc.example.org", 9000));
    }

    @Test
    void ipv6AddressesAreBracketed() {
        assertEquals("http://[::1]:8765", UrlResolver.resolve("", "[::1]:25565", 8765));
        assertEquals("http://[2001:db8::1]:8765", UrlResolver.resolve("", "2001:db8::1", 8765));
        // An unclosed bracket resolves to null.
        assertNull(UrlResolver.resolve("", "[::1", 8765));
    }

    @Test
    void noAddressAndNoUrlResolvesToNothing() {
        // A blank value counts as absent, for the URL and for the address alike.
        assertNull(UrlResolver.resolve("  ", null, 8765));
        assertNull(UrlResolver.resolve(null, " ", 8765));
    }
}
