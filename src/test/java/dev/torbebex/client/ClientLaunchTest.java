/*
 * Starts the client as its own process with LaunchedClient.run and feeds it a script of commands,
 * key presses, clicks and frame requests. It then checks the printed output, the frames split from
 * it in script order, and the saved config file. None of these tests starts a stats server.
 */
package dev.torbebex.client;

import static dev.torbebex.client.LaunchedClient.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs that need no stats server, run through the stand-in host as a player runs them. */
class ClientLaunchTest {

    /**
     * A fresh directory for each test, so no config or output carries over between tests.
     */
    @TempDir
    Path game;

    @Test
    void startUpWritesTheConfigAndNeedsAnAddressForStatus() throws Exception {
        String out = run(game, "/grimstatsc\nquit\n");
        assertTrue(out.contains("TorbeBex client ready"), out);
        assertTrue(out.contains("[chat] [TorbeBex] no server address and no configured URL"), out);
        assertTrue(config(game).contains("\"apiPort\": 8765"));
    }

    @Test
    void keyBindingsOpenTheirScreens() throws Exception {
        // The first rankings press comes before any URL is set and must not open the leaderboard;
        // the second comes after one is set.
        List<String> frames = frames(run(game, "key rankings\nwait 200\nframe\n/grimstatsc url http://127.0.0.1:9\n"
                + "key rankings\nwait 200\nframe\nkey config\nwait 200\nframe\nquit\n"));
        assertTrue(frames.get(0).startsWith("class_442"), "no API, no rankings: " + frames.get(0));
        assertTrue(frames.get(1).startsWith("LeaderboardScreen"), frames.get(1));
        assertTrue(frames.get(2).startsWith("ConfigScreen"), frames.get(2));
    }

    @Test
    void settingsCommandsAnswerAndSave() throws Exception {
        String out = run(game, "/grimstatsc url\n/grimstatsc open\n/grimstatsc url stats.example.org:9000/\n"
                + "/grimstatsc token \"a b\"\n/grimstatsc ranks off\n/grimstatsc tooltips off\n/grimstatsc url auto\nquit\n");
        // The first answer, for url with no argument, is the dispatcher's incomplete-command
        // error.
        for (String answer : List.of("[chat] Unknown or incomplete command", "no TorbeBex server configured",
                "API URL now http://stats.example.org:9000", "token set", "inline ranks off", "rank tooltips off",
                "API URL now unset (auto)")) {
            assertTrue(out.contains(answer), answer + " in " + out);
        }
        String saved = config(game);
        // url auto runs last, so baseUrl is saved empty; the quoted token keeps its space.
        for (String value : List.of("\"baseUrl\": \"\"", "\"apiToken\": \"a b\"", "\"showInlineRanks\": false",
                "\"showTooltips\": false")) {
            assertTrue(saved.contains(value), value + " in " + saved);
        }
    }

    @Test
    void theSettingsScreenClampsThePortAndSavesOnDone() throws Exception {
        // The pixel clicks depend on the settings screen layout: the port field, two toggles, then
        // the button at 427,455 that saves.
        String out = run(game, "modmenu\nframe\n/grimstatsc config\nclick 320 130\ntype 99999\n"
                + "click 320 170\nclick 320 195\nframe\nclick 427 455\nquit\n");
        List<String> frames = frames(out);
        assertTrue(frames.get(0).startsWith("ConfigScreen"), frames.get(0));
        assertTrue(frames.get(0).contains("API port (auto mode)"), frames.get(0));
        assertTrue(frames.get(1).contains("99999") && frames.get(1).contains("Inline ranks: OFF"), frames.get(1));
        String saved = config(game);
        // The field still shows 99999, but 65535, the highest port number, is what gets saved.
        for (String value : List.of("\"apiPort\": 65535", "\"showInlineRanks\": false", "\"showTooltips\": false")) {
            assertTrue(saved.contains(value), value + " in " + saved);
        }
    }

    @Test
    void theSmokeTestPasses() throws Exception {
        // No script here: the smoke property makes the client check itself.
        String out = run(game, "", "-Dgrimstatsclient.smoke=true");
        assertTrue(out.contains("[smoke] all mixin target classes loaded"), out);
        assertTrue(out.contains("[smoke] PASS: all screens rendered"), out);
    }
}
