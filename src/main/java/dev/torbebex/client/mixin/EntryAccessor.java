package dev.torbebex.client.mixin;

import net.minecraft.class_350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reaches a row's owning list so row-level tooltips can resolve which subject they belong to. */
@Mixin(targets = "net/minecraft/class_350$class_351")
public interface EntryAccessor {

    /**
     * Exposes the owning list; callers must instanceof-check it before casting it to a
     * screen-specific accessor.
     */
    @Accessor("field_22752")
    class_350<?> grimstatsclient$list();
}
