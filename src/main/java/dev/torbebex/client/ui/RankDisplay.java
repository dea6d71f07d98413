package dev.torbebex.client.ui;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.api.ApiModels;
import dev.torbebex.client.api.RankService;
import dev.torbebex.client.api.StatKey;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongFunction;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * GUI-side rendering of ranks: rank colours, the row badge and the hover menu.
 *
 * <p>#1 is gold, #2 silver, #3 bronze, the rest the muted "plain" neutral.
 */
public final class RankDisplay {
    private RankDisplay() {}

    // Fixed rank palette (ARGB). 1/2/3 are "gold"/"silver"/"bronze"; anything below uses
    // the muted "plain" neutral.
    public static final int COLOR_GOLD = 0xFFF5C542;
    /**
     * Only ranks 1, 2 and 3 get their own colour. Every other value uses COLOR_PLAIN, including 0
     * and negative values.
     */
    public static final int COLOR_SILVER = 0xFFC8D7DE;
    public static final int COLOR_BRONZE = 0xFFDB915C;
    public static final int COLOR_PLAIN = 0xFF8F8F8F;

    /**
     * The hover menu lists at most this many leaderboard entries. A board with 3 entries shows 3.
     */
    private static final int TOOLTIP_TOP = 5;

    // ---- Colours ---------------------------------------------------------------

    /** The rank's ARGB colour: gold #1, silver #2, bronze #3, plain below. */
    public static int rankColor(int rank) {
        return switch (rank) {
            case 1 -> COLOR_GOLD;
            case 2 -> COLOR_SILVER;
            case 3 -> COLOR_BRONZE;
            default -> COLOR_PLAIN;
        };
    }

    /** A chat formatting for the rank, for chat-component styling. */
    public static class_124 rankFormatting(int rank) {
        // Uses the same tiers as rankColor: 1, 2 and 3 each get their own formatting, and
        // everything else shares one.
        return switch (rank) {
            case 1 -> class_124.field_1065;
            case 2 -> class_124.field_1075;
            case 3 -> class_124.field_1061;
            default -> class_124.field_1080;
        };
    }

    // ---- The per-row badge -----------------------------------------------------

    /**
     * The row-left badge for a metric, or {@code null} when nothing should show: no key,
     * the integration is disabled, or there is no own rank. Pair with {@link #badgeColor}
     * and the row hover menu ({@link #columnLine}).
     */
    public static String badgeText(StatKey key) {
        if (key == null) return null;
        RankService ranks = TorbeBexClient.ranks();
        if (!ranks.enabled()) return null;
        return ranks.selfRank(key, TorbeBexClient.selfUuid()).map(r -> "#" + r.rank()).orElse(null);
    }

    /** The row-left badge colour for a metric — the fixed rank colour, plain before ranked. */
    public static int badgeColor(StatKey key) {
        return TorbeBexClient.ranks().selfRank(key, TorbeBexClient.selfUuid())
                .map(r -> rankColor(r.rank())).orElse(COLOR_PLAIN);
    }

    // ---- Hover menu ------------------------------------------------------------

    /**
     * A full hover-menu tooltip for a metric: the caption followed by the top five and
     * your own place. Only the caption when the rankings are unavailable or denied.
     */
    public static List<class_2561> rankTooltip(class_2561 title, StatKey key, LongFunction<String> format) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(title);
        appendRankLines(lines, key, format);
        return lines;
    }

    /**
     * Appends just the rank lines (top five and your own place) to an existing
     * tooltip — for rows that already have their own caption. Appends nothing when the
     * key is null or the rankings are unavailable or denied.
     */
    public static void appendRankLines(List<class_2561> lines, StatKey key, LongFunction<String> format) {
        if (key == null) return;
        RankService ranks = TorbeBexClient.ranks();
        RankService.Snapshot snap = ranks.leaderboard(key);
        // Both unavailable and denied mean no rank lines at all, so the caller's caption stands
        // alone.
        if (snap.status() == RankService.Status.UNAVAILABLE || snap.status() == RankService.Status.DENIED) {
            return;
        }
        // A null board with a usable status is still loading. A single loading line is shown
        // instead.
        if (snap.board() == null) {
            lines.add(class_2561.method_43471("grimstatsclient.tooltip.loading").method_27692(class_124.field_1063));
            return;
        }
        ApiModels.Leaderboard board = snap.board();
        // The "top" header is added even for an empty board, so an empty board shows the header
        // followed by the empty message.
        lines.add(class_2561.method_43471("grimstatsclient.tooltip.top").method_27692(class_124.field_1080));
        int shown = Math.min(TOOLTIP_TOP, board.entries().size());
        for (int i = 0; i < shown; i++) {
            ApiModels.LeaderboardEntry e = board.entries().get(i);
            class_5250 line = class_2561.method_43470(" " + e.rank() + ". ")
                    .method_27692(rankFormatting(e.rank()))
                    .method_10852(class_2561.method_43470(e.name()).method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("  " + format.apply(e.value())).method_27692(class_124.field_1080));
            lines.add(line);
        }
        // An empty board stops here, so it never shows an own-place line.
        if (board.entries().isEmpty()) {
            lines.add(class_2561.method_43471("grimstatsclient.rankings.empty").method_27692(class_124.field_1063));
            return;
        }
        String self = TorbeBexClient.selfUuid();
        // Without an own UUID there is no lookup, and no own-place line unless the board is
        // complete.
        ApiModels.LeaderboardEntry mine = self == null ? null : board.find(self);
        if (mine != null) {
            lines.add(class_2561.method_43469("grimstatsclient.tooltip.you", mine.rank(), board.count())
                    .method_27692(class_124.field_1065));
        } else if (board.complete()) {
            lines.add(class_2561.method_43469("grimstatsclient.tooltip.you_unranked", board.count())
                    .method_27692(class_124.field_1063));
        }
    }

    /**
     * A one-line "label: value  #rank of total" — rank coloured when ranked, a dash when
     * you have no entry, null when the rankings are unavailable or denied.
     */
    public static class_2561 columnLine(class_2561 label, StatKey key, LongFunction<String> format) {
        RankService ranks = TorbeBexClient.ranks();
        RankService.Snapshot snap = ranks.leaderboard(key);
        // The label prefix is built before the status check, and thrown away when null is
        // returned.
        class_5250 line = label.method_27661().method_27692(class_124.field_1080).method_10852(class_2561.method_43470(": "));
        if (snap.status() == RankService.Status.UNAVAILABLE || snap.status() == RankService.Status.DENIED) {
            return null;
        } else if (snap.board() == null) {
            // While the board loads, the value reads "..." after the label.
            return line.method_10852(class_2561.method_43470("...").method_27692(class_124.field_1063));
        }
        ApiModels.Leaderboard board = snap.board();
        String self = TorbeBexClient.selfUuid();
        ApiModels.LeaderboardEntry mine = self == null ? null : board.find(self);
        if (mine == null) {
            // No own entry on the board.
            return line.method_10852(class_2561.method_43470("—").method_27692(class_124.field_1063));
        }
        // For example, own rank 2 on a board of 37 gives "label: <value>  #2 of 37", with "#2"
        // styled in the rank-2 tier.
        return line.method_10852(class_2561.method_43470(format.apply(mine.value())).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("  #" + mine.rank()).method_27692(rankFormatting(mine.rank())))
                .method_10852(class_2561.method_43470(" of " + board.count()).method_27692(class_124.field_1063));
    }
}
