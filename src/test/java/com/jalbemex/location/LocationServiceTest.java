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
        RMlbsUtils.getInstance().initLocate(app, listener);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RtmapOnlineLocationService.class.getName(), started.getComponent().getClassName());
        ServiceController<RtmapOnlineLocationService> service =
                Robolectric.buildService(RtmapOnlineLocationService.class, started).create().startCommand(0, 1);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (got.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ServerConfig.locateInterval));
                Thread.sleep(50);
            }
        } finally {
            service.destroy();
            RMlbsUtils.getInstance().distroyLocate(listener);
        }

        assertFalse("no answer to the licence request", got.isEmpty());
        for (RMLocation location : got) {
            assertEquals(UIEventCode.W_LICENSE_INVALID, location.getError());
        }
        assertNotEquals(0, JNILocation.licenseStatus());
        boolean reported = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            reported |= "RTMAP_LICENSE".equals(sent.getStringExtra("ACTION"))
                    && "license invalid".equals(sent.getStringExtra("LICENSE"));
        }
        assertTrue(reported);
    }
}
