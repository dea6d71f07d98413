// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the current screen, chat, queued
// tasks and the current server entry. The launch in standin.launch drives its ticks.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    private final GameProfile profile;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private class_642 server;

    public class_310(GameProfile profile) {
        this.profile = profile;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens a screen; null leaves the current one, for the title screen when no server is joined. */
    public void method_1507(class_437 screen) {
        if (screen == null && server == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    public void method_1592() {
        running = false;
    }

    public boolean running() {
        return running;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public class_642 method_1558() {
        return server;
    }

    /** Joins a server at this address (null leaves it): the world shows with no screen open. */
    public void join(String address) {
        server = address == null ? null : new class_642(address);
        method_1507(null);
    }

    public GameProfile method_53462() {
        return profile;
    }
}
