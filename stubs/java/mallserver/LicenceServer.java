/*
 * Stand-in for the location SDK's licence server: a small UDP answerer that refuses every licence
 * request. A request is the licence XML as the location services send it
 * (<license><user_id>..</user_id>..</license>, plain text through the JNILocation stand-in); the
 * answer goes back to the sender as {"user_id":"..","status":1,"so_version":"5.0.0","info":"license invalid"}.
 * Other datagrams (position requests) get no answer.
 */
package mallserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenceServer {

    private static final Pattern USER_ID = Pattern.compile("<user_id>([^<]*)</user_id>");

    private final DatagramSocket socket;

    private LicenceServer(DatagramSocket socket) {
        this.socket = socket;
    }

    /** Listens on the given UDP port (0: any free port). */
    public static LicenceServer start(int port) {
        try {
            LicenceServer server = new LicenceServer(new DatagramSocket(port));
            Thread thread = new Thread(server::serve, "licence-server");
            thread.setDaemon(true);
            thread.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                String request = new String(in.getData(), in.getOffset(), in.getLength(), StandardCharsets.ISO_8859_1);
                if (!request.startsWith("<license>")) {
                    continue;
                }
                Matcher m = USER_ID.matcher(request);
                String userId = m.find() ? m.group(1).replace("\\", "").replace("\"", "") : "";
                byte[] answer = ("{\"user_id\":\"" + userId + "\",\"status\":1,\"so_version\":\"5.0.0\","
                        + "\"info\":\"license invalid\"}").getBytes(StandardCharsets.ISO_8859_1);
                socket.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
            } catch (IOException e) {
                // one bad datagram: the loop goes on
            }
        }
    }
}
