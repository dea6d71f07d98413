/*
 * Loads ClientConfig from files in a temporary directory. It checks the defaults written on first
 * run, the fallbacks for bad values, and that a file that fails to parse is not rewritten.
 */
package dev.torbebex.client.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientConfigTest {

    @TempDir
    Path dir;

    @Test
    void theFirstRunWritesTheDefaults() throws Exception {
        Path file = dir.resolve("config/torbebex-client.json");
        ClientConfig config = ClientConfig.load(file);
        assertEquals(8765, config.apiPort);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"apiPort\": 8765"), saved);
        assertTrue(saved.contains("\"leaderboardLimit\": 500"), saved);
        assertFalse(saved.contains("path"), saved);
    }

    @Test
    void badValuesFallBackAndTheLimitIsClamped() throws Exception {
        Path file = dir.resolve("c.json");
        // The nulls become empty strings, the negative port falls back to 8765, and the limit
        // above 5000 is clamped down to 5000.
        Files.writeString(file, "{\"baseUrl\":null,\"apiPort\":-3,\"apiToken\":null,\"showTooltips\":false,\"leaderboardLimit\":10000}");
        ClientConfig config = ClientConfig.load(file);
        assertEquals("", config.baseUrl);
        assertEquals(8765, config.apiPort);
        assertEquals("", config.apiToken);
        assertFalse(config.showTooltips);
        assertEquals(5000, config.leaderboardLimit);

        // A limit of 0 gives 500, the default.
        Files.writeString(file, "{\"leaderboardLimit\":0}");
        assertEquals(500, ClientConfig.load(file).leaderboardLimit);
    }

    @Test
    void anUnreadableFileKeepsTheDefaultsAndIsLeftAlone() throws Exception {
        Path file = dir.resolve("c.json");
        Files.writeString(file, "{not json");
        assertEquals(500, ClientConfig.load(file).leaderboardLimit);
        // The broken file stays exactly as it was written.
        assertEquals("{not json", Files.readString(file));
    }
}
