/*
 * Edits ClientConfig through four text boxes and two toggles, plus a status line showing
 * TorbeBexClient.resolveBase(). Text boxes are seeded from the config in method_25426. Toggle
 * values are held in fields until method_25419 writes everything back, saves, invalidates the rank
 * source and returns to the parent screen.
 */
package dev.torbebex.client.ui;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.config.ClientConfig;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/** Connection settings: base URL, API token, port, leaderboard limit, display toggles. */
public class ConfigScreen extends class_437 {

    /**
     * Every row shares this width. x is the screen width halved minus 120, so a 400-wide screen
     * puts rows at x = 80.
     */
    private static final int ROW_WIDTH = 240;
    private static final int ROW_HEIGHT = 20;
    /**
     * This gap separates the two toggle rows, while the text rows advance by 38 to leave room for
     * their labels.
     */
    private static final int ROW_GAP = 26;

    private final class_437 parent;

    private class_342 urlBox;
    private class_342 tokenBox;
    private class_342 portBox;
    private class_342 limitBox;
    /**
     * These copies of the config toggles are changed only by the toggle buttons. They are written
     * back only in method_25419.
     */
    private boolean inlineRanks;
    private boolean tooltips;

    public ConfigScreen(class_437 parent) {
        super(class_2561.method_43471("grimstatsclient.config.title"));
        this.parent = parent;
        ClientConfig config = TorbeBexClient.config();
        // The toggles are read here once rather than in method_25426. Rebuilding the widgets
        // therefore keeps unsaved toggle choices.
        this.inlineRanks = config.showInlineRanks;
        this.tooltips = config.showTooltips;
    }

    @Override
    protected void method_25426() {
        ClientConfig config = TorbeBexClient.config();
        int x = this.field_22789 / 2 - ROW_WIDTH / 2;
        // The boxes land at y 48, 86 and 124, and the toggles at 162 and 188. The render labels at
        // 37, 75 and 113 sit 11 pixels above each box and must move with them.
        int y = 48;

        this.urlBox = new class_342(this.field_22793, x, y, ROW_WIDTH, ROW_HEIGHT,
                class_2561.method_43471("grimstatsclient.config.url"));
        this.urlBox.method_1880(256);
        this.urlBox.method_1852(config.baseUrl);
        this.urlBox.method_47404(class_2561.method_43471("grimstatsclient.config.url.hint")
                .method_27692(class_124.field_1063));
        this.method_37063(this.urlBox);
        y += 38;

        this.tokenBox = new class_342(this.field_22793, x, y, ROW_WIDTH, ROW_HEIGHT,
                class_2561.method_43471("grimstatsclient.config.token"));
        this.tokenBox.method_1880(256);
        this.tokenBox.method_1852(config.apiToken);
        this.tokenBox.method_47404(class_2561.method_43471("grimstatsclient.config.token.hint")
                .method_27692(class_124.field_1063));
        this.method_37063(this.tokenBox);
        y += 38;

        // (240 - 8) / 2 = 116, so the port and limit boxes are each 116 wide. The limit box starts
        // 124 to the right, leaving an 8-pixel gap.
        int half = (ROW_WIDTH - 8) / 2;
        this.portBox = new class_342(this.field_22793, x, y, half, ROW_HEIGHT,
                class_2561.method_43471("grimstatsclient.config.port"));
        // The filter allows 0 to 5 digits, including an empty box. Values above 65535 still pass
        // here and are clamped on close.
        this.portBox.method_1890(s -> s.matches("\\d{0,5}"));
        this.portBox.method_1852(Integer.toString(config.apiPort));
        this.method_37063(this.portBox);

        this.limitBox = new class_342(this.field_22793, x + half + 8, y, half, ROW_HEIGHT,
                class_2561.method_43471("grimstatsclient.config.limit"));
        // Up to 4 digits pass, so 9999 is typed freely and later clamped to 5000.
        this.limitBox.method_1890(s -> s.matches("\\d{0,4}"));
        this.limitBox.method_1852(Integer.toString(config.leaderboardLimit));
        this.method_37063(this.limitBox);
        y += 38;

        this.method_37063(class_5676.method_32614(this.inlineRanks).method_32617(
                x, y, ROW_WIDTH, ROW_HEIGHT,
                class_2561.method_43471("grimstatsclient.config.ranks"),
                (button, value) -> this.inlineRanks = value));
        y += ROW_GAP;

        this.method_37063(class_5676.method_32614(this.tooltips).method_32617(
                x, y, ROW_WIDTH, ROW_HEIGHT,
                class_2561.method_43471("grimstatsclient.config.tooltips"),
                (button, value) -> this.tooltips = value));

        // The Done button is anchored 30 pixels above the bottom and routes through method_25419,
        // so clicking it saves.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // super draws the widgets first; the title and labels are then drawn on top.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);

        int x = this.field_22789 / 2 - ROW_WIDTH / 2;
        graphics.method_27535(this.field_22793, class_2561.method_43471("grimstatsclient.config.url"),
                x, 37, 0xFFA0A0A0);
        graphics.method_27535(this.field_22793, class_2561.method_43471("grimstatsclient.config.token"),
                x, 75, 0xFFA0A0A0);
        graphics.method_27535(this.field_22793, class_2561.method_43471("grimstatsclient.config.port"),
                x, 113, 0xFFA0A0A0);
        // This x repeats the limit box's offset from method_25426, x + 116 + 8.
        graphics.method_27535(this.field_22793, class_2561.method_43471("grimstatsclient.config.limit"),
                x + (ROW_WIDTH - 8) / 2 + 8, 113, 0xFFA0A0A0);

        // Shows which server base the current settings resolve to, if any.
        String resolved = TorbeBexClient.resolveBase();
        // A null from resolveBase shows the "none" message. Otherwise the resolved base is
        // inserted into the status text, 16 pixels above the Done button.
        class_2561 status = resolved == null
                ? class_2561.method_43471("grimstatsclient.config.status.none")
                        .method_27692(class_124.field_1063)
                : class_2561.method_43469("grimstatsclient.config.status", resolved)
                        .method_27692(class_124.field_1063);
        graphics.method_27534(this.field_22793, status, this.field_22789 / 2, this.field_22790 - 46, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        ClientConfig config = TorbeBexClient.config();
        // The URL and token are trimmed, so stray spaces around pasted values are not stored.
        config.baseUrl = this.urlBox.method_1882().trim();
        config.apiToken = this.tokenBox.method_1882().trim();
        // An empty or unparsable port keeps the previous value. A typed 99999 is clamped to 65535.
        config.apiPort = parseOr(this.portBox.method_1882(), config.apiPort, 1, 65535);
        // The limit is clamped to 10..5000: "0" becomes 10, "9999" becomes 5000, and an empty box
        // keeps the old limit.
        config.leaderboardLimit = parseOr(this.limitBox.method_1882(), config.leaderboardLimit, 10, 5000);
        config.showInlineRanks = this.inlineRanks;
        config.showTooltips = this.tooltips;
        // The whole config is saved once, after every field has been assigned.
        config.save();

        // Invalidation follows save(), so it happens only after the new settings are stored.
        TorbeBexClient.ranks().invalidateAll();
        this.field_22787.method_1507(this.parent);
    }

    private static int parseOr(String text, int fallback, int min, int max) {
        try {
            // The catch covers empty or non-numeric text. Filtered input has at most five digits,
            // so parseInt cannot overflow here.
            return Math.max(min, Math.min(max, Integer.parseInt(text.trim())));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
