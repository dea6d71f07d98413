/*
 * Reads the item that an Items/Blocks statistics row shows.
 */
package dev.torbebex.client.mixin;

import net.minecraft.class_1792;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_447$class_4200$class_4199")
public interface ItemRowAccessor {

    @Accessor("field_33830")
    class_1792 grimstatsclient$item();
}
