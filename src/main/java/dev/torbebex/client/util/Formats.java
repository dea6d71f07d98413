package dev.torbebex.client.util;

import java.util.Locale;

/** Short human-readable renderings of stat values for the screens. */
public final class Formats {

    private Formats() {}

    /** A whole number with thousands separators: 1234567 gives "1,234,567". */
    public static String count(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /** A play time given in ticks (20 a second): "2d 3h", "1h 5m", "4m 10s" or "42s". */
    public static String duration(long ticks) {
        long seconds = ticks / 20;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (days > 0) return days + "d " + hours % 24 + "h";
        if (hours > 0) return hours + "h " + minutes % 60 + "m";
        if (minutes > 0) return minutes + "m " + seconds % 60 + "s";
        return seconds + "s";
    }

    /** A distance given in centimetres: "850 m" below a kilometre, "12.3 km" from there on. */
    public static String distance(long cm) {
        long metres = cm / 100;
        return metres < 1000 ? metres + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000.0);
    }

    /** A kill/death ratio with two decimals: 1.5 gives "1.50". */
    public static String kd(double ratio) {
        return String.format(Locale.ROOT, "%.2f", ratio);
    }

    /** How long ago {@code then} was, both in epoch ms: "just now", "5m ago", "3h ago", "2d ago"; "never" for no time. */
    public static String relativeTime(long then, long now) {
        if (then <= 0) return "never";
        long minutes = Math.max(0, now - then) / 60_000;
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + "m ago";
        if (minutes < 24 * 60) return minutes / 60 + "h ago";
        return minutes / (24 * 60) + "d ago";
    }

    /** A stat key as a label: "minecraft:deepslate_iron_ore" gives "Deepslate Iron Ore". */
    public static String humanizeKey(String key) {
        String path = key.substring(key.indexOf(':') + 1);
        StringBuilder label = new StringBuilder();
        for (String word : path.split("[_/.]+")) {
            if (word.isEmpty()) continue;
            if (label.length() > 0) label.append(' ');
            label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return label.toString();
    }
}
