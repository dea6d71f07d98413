/*
 * Shows one player's stats as a single scrolling list of sections. Each draw calls poll, which
 * fetches the player's detail and the full player list from the rank service and rebuilds the list
 * whenever either object differs by reference. rebuild writes a highlights section, where each
 * metric's value is formatted and ranked against the whole player list through Ranks.of, then
 * combat, kill, mining and distance sections from the detail's per-category stat maps. Until a
 * detail arrives the list stays empty, and the title uses the name given by the caller.
 */
package dev.torbebex.client.ui;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.api.ApiModels;
import dev.torbebex.client.api.RankService;
import dev.torbebex.client.util.Formats;
import dev.torbebex.client.util.Ranks;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;
import java.util.function.ToLongFunction;

import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

/**
 * A single player's profile: every highlight with its value and their rank among all players
 * (#k of n), plus combat breakdowns and a distance-per-mode breakdown built from the full stat maps.
 *
 * <p>Ranks are computed client-side from the player list.
 */
public class PlayerProfileScreen extends class_437 {

    /** One tracked metric: label key, how to read its value, and how to render it. */
    private record Metric(String labelKey, ToLongFunction<ApiModels.PlayerSummary> value,
                          LongFunction<String> format) {
    }

    /**
     * Row order of the highlights section. Each value function is also passed to Ranks.of, so
     * ranks use the raw long while only the label uses the formatter. Damage is divided by 10 and
     * rounded, e.g. 235 becomes 24 ♥.
     */
    private static final List<Metric> METRICS = List.of(
            new Metric("grimstatsclient.profile.play_time", p -> p.highlights().playTime(), Formats::duration),
            new Metric("grimstatsclient.profile.distance", p -> p.highlights().distanceCm(), Formats::distance),
            new Metric("grimstatsclient.profile.mob_kills", p -> p.highlights().mobKills(), Formats::count),
            new Metric("grimstatsclient.profile.deaths", p -> p.highlights().deaths(), Formats::count),
            new Metric("grimstatsclient.profile.deaths_to_players", p -> p.highlights().deathsToPlayers(), Formats::count),
            new Metric("grimstatsclient.profile.player_kills", p -> p.highlights().playerKills(), Formats::count),
            new Metric("grimstatsclient.profile.blocks_mined", p -> p.highlights().blocksMined(), Formats::count),
            new Metric("grimstatsclient.profile.items_crafted", p -> p.highlights().itemsCrafted(), Formats::count),
            new Metric("grimstatsclient.profile.damage_dealt", p -> p.highlights().damageDealt(), v -> Formats.count(Math.round(v / 10.0)) + " ♥"),
            new Metric("grimstatsclient.profile.damage_taken", p -> p.highlights().damageTaken(), v -> Formats.count(Math.round(v / 10.0)) + " ♥")
    );

    private final class_437 parent;
    private final String uuid;
    /**
     * Title used until the detail supplies the player's name.
     */
    private final String fallbackName;
    private SectionList list;

    /**
     * Detail and player list from the last poll, kept to compare by reference; either may be null
     * while loading.
     */
    private ApiModels.PlayerDetail lastDetail;
    private List<ApiModels.PlayerSummary> lastPlayers;
    /**
     * Status of the detail request only; the player list's status is not tracked.
     */
    private RankService.Status lastStatus;

    public PlayerProfileScreen(class_437 parent, String uuid, String fallbackName) {
        super(class_2561.method_43470(fallbackName));
        this.parent = parent;
        this.uuid = uuid;
        this.fallbackName = fallbackName;
    }

