/*
 * Calls the ApiModels parsers directly on short JSON strings. Absent or null fields take defaults,
 * a wrong top-level shape throws, and number fields that hold text throw NumberFormatException.
 */
package dev.torbebex.client.api;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParseException;

import org.junit.jupiter.api.Test;

class ApiModelsTest {

    @Test
    void missingFieldsTakeDefaults() {
        // With no count field, count comes out as 1 for the one entry, so the board is complete;
        // find matches the UUID regardless of case.
        ApiModels.Leaderboard board = ApiModels.parseLeaderboard("{\"entries\":[{\"uuid\":\"AB\"}]}");
        assertEquals(new ApiModels.LeaderboardEntry(0, "AB", "?", 0), board.entries().get(0));
        assertEquals(1, board.count());
        assertTrue(board.complete());
        assertSame(board.entries().get(0), board.find("ab"));

        ApiModels.PlayerSummary player = ApiModels.parsePlayers("[{\"online\":null}]").get(0);
        assertEquals("?", player.name());
        assertFalse(player.online());
        assertEquals(0, player.highlights().mobKills());
        // A null serverName is treated like a missing one and becomes an empty string.
        assertEquals(new ApiModels.WorldInfo("", "", "", 0, 0), ApiModels.parseWorld("{\"serverName\":null}"));
    }

    @Test
    void aBoardCountingMoreRanksThanItShipsIsIncomplete() {
        // A count of 250 against one shipped entry makes complete false, and a UUID not among the
        // entries finds null.
        ApiModels.Leaderboard board = ApiModels.parseLeaderboard(
                "{\"count\":250,\"total\":9,\"entries\":[{\"rank\":1,\"uuid\":\"a\",\"name\":\"A\",\"value\":9}]}");
        assertFalse(board.complete());
        assertNull(board.find("b"));
    }

    @Test
    void wrongShapesFail() {
        assertThrows(JsonParseException.class, () -> ApiModels.parseWorld("[]"));
        assertThrows(JsonParseException.class, () -> ApiModels.parsePlayers("{}"));
        // An entry that is a number rather than an object throws IllegalStateException, not
        // JsonParseException.
        assertThrows(IllegalStateException.class, () -> ApiModels.parseLeaderboard("{\"entries\":[5]}"));
        // a stat type that is not an object is skipped
        assertEquals(java.util.Map.of(), ApiModels.parsePlayer("{\"stats\":{\"minecraft:mined\":3}}").statsOf("minecraft:mined"));
    }

    @Test
    void nonNumericValuesFail() {
        assertThrows(NumberFormatException.class, () -> ApiModels.parseLeaderboard("{\"count\":\"many\"}"));
        assertThrows(NumberFormatException.class,
                () -> ApiModels.parsePlayer("{\"stats\":{\"minecraft:mined\":{\"minecraft:stone\":\"x\"}}}"));
    }

    @Test
    void playerKdFloorsDeathsAtOne() {
        // With 0 deaths the divisor is raised to 1, so 6 kills give 6.0; with 4 deaths the same 6
        // kills give 1.5.
        var players = ApiModels.parsePlayers("[{\"highlights\":{\"playerKills\":6,\"deathsToPlayers\":0}},"
                + "{\"highlights\":{\"playerKills\":6,\"deathsToPlayers\":4}}]");
        assertEquals(6.0, players.get(0).highlights().playerKd());
        assertEquals(1.5, players.get(1).highlights().playerKd());
    }
}
