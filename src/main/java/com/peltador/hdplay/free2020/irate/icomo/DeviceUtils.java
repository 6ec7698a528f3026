/*
 * Gathers device, SIM, display and package facts into a flat string map built by
 * createDeviceInfoParams. It mixes live lookups through Android system services with identifiers
 * read from AppConfig and SdkPreference. getInstance creates a single instance per process, and
 * that instance holds the application context used by every instance method. The Build-based
 * checks are static and need no instance. Several lookups fall back to a fixed value such as 0,
 * "NA" or an empty string when the system can't answer.
 */
package com.peltador.hdplay.free2020.irate.icomo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {
    public static final String SDK_VERSION = "3.0";
    private static DeviceUtils deviceUtils;
    private Context mContext;

    private DeviceUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (deviceUtils == null) {
            deviceUtils = new DeviceUtils(context);
        }
        return deviceUtils;
    }

    /**
     * Every value is a string: booleans become "true" or "false" through concatenation, and app_id
     * may be null when AppConfig holds none. If URL-encoding the install referrer throws, only
     * that key is left out and the map is still returned.
     */
    public Map<String, String> createDeviceInfoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", getDeviceId());
        params.put("app_id", AppConfig.getInstance(mContext).getAppId());
        params.put("build_version_realse", getOsVersion());
        params.put("build_version_sdk_int", Integer.toString(Build.VERSION.SDK_INT));
        params.put("build_manufacturer", getManufacturer());
        params.put("build_model", getModel());
        params.put("sim_country", getSimCountry());
        params.put("sim_carrier", getSimCarrier());
        params.put("sim_carrier_code", getSimCarrierCode());
        params.put("device_rooted", "" + DeviceUtils.isDeviceRooted());
        params.put("device_emulator", "" + DeviceUtils.isRunningOnEmulator());
        params.put("device_advertising_id", SdkPreference.getInstance(mContext).getAdvertiserId());
        params.put("display_resolution", getDisplayResolution());
        params.put("display_density", getDisplayDensity());
        params.put("app_installed_version_code", "" + getVersionCode());
        params.put("app_installed_version_name", getVersionName());
        try {
            params.put("app_installed_referrer", URLEncoder.encode(SdkPreference.getInstance(mContext).getAppInstallReferer(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("app_package_name", mContext.getApplicationContext().getPackageName());
        params.put("installer_package_name", getInstaller());
        params.put("sdk_version", SDK_VERSION);
        return params;
    }

    public String getDeviceId() {
        return SdkPreference.getInstance(mContext).getMonsterDeviceId();
    }

    /**
     * Returns 0 if the package manager can't find this app's own package.
     */
    public int getVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "NA";
    }

    /**
     * The package manager returns null when no installer is recorded, for example for a sideloaded
     * app, and that becomes an empty string.
     */
    public String getInstaller() {
        final String installer = mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName());
        return installer == null ? "" : installer;
    }

    /**
     * Height comes first, so a portrait screen 1920 pixels tall and 1080 wide reports "1920x1080".
     */
    public String getDisplayResolution() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels + "x" + metrics.widthPixels;
    }

    /**
     * Maps the standard density buckets to labels. 400 dpi has no named constant here and gets its
     * own label, and any other value, such as 420 or 560, gives "NA".
     */
    public String getDisplayDensity() {
        String density;
        switch (mContext.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                density = "HDPI";
                break;
            case DisplayMetrics.DENSITY_LOW:
                density = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "MDPI";
                break;
            case DisplayMetrics.DENSITY_TV:
                density = "TVDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "XXXHDPI";
                break;
            case 400:
                density = "XMHDPI";
                break;
            default:
                density = "NA";
        }
        return density;
    }

    /**
     * Passing a null receiver reads the last sticky battery broadcast without registering
     * anything. Example: level 45 with scale 100 gives 0.45 and returns 45. With no broadcast,
     * both values are -1, and -1 / -1 returns 100.
     */
    public int getBatteryPercentage() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = mContext.registerReceiver(null, iFilter);

        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        float batteryPct = level / (float) scale;
        return (int) (batteryPct * 100);
    }

    public String getSimCarrier() {
        // Returns "NA" when there is no telephony service or the phone is CDMA. Otherwise it
        // returns the network operator's name in lower case.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = "NA";
        if (tm != null)
            // TelephonyManager.PHONE_TYPE_CDMA 	: Device is a CDMA phone ex: Verizon, Sprint
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
                carrier = tm.getNetworkOperatorName().toLowerCase(Locale.getDefault());
        return carrier;
    }

    public String getSimCarrierCode() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierCode = "NA";
        if (tm != null)
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
                carrierCode = tm.getNetworkOperator();
        return carrierCode;
    }

    public String getSimCountry() {
        String simCountry = "";
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Uses the SIM's ISO country when a SIM is ready, and otherwise the country of the default
        // locale, both lower-cased. A locale with no country yields an empty string.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
            simCountry = tm.getSimCountryIso().toLowerCase(Locale.getDefault());

        else {
            final Locale location = Locale.getDefault();
            simCountry = location.getCountry().toLowerCase(location);
        }

        return simCountry;
    }

    /**
     * getAdvertisingIdInfo blocks and throws when called on the main thread or when Google Play
     * services is unavailable. Any failure returns an empty string.
     */
    public String getAdvertisingId() {
        try {
            AdvertisingIdClient.Info adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            return adIdInfo.getId();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns true at the first listed directory that holds an su file. found is never set, so
     * falling through the loop returns false.
     */
    public static boolean isDeviceRooted() {
        boolean found = false;
        String su = "su";
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/",
                "/data/local/bin/", "/data/local/"
        };
        for (String where : places) {
            if (new File(where + su).exists()) {
                return true;
            }
        }
        return found;
    }

    /**
     * Checks Build fields for substrings. The first group matches one emulator vendor's build
     * markers and the second matches those of the stock SDK emulator, and a match in either group
     * returns true.
     */
    public static boolean isRunningOnEmulator() {
        boolean isGenyMotion = Build.MANUFACTURER.contains("Genymotion") ||
                Build.PRODUCT.contains("vbox86p") ||
                Build.DEVICE.contains("vbox86p") ||
                Build.HARDWARE.contains("vbox86");
        boolean isGenericEmulator = Build.BRAND.contains("generic") ||
                Build.DEVICE.contains("generic") ||
                Build.PRODUCT.contains("sdk") ||
                Build.HARDWARE.contains("goldfish");
        return isGenericEmulator || isGenyMotion;
    }

    public static String getModel() {
        return (Build.MODEL);
    }

    public static String getManufacturer() {
        return (Build.MANUFACTURER);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Only whether the lookup succeeds matters. Any exception, not just a missing package, returns
     * false.
     */
    public boolean isAppInstall(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

}
