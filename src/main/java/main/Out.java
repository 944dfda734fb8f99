/*
 * Prints text to standard output after the local time, cut to whole seconds.
 */
package main;

import java.time.LocalDateTime;

public class Out {
    public static void sayWithTimeLn(String text) {
        System.out.println(LocalDateTime.now().withNano(0) + " " + text);
    }
}
