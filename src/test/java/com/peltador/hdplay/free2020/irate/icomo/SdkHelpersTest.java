package com.peltador.hdplay.free2020.irate.icomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowLog;

/** Job 14: the SDK helpers' config, device parameters and log. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Test
    public void configFeedsTheDeviceParametersAndTheLogFollowsDebug() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance(app);
        config.initWithConfig(new JSONObject("{\"app_id\":\"app-7\",\"per_thousand\":5,\"min_time_wait\":3000,"
                + "\"test_mode\":true,\"force_update\":\"false\",\"sound\":\"off\"}"), false);
        assertEquals("app-7", config.getAppId());
        // Each value is read back in its getter's type; a string where a boolean is asked gives the default.
        assertEquals(5, config.getPerThousand());
        assertEquals(3000, config.getMinTimeWait());
        assertTrue(config.isTestMode());
        assertFalse(config.isForceUpdate());
        assertFalse(config.getBoolean("sound", false));
        config.setDisableGcm(true);
        assertTrue(config.isDisableGcm());
        // A config just set needs no update; one older than TIME_CACHE by a single millisecond
        // does.
        assertFalse(config.isNeedUpdate());
        config.setLastUpdateConfig(System.currentTimeMillis() - AppConfig.TIME_CACHE - 1);
        assertTrue(config.isNeedUpdate());

        ShadowTelephonyManager phone = Shadows.shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setNetworkOperator("310260");
        phone.setNetworkCountryIso("us");
        Map<String, String> params = DeviceUtils.getInstance(app).createDeviceInfoParams();
        // sim_carrier_code is expected to be the network operator set above, unchanged.
        assertEquals("310260", params.get("sim_carrier_code"));
        assertEquals("app-7", params.get("app_id"));
        assertEquals(app.getPackageName(), params.get("app_package_name"));
        assertEquals(DeviceUtils.SDK_VERSION, params.get("sdk_version"));
        assertNotNull(params.get("device_id"));
        // device_id must be the same on a second call.
        assertEquals(params.get("device_id"), DeviceUtils.getInstance(app).createDeviceInfoParams().get("device_id"));

        ShadowLog.clear();
        // Messages go out under the tag MonsterSDK with "#" before them, and nothing is logged
        // while DEBUG is false.
        LogUtils.log("hello");
        LogUtils.DEBUG = false;
        LogUtils.log("hidden");
        // DEBUG is put back before the asserts, so a failure cannot leave logging off for later
        // tests.
        LogUtils.DEBUG = true;
        assertEquals(1, ShadowLog.getLogsForTag("MonsterSDK").size());
        assertEquals("#hello", ShadowLog.getLogsForTag("MonsterSDK").get(0).msg);
    }
}
