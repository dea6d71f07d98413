// Stand-in for Minecraft's StatFormatter (intermediary class_3446): how a stat's value reads on screen.
package net.minecraft;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public interface class_3446 {
    String format(int value);

    class_3446 DEFAULT = value -> NumberFormat.getIntegerInstance(Locale.US).format(value);
    class_3446 DIVIDE_BY_TEN = value -> decimal(value * 0.1);
    /**
     * Exactly 50 cm reads "0.50 m" here; Minecraft switches units only above half a metre or
     * kilometre.
     */
    class_3446 DISTANCE = cm -> cm >= 50_000 ? decimal(cm / 100_000.0) + " km"
            : cm >= 50 ? decimal(cm / 100.0) + " m" : cm + " cm";
    class_3446 TIME = ticks -> {
        double seconds = ticks / 20.0;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        return days > 0.5 ? decimal(days) + " d" : hours > 0.5 ? decimal(hours) + " h"
                : minutes > 0.5 ? decimal(minutes) + " min" : decimal(seconds) + " s";
    };

    private static String decimal(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
}
