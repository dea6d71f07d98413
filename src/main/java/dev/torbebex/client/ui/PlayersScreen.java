/*
 * Lists server players from the rank service and rebuilds a scrolling list whenever the data,
 * search text, sort or online toggle changes. Each frame, poll fetches the latest result and keeps
 * it in lastPlayers and lastStatus, and every change goes through rebuild into PlayerList.rebuild.
 * That method filters by the online flag and a case-insensitive name substring, sorts with the
 * chosen Sort comparator and adds one Row per player. Clicking a row opens PlayerProfileScreen
 * with this object as parent, and closing returns to the given parent.
 */
package dev.torbebex.client.ui;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.api.ApiModels;
import dev.torbebex.client.api.RankService;
import dev.torbebex.client.util.Formats;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * Server-wide player browser. Rows show activity at a glance and open
 * {@link PlayerProfileScreen}.
 */
public class PlayersScreen extends class_437 {
    private final class_437 parent;

    private class_342 search;
    private PlayerList list;
    private Sort sort = Sort.ACTIVE;
    private boolean onlineOnly = false;

    /**
     * Stays null until the service returns a list, which is when the loading message shows; poll
     * compares it by reference, not by content.
     */
    private List<ApiModels.PlayerSummary> lastPlayers;
    private RankService.Status lastStatus;

