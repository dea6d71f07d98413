/*
 * Draws server rank information on the General statistics rows after each row has rendered. It
 * does nothing unless TorbeBexClient.ranks() is enabled. It then resolves the row's stat to a
 * StatKey through StatRefs. With showInlineRanks on, it draws a badge to the right of the stat
 * name. With showTooltips on and the row hovered, it draws a tooltip from RankDisplay. Both read
 * the row through GeneralStatEntryAccessor, which targets the same inner class this mixin does.
 */
package dev.torbebex.client.mixin;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.StatRefs;
import dev.torbebex.client.api.StatKey;
import dev.torbebex.client.ui.RankDisplay;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3445;
import net.minecraft.class_4280;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the server rank to stat rows: a short badge right after the name and a breakdown tooltip
 * when hovering the row. All drawing happens in the inner {@code StatEntry#method_25343}.
 */
@Mixin(targets = "net/minecraft/class_447$class_4198$class_4197")
public abstract class GeneralStatEntryMixin extends class_4280.class_4281 {

    /**
     * TAIL runs after the row's own drawing, so the badge and tooltip are painted over the row.
     */
    @Inject(method = "method_25343(Lnet/minecraft/class_332;IIZF)V", at = @At("TAIL"))
    private void grimstatsclient$renderRank(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick, CallbackInfo ci) {
        // This check comes before any config or stat lookup, so a disabled rank source costs only
        // this call.
        if (!TorbeBexClient.ranks().enabled()) {
            return;
        }

        class_3445<?> stat = ((GeneralStatEntryAccessor) this).grimstatsclient$stat();
        // A null key means StatRefs cannot map this stat, and nothing is drawn for the row.
        StatKey key = StatRefs.key(stat);
        if (key == null) {
            return;
        }

        class_327 font = class_310.method_1551().field_1772;

        if (TorbeBexClient.config().showInlineRanks) {
            String badge = RankDisplay.badgeText(key);
            if (badge != null) {
                class_2561 name = ((GeneralStatEntryAccessor) this).grimstatsclient$statDisplay();
                // The badge starts 2 pixels in from method_73380(), skips the name's rendered
                // width, and then leaves a 6-pixel gap. A row starting at 10 with a 50-wide name
                // puts the badge at x = 68.
                int x = method_73380() + 2 + font.method_27525(name) + 6;
                int y = method_73385() - 4;
                graphics.method_25303(font, badge, x, y, RankDisplay.badgeColor(key));
            }
        }

        if (hovered && TorbeBexClient.config().showTooltips) {
            class_2561 title = ((GeneralStatEntryAccessor) this).grimstatsclient$statDisplay();
            // Values are formatted per key, so each stat's numbers render in that stat's own
            // format.
            List<class_2561> lines = RankDisplay.rankTooltip(title, key, v -> StatRefs.formatValue(key, v));
            // A tooltip with a single line is not drawn.
            if (lines.size() > 1) {
                graphics.method_64038(font, lines, Optional.empty(), mouseX, mouseY);
            }
        }
    }
}
