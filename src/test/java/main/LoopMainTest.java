/*
 * Runs LoopMain against conn.ESNServer, which is started as a separate JVM on a free port and
 * whose output is read through a queue. The test checks that emoji settings in setEmojiEvent.temp
 * reach the server and that the file is then emptied. It then restarts the server and expects a
 * new login.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

public class LoopMainTest {
    /**
     * A reader thread adds each line the server prints, and await takes lines from it.
     */
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Process server;

    void startServer(int port) throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8",
                "-cp", "target/classes", "conn.ESNServer", "" + port).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        new Thread(() -> reader.lines().forEach(lines::add)).start();
        await("listening on " + port);
    }

    // Skips the server's lines up to the given one.
    void await(String line) throws Exception {
        // Discards lines until one matches exactly, and blocks while none is queued; the test
        // timeout ends a wait that never succeeds.
        while (!line.equals(lines.take())) { }
    }

    @Test(timeout = 60000)
    public void pushesEventsAndLogsInAgainAfterServerRestart() throws Exception {
        int port;
        // Binding to port 0 gets a free port, which is closed again so the server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        startServer(port);
        try {
            FileIO.write("setEmojiEvent.temp", "u1 3;u2;u2 0\n");
            System.setProperty("esn.server", "127.0.0.1:" + port);
            LoopMain.main(new String[0]);
            await("login: demo_user");
            await("_global_");
            await("Set Emoji Event");
            await("u1 的emoji设置为😎(3)");
            await("u2 的emoji设置为随机");
            assertEquals("", FileIO.read("setEmojiEvent.temp"));
            // Stopping the server drops the client's connection, so seeing the login again shows
            // the client reconnected to the new process on the same port.
            server.destroy();
            server.waitFor();
            startServer(port);
            await("login: demo_user");
        } finally {
            server.destroy();
        }
    }
}
