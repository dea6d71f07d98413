/*
 * Builds a hover tooltip for each Items/Blocks statistics row. The tooltip starts with the item's
 * name. It then adds one line per statistic column that has a StatKey and a line from RankDisplay.
 * The item comes from ItemRowAccessor. The column lists come from the owning list, reached through
 * EntryAccessor and ItemStatisticsListAccessor.
 */
package dev.torbebex.client.mixin;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.StatRefs;
import dev.torbebex.client.api.StatKey;
import dev.torbebex.client.ui.RankDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3448;
import net.minecraft.class_350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Appends server rank/count lines to the standard item tooltip when hovering Items / Blocks rows. */
@Mixin(targets = "net/minecraft/class_447$class_4200$class_4199")
public abstract class ItemRowMixin {

    @Inject(method = "method_25343(Lnet/minecraft/class_332;IIZF)V", at = @At("TAIL"))
    private void grimstatsclient$renderRanks(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick, CallbackInfo ci) {
        // Bails out unless the row is hovered, tooltips are enabled and the rank source is
        // enabled.
        if (!hovered || !TorbeBexClient.config().showTooltips || !TorbeBexClient.ranks().enabled()) {
            return;
        }

        class_1792 item = ((ItemRowAccessor) this).grimstatsclient$item();
        class_350<?> list = ((EntryAccessor) this).grimstatsclient$list();
        // The columns live on the owning list, so a row whose list is not that screen's list gets
        // no tooltip.
        if (!(list instanceof ItemStatisticsListAccessor columns)) {
            return;
        }

        List<class_2561> lines = new ArrayList<>();
        // The first line is always the item's name, which is why the final size check asks for
        // more than one line.
        lines.add(new class_1799(item).method_7964());

        class_2248 block = class_2248.method_9503(item);
        // Block columns are consulted only when the item maps to something other than
        // class_2246.field_10124. Items with no block form therefore show only item columns.
        if (block != class_2246.field_10124) {
            for (class_3448<class_2248> type : columns.grimstatsclient$blockColumns()) {
                addColumn(lines, type, StatRefs.key(type, block));
            }
        }
        for (class_3448<class_1792> type : columns.grimstatsclient$itemColumns()) {
            addColumn(lines, type, StatRefs.key(type, item));
        }

        // The tooltip is drawn only if at least one column contributed a line beyond the name.
        if (lines.size() > 1) {
            graphics.method_64038(class_310.method_1551().field_1772, lines, Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Adds nothing when StatRefs has no key for this column and subject, or when RankDisplay
     * returns null for it.
     */
    private static void addColumn(List<class_2561> lines, class_3448<?> type, StatKey key) {
        if (key == null) {
            return;
        }
        class_2561 line = RankDisplay.columnLine(type.method_30739(), key, v -> StatRefs.formatValue(key, v));
        if (line != null) {
            lines.add(line);
        }
    }
}
