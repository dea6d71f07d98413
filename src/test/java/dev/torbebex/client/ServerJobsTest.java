/*
 * Runs the client process against StatsServer, which serves the sample stats file behind the token
 * secret, and checks chat lines and dumped frames for each job that reads the API. One shared
 * server starts on a free port before all tests. connect is the script prefix that points the
 * client at that server and sends the token. Two tests start servers of their own: one is stopped
 * at once for the unreachable case, and one leaves its later leaderboard requests unanswered.
 */
package dev.torbebex.client;

import static dev.torbebex.client.LaunchedClient.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.stats.StatsServer;

/** The jobs that read the stats API, against the stand-in server with the sample data and a token. */
class ServerJobsTest {
    private static final Path SAMPLE = Path.of("stubs/sample-stats.json");
    private static HttpServer server;
    private static String connect;

    @TempDir
    Path game;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back through getAddress.
        server = StatsServer.start(0, SAMPLE, "secret");
        connect = "/grimstatsc url http://127.0.0.1:" + server.getAddress().getPort() + "\n/grimstatsc token secret\n";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    private static void assertShows(String frame, String... texts) {
        for (String text : texts) assertTrue(frame.contains(text), text + " in " + frame);
    }

    @Test
    void statusAnswersOkOrUnreachable() throws Exception {
        // Started and stopped at once, only to get a port with nothing listening on it.
        HttpServer stopped = StatsServer.start(0, SAMPLE, null);
        stopped.stop(0);
        // Each wait gives the asynchronous request time to finish before the script goes on. The
        // bare command after the URL change reports the status again.
        String out = run(game, connect + "/grimstatsc status\nwait 1000\n"
                + "/grimstatsc url http://127.0.0.1:" + stopped.getAddress().getPort() + "\n/grimstatsc\nwait 1000\nquit\n");
        assertTrue(out.contains("[chat] [TorbeBex] ok, 4 tracked players, snapshot "), out);
        assertTrue(out.contains("[chat] [TorbeBex] unreachable: "), out);
    }

    @Test
    void autoModeUsesTheJoinedHostWithThePortSetting() throws Exception {
        // No URL is set, so auto mode builds one from the joined host and the port typed into the
        // settings screen, which is the shared server's port.
        String out = run(game, "/grimstatsc token secret\n/grimstatsc config\nclick 320 130\ntype "
                + server.getAddress().getPort() + "\nclick 427 455\njoin localhost:25565\n/grimstatsc status\nwait 1000\nquit\n");
        assertTrue(out.contains("checking http://localhost:" + server.getAddress().getPort() + " ..."), out);
        assertTrue(out.contains("ok, 4 tracked players"), out);
    }

    @Test
    void theLeaderboardRanksTheDefaultAndASearchedStatAndHidesDeniedOnes() throws Exception {
        // Two frames are taken with the right token, then one after the token is changed to a
        // wrong value, which turns the board into the hidden message.
        List<String> frames = frames(run(game, connect + "key rankings\nwait 1000\nframe\nclick 50 40\ntype stone\n"
                + "click 50 62\nwait 1000\nframe\n/grimstatsc token wrong\nwait 1000\nframe\nquit\n"));
        // Text lines carry their drawing position, so these checks also fix the first row at y 61,
        // with the rank at x 180 and the name at x 212.
        assertShows(frames.get(0), "Torbe SMP  ·  1/20 online", "Time Played", "text 180,61 #1", "text 212,61 Alex",
                "0.83 d", "Steve (you)", "text 212,103 Mira");
        assertShows(frames.get(1), "Stone  Times Mined", "Times Mined: Stone", "text 212,61 Alex", "9,800", "4,200");
        assertShows(frames.get(2), "This leaderboard is hidden");
    }

