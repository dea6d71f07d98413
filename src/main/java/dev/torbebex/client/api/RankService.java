package dev.torbebex.client.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

/**
 * Leaderboard, world and player caches with short TTLs, single-flight fetches, and an
 * exponential backoff after failures so a down API is not hammered. State is kept in
 * concurrent maps and volatiles because fetches complete asynchronously.
 */
public final class RankService {

    /**
     * All TTLs are counted from the time the state was written. For READY and DENIED entries, that
     * is when the fetch completed.
     */
    private static final long TTL_MS = 60_000L;
    private static final long WORLD_TTL_MS = 20_000L;
    private static final long PLAYERS_TTL_MS = 20_000L;
    private static final long DETAIL_TTL_MS = 30_000L;
    private static final long BACKOFF_BASE_MS = 5_000L;
    private static final long BACKOFF_MAX_MS = 60_000L;

    public enum Status { LOADING, READY, DENIED, UNAVAILABLE }

    public record Result<T>(Status status, T value) {}

    /** A cached leaderboard, or null value while loading/unavailable. */
    public record Snapshot(Status status, ApiModels.Leaderboard board) {}

    /** A cached world snapshot, or null value while loading/unavailable. */
    public record WorldSnapshot(Status status, ApiModels.WorldInfo world) {}

    /** Rank, value and snapshot size of one player in one leaderboard. */
    public record RankInfo(int rank, long value, int count, boolean complete) {}

    /**
     * at is the time this state was written: the fetch start for LOADING, and the completion time
     * for READY or DENIED.
     */
    private record State<T>(Status status, T value, long at) {}

    private final StatsApi api;
    private final Supplier<String> baseSupplier;
    private final LongSupplier clock;
    private final IntSupplier limit;

    private final Map<String, State<ApiModels.Leaderboard>> boards = new ConcurrentHashMap<>();
    private final Map<String, State<ApiModels.PlayerDetail>> details = new ConcurrentHashMap<>();
    private final Map<String, State<ApiModels.WorldInfo>> world = new ConcurrentHashMap<>();
    private final Map<String, State<List<ApiModels.PlayerSummary>>> players = new ConcurrentHashMap<>();

    /**
     * The base that currentBase saw last. Any change wipes every cache.
     */
    private volatile String lastBase;
    private volatile long downUntil;
    private volatile int failures;

    public RankService(StatsApi api, Supplier<String> baseSupplier, IntSupplier limit, LongSupplier clock) {
        this.api = api;
        this.baseSupplier = baseSupplier;
        this.limit = limit;
        this.clock = clock;
    }

    /** False whenever the current session has no reachable API. */
    public boolean enabled() {
        return currentBase() != null;
    }

    /**
     * The leaderboard for {@code key}, refreshed in the background. READY carries the
     * last good data (possibly stale); DENIED means the server answered with a client
     * error, cached for the TTL; UNAVAILABLE when there is no API or while failures
     * back off with nothing cached.
     */
    public Snapshot leaderboard(StatKey key) {
        Result<ApiModels.Leaderboard> r = fetch(boards, key.cacheKey(), TTL_MS,
            base -> api.leaderboard(base, key, limit.getAsInt()));
        return new Snapshot(r.status(), r.value());
    }

    /** The cached world snapshot for the current session. */
    public WorldSnapshot world() {
        Result<ApiModels.WorldInfo> r = fetch(world, "world", WORLD_TTL_MS, api::world);
        return new WorldSnapshot(r.status(), r.value());
    }

    /** The cached public player list. */
    public Result<List<ApiModels.PlayerSummary>> players() {
        return fetch(players, "players", PLAYERS_TTL_MS, api::players);
    }

    /** One cached player profile (full stat map). */
    public Result<ApiModels.PlayerDetail> player(String uuid) {
        return fetch(details, uuid, DETAIL_TTL_MS, base -> api.player(base, uuid));
    }

    /**
     * The player's rank from the cached snapshot: present when the leaderboard is ready
     * and the player has an entry in it. Empty otherwise.
     */
    public Optional<RankInfo> selfRank(StatKey key, String uuid) {
        Snapshot snap = leaderboard(key);
        if (snap.status() != Status.READY || snap.board() == null || uuid == null) {
            return Optional.empty();
        }
        ApiModels.Leaderboard board = snap.board();
        ApiModels.LeaderboardEntry e = board.find(uuid);
        if (e == null) return Optional.empty();
        return Optional.of(new RankInfo(e.rank(), e.value(), board.count(), board.complete()));
    }

