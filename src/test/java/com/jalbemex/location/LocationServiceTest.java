/*
 * Exercises RtmapOnlineLocationService in two ways. The first test starts it through RMlbsUtils
 * and lets it ask the licence server, which refuses; it then checks the listener's fixes, the
 * native licence status and the licence broadcast. The second test creates the service without
 * starting it and, by reflection, sends UDP replies straight to its activeSocket and
 * passiveSocket. It checks the passiveRunning flag and the PassiveReceiver threads as the session
 * is reset and started again.
 */
package com.jalbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalbemex.common.model.RMLocation;
import com.jalbemex.frm.TestServers;
import com.jalbemex.frm.utils.RMlbsUtils;
import com.jalbemex.location.common.ServerConfig;
import com.jalbemex.location.common.UIEventCode;
import com.jalbemex.location.logic.RtmapOnlineLocationService;
import com.jalbemex.location.utils.RMLocationListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The location path alone: a plain Application.
@Config(sdk = 35, application = Application.class)
public class LocationServiceTest {

    @BeforeClass
    public static void servers() throws IOException {
        TestServers.start();
    }

    /** The service that RMlbsUtils starts asks the licence server, is refused, and gives no fix. */
    @Test
    public void refusedLicenceGivesNoFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<RMLocation> got = new ArrayList<>();
        RMLocationListener listener = got::add;
        // initLocate registers the listener and asks for the service. Robolectric only records
        // that request, so the test builds and starts the service itself from the recorded intent.
        RMlbsUtils.getInstance().initLocate(app, listener);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RtmapOnlineLocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<RtmapOnlineLocationService> service =
                Robolectric.buildService(RtmapOnlineLocationService.class, started).create().startCommand(0, 1);
        try {
            // Polls for up to 10 seconds. Each pass advances the main looper by one locateInterval
            // so the service's scheduled work runs, then sleeps so background threads can answer.
            long end = System.currentTimeMillis() + 10000;
            while (got.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServerConfig.locateInterval));
                Thread.sleep(50);
            }
        } finally {
            // Destroying the service and removing the listener in finally keeps a failed wait from
            // leaving either running into later tests.
            service.destroy();
            RMlbsUtils.getInstance().distroyLocate(listener);
        }

        assertFalse("no answer to the licence request", got.isEmpty());
        for (RMLocation location : got) {
            // Every fix received is the licence error, none a position.
            assertEquals(UIEventCode.W_LICENSE_INVALID, location.getError());
        }
        assertNotEquals(0, JNILocation.licenseStatus());
        boolean reported = false;
        // Looks for any broadcast carrying ACTION RTMAP_LICENSE with LICENSE "license invalid".
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            reported |= "RTMAP_LICENSE".equals(sent.getStringExtra("ACTION"))
                    && "license invalid".equals(sent.getStringExtra("LICENSE"));
        }
        assertTrue(reported);
    }

    /** The service's socket of that name (activeSocket, passiveSocket): where the position servers' replies go. */
    private static DatagramSocket socket(RtmapOnlineLocationService service, String name) {
        // The sockets are private fields, so they are read by reflection; a missing or renamed
        // field fails the test as an AssertionError.
        try {
            Field f = RtmapOnlineLocationService.class.getDeclaredField(name);
            f.setAccessible(true);
            return (DatagramSocket) f.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void reply(DatagramSocket server, DatagramSocket to, String json) throws IOException {
        // Sends the JSON from the fake server's socket to the service socket's port on loopback,
        // so the reply comes from the port the service was told to use.
        byte[] b = json.getBytes(StandardCharsets.ISO_8859_1);
        server.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), to.getLocalPort()));
    }

    private static int passiveReceivers() {
        int n = 0;
        // Counts threads with a $PassiveReceiver frame anywhere on their stack; the break counts
        // each thread once.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().endsWith("$PassiveReceiver")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** Behind the licence: the servers' replies handed to the service's sockets. Rejected fixes past the 60 s
     *  estimate send it back to building judge; the next building judge reply gets a fresh passive socket with one
     *  receiver, closes the old one, and a good fix then keeps the session. */
    @Test
    public void buildingJudgeAfterAResetStartsAFreshPassiveSession() throws Exception {
        // Only created, not started, so only the replies sent by the test drive the service.
        ServiceController<RtmapOnlineLocationService> controller =
                Robolectric.buildService(RtmapOnlineLocationService.class).create();
        RtmapOnlineLocationService service = controller.get();
        try (DatagramSocket server = new DatagramSocket()) {
            // The port field is the fake server's own port, so the passive session talks to this
            // test's socket.
            String judge = "{\"longitude\":\"116.46\",\"latitude\":\"39.91\",\"build_type\":\"1\","
                    + "\"ip\":\"16777343\",\"port\":\"" + server.getLocalPort() + "\",\"locate_mode\":\"111\"}";
            reply(server, socket(service, "activeSocket"), judge);
            TestServers.waitUntil(() -> RtmapOnlineLocationService.passiveRunning);
            DatagramSocket first = socket(service, "passiveSocket");
            // Sends 61 rejected fixes in a row.
            for (int i = 0; i < 61; i++) {
                reply(server, first, "{\"msg_type\":\"07\",\"err_code\":\"1\"}");
            }
            TestServers.waitUntil(() -> !RtmapOnlineLocationService.passiveRunning);

            reply(server, socket(service, "activeSocket"), judge);
            // A new passiveSocket object shows the second judge reply opened a fresh session
            // rather than reusing the first.
            TestServers.waitUntil(() -> socket(service, "passiveSocket") != first);
            assertTrue("the replaced passive socket is closed", first.isClosed());
            // Exactly one receiver thread means the old session's receiver ended along with its
            // socket.
            TestServers.waitUntil(() -> passiveReceivers() == 1);

            // All timestamps are current seconds, so the fix counts as fresh.
            long now = System.currentTimeMillis() / 1000;
            reply(server, socket(service, "passiveSocket"), "{\"msg_type\":\"07\",\"err_code\":\"0\",\"timestamp_c\":\""
                    + now + "\",\"timestamp_s\":\"" + now + "\",\"loc\":{\"timestamp\":\"" + now + "\"}}");
            // The sleep lets the receiver thread handle the packet, and idle() runs whatever it
            // posted to the main thread before the flag is checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("the old rejected fixes count no more", RtmapOnlineLocationService.passiveRunning);
        } finally {
            controller.destroy();
        }
    }
}
