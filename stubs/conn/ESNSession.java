// Stand-in for the ESN client library's session, talking to the stand-in conn.ESNServer.
package conn;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import packs.PackResult;

public class ESNSession {
    private final int timeout;
    private final ISessionListener listener;
    private DataOutputStream out;
    private volatile boolean available;

    public ESNSession(String address, String user, String password, int timeout, ISessionListener listener) throws IOException {
        this.timeout = timeout;
        this.listener = listener;
        reConnect(address, user, password);
    }

    public void reConnect(String address, String user, String password) throws IOException {
        String[] hostPort = address.split(":");
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), timeout);
        out = new DataOutputStream(socket.getOutputStream());
        out.writeUTF(user);
        out.writeUTF(password);
        available = true;
        // The server logs the session out by closing the connection.
        new Thread(() -> {
            try (socket) {
                while (socket.getInputStream().read() != -1) { }
            } catch (IOException e) { }
            available = false;
            listener.sessionLogout(new PackResult());
        }).start();
    }

    public boolean isAvailable() {
        return available;
    }

    public synchronized void pushNotification(String receiver, String title, String content) throws IOException {
        out.writeUTF(receiver);
        out.writeUTF(title);
        out.writeUTF(content);
    }
}
