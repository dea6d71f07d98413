package dev.torbebex.client.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed views of the stats API's JSON responses.
 *
 * <p>Parsing is lenient ({@link JsonObject#get} probing with defaults): missing
 * fields fall back to defaults and unknown extra fields are ignored.
 */
public final class ApiModels {

    private ApiModels() {}

    /** One ranked entry of a leaderboard. */
    public record LeaderboardEntry(int rank, String uuid, String name, long value) {}

    /**
     * A leaderboard as served. {@code complete} is false when the server knows more
     * ranks than it shipped, meaning some players have no entry here.
     */
    public record Leaderboard(
        String statType,
        String statKey,
        int count,
        long total,
        List<LeaderboardEntry> entries
    ) {
        /** The entry with the given uuid as held in this snapshot, or null when absent (possibly truncated away). */
        public LeaderboardEntry find(String uuid) {
            for (LeaderboardEntry e : entries) {
                // Case-insensitive, so a hyphenated UUID matches in either case. A null argument
                // matches nothing.
                if (e.uuid().equalsIgnoreCase(uuid)) return e;
            }
            return null;
        }

        /** True when the snapshot lists every ranked player, so {@link #find} can trust absence. */
        public boolean complete() {
            // count defaults to entries.size() when the server omits it, so such a board counts as
            // complete. For example, count 250 with 100 entries is incomplete.
            return entries.size() >= count;
        }
    }

    /** The world info document. */
    public record WorldInfo(
        String serverName, String motd, String minecraftVersion,
        int onlinePlayers, int maxPlayers
    ) {}

    /** Pre-aggregated profile highlights carried by player rows. */
    public record Highlights(
        long playTime, long deaths, long deathsToPlayers, long mobKills,
        long playerKills, long distanceCm, long blocksMined, long itemsCrafted,
        long damageDealt, long damageTaken
    ) {
        /** Player kill/death ratio, with deaths floored at one. */
        public double playerKd() {
            // For example, 6 kills with 0 deaths gives 6.0, and 6 kills with 4 deaths gives 1.5.
            return (double) playerKills / Math.max(1L, deathsToPlayers);
        }
    }

    /** A row of the player list. */
    public record PlayerSummary(
        String uuid, String name, boolean online, long lastSeenEpochMs, Highlights highlights
    ) {}

    /**
     * A single player's document: the same row plus the full stat map.
     * {@code stats} maps stat-type ref to stat-key ref to value.
     */
    public record PlayerDetail(PlayerSummary summary, Map<String, Map<String, Long>> stats) {
        /** One stat type's values by stat-key ref, empty when the type is absent. */
        public Map<String, Long> statsOf(String type) {
            return stats.getOrDefault(type, Map.of());
        }
    }

    /** The health document. */
    public record Health(String status, long snapshotAge, int players) {}

    public static Leaderboard parseLeaderboard(String json) {
        JsonObject o = obj(json);
        List<LeaderboardEntry> entries = new ArrayList<>();
        JsonElement arr = o.get("entries");
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement el : arr.getAsJsonArray()) {
                // Each entry must be a JSON object; anything else throws and fails the whole
                // parse. Missing fields inside an entry take the defaults.
                JsonObject e = el.getAsJsonObject();
                entries.add(new LeaderboardEntry(intOr(e, "rank", 0), strOr(e, "uuid", ""),
                    strOr(e, "name", "?"), longOr(e, "value", 0L)));
            }
        }
        return new Leaderboard(strOr(o, "statType", ""), strOr(o, "statKey", ""),
            intOr(o, "count", entries.size()), longOr(o, "total", 0L), List.copyOf(entries));
    }

    public static WorldInfo parseWorld(String json) {
        JsonObject o = obj(json);
        return new WorldInfo(strOr(o, "serverName", ""), strOr(o, "motd", ""),
            strOr(o, "minecraftVersion", ""), intOr(o, "onlinePlayers", 0),
            intOr(o, "maxPlayers", 0));
    }

    public static List<PlayerSummary> parsePlayers(String json) {
        JsonElement el = JsonParser.parseString(json);
        // Unlike the other documents, the player list must be a top-level array. Anything else
        // throws.
        if (!el.isJsonArray()) throw new JsonParseException("expected a JSON array");
        List<PlayerSummary> players = new ArrayList<>();
        for (JsonElement p : el.getAsJsonArray()) players.add(parseSummary(p.getAsJsonObject()));
        return List.copyOf(players);
    }

    public static PlayerDetail parsePlayer(String json) {
        JsonObject o = obj(json);
        Map<String, Map<String, Long>> stats = new LinkedHashMap<>();
        JsonElement statsEl = o.get("stats");
        if (statsEl != null && statsEl.isJsonObject()) {
            for (Map.Entry<String, JsonElement> type : statsEl.getAsJsonObject().entrySet()) {
                // Stat types that are not objects are skipped, but a non-numeric value inside a
                // type throws from getAsLong.
                if (!type.getValue().isJsonObject()) continue;
                Map<String, Long> keys = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : type.getValue().getAsJsonObject().entrySet()) {
                    keys.put(entry.getKey(), entry.getValue().getAsLong());
                }
                stats.put(type.getKey(), Map.copyOf(keys));
            }
        }
        return new PlayerDetail(parseSummary(o), Map.copyOf(stats));
    }

    private static PlayerSummary parseSummary(JsonObject o) {
        // Rows without highlights get all-zero highlights, so callers never see null.
        Highlights highlights = new Highlights(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        JsonElement h = o.get("highlights");
        if (h != null && h.isJsonObject()) {
            JsonObject ho = h.getAsJsonObject();
            highlights = new Highlights(
                longOr(ho, "playTime", 0L), longOr(ho, "deaths", 0L),
                longOr(ho, "deathsToPlayers", 0L), longOr(ho, "mobKills", 0L),
                longOr(ho, "playerKills", 0L), longOr(ho, "distanceCm", 0L),
                longOr(ho, "blocksMined", 0L), longOr(ho, "itemsCrafted", 0L),
                longOr(ho, "damageDealt", 0L), longOr(ho, "damageTaken", 0L));
        }
        return new PlayerSummary(strOr(o, "uuid", ""), strOr(o, "name", "?"),
            o.has("online") && !o.get("online").isJsonNull() && o.get("online").getAsBoolean(),
            longOr(o, "lastSeenEpochMs", 0L), highlights);
    }

    public static Health parseHealth(String json) {
        JsonObject o = obj(json);
        return new Health(strOr(o, "status", ""), longOr(o, "snapshotAge", 0L),
            intOr(o, "players", 0));
    }

    /**
     * Every single-document parser rejects a non-object top level with JsonParseException, so
     * callers see one failure type for a wrong shape.
     */
    private static JsonObject obj(String json) {
        JsonElement el = JsonParser.parseString(json);
        if (!el.isJsonObject()) throw new JsonParseException("expected a JSON object");
        return el.getAsJsonObject();
    }

    private static String strOr(JsonObject o, String key, String def) {
        JsonElement el = o.get(key);
        // JSON null counts as missing. Another primitive kind is converted by Gson; for example, 5
        // becomes "5".
        return el == null || el.isJsonNull() ? def : el.getAsString();
    }

    private static int intOr(JsonObject o, String key, int def) {
        JsonElement el = o.get(key);
        // A present but non-numeric value throws instead of falling back to the default.
        return el == null || el.isJsonNull() ? def : el.getAsInt();
    }

    private static long longOr(JsonObject o, String key, long def) {
        JsonElement el = o.get(key);
        return el == null || el.isJsonNull() ? def : el.getAsLong();
    }
}