    @Override
    protected void method_25426() {
        int top = 46;
        int bottom = this.field_22790 - 36;
        // List width is capped at 340 and centred, e.g. a 300 px screen gives a 260 px list
        // starting at x 20.
        int width = Math.min(this.field_22789 - 40, 340);
        list = new SectionList(field_22787, width, bottom - top, top, 12);
        list.method_46421(this.field_22789 / 2 - width / 2);
        method_37063(list);

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20).method_46431());
        // Refills from cached data on re-layout; before the first poll the detail is null and the
        // list stays empty.
        rebuild();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        poll();
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        String name = lastDetail != null ? lastDetail.summary().name() : fallbackName;
        graphics.method_27534(this.field_22793, class_2561.method_43470(name), this.field_22789 / 2, 12, 0xFFFFFFFF);
        if (lastDetail != null) {
            ApiModels.PlayerSummary s = lastDetail.summary();
            // Last-seen text is relative to the current clock, so it keeps updating each frame.
            String status = s.online() ? "online now" : "last seen " + Formats.relativeTime(s.lastSeenEpochMs(), System.currentTimeMillis());
            graphics.method_27534(this.field_22793, class_2561.method_43470(status), this.field_22789 / 2, 24,
                    s.online() ? 0xFF6BD968 : 0xFF8A8A8A);
        }

        // The error shows only while no detail is cached; a detail already received stays on
        // screen even if a later request fails.
        if (lastStatus == RankService.Status.UNAVAILABLE && lastDetail == null) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.error").method_27692(class_124.field_1061),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFFFF);
        } else if (lastDetail == null) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.loading").method_27692(class_124.field_1080),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFFFF);
        }
    }

    /** Watches the detail + player list; rebuilds the section list when either changes. */
    private void poll() {
        RankService.Result<ApiModels.PlayerDetail> detail = TorbeBexClient.ranks().player(uuid);
        RankService.Result<List<ApiModels.PlayerSummary>> players = TorbeBexClient.ranks().players();
        lastStatus = detail.status();
        // Compared before the fields are overwritten; a new object for either source triggers one
        // rebuild.
        boolean changed = detail.value() != lastDetail || players.value() != lastPlayers;
        lastDetail = detail.value();
        lastPlayers = players.value();
        if (changed) rebuild();
    }

    private void rebuild() {
        // Guards a call before the layout has created the list.
        if (list == null) return;
        list.reset();
        // Reset runs first, so losing the detail also empties the list.
        if (lastDetail == null) return;
        ApiModels.PlayerSummary player = lastDetail.summary();
        // A missing player list ranks against no one; Ranks.of then decides whether the row is
        // ranked.
        List<ApiModels.PlayerSummary> all = lastPlayers == null ? List.of() : lastPlayers;

        list.header(class_2561.method_43471("grimstatsclient.profile.highlights"));
        for (Metric m : METRICS) {
            long value = m.value().applyAsLong(player);
            // Each metric is ranked among all players by the same value function, keyed by the
            // player's uuid.
            Ranks.Rank rank = Ranks.of(all, m.value(), player.uuid());
            list.metricRow(class_2561.method_43471(m.labelKey()), m.format().apply(value), rank);
        }

        ApiModels.Highlights h = player.highlights();
        list.header(class_2561.method_43471("grimstatsclient.profile.combat"));
        list.textRow(class_2561.method_43471("grimstatsclient.profile.kd"), Formats.kd(h.playerKd()));
        // Each category map feeds topRows, which adds nothing when the map has no positive values.
        topRows(class_2561.method_43471("grimstatsclient.profile.most_killed"), lastDetail.statsOf("minecraft:killed"));
        topRows(class_2561.method_43471("grimstatsclient.profile.killed_by"), lastDetail.statsOf("minecraft:killed_by"));

        // Most mined blocks.
        topRows(class_2561.method_43471("grimstatsclient.profile.top_mined"), lastDetail.statsOf("minecraft:mined"));

        // Distance by movement mode.
        Map<String, Long> custom = lastDetail.statsOf("minecraft:custom");
        // Keys ending in "_one_cm" with positive values, largest first, at most six; the suffix is
        // stripped for the label, e.g. "walk_one_cm" is humanized from "walk".
        List<Map.Entry<String, Long>> distances = custom.entrySet().stream()
                .filter(e -> e.getKey().endsWith("_one_cm") && e.getValue() > 0)
                .sorted(Comparator.<Map.Entry<String, Long>>comparingLong(Map.Entry::getValue).reversed())
                .limit(6).toList();
        if (!distances.isEmpty()) {
            list.header(class_2561.method_43471("grimstatsclient.profile.distance_breakdown"));
            for (Map.Entry<String, Long> e : distances) {
                String label = Formats.humanizeKey(e.getKey().replace("_one_cm", ""));
                list.textRow(class_2561.method_43470(label), Formats.distance(e.getValue()));
            }
        }
    }

    /** Adds the top five non-zero entries of one stat category under a header. */
    private void topRows(class_2561 title, Map<String, Long> stats) {
        // Positive entries, largest first, at most five; ties keep the map's iteration order since
        // the stream sort is stable.
        List<Map.Entry<String, Long>> top = stats.entrySet().stream()
                .filter(e -> e.getValue() > 0)
                .sorted(Comparator.<Map.Entry<String, Long>>comparingLong(Map.Entry::getValue).reversed())
                .limit(5).toList();
        // Skips the header too, so empty categories leave no orphan title.
        if (top.isEmpty()) return;
        list.header(title);
        for (Map.Entry<String, Long> e : top) {
            list.textRow(class_2561.method_43470(Formats.humanizeKey(e.getKey())), Formats.count(e.getValue()));
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    /** Section rows: headers and label + value rows (values right-aligned). */
    private class SectionList extends GrimList<SectionList.Row> {

        SectionList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        void reset() {
            method_25339();
        }

        void header(class_2561 title) {
            // Headers carry no value or rank and are drawn gold at the left margin.
            method_25321(new Row(title.method_27661().method_27692(class_124.field_1065), null, null, true));
        }

        void textRow(class_2561 label, String value) {
            method_25321(new Row(label, value, null, false));
        }

        void metricRow(class_2561 label, String value, Ranks.Rank rank) {
            method_25321(new Row(label, value, rank, false));
        }

        private class Row extends class_4280.class_4281<Row> {

            final class_2561 label;
            final String value;
            final Ranks.Rank rank;
            final boolean isHeader;

            Row(class_2561 label, String value, Ranks.Rank rank, boolean isHeader) {
                this.label = label;
                this.value = value;
                this.rank = rank;
                this.isHeader = isHeader;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                class_327 font = PlayerProfileScreen.this.field_22793;
                // Non-header labels are indented to x + 8 under headers at x + 2.
                int y = method_73385() - 4;
                int x = method_73380();
                if (isHeader) {
                    graphics.method_27535(font, label, x + 2, y, 0xFFE8B33B);
                    return;
                }
                graphics.method_27535(font, label, x + 8, y, 0xFFB8B8B8);
                if (value != null) {
                    // Right edge for the value; when a rank is shown it moves left by the rank
                    // text's width plus 8. A 40 px rank text puts the value's end 50 px from the
                    // row's right edge.
                    int rightX = method_73389() - 2;
                    // Unranked metrics and plain text rows keep the value flush right.
                    if (rank != null && rank.ranked()) {
                        String rankText = "#" + rank.rank() + " of " + rank.count();
                        rightX -= font.method_1727(rankText) + 8;
                        graphics.method_25303(font, rankText, method_73389() - font.method_1727(rankText) - 2, y,
                                RankDisplay.rankColor(rank.rank()));
                    }
                    graphics.method_25303(font, value, rightX - font.method_1727(value), y, 0xFFFFFFFF);
                }
            }

            @Override
            public boolean method_25402(class_11909 event, boolean doubleClick) {
                // Rows ignore clicks; the list is read-only.
                return false;
            }

            @Override
            public class_2561 method_37006() {
                return label;
            }
        }
    }
}
