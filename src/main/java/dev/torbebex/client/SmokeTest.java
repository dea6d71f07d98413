/*
 * Drives a scripted screen walk-through once the title screen first finishes init. The AFTER_INIT
 * listener sets the shared `started` flag and calls `run`, which loads the mixin target classes
 * and then queues the leaderboard screen. The END_CLIENT_TICK listener counts ticks from that
 * point and, at 100, 160, 220 and 280, checks that the current screen has the type opened at the
 * previous step. On a match it opens the next screen; on a mismatch it logs FAIL and calls
 * `method_1592`. The last checkpoint logs PASS or FAIL and exits in both cases.
 */
package dev.torbebex.client;

import dev.torbebex.client.ui.ConfigScreen;
import dev.torbebex.client.ui.LeaderboardScreen;
import dev.torbebex.client.ui.PlayerProfileScreen;
import dev.torbebex.client.ui.PlayersScreen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_310;
import net.minecraft.class_442;

/**
 * Smoke test, active only with -Dgrimstatsclient.smoke=true. Verifies that the
 * mixin target classes load and that all four screens construct and render.
 * Reports PASS/FAIL in the log and exits.
 */
final class SmokeTest {

    /** Every class the client mixins target: these loading is the actual assertion. */
    private static final String[] TARGET_CLASSES = {
        "net.minecraft.class_350$class_351",
        "net.minecraft.class_447$class_4198$class_4197",
        "net.minecraft.class_447$class_4200",
        "net.minecraft.class_447$class_4200$class_4199",
        "net.minecraft.class_447$class_4202$class_4201",
    };

    /**
     * Set only by the first title-screen init, so returning to that screen later does not restart
     * the test or reset the tick count.
     */
    private static boolean started;
    /**
     * Counts only after `started` is set, so the first screen gets 100 ticks and each later screen
     * gets 60 ticks before it is checked.
     */
    private static int ticks;

    private SmokeTest() {}

    static void install() {
        TorbeBexClient.LOGGER.info("[smoke] enabled, waiting for title screen");

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // The `started` guard comes first, so every AFTER_INIT after the first one costs
            // nothing more than this check.
            if (!started && screen instanceof class_442) {
                started = true;
                run(client);
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!started) return;
            ticks++;
            // Each checkpoint expects the screen opened at the previous one; for example, at tick
            // 160 the config screen opened at 100 must be current.
            if (ticks == 100) {
                if (client.field_1755 instanceof LeaderboardScreen) {
                    TorbeBexClient.LOGGER.info("[smoke] rankings screen rendered, opening config screen");
                    client.method_1507(new ConfigScreen(client.field_1755));
                } else {
                    TorbeBexClient.LOGGER.error("[smoke] FAIL: expected rankings screen, found {}",
                        client.field_1755);
                    client.method_1592();
                }
            }
            if (ticks == 160) {
                if (client.field_1755 instanceof ConfigScreen config) {
                    config.method_25419(); // closing the screen saves the config
                    TorbeBexClient.LOGGER.info("[smoke] config screen rendered and saved, opening players screen");
                    client.method_1507(new PlayersScreen(client.field_1755));
                } else {
                    TorbeBexClient.LOGGER.error("[smoke] FAIL: expected config screen, found {}",
                        client.field_1755);
                    client.method_1592();
                }
            }
            if (ticks == 220) {
                if (client.field_1755 instanceof PlayersScreen) {
                    TorbeBexClient.LOGGER.info("[smoke] players screen rendered, opening profile screen");
                    client.method_1507(new PlayerProfileScreen(client.field_1755,
                        "00000000-0000-0000-0000-000000000000", "Smoke"));
                } else {
                    TorbeBexClient.LOGGER.error("[smoke] FAIL: expected players screen, found {}",
                        client.field_1755);
                    client.method_1592();
                }
            }
            if (ticks == 280) {
                if (client.field_1755 instanceof PlayerProfileScreen) {
                    TorbeBexClient.LOGGER.info("[smoke] PASS: all screens rendered");
                } else {
                    TorbeBexClient.LOGGER.error("[smoke] FAIL: expected profile screen, found {}",
                        client.field_1755);
                }
                // Exit runs here whether the profile screen check passed or failed, which ends the
                // run at the last checkpoint.
                client.method_1592();
            }
        });
    }

    private static void run(class_310 client) {
        // Loading every mixin target class turns a runtime mixin failure into a smoke-test FAIL.
        try {
            for (String name : TARGET_CLASSES) {
                // Passing true for initialize forces static initialisation as well as loading, so
                // a failure surfaces inside this loop.
                Class.forName(name, true, SmokeTest.class.getClassLoader());
            }
            TorbeBexClient.LOGGER.info("[smoke] all mixin target classes loaded");
        } catch (Throwable t) {
            TorbeBexClient.LOGGER.error("[smoke] FAIL: mixin target failed to load", t);
            client.method_1592();
            return;
        }
        // Open the first screen later on the client thread, outside the AFTER_INIT callback.
        client.execute(() -> client.method_1507(new LeaderboardScreen(null)));
    }
}
