// Stand-in for the game server's stats HTTP API (served there by a server-side mod): serves
// /api/leaderboard, /api/world, /api/players, /api/players/{uuid} and /api/health on loopback, all
// computed from a JSON data file of players and their stat maps (see stubs/sample-stats.json).
// Usage: StatsServer <port> <data file> [token]; with a token, requests need "Authorization: Bearer <token>".
package standin.stats;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatsServer {
    private final JsonObject data;
    private final List<JsonObject> players = new ArrayList<>();
    private final long loadedAt = System.currentTimeMillis();
    private final String token;

    private StatsServer(JsonObject data, String token) {
        this.data = data;
        this.token = token;
        data.getAsJsonArray("players").forEach(player -> players.add(player.getAsJsonObject()));
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), args.length > 2 ? args[2] : null);
        System.out.println("stats server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving the data file on 127.0.0.1 at the port (0 picks a free one). */
    public static HttpServer start(int port, Path dataFile, String token) throws IOException {
        StatsServer stats = new StatsServer(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject(), token);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", stats::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement body;
        int status = 200;
        if (token != null && !token.isEmpty()
                && !("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
            body = error("unauthorized");
        } else if (path.equals("/api/health")) {
            JsonObject health = new JsonObject();
            health.addProperty("status", "ok");
            health.addProperty("snapshotAge", System.currentTimeMillis() - loadedAt);
            health.addProperty("players", players.size());
            body = health;
        } else if (path.equals("/api/world")) {
            JsonObject world = new JsonObject();
            world.addProperty("serverName", data.get("serverName").getAsString());
            world.addProperty("motd", data.get("motd").getAsString());
            world.addProperty("minecraftVersion", data.get("version").getAsString());
            world.addProperty("onlinePlayers", players.stream().filter(p -> p.get("online").getAsBoolean()).count());
            world.addProperty("maxPlayers", data.get("maxPlayers").getAsInt());
            body = world;
        } else if (path.equals("/api/players")) {
            JsonArray rows = new JsonArray();
            players.forEach(player -> rows.add(summary(player)));
            body = rows;
        } else if (path.startsWith("/api/players/")) {
            String uuid = path.substring("/api/players/".length());
            JsonObject player = players.stream().filter(p -> p.get("uuid").getAsString().equalsIgnoreCase(uuid))
                    .findFirst().orElse(null);
            if (player == null) {
                status = 404;
                body = error("unknown player");
            } else {
                JsonObject detail = summary(player);
                detail.add("stats", player.get("stats"));
                body = detail;
            }
        } else if (path.equals("/api/leaderboard")) {
            body = leaderboard(query(exchange.getRequestURI().getRawQuery()));
        } else {
            status = 404;
            body = error("not found");
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Players with a positive value, highest first; tied values share a rank. */
    private JsonObject leaderboard(Map<String, String> query) {
        String type = query.getOrDefault("type", "");
        String key = query.getOrDefault("key", "");
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject player : players) if (stat(player, type, key) > 0) ranked.add(player);
        ranked.sort((a, b) -> Long.compare(stat(b, type, key), stat(a, type, key)));
        JsonArray entries = new JsonArray();
        long total = 0;
        int rank = 0;
        for (int i = 0; i < ranked.size(); i++) {
            long value = stat(ranked.get(i), type, key);
            total += value;
            if (i == 0 || value != stat(ranked.get(i - 1), type, key)) rank = i + 1;
            if (i >= limit) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("rank", rank);
            entry.addProperty("uuid", ranked.get(i).get("uuid").getAsString());
            entry.addProperty("name", ranked.get(i).get("name").getAsString());
            entry.addProperty("value", value);
            entries.add(entry);
        }
        JsonObject board = new JsonObject();
        board.addProperty("statType", type);
        board.addProperty("statKey", key);
        board.addProperty("count", ranked.size());
        board.addProperty("total", total);
        board.add("entries", entries);
        return board;
    }

    private static JsonObject summary(JsonObject player) {
        JsonObject highlights = new JsonObject();
        highlights.addProperty("playTime", stat(player, "minecraft:custom", "minecraft:play_time"));
        highlights.addProperty("deaths", stat(player, "minecraft:custom", "minecraft:deaths"));
        highlights.addProperty("deathsToPlayers", stat(player, "minecraft:killed_by", "minecraft:player"));
        highlights.addProperty("mobKills", stat(player, "minecraft:custom", "minecraft:mob_kills"));
        highlights.addProperty("playerKills", stat(player, "minecraft:custom", "minecraft:player_kills"));
        highlights.addProperty("distanceCm", sum(player, "minecraft:custom", "_one_cm"));
        highlights.addProperty("blocksMined", sum(player, "minecraft:mined", ""));
        highlights.addProperty("itemsCrafted", sum(player, "minecraft:crafted", ""));
        highlights.addProperty("damageDealt", stat(player, "minecraft:custom", "minecraft:damage_dealt"));
        highlights.addProperty("damageTaken", stat(player, "minecraft:custom", "minecraft:damage_taken"));
        JsonObject row = new JsonObject();
        row.addProperty("uuid", player.get("uuid").getAsString());
        row.addProperty("name", player.get("name").getAsString());
        row.addProperty("online", player.get("online").getAsBoolean());
        row.addProperty("lastSeenEpochMs", player.get("lastSeen").getAsLong());
        row.add("highlights", highlights);
        return row;
    }

    private static JsonObject statsOf(JsonObject player, String type) {
        JsonObject stats = player.getAsJsonObject("stats");
        return stats.has(type) ? stats.getAsJsonObject(type) : new JsonObject();
    }

    private static long stat(JsonObject player, String type, String key) {
        JsonObject values = statsOf(player, type);
        return values.has(key) ? values.get(key).getAsLong() : 0;
    }

    /** The sum of one stat type's values whose key ends with the suffix. */
    private static long sum(JsonObject player, String type, String keySuffix) {
        long sum = 0;
        for (Map.Entry<String, JsonElement> value : statsOf(player, type).entrySet()) {
            if (value.getKey().endsWith(keySuffix)) sum += value.getValue().getAsLong();
        }
        return sum;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
