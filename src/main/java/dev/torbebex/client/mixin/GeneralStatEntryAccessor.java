package dev.torbebex.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3445;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a stat row's identifier and display name inside the General screen's entry. */
@Mixin(targets = "net/minecraft/class_447$class_4198$class_4197")
public interface GeneralStatEntryAccessor {

    /**
     * This is the stat behind the row, passed to StatRefs.key, which can return null.
     */
    @Accessor("field_18749")
    class_3445<class_2960> grimstatsclient$stat();

    /**
     * The rendered width of this display name sets where the inline badge starts.
     */
    @Accessor("field_26547")
    class_2561 grimstatsclient$statDisplay();
}
