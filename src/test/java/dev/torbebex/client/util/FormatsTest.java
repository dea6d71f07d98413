/*
 * Fixes the output of each Formats helper with worked values.
 */
package dev.torbebex.client.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FormatsTest {

    @Test
    void countsGetThousandsSeparators() {
        assertEquals("1,234,567", Formats.count(1_234_567));
        assertEquals("0", Formats.count(0));
    }

    @Test
    void durationsAreTicks() {
        assertEquals("42s", Formats.duration(42 * 20));
        assertEquals("4m 10s", Formats.duration((4 * 60 + 10) * 20));
        // 720 000 ticks are 36 000 s, exactly 10 h, so the minutes show as 0.
        assertEquals("10h 0m", Formats.duration(720_000));
        // 51 h 59 s is 2 days and 3 h; the leftover minutes and seconds are dropped.
        assertEquals("2d 3h", Formats.duration((51 * 3600 + 59) * 20L));
    }

    @Test
    void distancesAreCentimetres() {
        assertEquals("850 m", Formats.distance(85_000));
        // 1 234 567 cm truncate to 12 345 m, which is shown with one decimal as 12.3 km.
        assertEquals("12.3 km", Formats.distance(1_234_567));
    }

    @Test
    void kdHasTwoDecimals() {
        assertEquals("1.50", Formats.kd(1.5));
    }

    @Test
    void relativeTimesReadAfterLastSeen() {
        long now = 1_800_000_000_000L;
        // 30 s is less than a minute.
        assertEquals("just now", Formats.relativeTime(now - 30_000, now));
        assertEquals("5m ago", Formats.relativeTime(now - 5 * 60_000, now));
        assertEquals("3h ago", Formats.relativeTime(now - 3 * 3_600_000, now));
        // 50 h is 3 000 minutes, which is 2 whole days.
        assertEquals("2d ago", Formats.relativeTime(now - 50 * 3_600_000L, now));
        assertEquals("never", Formats.relativeTime(0, now));
    }

    @Test
    void keysBecomeLabels() {
        assertEquals("Deepslate Iron Ore", Formats.humanizeKey("minecraft:deepslate_iron_ore"));
        assertEquals("Walk", Formats.humanizeKey("minecraft:walk"));
        // A key with no colon is used whole.
        assertEquals("Stone", Formats.humanizeKey("stone"));
    }
}