    public PlayersScreen(class_437 parent) {
        super(class_2561.method_43471("grimstatsclient.players.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int top = 62;
        int bottom = this.field_22790 - 36;
        // The list width is capped at 360 and centred, so a field_22789 of 500 gives width 360 and
        // x = 250 - 180 = 70.
        int width = Math.min(this.field_22789 - 40, 360);
        int x = this.field_22789 / 2 - width / 2;

        // The search box ends at x + width - 190, leaving a 4 px gap before the sort toggle (x +
        // width - 186, 120 wide). The online toggle then spans the last 62 px up to x + width.
        this.search = new class_342(this.field_22793, x, 34, width - 190, 18,
                class_2561.method_43471("grimstatsclient.players.search"));
        this.search.method_47404(class_2561.method_43471("grimstatsclient.players.search").method_27692(class_124.field_1063));
        // Every keystroke refilters the list, so the query needs no separate submit step.
        this.search.method_1863(text -> rebuild());
        method_37063(search);

        method_37063(class_5676.method_32606((Sort s) -> class_2561.method_43471(s.key), sort)
                .method_32624(Sort.values())
                .method_32617(x + width - 186, 33, 120, 20, class_2561.method_43471("grimstatsclient.players.sort"),
                        (b, v) -> {
                            sort = v;
                            rebuild();
                        }));

        method_37063(class_5676.method_32614(onlineOnly)
                .method_32617(x + width - 62, 33, 62, 20, class_2561.method_43471("grimstatsclient.players.online"),
                        (b, v) -> {
                            onlineOnly = v;
                            rebuild();
                        }));

        // The list runs from y 62 down to 36 px above the bottom edge, in 24 px rows.
        this.list = new PlayerList(field_22787, width, bottom - top, top, 24);
        this.list.method_46421(x);
        method_37063(list);
        // The new list is filled from the list already taken, as poll() rebuilds only for a new one.
        rebuild();

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // Polling before drawing lets a new player list rebuild the rows in the same frame it
        // arrives.
        poll();
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
        // The unavailable message takes precedence, and the loading message shows only while no
        // list has arrived.
        if (lastStatus == RankService.Status.UNAVAILABLE) {
            g.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.error").method_27692(class_124.field_1061),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFFFF);
        } else if (lastPlayers == null) {
            g.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.loading").method_27692(class_124.field_1080),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFFFF);
        }
    }

    private void poll() {
        RankService.Result<List<ApiModels.PlayerSummary>> r = TorbeBexClient.ranks().players();
        lastStatus = r.status();
        // Rows are rebuilt only when the service hands back a different list object, so an
        // unchanged result does not clear and refill the rows every frame.
        if (r.value() != lastPlayers) {
            lastPlayers = r.value();
            rebuild();
        }
    }

    private void rebuild() {
        if (list == null) return;
        // Before any data arrives the list is filled from an empty list, and a missing search box
        // counts as an empty query, which keeps every player.
        list.rebuild(lastPlayers == null ? List.of() : lastPlayers, search == null ? "" : search.method_1882(), sort, onlineOnly);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /**
     * Each constant pairs a translation key for the toggle label with a comparator. ACTIVE puts
     * the most play time first, and KD the highest ratio first. RECENT sorts on !online, so online
     * players (false) come before offline ones, then by the latest last-seen time. NAME sorts
     * case-insensitively in ascending order.
     */
    private enum Sort {
        ACTIVE("grimstatsclient.players.sort.active",
                Comparator.comparingLong((ApiModels.PlayerSummary p) -> p.highlights().playTime()).reversed()),
        RECENT("grimstatsclient.players.sort.recent",
                Comparator.<ApiModels.PlayerSummary, Boolean>comparing(p -> !p.online())
                        .thenComparing(Comparator.comparingLong(ApiModels.PlayerSummary::lastSeenEpochMs).reversed())),
        MOB_KILLS("grimstatsclient.players.sort.kills",
                Comparator.comparingLong((ApiModels.PlayerSummary p) -> p.highlights().mobKills()).reversed()),
        KD("grimstatsclient.players.sort.kd",
                Comparator.comparingDouble((ApiModels.PlayerSummary p) -> p.highlights().playerKd()).reversed()),
        NAME("grimstatsclient.players.sort.name",
                Comparator.comparing(p -> p.name().toLowerCase(Locale.ROOT)));

        final String key;
        final Comparator<ApiModels.PlayerSummary> order;

        Sort(String key, Comparator<ApiModels.PlayerSummary> order) {
            this.key = key;
            this.order = order;
        }
    }

    private class PlayerList extends GrimList<PlayerList.Row> {
        PlayerList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        void rebuild(List<ApiModels.PlayerSummary> players, String query, Sort sort, boolean onlineOnly) {
            method_25339();
            method_25313(null);
            // The query is trimmed and lower-cased, so " Ab " matches a player named "xaBy".
            String q = query.trim().toLowerCase(Locale.ROOT);
            List<ApiModels.PlayerSummary> filtered = new ArrayList<>();
            for (ApiModels.PlayerSummary p : players) {
                if (onlineOnly && !p.online()) continue;
                if (!q.isEmpty() && !p.name().toLowerCase(Locale.ROOT).contains(q)) continue;
                filtered.add(p);
            }
            // Sorting happens after filtering and List.sort is stable, so players that tie keep
            // the order the service gave them.
            filtered.sort(sort.order);
            for (ApiModels.PlayerSummary p : filtered) method_25321(new Row(p));
            method_44382(0.0);
        }

        private class Row extends class_4280.class_4281<Row> {
            final ApiModels.PlayerSummary player;

            Row(ApiModels.PlayerSummary player) {
                this.player = player;
            }

            @Override
            public void method_25343(class_332 g, int mouseX, int mouseY, boolean hovered, float delta) {
                class_327 font = PlayersScreen.this.field_22793;
                int x = method_73380();
                int nameY = method_73382() + 3;
                int subY = nameY + 11;

                // Online dot.
                g.method_25303(font, player.online() ? "●" : "○", x + 2, nameY, player.online() ? 0xFF6BD968 : 0xFF5A5A5A);

                // Name + age.
                g.method_25303(font, player.name(), x + 14, nameY, hovered ? 0xFFFFFFFF : 0xFFE0E0E0);
                // Online players show "online" instead of a relative last-seen time, so the time
                // is only computed for offline players.
                String seen = player.online() ? "online"
                        : Formats.relativeTime(player.lastSeenEpochMs(), System.currentTimeMillis());
                g.method_25303(font, seen, x + 14, subY, 0xFF6F6F6F);

                // Activity headline (playtime · kills · deaths).
                ApiModels.Highlights h = player.highlights();
                String right = Formats.duration(h.playTime()) + "  ·  " + Formats.count(h.mobKills()) + " kills  ·  "
                        + Formats.count(h.deaths()) + " deaths";
                // The activity text is right-aligned with a 2 px margin, using its measured font
                // width. Its y of nameY + 5 places it between the name line and the status line.
                g.method_25303(font, right, method_73389() - font.method_1727(right) - 2, nameY + 5, 0xFF9A9A9A);
            }

            @Override
            public boolean method_25402(class_11909 event, boolean doubleClick) {
                // A click anywhere on a row opens that player's profile by uuid and name, and
                // returning true reports the click as handled.
                PlayersScreen.this.field_22787.method_1507(new PlayerProfileScreen(PlayersScreen.this, player.uuid(), player.name()));
                return true;
            }

            @Override
            public class_2561 method_37006() {
                return class_2561.method_43470(player.name());
            }
        }
    }
}
