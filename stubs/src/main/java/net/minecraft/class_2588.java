// Stand-in for Minecraft's TranslatableTextContent (intermediary class_2588). Keys resolve from every
// assets/*/lang/en_us.json on the class path; an unknown key shows as itself.
package net.minecraft;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

public final class class_2588 implements class_7417 {
    private static Map<String, String> english;

    private final String key;
    private final Object[] args;

    class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() {
        return key;
    }

    @Override
    public String asString() {
        String template = english().get(key);
        if (template == null) return key;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        // String.format accepts any Java format code and throws on a mismatched one, whereas
        // Minecraft's translations understand only %s, %n$s and %%.
        return String.format(Locale.ROOT, template, shown);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> english() {
        if (english != null) return english;
        english = new HashMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry);
            try (FileSystem jar = Files.isDirectory(path) ? null : FileSystems.newFileSystem(path)) {
                Path assets = (jar == null ? path : jar.getPath("/")).resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(assets)) {
                    namespaces = list.toList();
                }
                for (Path namespace : namespaces) {
                    Path lang = namespace.resolve("lang/en_us.json");
                    if (Files.exists(lang)) english.putAll(new Gson().fromJson(Files.readString(lang), Map.class));
                }
            } catch (Exception notReadable) {
                // a class path entry that is neither a folder nor a jar holds no translations
            }
        }
        return english;
    }
}
