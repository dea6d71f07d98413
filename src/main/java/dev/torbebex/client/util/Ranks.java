package dev.torbebex.client.util;

import dev.torbebex.client.api.ApiModels;

import java.util.List;
import java.util.function.ToLongFunction;

/** Computes a player's rank within a list of players for various metrics. */
public final class Ranks {

    public record Rank(int rank, int count) {
        /** True if the player is ranked (rank > 0). */
        public boolean ranked() { return rank > 0; }
    }

    private Ranks() {}

    /**
     * Find the given uuid's 1-based rank by descending metric value.
     * Ties share a rank (standard competition ranking).
     */
    public static Rank of(List<ApiModels.PlayerSummary> players,
                          ToLongFunction<ApiModels.PlayerSummary> metric,
                          String uuid) {
        int count = 0;
        int better = 0;
        long mine = -1;
        for (ApiModels.PlayerSummary p : players) {
            long v = metric.applyAsLong(p);
            // Players with a zero or negative value are left out of the count and can never be
            // ranked.
            if (v <= 0) continue;
            count++;
            if (p.uuid().equalsIgnoreCase(uuid)) mine = v;
        }
        // Rank 0 means the uuid was not found with a positive value.
        if (mine < 0) return new Rank(0, count);

        for (ApiModels.PlayerSummary p : players) {
            long v = metric.applyAsLong(p);
            // Only strictly greater values count, so ties share a rank: for values 9, 7, 7, both
            // sevens get rank 2.
            if (v > mine) better++;
        }
        return new Rank(better + 1, count);
    }
}
