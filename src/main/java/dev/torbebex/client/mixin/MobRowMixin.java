/*
 * Adds rank lines to the hover tooltip of Mobs statistics rows. The entity is recovered from the
 * row's name text. The name's translation key is mapped back to an entity type through StatRefs.
 * Two fixed stat types are then queried for that entity. The tooltip is drawn only when at least
 * one of them yields a line.
 */
package dev.torbebex.client.mixin;

import dev.torbebex.client.TorbeBexClient;
import dev.torbebex.client.StatRefs;
import dev.torbebex.client.api.StatKey;
import dev.torbebex.client.ui.RankDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3468;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Appends kill/death ranks to the name tooltip when hovering a Mobs screen row. */
@Mixin(targets = "net/minecraft/class_447$class_4202$class_4201")
public abstract class MobRowMixin {

    @Inject(method = "method_25343(Lnet/minecraft/class_332;IIZF)V", at = @At("TAIL"))
    private void grimstatsclient$renderRanks(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick, CallbackInfo ci) {
        // Same gate as the item rows: hovered, tooltips on and ranks enabled.
        if (!hovered || !TorbeBexClient.config().showTooltips || !TorbeBexClient.ranks().enabled()) {
            return;
        }

        class_2561 mobName = ((MobRowAccessor) this).grimstatsclient$mobName();
        // Names whose content is not a class_2588 carry no translation key to look up, so the row
        // is skipped.
        if (!(mobName.method_10851() instanceof class_2588 translatable)) {
            return;
        }

        // An unknown key yields an empty Optional and ends here, with no tooltip at all.
        Optional<class_1299<?>> entity = StatRefs.entityByDescriptionKey(translatable.method_11022());
        if (entity.isEmpty()) {
            return;
        }

        List<class_2561> lines = new ArrayList<>();
        // The mob name leads, so a size of 1 later means no stat produced a line.
        lines.add(mobName);
        // class_3468.field_15403 and class_3468.field_15411 each supply their own label and key,
        // in that order.
        addColumn(lines, class_3468.field_15403.method_30739(), StatRefs.key(class_3468.field_15403, entity.get()));
        addColumn(lines, class_3468.field_15411.method_30739(), StatRefs.key(class_3468.field_15411, entity.get()));

        if (lines.size() > 1) {
            graphics.method_64038(class_310.method_1551().field_1772, lines, Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Mirrors ItemRowMixin.addColumn but takes the label directly, since these stat types are
     * fixed rather than read from list columns.
     */
    private static void addColumn(List<class_2561> lines, class_2561 label, StatKey key) {
        if (key == null) {
            return;
        }
        class_2561 line = RankDisplay.columnLine(label, key, v -> StatRefs.formatValue(key, v));
        if (line != null) {
            lines.add(line);
        }
    }
}
