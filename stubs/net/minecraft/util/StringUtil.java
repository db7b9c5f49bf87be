// Stand-in for Minecraft's StringUtil (not the real game).
package net.minecraft.util;

public class StringUtil {
    /** Ticks (20 a second) as m:ss. */
    public static String m_14404_(int ticks) {
        int seconds = ticks / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
