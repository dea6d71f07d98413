package dev.torbebex.client.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.torbebex.client.ui.ConfigScreen;

/** Registers the settings screen with Mod Menu when it is installed. */
public class ModMenuCompat implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes the parent screen, which becomes the constructor's single argument.
        return ConfigScreen::new;
    }
}
