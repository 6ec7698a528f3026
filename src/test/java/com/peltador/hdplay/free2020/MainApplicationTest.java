package com.peltador.hdplay.free2020;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the manifest's application starts its helpers and the Audience Network SDK. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startsAudienceNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertTrue(AudienceNetworkAds.isInitialized(app));
    }
}
