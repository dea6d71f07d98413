/*
 * Checks Ranks.of on four players whose mob kills are 9, 7, 7 and 0.
 */
package dev.torbebex.client.util;

import static org.junit.jupiter.api.Assertions.*;

import dev.torbebex.client.api.ApiModels;

import java.util.List;

import org.junit.jupiter.api.Test;

class RanksTest {

    private static ApiModels.PlayerSummary player(String uuid, long mobKills) {
        return new ApiModels.PlayerSummary(uuid, uuid, false, 0,
                new ApiModels.Highlights(0, 0, 0, mobKills, 0, 0, 0, 0, 0, 0));
    }

    private static final List<ApiModels.PlayerSummary> PLAYERS =
            List.of(player("a", 9), player("b", 7), player("c", 7), player("d", 0));

    @Test
    void tiesShareARank() {
        // The two players at 7 share rank 2 out of the 3 ranked, and the UUID is matched
        // regardless of case.
        assertEquals(new Ranks.Rank(2, 3), Ranks.of(PLAYERS, p -> p.highlights().mobKills(), "C"));
        assertEquals(new Ranks.Rank(1, 3), Ranks.of(PLAYERS, p -> p.highlights().mobKills(), "a"));
    }

    @Test
    void zeroValuesAreNotRanked() {
        Ranks.Rank rank = Ranks.of(PLAYERS, p -> p.highlights().mobKills(), "d");
        // The player at zero and an unknown UUID both get rank 0, and the total stays 3.
        assertEquals(new Ranks.Rank(0, 3), rank);
        assertFalse(rank.ranked());
        assertEquals(new Ranks.Rank(0, 3), Ranks.of(PLAYERS, p -> p.highlights().mobKills(), "unknown"));
    }
}
