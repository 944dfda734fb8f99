// Stand-in ESN server: lets any user in (sign-in is not rebuilt), prints logins and notifications.
package conn;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class ESNServer {
    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + args[0]);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> {
                try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                    String user = in.readUTF();
                    in.readUTF();
                    System.out.println("login: " + user);
                    while (true) {
                        System.out.println(in.readUTF() + "\n" + in.readUTF() + "\n" + in.readUTF());
                    }
                } catch (IOException e) { }
            }).start();
        }
    }
}
