/*
 * Client entry point that builds the shared config, `StatsApi` and `RankService`, then exposes
 * them through static accessors. The config must be assigned first because the suppliers given to
 * the other two read the static `config` field whenever they are called. Registers two key
 * bindings, which are polled at the end of each client tick, and a rankings button added after
 * screens of type `class_447` finish init. It also registers the client commands and installs
 * `SmokeTest` when the smoke system property is set.
 */
package dev.torbebex.client;

import com.mojang.authlib.GameProfile;

import dev.torbebex.client.api.RankService;
import dev.torbebex.client.api.StatsApi;
import dev.torbebex.client.api.UrlResolver;
import dev.torbebex.client.command.ClientCommands;
import dev.torbebex.client.config.ClientConfig;
import dev.torbebex.client.ui.ConfigScreen;
import dev.torbebex.client.ui.LeaderboardScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_447;
import net.minecraft.class_642;
import net.minecraft.class_7919;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TorbeBexClient implements ClientModInitializer {

    public static final String MOD_ID = "grimstatsclient";
    public static final Logger LOGGER = LoggerFactory.getLogger("torbebex-client");

    /**
     * Assigned once in `onInitializeClient`; each accessor returns null if it is called before
     * then.
     */
    private static ClientConfig config;
    private static StatsApi api;
    private static RankService ranks;

    @Override
    public void onInitializeClient() {
        config = ClientConfig.load(FabricLoader.getInstance().getConfigDir().resolve("torbebex-client.json"));
        // The lambda reads `config.apiToken` on every call, so the current value of that field is
        // used rather than the value at startup.
        api = StatsApi.createDefault(() -> config.apiToken);
        // `RankService` calls `resolveBase` on each access and wipes all of its caches when the
        // result differs from the last one; the leaderboard limit is also read per fetch.
        ranks = new RankService(api, TorbeBexClient::resolveBase, () -> config.leaderboardLimit, System::currentTimeMillis);

        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));
        // -1: unbound by default
        class_304 rankingsKey = KeyBindingHelper.registerKeyBinding(
            new class_304("grimstatsclient.key.rankings", class_3675.class_307.field_1668, -1, category));
        class_304 configKey = KeyBindingHelper.registerKeyBinding(
            new class_304("grimstatsclient.key.config", class_3675.class_307.field_1668, -1, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop repeats until `method_1436` returns false, handling each true it
            // yields within the same tick.
            while (rankingsKey.method_1436()) {
                // A rankings press does nothing while no API is reachable, whereas a config press
                // always opens the config screen.
                if (ranks.enabled()) client.method_1507(new LeaderboardScreen(client.field_1755));
            }
            while (configKey.method_1436()) {
                client.method_1507(new ConfigScreen(client.field_1755));
            }
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // `enabled()` goes through `currentBase`, so this check can also clear the rank caches
            // if the base has changed.
            if (screen instanceof class_447 && ranks.enabled()) {
                Screens.getButtons(screen).add(class_4185
                    .method_46430(class_2561.method_43471("grimstatsclient.rankings.button"),
                             b -> client.method_1507(new LeaderboardScreen(screen)))
                    .method_46434(8, scaledHeight - 26, 72, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43471("grimstatsclient.rankings.title")))
                    .method_46431());
            }
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            ClientCommands.register(dispatcher));

        // `Boolean.getBoolean` reads the system property `grimstatsclient.smoke` and is true only
        // when its value equals "true", ignoring case.
        if (Boolean.getBoolean(MOD_ID + ".smoke")) {
            SmokeTest.install();
        }

        LOGGER.info("TorbeBex client ready");
    }

    public static ClientConfig config() {
        return config;
    }

    public static StatsApi api() {
        return api;
    }

    public static RankService ranks() {
        return ranks;
    }

    /** Base URL for the current session, or null if the server has no reachable API. */
    public static String resolveBase() {
        class_642 server = class_310.method_1551().method_1558();
        // When `method_1558` returns null, a null address is passed to `UrlResolver` along with
        // the configured base URL and port.
        return UrlResolver.resolve(config.baseUrl,
            server == null ? null : server.field_3761, config.apiPort);
    }

    /** The local player's UUID (hyphenated), or null when no profile is available. */
    public static String selfUuid() {
        GameProfile profile = class_310.method_1551().method_53462();
        // Both the profile and its id are null-checked, so a missing id yields null rather than an
        // exception.
        return profile == null || profile.id() == null ? null : profile.id().toString();
    }
}
