package naut;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.main.Main;

/** Drives the host example as its standard input would, at its default 854x480 window. */
final class Host {
    /**
     * Captures everything printed while the commands run. System.out is put back in finally, so a
     * command that throws does not leave later tests printing into this buffer.
     */
    static String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) Main.exec(command);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Where the frame drew the first line that starts so. */
    static int[] pos(String frame, String drawn) {
        // With (?m), ^ matches at every line start, so the first drawn line that begins with drawn
        // wins. The coordinates may be negative.
        Matcher m = Pattern.compile("(?m)^" + Pattern.quote(drawn) + ".* at (-?\\d+),(-?\\d+)").matcher(frame);
        assertTrue(m.find(), drawn + " not drawn in:\n" + frame);
        return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
    }

    /** A click just inside what the frame drew. */
    static String clickOn(String frame, String drawn, String... flags) {
        int[] p = pos(frame, drawn);
        // The +2 lands inside the 16-pixel hit box: a line at 292,421 gives a click at 294,423.
        return "click " + (p[0] + 2) + " " + (p[1] + 2) + " " + String.join(" ", flags);
    }

    static int count(String out, String line) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts:
        // "a\na\n" split on "a\n" gives 3 parts, which counts as 2.
        return out.split(Pattern.quote(line), -1).length - 1;
    }
}