    @Test
    void theRankingIsShownAgainAfterAProfileAndClearedWhileAnotherStatLoads() throws Exception {
        // Answers the first leaderboard request alone; the later ones stay loading.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Counts leaderboard requests so that only the first gets a response; the later ones are
        // neither answered nor closed and stay pending.
        AtomicInteger boards = new AtomicInteger();
        slow.createContext("/api/", exchange -> {
            byte[] board = "{\"count\":1,\"entries\":[{\"rank\":1,\"uuid\":\"u\",\"name\":\"Zed\",\"value\":5}]}".getBytes();
            if (!exchange.getRequestURI().getPath().equals("/api/leaderboard")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else if (boards.getAndIncrement() == 0) {
                exchange.sendResponseHeaders(200, board.length);
                exchange.getResponseBody().write(board);
                exchange.close();
            }
        });
        slow.start();
        // The click at 250,61 hits the first row, and 427,460 comes back to the board. The click
        // at 50,94 then picks another stat, whose request never gets an answer.
        List<String> frames = frames(run(game, "/grimstatsc url http://127.0.0.1:" + slow.getAddress().getPort()
                + "\nkey rankings\nwait 1000\nclick 250 61\nclick 427 460\nframe\nclick 50 94\nwait 500\nframe\nquit\n"));
        slow.stop(0);
        assertShows(frames.get(0), "LeaderboardScreen", "text 212,61 Zed");
        assertShows(frames.get(1), "Number of Deaths", "Loading...");
        // While the new stat loads, no row of the previous stat may be shown.
        assertFalse(frames.get(1).contains("Zed"), frames.get(1));
    }

    @Test
    void thePlayersScreenSearchesSortsAndFiltersOnline() throws Exception {
        // The field at 260,40 is typed into twice, 480,40 changes the sort to recently seen, and
        // 570,40 filters to online players.
        List<String> frames = frames(run(game, connect + "/grimstatsc players\nwait 1000\nframe\nclick 260 40\ntype ka\nframe\n"
                + "click 260 40\ntype e\nclick 480 40\nframe\nclick 570 40\nframe\nquit\n"));
        // The (?s) patterns let .* cross line breaks, so these checks fix the order in which
        // players are listed.
        assertTrue(frames.get(0).matches("(?s).*Alex.*Steve.*Kai.*Mira.*"), "most active first: " + frames.get(0));
        assertTrue(frames.get(1).contains("Kai") && !frames.get(1).contains("Alex"), frames.get(1));
        assertTrue(frames.get(2).matches("(?s).*Recently seen.*Steve.*online.*Alex.*") && !frames.get(2).contains("Kai"),
                frames.get(2));
        assertTrue(frames.get(3).contains("Steve") && !frames.get(3).contains("Alex"), frames.get(3));
    }

    @Test
    void theProfileRanksEachHighlightAndShowsTheSections() throws Exception {
        List<String> frames = frames(run(game, connect + "/grimstatsc players\nwait 1000\nclick 300 70\nwait 1000\nframe\n"
                + "click 427 460\nframe\nquit\n"));
        String frame = frames.get(0);
        // The values come from the sample file through the formatters, as with 20h 0m and 51.2 km.
        // Mob kills rank out of 3 rather than 4 because players with zero are left out of the
        // ranking.
        assertShows(frame, "PlayerProfileScreen", "last seen ", "Play time", "20h 0m", "#1 of 4", "Mob kills", "#1 of 3",
                "Combat", "Player K/D", "1.00", "Most killed", "Zombie", "Killed by", "Skeleton", "Most mined", "9,800",
                "Distance by mode", "Walk", "51.2 km", "Back");
        assertShows(frames.get(1), "PlayersScreen", "Alex", "Steve", "Kai", "Mira");
    }

    @Test
    void theStatisticsScreenShowsBadgesTooltipsAndTheRankingsButton() throws Exception {
        // Each stats tab is hovered at 330,56, and the waits let the ranks arrive before the frame
        // is taken.
        List<String> frames = frames(run(game, connect + "stats general\nwait 1000\nhover 330 56\nwait 500\nframe\n"
                + "stats items\nhover 330 56\nwait 1000\nframe\nstats mobs\nhover 330 56\nwait 1000\nframe\n"
                + "click 20 460\nframe\nclick 550 455\nframe\nquit\n"));
        assertShows(frames.get(0), "text 319,53 Time Played", "text 391,53 #2", "Number of Deaths", "text 421,67 #1",
                "tooltip 330,56", "  |  1. Alex  0.83 d", "  | You: #2 of 4", "Rankings");
        // Tooltip lines start with two spaces and a bar, and a dash is shown where there is no
        // count.
        assertShows(frames.get(1), "  | Stone", "  | Times Mined: 4,200  #2 of 3", "  | Times Crafted: —");
        assertShows(frames.get(2), "  | Zombie", "  | Killed: 120  #2 of 3", "  | Killed by: 5  #1 of 1");
        assertTrue(frames.get(3).startsWith("LeaderboardScreen"), frames.get(3));
        assertTrue(frames.get(4).startsWith("class_447"), "Done goes back to the Statistics screen: " + frames.get(4));
    }
}
