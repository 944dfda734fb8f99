/*
 * Reads or writes a whole file as UTF-8 text in one call; write creates the file or replaces all
 * it held.
 */
package main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileIO {
    public static String read(String path) throws IOException {
        return Files.readString(Path.of(path));
    }

    public static void write(String path, String content) throws IOException {
        Files.writeString(Path.of(path), content);
    }
}
