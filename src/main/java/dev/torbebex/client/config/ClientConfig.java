/*
 * Holds the client settings as public fields that Gson serializes, with the file path kept
 * transient so it is never written. load starts from defaults and copies checked values from the
 * file: null strings become empty, a non-positive port becomes 8765 and the limit is clamped. Any
 * read or parse failure keeps the defaults, and a missing file is created with the defaults. save
 * writes the current fields, ignores IO errors and does nothing when no path is set.
 */
package dev.torbebex.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Persistent client settings, stored as JSON. */
public final class ClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Explicit API base url. Empty = auto (derive from the Minecraft server address). */
    public String baseUrl = "";
    /** Port used with the auto-derived host. */
    public int apiPort = 8765;
    /** Bearer token sent with API requests; empty sends none. */
    public String apiToken = "";
    public boolean showInlineRanks = true;
    public boolean showTooltips = true;
    public int leaderboardLimit = 500;

    /**
     * Transient, so Gson neither writes nor reads it; only load sets it.
     */
    private transient Path path;

    public static ClientConfig load(Path path) {
        ClientConfig config = new ClientConfig();
        config.path = path;
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path, StandardCharsets.UTF_8);
                // Gson returns null for empty content, and because the class has a no-arg
                // constructor, keys missing from the file keep their initializer defaults.
                ClientConfig read = GSON.fromJson(json, ClientConfig.class);
                if (read != null) {
                    config.baseUrl = read.baseUrl == null ? "" : read.baseUrl;
                    // Zero or negative ports fall back to 8765; no upper bound is checked.
                    config.apiPort = read.apiPort > 0 ? read.apiPort : 8765;
                    config.apiToken = read.apiToken == null ? "" : read.apiToken;
                    config.showInlineRanks = read.showInlineRanks;
                    config.showTooltips = read.showTooltips;
                    config.leaderboardLimit = clampLimit(read.leaderboardLimit);
                }
            } catch (Exception ignored) {
                // keep defaults when the config is unreadable
            }
        } else {
            // On first run the defaults are written so a file exists to edit.
            config.save();
        }
        return config;
    }

    public void save() {
        if (path == null) {
            return;
        }
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // best-effort persistence
        }
    }

    /**
     * Maps 0 to 500 and 12000 to 5000, and leaves 250 unchanged.
     */
    private static int clampLimit(int limit) {
        if (limit <= 0) {
            return 500;
        }
        return Math.min(limit, 5000);
    }
}
