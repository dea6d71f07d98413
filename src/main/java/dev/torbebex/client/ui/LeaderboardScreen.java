/*
 * Shows a two-panel ranking browser: the left list offers stat keys, and the right list shows the
 * ranking for the chosen one. With an empty search box the left list holds a fixed shortlist plus
 * every custom stat sorted by its translated name; with a query it holds up to 150 matches across
 * all stat types. Clicking a row calls select, which stores the key and display name and clears
 * the cached board. Each draw then runs pollBoard, which rebuilds the right list only when the
 * service returns a different board object, and the cached status and board pick the centred
 * message. Clicking a ranking row opens that player's profile with this screen as parent.
 */
package dev.torbebex.client.ui;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.StatRefs;
import dev.torbebex.client.api.ApiModels;
import dev.torbebex.client.api.RankService;
import dev.torbebex.client.api.StatKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3448;
import net.minecraft.class_3468;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Leaderboard browser. Left panel lists the registry stat types (search + popular shortlist);
 * the right panel shows the ranking for the selected stat.
 */
public class LeaderboardScreen extends class_437 {

    /**
     * Width of the search box and stat list. The draw method recomputes the right panel's x as
     * LEFT_WIDTH + 20, which must stay equal to the layout's 10 + LEFT_WIDTH + 10, or the title
     * drifts from the ranking.
     */
    private static final int LEFT_WIDTH = 150;
    /**
     * Cap on search rows. It is checked inside addMatches before every add and again between stat
     * types, so a search never lists more than 150 rows.
     */
    private static final int MAX_RESULTS = 150;

    /** Shortlist shown when the search box is empty. */
    private static final class_2960[] POPULAR = {
            class_3468.field_15417, class_3468.field_15421, class_3468.field_15414, class_3468.field_15404,
            class_3468.field_15399, class_3468.field_15388, class_3468.field_15428, class_3468.field_15377
    };

    /**
     * Screen reopened by the close method and passed to the buttons' sub-screens as the way back.
     */
    private final class_437 parent;
    private class_342 search;
    private StatList statList;
    private BoardList boardList;

    /**
     * Null only until the first layout picks a default; kept across later layouts so the user's
     * choice survives.
     */
    private StatKey selected;
    /**
     * Title drawn above the ranking; empty until select sets it.
     */
    private class_2561 selectedName = class_2561.method_43473();
    /**
     * Board object from the last poll, compared by reference to spot a new board. Null means
     * nothing has arrived yet for the selected key.
     */
    private ApiModels.Leaderboard lastBoard;
    private RankService.Status lastStatus;

