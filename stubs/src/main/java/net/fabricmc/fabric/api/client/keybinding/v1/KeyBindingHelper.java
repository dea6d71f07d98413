// Stand-in for Fabric API's KeyBindingHelper: registered key bindings, found by the host by name.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {}

    public static class_304 registerKeyBinding(class_304 key) {
        REGISTERED.add(key);
        return key;
    }

    /** The binding whose translation key is the name or ends with "." + name, or null. */
    public static class_304 find(String name) {
        return REGISTERED.stream().filter(key -> key.method_1431().equals(name) || key.method_1431().endsWith("." + name))
                .findFirst().orElse(null);
    }
}
