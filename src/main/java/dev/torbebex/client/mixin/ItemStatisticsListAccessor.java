/*
 * Exposes the Items/Blocks list's two column lists, so a row can walk each statistic type it
 * displays.
 */
package dev.torbebex.client.mixin;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_3448;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Inner-class accessor: reaches the Items/Blocks screen's statistic columns from a row. */
@Mixin(targets = "net/minecraft/class_447$class_4200")
public interface ItemStatisticsListAccessor {

    /**
     * These block-typed columns are only queried by ItemRowMixin when the row's item has a block.
     */
    @Accessor("field_18754")
    List<class_3448<class_2248>> grimstatsclient$blockColumns();

    @Accessor("field_18755")
    List<class_3448<class_1792>> grimstatsclient$itemColumns();
}