    public LeaderboardScreen(class_437 parent) {
        super(class_2561.method_43471("grimstatsclient.rankings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Vertical band shared by both lists. For a height of 240 the lists start at y 56 and are
        // 148 tall, leaving room for the buttons at height - 30.
        int top = 56;
        int bottom = this.field_22790 - 36;
        int left = 10;
        int rightX = left + LEFT_WIDTH + 10;
        // Right panel fills the rest less a 10 px margin, e.g. width 427 gives 427 - 170 - 10 =
        // 247.
        int rightWidth = this.field_22789 - rightX - 10;

        search = new class_342(this.field_22793, left, 34, LEFT_WIDTH, 18,
                class_2561.method_43471("grimstatsclient.rankings.search"));
        search.method_47404(class_2561.method_43471("grimstatsclient.rankings.search").method_27692(class_124.field_1063));
        search.method_1880(64);
        // The lambda reads the statList field only when it runs, so it uses the list created
        // below, not the one from an earlier layout.
        search.method_1863(query -> statList.rebuild(query));
        method_37063(search);

        statList = new StatList(field_22787, LEFT_WIDTH, bottom - top, top, 16);
        statList.method_46421(left);
        method_37063(statList);
        // Fills the picker with the shortlist and all custom stats before anything is typed.
        statList.rebuild("");

        boardList = new BoardList(field_22787, rightWidth, bottom - top, top, 14);
        boardList.method_46421(rightX);
        method_37063(boardList);
        // The new list shows the board already taken, as polling rebuilds only for a new board.
        boardList.rebuild(lastBoard, selected);

        // Four 78 px buttons at centre offsets -162, -80, +2 and +84 leave 4 px gaps and span 324
        // px centred on the screen.
        method_37063(class_4185.method_46430(class_2561.method_43471("grimstatsclient.players.button"), b -> field_22787.method_1507(new PlayersScreen(this)))
                .method_46434(this.field_22789 / 2 - 162, this.field_22790 - 30, 78, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("grimstatsclient.config.button"), b -> field_22787.method_1507(new ConfigScreen(this)))
                .method_46434(this.field_22789 / 2 - 80, this.field_22790 - 30, 78, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("grimstatsclient.rankings.refresh"), b -> refresh())
                .method_46434(this.field_22789 / 2 + 2, this.field_22790 - 30, 78, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(this.field_22789 / 2 + 84, this.field_22790 - 30, 78, 20).method_46431());

        // Only the first layout picks a default, the same id as the first POPULAR entry, named the
        // same way as the popular rows.
        if (selected == null) {
            select(new StatKey("minecraft:custom", class_3468.field_15417.toString()), statName(class_3468.field_15419, class_3468.field_15417));
        }
    }

    // ================================================================================
    // selection + live board polling
    // ================================================================================

    private void refresh() {
        // Dropping the cached board and status, and the ranking with them, shows the loading text
        // until the service answers again. It also makes the next non-null board differ by
        // reference, so the ranking is rebuilt.
        if (selected != null) TorbeBexClient.ranks().invalidate(selected);
        // With a null board BoardList.rebuild only clears its rows; the key is not read.
        boardList.rebuild(null, selected);
        lastBoard = null;
        lastStatus = null;
    }

    /**
     * Called from the first layout and from stat row clicks; header rows never get here because
     * their click returns first.
     */
    private void select(StatKey key, class_2561 name) {
        // Clearing the cached board means the next poll treats any non-null board for the new key
        // as changed and rebuilds the ranking. Until then the ranking is empty and the loading text
        // is drawn.
        this.selected = key;
        this.selectedName = name;
        this.boardList.rebuild(null, key);
        this.lastBoard = null;
        this.lastStatus = null;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Polling before drawing means the messages below use this frame's status and board.
        pollBoard();

        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFFFF);

        // Subtitle: server name + online player count.
        RankService.WorldSnapshot world = TorbeBexClient.ranks().world();
        // The subtitle is drawn only for a READY snapshot with world data; otherwise the line
        // stays blank.
        if (world.status() == RankService.Status.READY && world.world() != null) {
            ApiModels.WorldInfo w = world.world();
            class_2561 line = class_2561.method_43470(w.serverName())
                    .method_10852(class_2561.method_43470("  ·  ").method_27692(class_124.field_1063))
                    .method_10852(class_2561.method_43469("grimstatsclient.rankings.players", w.onlinePlayers(), w.maxPlayers()));
            graphics.method_27534(this.field_22793, line, this.field_22789 / 2, 22, 0xFFA0A0A0);
        }

        int rightX = LEFT_WIDTH + 20;
        int rightWidth = this.field_22789 - rightX - 10;
        graphics.method_27535(this.field_22793, selectedName, rightX + 2, 40, 0xFFE8D9A0);

        // Message order: DENIED and UNAVAILABLE are shown even while an older board is cached,
        // then loading for no board, then empty for a board without entries. A board with entries
        // gets no message.
        if (lastStatus == RankService.Status.DENIED) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.hidden").method_27692(class_124.field_1080),
                    rightX + rightWidth / 2, this.field_22790 / 2, 0xFFFFFFFF);
        } else if (lastStatus == RankService.Status.UNAVAILABLE) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.error").method_27692(class_124.field_1061),
                    rightX + rightWidth / 2, this.field_22790 / 2, 0xFFFFFFFF);
        } else if (lastBoard == null) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.loading").method_27692(class_124.field_1080),
                    rightX + rightWidth / 2, this.field_22790 / 2, 0xFFFFFFFF);
        } else if (lastBoard.entries().isEmpty()) {
            graphics.method_27534(this.field_22793,
                    class_2561.method_43471("grimstatsclient.rankings.empty").method_27692(class_124.field_1080),
                    rightX + rightWidth / 2, this.field_22790 / 2, 0xFFFFFFFF);
        }
    }

    private void pollBoard() {
        // Without a selection there is nothing to ask the service for.
        if (selected == null) return;
        RankService.Snapshot snap = TorbeBexClient.ranks().leaderboard(selected);
        // Status is stored every frame, so a change to DENIED or UNAVAILABLE shows at once even if
        // the board object stays the same.
        lastStatus = snap.status();
        ApiModels.Leaderboard board = snap.board();
        // Reference check: rebuild clears and refills the rows and calls method_44382(0.0), so it
        // runs only when the service hands back a new object, not every frame.
        if (board != lastBoard) {
            lastBoard = board;
            boardList.rebuild(board, selected);
        }
    }

    @Override
    public void method_25419() {
        // Goes back to the screen that opened this one instead of closing to the game.
        field_22787.method_1507(parent);
    }

    // ================================================================================
    // helpers
    // ================================================================================

    private static class_2561 statName(class_3448<?> type, class_2960 customId) {
        // Translation key is "stat." plus the id with ':' turned into '.', so minecraft:jump
        // becomes stat.minecraft.jump.
        return class_2561.method_43471("stat." + customId.toString().replace(':', '.'));
    }

    /** Left-hand stat picker. */
    private class StatList extends GrimList<StatList.Row> {

        StatList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        /**
         * Called with "" from the layout and with the raw text on each search box change.
         */
        void rebuild(String query) {
            // Clears rows and the selected row so no highlight refers to a row that is gone.
            method_25339();
            method_25313(null);
            // Trimmed and lower-cased with Locale.ROOT so matching does not depend on the user's
            // locale; "  Stone " becomes "stone".
            String q = query.trim().toLowerCase(Locale.ROOT);
            // Empty query: popular header, the eight shortlist rows, an "all" header, then every
            // id of this registry as a custom stat key, so shortlist stats appear twice.
            if (q.isEmpty()) {
                method_25321(new Header(class_2561.method_43471("grimstatsclient.rankings.popular")));
                for (class_2960 id : POPULAR) {
                    class_2561 name = statName(class_3468.field_15419, id);
                    method_25321(new Row(new StatKey("minecraft:custom", id.toString()), name, name));
                }
                method_25321(new Header(class_2561.method_43471("grimstatsclient.rankings.all")));
                List<Row> rows = new ArrayList<>();
                for (class_2960 id : class_7923.field_41183) {
                    class_2561 name = statName(class_3468.field_15419, id);
                    rows.add(new Row(new StatKey("minecraft:custom", id.toString()), name, name));
                }
                // Sorted by the resolved label text, so the order follows the current language
                // rather than the ids.
                rows.sort(Comparator.comparing(r -> r.label.getString()));
                rows.forEach(this::method_25321);
            } else {
                int added = 0;
                // Walks stat types in registry order, threading the running count through
                // addMatches so the cap counts across all types.
                for (class_3448<?> type : class_7923.field_41193) {
                    added = addMatches(type, q, added);
                    if (added >= MAX_RESULTS) break;
                }
            }
            // Jumps back to the top after each rebuild, so a new query does not open mid-list.
            method_44382(0.0);
        }

        /**
         * Adds registry entries of one stat type whose name matches the query.
         *
         * @return the running total of added rows
         */
        private <T> int addMatches(class_3448<T> type, String query, int added) {
            // Values are visited in the type's registry order; later values are dropped once the
            // cap is reached.
            for (T value : type.method_14959()) {
                if (added >= MAX_RESULTS) return added;
                StatKey key = StatRefs.key(type, value);
                // Values StatRefs cannot turn into a key are left out of the picker.
                if (key == null) continue;
                class_2561 valueName = valueName(type, value);
                // The query can match the value's name, the stat type's name or the key string, so
                // typing a type's name lists all of that type's values up to the cap.
                String haystack = (valueName.getString() + " " + type.method_30739().getString() + " " + key.key())
                        .toLowerCase(Locale.ROOT);
                if (!haystack.contains(query)) continue;
                // Custom stats show just their name; other types show "Value  Type" with the type
                // in grey in the list, and "Type: Value" as the title over the ranking.
                class_2561 label = type == class_3468.field_15419 ? valueName
                        : valueName.method_27661().method_10852(class_2561.method_43470("  ")
                        .method_10852(type.method_30739()).method_27692(class_124.field_1063));
                class_2561 fullName = type == class_3468.field_15419 ? valueName
                        : type.method_30739().method_27661().method_10852(class_2561.method_43470(": ")).method_10852(valueName);
                method_25321(new Row(key, label, fullName));
                added++;
            }
            return added;
        }

        private <T> class_2561 valueName(class_3448<T> type, T value) {
            // Names come from the value's own type where known: ids by translation key, then
            // blocks, items and entity types. Anything else falls back to its registry path, or
            // String.valueOf when it has no id.
            if (value instanceof class_2960 id) return class_2561.method_43471("stat." + id.toString().replace(':', '.'));
            if (value instanceof class_2248 block) return block.method_9518();
            if (value instanceof class_1792 item) return item.method_63680();
            if (value instanceof class_1299<?> entity) return entity.method_5897();
            class_2960 registryId = type.method_14959().method_10221(value);
            return class_2561.method_43470(registryId == null ? String.valueOf(value) : registryId.method_12832());
        }

        private class Header extends Row {
            Header(class_2561 label) {
                // A null key makes the row a non-clickable divider drawn in gold.
                super(null, label.method_27661().method_27695(class_124.field_1065, class_124.field_1067), label);
            }
        }

        private class Row extends class_4280.class_4281<Row> {

            final StatKey key;
            final class_2561 label;
            final class_2561 fullName;

            Row(StatKey key, class_2561 label, class_2561 fullName) {
                this.key = key;
                this.label = label;
                this.fullName = fullName;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                // Headers use gold; stat rows brighten from grey to white under the cursor.
                int color = key == null ? 0xFFE8B33B : (hovered ? 0xFFFFFFFF : 0xFFC8C8C8);
                graphics.method_27535(LeaderboardScreen.this.field_22793, label, method_73380() + 2, method_73385() - 4, color);
            }

            @Override
            public boolean method_25402(class_11909 event, boolean doubleClick) {
                // Returning false for headers leaves the click unhandled and the selection
                // unchanged.
                if (key == null) return false;
                // Marks the row as selected in the list before switching, so the highlight matches
                // the ranking shown.
                StatList.this.method_25313(this);
                LeaderboardScreen.this.select(key, fullName);
                return true;
            }

            @Override
            public class_2561 method_37006() { return label; }
        }
    }

    /** Right-hand ranking: one row per player for the selected stat. */
    private class BoardList extends GrimList<BoardList.Row> {

        BoardList(class_310 minecraft, int width, int height, int y, int itemHeight) {
            super(minecraft, width, height, y, itemHeight);
        }

        void rebuild(ApiModels.Leaderboard board, StatKey key) {
            // Clears first, so a null board leaves an empty ranking and the loading text shows
            // through.
            method_25339();
            if (board == null) return;
            String self = TorbeBexClient.selfUuid();
            for (ApiModels.LeaderboardEntry e : board.entries()) {
                // UUIDs are compared ignoring case; with no known self UUID no row is marked.
                boolean isSelf = self != null && self.equalsIgnoreCase(e.uuid());
                method_25321(new Row(e, key, isSelf));
            }
            method_44382(0.0);
        }

        private class Row extends class_4280.class_4281<Row> {

            final ApiModels.LeaderboardEntry entry;
            final StatKey key;
            final boolean self;

            Row(ApiModels.LeaderboardEntry entry, StatKey key, boolean self) {
                this.entry = entry;
                this.key = key;
                this.self = self;
            }

            @Override
            public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
                class_327 font = LeaderboardScreen.this.field_22793;
                int x = method_73380();
                int y = method_73385() - 4;

                // The player's own row gets a translucent gold band across its full width behind
                // the text.
                if (self) {
                    graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                            method_46427() + method_25364(), 0x2AF5C542);
                }

                // Columns: rank at x + 2, name at x + 34, value right-aligned 2 px from the row's
                // right edge.
                String rank = "#" + entry.rank();
                graphics.method_25303(font, rank, x + 2, y, RankDisplay.rankColor(entry.rank()));
                String name = self ? entry.name() + " (you)" : entry.name();
                graphics.method_25303(font, name, x + 34, y, self ? 0xFFF5C542 : 0xFFFFFFFF);
                // The value is formatted for the row's stat key, so the same number can read
                // differently for different stats.
                String value = StatRefs.formatValue(key, entry.value());
                graphics.method_25303(font, value, method_73389() - font.method_1727(value) - 2, y, 0xFFB0B0B0);
            }

            @Override
            public boolean method_25402(class_11909 event, boolean doubleClick) {
                // Opens the profile with this screen as parent, so going back lands here with the
                // same selection.
                LeaderboardScreen.this.field_22787.method_1507(
                        new PlayerProfileScreen(LeaderboardScreen.this, entry.uuid(), entry.name()));
                return true;
            }

            /**
             * Narration reads rank and name, e.g. "3. Steve".
             */
            @Override
            public class_2561 method_37006() { return class_2561.method_43470(entry.rank() + ". " + entry.name()); }
        }
    }
}
