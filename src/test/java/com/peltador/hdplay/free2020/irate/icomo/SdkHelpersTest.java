package com.peltador.hdplay.free2020.irate.icomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 14: the SDK helpers' config, device parameters and log. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Test
    public void configFeedsTheDeviceParametersAndTheLogFollowsDebug() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.getInstance(app);
        config.initWithConfig(new JSONObject("{\"app_id\":\"app-7\",\"per_thousand\":5}"), false);
        assertEquals("app-7", config.getAppId());
        assertEquals("5", config.getString("per_thousand", null));
        assertFalse(config.isNeedUpdate());
        config.setLastUpdateConfig(System.currentTimeMillis() - AppConfig.TIME_CACHE - 1);
        assertTrue(config.isNeedUpdate());

        Map<String, String> params = DeviceUtils.getInstance(app).creatDeviceInfoParams();
        assertEquals("app-7", params.get("app_id"));
        assertEquals(app.getPackageName(), params.get("app_package_name"));
        assertEquals(DeviceUtils.SDK_VERSION, params.get("sdk_version"));
        assertNotNull(params.get("device_id"));
        assertEquals(params.get("device_id"), DeviceUtils.getInstance(app).creatDeviceInfoParams().get("device_id"));

        ShadowLog.clear();
        LogUtils.log("hello");
        LogUtils.DEBUG = false;
        LogUtils.log("hidden");
        LogUtils.DEBUG = true;
        assertEquals(1, ShadowLog.getLogsForTag("MonsterSDK").size());
        assertEquals("#hello", ShadowLog.getLogsForTag("MonsterSDK").get(0).msg);
    }
}
