/*
 * Registers the grimstatsc client command tree with Brigadier and routes each subcommand to a
 * handler that reads or changes the shared TorbeBexClient config. Settings handlers set one config
 * field and save at once; the URL and token handlers also call ranks().invalidateAll() after
 * saving. The screen commands queue the screen switch through client.execute, and status starts an
 * asynchronous health request whose result is posted to chat later. Handlers return 1 when they
 * act and 0 when a precondition fails, and the bare command with no subcommand runs status.
 */
package dev.torbebex.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.ui.ConfigScreen;
import dev.torbebex.client.ui.LeaderboardScreen;
import dev.torbebex.client.ui.PlayersScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

/**
 * Client-side commands: {@code /grimstatsc}.
 */
public final class ClientCommands {
    private ClientCommands() {
    }

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // url takes a greedy string, so it consumes the rest of the input including spaces, while
        // token takes a single word or quoted string; the literal clear takes precedence over the
        // token argument and maps to an empty token.
        dispatcher.register(ClientCommandManager.literal("grimstatsc")
                .then(ClientCommandManager.literal("status").executes(ctx -> status(ctx.getSource())))
                .then(ClientCommandManager.literal("open").executes(ctx -> open(ctx.getSource())))
                .then(ClientCommandManager.literal("config").executes(ctx -> openConfig(ctx.getSource())))
                .then(ClientCommandManager.literal("players").executes(ctx -> openPlayers(ctx.getSource())))
                .then(ClientCommandManager.literal("url")
                        .then(ClientCommandManager.argument("url", StringArgumentType.greedyString())
                                .executes(ctx -> setUrl(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "url")))))
                .then(ClientCommandManager.literal("token")
                        .then(ClientCommandManager.literal("clear")
                                .executes(ctx -> setToken(ctx.getSource(), "")))
                        .then(ClientCommandManager.argument("token", StringArgumentType.string())
                                .executes(ctx -> setToken(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "token")))))
                .then(ClientCommandManager.literal("ranks")
                        .then(ClientCommandManager.literal("on")
                                .executes(ctx -> setRanks(ctx.getSource(), true)))
                        .then(ClientCommandManager.literal("off")
                                .executes(ctx -> setRanks(ctx.getSource(), false))))
                .then(ClientCommandManager.literal("tooltips")
                        .then(ClientCommandManager.literal("on")
                                .executes(ctx -> setTooltips(ctx.getSource(), true)))
                        .then(ClientCommandManager.literal("off")
                                .executes(ctx -> setTooltips(ctx.getSource(), false))))
                .executes(ctx -> status(ctx.getSource())));
    }

    /**
     * Returns 1 as soon as the request is started, not when it succeeds; the outcome arrives later
     * as a chat message.
     */
    private static int status(FabricClientCommandSource source) {
        String base = TorbeBexClient.resolveBase();
        // A null base means no configured URL and no usable server address, so no request is made.
        if (base == null) {
            source.sendFeedback(prefixed("no server address and no configured URL")
                    .method_27692(net.minecraft.class_124.field_1054));
            return 0;
        }
        source.sendFeedback(prefixed("checking " + base + " ..."));
        // The callback runs on whatever thread completes the future, so building and posting the
        // message are handed to the client through execute.
        TorbeBexClient.api().health(base).whenComplete((h, err) -> {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            client.execute(() -> {
                // Exactly one of h and err is non-null here, and h is read only on the success
                // branch.
                net.minecraft.class_2561 msg = (err == null)
                        ? prefixed("ok, " + h.players() + " tracked players, snapshot "
                                + h.snapshotAge() + "ms old").method_27692(net.minecraft.class_124.field_1060)
                        : prefixed("unreachable: " + rootMessage(err))
                                .method_27692(net.minecraft.class_124.field_1061);
                // The message goes straight to the client, because by the time the callback runs
                // the command has already returned.
                client.field_1705.method_1743().method_1812(msg);
            });
        });
        return 1;
    }

    private static int open(FabricClientCommandSource source) {
        net.minecraft.class_310 client = source.getClient();
        // The enabled flag from ranks() gates both screen commands, while the config screen below
        // opens without any check.
        if (!TorbeBexClient.ranks().enabled()) {
            source.sendFeedback(prefixed("no TorbeBex server configured")
                    .method_27692(net.minecraft.class_124.field_1054));
            return 0;
        }
        client.execute(() -> client.method_1507(new LeaderboardScreen(null)));
        return 1;
    }

    private static int openPlayers(FabricClientCommandSource source) {
        net.minecraft.class_310 client = source.getClient();
        if (!TorbeBexClient.ranks().enabled()) {
            source.sendFeedback(prefixed("no TorbeBex server configured")
                    .method_27692(net.minecraft.class_124.field_1054));
            return 0;
        }
        client.execute(() -> client.method_1507(new PlayersScreen(null)));
        return 1;
    }

    private static int openConfig(FabricClientCommandSource source) {
        net.minecraft.class_310 client = source.getClient();
        client.execute(() -> client.method_1507(new ConfigScreen(null)));
        return 1;
    }

    private static int setUrl(FabricClientCommandSource source, String url) {
        // "auto" in any case is stored as an empty string, meaning derive the URL from the server
        // address; anything else is trimmed, so " host:8080 " becomes "host:8080".
        TorbeBexClient.config().baseUrl = url.equalsIgnoreCase("auto") ? "" : url.trim();
        TorbeBexClient.config().save();
        // resolveBase runs after the config is updated, so the feedback shows the effective URL,
        // or "unset (auto)" when nothing resolves.
        TorbeBexClient.ranks().invalidateAll();
        String base = TorbeBexClient.resolveBase();
        source.sendFeedback(prefixed("API URL now " + (base == null ? "unset (auto)" : base)));
        return 1;
    }

    private static int setToken(FabricClientCommandSource source, String token) {
        // The token is stored untrimmed; a blank value reports "token cleared", and StatsApi then
        // sends no Authorization header.
        TorbeBexClient.config().apiToken = token;
        TorbeBexClient.config().save();
        TorbeBexClient.ranks().invalidateAll();
        source.sendFeedback(prefixed(token.isBlank() ? "token cleared" : "token set"));
        return 1;
    }

    private static int setRanks(FabricClientCommandSource source, boolean on) {
        // Display toggles only save the config; unlike URL and token changes, they do not call
        // invalidateAll.
        TorbeBexClient.config().showInlineRanks = on;
        TorbeBexClient.config().save();
        source.sendFeedback(prefixed("inline ranks " + (on ? "on" : "off")));
        return 1;
    }

    private static int setTooltips(FabricClientCommandSource source, boolean on) {
        TorbeBexClient.config().showTooltips = on;
        TorbeBexClient.config().save();
        source.sendFeedback(prefixed("rank tooltips " + (on ? "on" : "off")));
        return 1;
    }

    /**
     * Every feedback line goes through this, so all messages share the same "[TorbeBex] " prefix
     * followed by the text.
     */
    private static net.minecraft.class_5250 prefixed(String text) {
        return net.minecraft.class_2561.method_43470("[TorbeBex] ")
                .method_27692(net.minecraft.class_124.field_1062)
                .method_10852(net.minecraft.class_2561.method_43470(text)
                        .method_27692(net.minecraft.class_124.field_1068));
    }

    /**
     * Walks to the innermost cause, so an HttpStatusException wrapped in a CompletionException
     * shows as "HTTP 404 from ..."; the self-cause check ends the loop at the last cause.
     */
    private static String rootMessage(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        String m = t.getMessage();
        // Falls back to the exception's simple class name when the innermost message is null or
        // blank.
        return m == null || m.isBlank() ? t.getClass().getSimpleName() : m;
    }
}
