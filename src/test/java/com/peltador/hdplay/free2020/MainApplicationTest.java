package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 1: the manifest's application starts its helpers and the Audience Network SDK. The SDK starts
 * once per process, so this class asks for a sandbox of its own, where no other test started it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.ads.internal.dynamicloading")
public class MainApplicationTest {
    @Test
    public void startsAudienceNetwork() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // Without its dex under Robolectric, the SDK's start ends on its own no-dex path.
        for (int i = 0; i < 100 && !started(); i++) {
            Thread.sleep(50);
        }
        assertTrue(started());
    }

    private static boolean started() {
        // The no-dex log line is taken as the sign that the SDK's start ran.
        return ShadowLog.getLogsForTag("FBAudienceNetwork").stream().anyMatch(log -> log.msg.startsWith("Can't load Audience Network Dex"));
    }
}
