// Stand-in for Minecraft's client main, with the parts of Fabric Loader and Mod Menu it needs: calls
// the "client" entrypoints of fabric.mod.json, registers the client commands, then runs the client at
// about 20 ticks a second from the title screen. A second thread takes one action a line from
// standard input (see README); chat lines and printed frames go to standard output.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_447;

public final class Main {
    private static final List<String> TABS = List.of("general", "items", "mobs");

    private final class_310 client;
    private final JsonObject entrypoints;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private int mouseX;
    private int mouseY;

    private Main(class_310 client, JsonObject entrypoints) {
        this.client = client;
        this.entrypoints = entrypoints;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Arguments are read as plain --name value pairs, so a flag without a value shifts every
        // later pair, unlike the real client's option parser.
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        FabricLoader.getInstance().setGameDir(Path.of(options.getOrDefault("gameDir", "run")));
        class_310 client = new class_310(new GameProfile(
                UUID.fromString(options.getOrDefault("uuid", "00000000-0000-0000-0000-000000000001")),
                options.getOrDefault("username", "Player")));
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Main main = new Main(client, mod.getAsJsonObject("entrypoints"));
        // Only the one fabric.mod.json found on the class path is read, and each entry must be a
        // class name string, while real Fabric Loader gathers entrypoints from every mod and also
        // takes object entries with an adapter.
        for (Object entrypoint : main.entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        // Commands get null as the registry access, where real Fabric passes a
        // CommandRegistryAccess object.
        ClientCommandRegistrationCallback.EVENT.handlers().forEach(handler -> handler.register(main.commands, null));
        client.method_1507(null);

        Thread input = new Thread(main::readActions, "input");
        input.setDaemon(true);
        input.start();
        while (client.running()) {
            client.runTasks();
            ClientTickEvents.END_CLIENT_TICK.handlers().forEach(handler -> handler.onEndTick(client));
            main.render();
            // Each pass draws one frame and then sleeps, while the real client renders as often as
            // it can between its 20 ticks a second.
            Thread.sleep(50);
        }
        System.out.flush();
        System.exit(0);
    }

    private List<Object> entrypoints(String name) throws ReflectiveOperationException {
        List<Object> instances = new ArrayList<>();
        if (!entrypoints.has(name)) return instances;
        for (JsonElement className : entrypoints.getAsJsonArray(name)) {
            instances.add(Class.forName(className.getAsString(), true, Main.class.getClassLoader())
                    .getDeclaredConstructor().newInstance());
        }
        return instances;
    }

    private class_332 render() {
        class_332 graphics = new class_332();
        if (client.field_1755 != null) client.field_1755.method_25394(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** Runs each line of standard input on the client thread, one after the other; "wait" sleeps here. */
    private void readActions() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String action = line.strip();
                if (action.isEmpty() || action.startsWith("#")) continue;
                System.out.println("> " + action);
                if (action.startsWith("wait ")) {
                    Thread.sleep(Long.parseLong(action.substring(5).strip()));
                    continue;
                }
                CompletableFuture<Void> done = new CompletableFuture<>();
                client.execute(() -> {
                    try {
                        act(action);
                    } catch (Exception e) {
                        System.out.println("[host] " + action + ": " + e);
                    }
                    done.complete(null);
                });
                done.join();
            }
        } catch (Exception e) {
            System.out.println("[host] input stopped: " + e);
        }
    }

    private void act(String action) throws Exception {
        String[] words = action.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (action.startsWith("/")) {
            try {
                commands.execute(action.substring(1), commandSource());
            } catch (CommandSyntaxException e) {
                client.field_1705.method_1743().method_1812(class_2561.method_43470(e.getMessage()));
            }
            return;
        }
        switch (words[0]) {
            case "key" -> {
                class_304 key = KeyBindingHelper.find(rest);
                if (key == null) System.out.println("[host] no key binding " + rest);
                else key.press();
            }
            case "stats" -> {
                if (!(client.field_1755 instanceof class_447)) client.method_1507(new class_447(client.field_1755));
                ((class_447) client.field_1755).selectTab(Math.max(0, TABS.indexOf(rest.isEmpty() ? "general" : rest)));
            }
            case "modmenu" -> {
                for (Object entrypoint : entrypoints("modmenu")) {
                    client.method_1507(((ModMenuApi) entrypoint).getModConfigScreenFactory().create(client.field_1755));
                }
            }
            case "click", "hover" -> {
                String[] xy = rest.split("\\s+");
                mouseX = Integer.parseInt(xy[0]);
                mouseY = Integer.parseInt(xy[1]);
                if (words[0].equals("click") && client.field_1755 != null) {
                    client.field_1755.method_25402(new class_11909(mouseX, mouseY), false);
                }
            }
            case "type" -> {
                class_339 focused = client.field_1755 == null ? null : client.field_1755.focused();
                if (focused instanceof class_342 field) field.type(rest);
                else System.out.println("[host] no text field has the focus");
            }
            case "join" -> client.join(rest.isEmpty() ? null : rest);
            case "frame" -> printFrame();
            case "quit" -> client.method_1592();
            default -> System.out.println("[host] unknown action: " + action);
        }
    }

    private void printFrame() {
        String screen = client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName();
        System.out.println("--- frame: " + screen + " " + class_310.WIDTH + "x" + class_310.HEIGHT
                + ", mouse " + mouseX + "," + mouseY + " ---");
        render().drawn().forEach(System.out::println);
        System.out.println("--- end of frame ---");
    }

    private FabricClientCommandSource commandSource() {
        return new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                client.field_1705.method_1743().method_1812(message);
            }

            @Override
            public class_310 getClient() {
                return client;
            }
        };
    }
}
