/*
 * Builds endpoint URIs from a caller-supplied base URL, fetches them through a pluggable
 * Transport, and maps the returned body text to ApiModels types with thenApply. Every request goes
 * through the private get, which asks the token supplier for a token on each call and adds a
 * bearer Authorization header only when that token is non-blank. Because parsing runs as a
 * completion stage and get turns thrown exceptions into a failed future, callers see transport,
 * status and parse failures on one path. createDefault supplies a java.net.http transport that
 * rejects any status other than 200.
 */
package dev.torbebex.client.api;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * Thin client for the mod's {@code /api/*} endpoints. All calls are
 * asynchronous and JSON-parsed in the background. The actual transport is
 * injectable.
 */
public final class StatsApi {
    /** Async HTTP GET: {@code (uri, headers) -> bodyText}. May throw synchronously. */
    public interface Transport {
        /**
         * The headers map holds at most the Authorization entry built by get; the default
         * transport adds Accept itself.
         */
        CompletableFuture<String> get(URI uri, Map<String, String> headers);
    }

    /** Thrown for an HTTP response whose status is not 200. */
    public static final class HttpStatusException extends RuntimeException {
        private final int status;

        public HttpStatusException(int status, URI uri) {
            super("HTTP " + status + " from " + uri);
            this.status = status;
        }

        public int status() {
            return status;
        }

        /**
         * Any 4xx except 429 counts as a client error: 404 gives true, while 429 and 500 give
         * false.
         */
        public boolean clientError() {
            return status >= 400 && status < 500 && status != 429;
        }
    }

    private final Transport transport;
    /**
     * Called on every request rather than once, so whatever the supplier returns at request time
     * is what gets sent.
     */
    private final Supplier<String> token;

    public StatsApi(Transport transport, Supplier<String> token) {
        this.transport = transport;
        this.token = token;
    }

    /** Standard java.net.http based client with a short timeout. */
    public static StatsApi createDefault(Supplier<String> token) {
        // The 4 s connect timeout covers only opening the connection; the 6 s per-request timeout
        // below bounds the wait for the response.
        HttpClient client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(4))
                .followRedirects(HttpClient.Redirect.NORMAL)
                .build();
        Transport t = (uri, headers) -> {
            HttpRequest.Builder b = HttpRequest.newBuilder(uri)
                    .timeout(Duration.ofSeconds(6))
                    .header("Accept", "application/json")
                    .GET();
            // These are added after Accept with header(), which appends values rather than
            // replacing them.
            headers.forEach(b::header);
            return client.sendAsync(b.build(), HttpResponse.BodyHandlers.ofString())
                    .thenApply(res -> {
                        // Only exactly 200 is success, so 201 or 204 also fail; throwing inside
                        // thenApply completes the future exceptionally with this exception wrapped
                        // in a CompletionException.
                        if (res.statusCode() != 200) {
                            throw new HttpStatusException(res.statusCode(), uri);
                        }
                        return res.body();
                    });
        };
        return new StatsApi(t, token);
    }

    public CompletableFuture<ApiModels.Leaderboard> leaderboard(String base, StatKey key, int limit) {
        // Query values are form-encoded, so a type of "a b" is sent as "a+b"; limit is an int and
        // needs no encoding, and base is concatenated unchanged.
        URI uri = URI.create(base + "/api/leaderboard?type=" + enc(key.type())
                + "&key=" + enc(key.key()) + "&limit=" + limit);
        return get(uri).thenApply(ApiModels::parseLeaderboard);
    }

    public CompletableFuture<ApiModels.WorldInfo> world(String base) {
        return get(URI.create(base + "/api/world")).thenApply(ApiModels::parseWorld);
    }

    public CompletableFuture<List<ApiModels.PlayerSummary>> players(String base) {
        return get(URI.create(base + "/api/players")).thenApply(ApiModels::parsePlayers);
    }

    public CompletableFuture<ApiModels.PlayerDetail> player(String base, String uuid) {
        return get(URI.create(base + "/api/players/" + enc(uuid))).thenApply(ApiModels::parsePlayer);
    }

    public CompletableFuture<ApiModels.Health> health(String base) {
        return get(URI.create(base + "/api/health")).thenApply(ApiModels::parseHealth);
    }

    private CompletableFuture<String> get(URI uri) {
        try {
            String tok = token.get();
            // A null or blank token sends no headers at all instead of an empty bearer value.
            Map<String, String> headers = (tok == null || tok.isBlank())
                    ? Map.of()
                    : Map.of("Authorization", "Bearer " + tok);
            return transport.get(uri, headers);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
