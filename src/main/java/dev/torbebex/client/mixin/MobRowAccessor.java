/*
 * Reads the display name that a Mobs statistics row shows.
 */
package dev.torbebex.client.mixin;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_447$class_4202$class_4201")
public interface MobRowAccessor {

    @Accessor("field_26548")
    class_2561 grimstatsclient$mobName();
}
