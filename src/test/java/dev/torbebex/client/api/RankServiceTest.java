/*
 * Drives RankService through a fake transport: each request records its URI and returns a future
 * that the test completes by hand. The clock is the now field and the base URL is the base field;
 * both are read through suppliers on each call, so a test moves time or switches servers by
 * assigning them. The limit supplier puts limit=100 into every leaderboard URI.
 */
package dev.torbebex.client.api;

import static dev.torbebex.client.api.RankService.Status.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class RankServiceTest {
    private static final String BOARD = "{\"count\":1,\"entries\":[{\"rank\":1,\"uuid\":\"u\",\"name\":\"A\",\"value\":5}]}";
    private static final String WORLD = "{\"serverName\":\"S\"}";

    private long now = 1_000_000;
    private String base = "http://a:8765";
    private final List<URI> requests = new ArrayList<>();
    private final List<CompletableFuture<String>> answers = new ArrayList<>();
    /**
     * The second StatsApi argument supplies the token, empty here.
     */
    private final RankService service = new RankService(new StatsApi((uri, headers) -> {
        requests.add(uri);
        CompletableFuture<String> answer = new CompletableFuture<>();
        answers.add(answer);
        return answer;
    }, () -> ""), () -> base, () -> 100, () -> now);
    private final StatKey key = new StatKey("minecraft:custom", "minecraft:jump");

    private CompletableFuture<String> lastAnswer() {
        return answers.get(answers.size() - 1);
    }

    @Test
    void oneRequestInFlightThenCachedForTheTtl() {
        // A second call while the first is pending reuses that request instead of sending again.
        assertEquals(LOADING, service.leaderboard(key).status());
        assertEquals(LOADING, service.leaderboard(key).status());
        assertEquals(1, requests.size());
        assertEquals("http://a:8765/api/leaderboard?type=minecraft%3Acustom&key=minecraft%3Ajump&limit=100",
                requests.get(0).toString());
        lastAnswer().complete(BOARD);
        assertEquals(READY, service.leaderboard(key).status());
        assertEquals(1, service.selfRank(key, "U").orElseThrow().rank());

        // Cached data stays fresh for 60 000 ms: at 59 999 ms no request goes out, and at 60 000
        // ms a refresh starts.
        now += 59_999;
        service.leaderboard(key);
        assertEquals(1, requests.size());
        now += 1;
        RankService.Snapshot refreshing = service.leaderboard(key);
        assertEquals(LOADING, refreshing.status());
        // While a refresh runs, the status is LOADING but the old board is still returned.
        assertNotNull(refreshing.board(), "the stale board stays while refreshing");
        assertEquals(2, requests.size());
    }

    @Test
    void aClientErrorIsDeniedButTooManyRequestsBacksOff() {
        service.leaderboard(key);
        // A 403 is a client error and is recorded as DENIED. It arms no backoff, so the next world
        // call is sent.
        lastAnswer().completeExceptionally(new StatsApi.HttpStatusException(403, URI.create("http://a")));
        assertEquals(DENIED, service.leaderboard(key).status());
        assertEquals(LOADING, service.world().status(), "a denial arms no backoff");

        // A 429 counts as a failure and arms the backoff that all calls share, so the players call
        // is UNAVAILABLE without sending.
        lastAnswer().completeExceptionally(new StatsApi.HttpStatusException(429, URI.create("http://a")));
        assertEquals(UNAVAILABLE, service.world().status());
        assertEquals(UNAVAILABLE, service.players().status());
        assertEquals(2, requests.size());
    }

    @Test
    void failuresBackOffInDoublingStepsUpToAMinuteAndASuccessResets() {
        // Each failure doubles the wait, starting at 5 s and capped at 60 s. One ms before the
        // delay no request is sent; at the delay the next world call goes out and fails again.
        for (long delay : new long[] {5_000, 10_000, 20_000, 40_000, 60_000, 60_000}) {
            service.world();
            lastAnswer().completeExceptionally(new IOException("down"));
            int sent = requests.size();
            now += delay - 1;
            assertEquals(UNAVAILABLE, service.world().status());
            assertEquals(sent, requests.size(), "still backing off after " + (delay - 1) + " ms");
            now += 1;
        }
        service.world();
        lastAnswer().complete(WORLD);
        assertEquals(READY, service.world().status());

        // After the success, a new failure starts again from 5 s, so players is requested anew at
        // 5 000 ms.
        service.players();
        lastAnswer().completeExceptionally(new IOException("down"));
        now += 5_000;
        service.players();
        assertEquals(LOADING, service.players().status(), "the backoff starts again at 5 s");
    }

    @Test
    void aFailedRefreshServesTheStaleBoardThroughTheBackoff() {
        // A fresh board is followed by a refresh that fails. The stale board is served as READY
        // until the 5 s backoff passes, when the third request goes out.
        service.leaderboard(key);
        lastAnswer().complete(BOARD);
        now += 60_000;
        service.leaderboard(key);
        lastAnswer().completeExceptionally(new IOException("down"));
        RankService.Snapshot stale = service.leaderboard(key);
        assertEquals(READY, stale.status());
        assertNotNull(stale.board());
        now += 5_000;
        assertEquals(LOADING, service.leaderboard(key).status());
        assertEquals(3, requests.size());
    }

    @Test
    void aNewBaseDropsTheCaches() {
        service.leaderboard(key);
        lastAnswer().complete(BOARD);
        service.world();
        // Changing base drops the cached board and the pending world request, so the late answer
        // from the old server is ignored.
        base = "http://b:8765";
        RankService.Snapshot snapshot = service.leaderboard(key);
        assertEquals(LOADING, snapshot.status());
        assertNull(snapshot.board());
        assertTrue(requests.get(2).toString().startsWith("http://b:8765/"));
        answers.get(1).complete(WORLD);
        assertEquals(LOADING, service.world().status(), "the old base's answer is dropped");

        // With a null base the service is disabled, and a leaderboard call reports UNAVAILABLE.
        base = null;
        assertFalse(service.enabled());
        assertEquals(UNAVAILABLE, service.leaderboard(key).status());
    }
}