    private <T> Result<T> fetch(Map<String, State<T>> cache, String key, long ttl, Fetcher<T> fetcher) {
        String base = currentBase();
        if (base == null) return new Result<>(Status.UNAVAILABLE, null);
        long now = clock.getAsLong();
        State<T> s = cache.get(key);
        // A LOADING entry is returned whatever its age, so at most one request per key is in
        // flight until its future completes.
        if (s != null && (s.status() == Status.LOADING || now - s.at() < ttl)) {
            return new Result<>(s.status(), s.value());
        }
        // During backoff, existing entries are served as they are, even if stale, and no request
        // starts.
        if (now < downUntil) {
            return s != null
                ? new Result<>(s.status(), s.value())
                : new Result<>(Status.UNAVAILABLE, null);
        }
        T previous = s == null ? null : s.value();
        // The loading state keeps the previous value, so screens go on showing stale data while
        // the refresh runs.
        cache.put(key, new State<>(Status.LOADING, previous, now));
        // The callback may run on another thread, which is why the caches are concurrent maps and
        // the counters are volatile.
        fetcher.fetch(base).whenComplete((value, err) -> {
            // An answer from a base that is no longer current is dropped: its caches were wiped.
            if (!base.equals(lastBase)) return;
            if (err == null) {
                onSuccess();
                cache.put(key, new State<>(Status.READY, value, clock.getAsLong()));
            } else if (deniedByServer(err)) {
                // DENIED drops any previous value and leaves the backoff untouched.
                cache.put(key, new State<>(Status.DENIED, null, clock.getAsLong()));
            } else {
                onFailure();
                // The last good value is kept, still stale, so it is served during the backoff and
                // refreshed after it; with none, the loading state is dropped so the next access can retry.
                if (previous != null) cache.put(key, s);
                else cache.remove(key);
            }
        });
        return new Result<>(Status.LOADING, previous);
    }

    /** Forgets the cached leaderboard for {@code key} and the world snapshot, and clears any backoff. */
    public void invalidate(StatKey key) {
        boards.remove(key.cacheKey());
        world.clear();
        // failures is kept, so the next failure resumes from the longer delay.
        downUntil = 0;
    }

    /** Forgets the cached player list and profiles. */
    public void invalidatePlayers() {
        players.clear();
        details.clear();
        downUntil = 0;
    }

    /** Forgets everything, e.g. after the base URL changes. */
    public void invalidateAll() {
        boards.clear();
        details.clear();
        world.clear();
        players.clear();
        downUntil = 0;
        failures = 0;
    }

    /** The resolved base URL, or null when no API is reachable this session. */
    public String currentBase() {
        String base = baseSupplier.get();
        // A server/config change must drop state from the previous host.
        if (!java.util.Objects.equals(base, lastBase)) {
            // Compared by value. Going from a server to none (null) also clears all caches.
            lastBase = base;
            invalidateAll();
        }
        return base;
    }

    /**
     * True when any throwable in the chain is a 4xx status the server answered: an
     * authoritative "no", not an outage, so the failure backoff must not arm for it.
     */
    private static boolean deniedByServer(Throwable err) {
        // The loop stops when getCause returns the same throwable, so a self-referencing cause
        // cannot loop forever.
        for (Throwable t = err; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof StatsApi.HttpStatusException http && http.clientError()) return true;
        }
        return false;
    }

    private void onFailure() {
        // Consecutive failures wait 5 s, 10 s, 20 s, 40 s, and then 60 s (the cap). The counter
        // stops at 8 and the shift at 4, so neither grows without bound.
        int f = Math.min(failures + 1, 8);
        failures = f;
        long delay = Math.min(BACKOFF_MAX_MS, BACKOFF_BASE_MS << Math.min(f - 1, 4));
        downUntil = clock.getAsLong() + delay;
    }

    /**
     * Any success clears the backoff for every cache, since all caches share one host.
     */
    private void onSuccess() {
        failures = 0;
        downUntil = 0;
    }

    private interface Fetcher<T> {
        CompletableFuture<T> fetch(String base);
    }
}
