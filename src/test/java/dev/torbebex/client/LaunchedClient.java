package dev.torbebex.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs the mod in the stand-in host, as the README starts it, with a script on standard input. */
final class LaunchedClient {
    static final String STEVE = "8667ba71-b85a-4004-af54-457a9734eed7";

    private LaunchedClient() {}

    /** Everything the client printed, once it has stopped. */
    static String run(Path gameDir, String script, String... jvmOptions) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(jvmOptions));
        command.addAll(List.of("-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "standin.launch.Launch", "--gameDir", gameDir.toString(), "--username", "Steve", "--uuid", STEVE));
        Path output = gameDir.resolve("output.txt");
        Files.createDirectories(gameDir);
        Process client = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output.toFile()).start();
        client.getOutputStream().write(script.getBytes());
        client.getOutputStream().close();
        if (!client.waitFor(90, TimeUnit.SECONDS)) client.destroyForcibly();
        return Files.readString(output);
    }

    /** The printed frames, in order, each from its header to its end line. */
    static List<String> frames(String output) {
        List<String> frames = new ArrayList<>();
        for (String part : output.split("--- frame: ")) {
            if (part.contains("--- end of frame ---")) frames.add(part.substring(0, part.indexOf("--- end of frame ---")));
        }
        return frames;
    }

    static String config(Path gameDir) throws Exception {
        return Files.readString(gameDir.resolve("config/torbebex-client.json"));
    }
}
