package com.peltador.hdplay.free2020;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

/**
 * Installs the package whose signature the screens check, signed with an arbitrary test
 * certificate (not the maker's), so that each check runs and fails as the code has it.
 */
final class CheckedPackage {
    /**
     * Call this before building any screen that runs the check, so the package manager already
     * holds this package when the screen looks it up.
     */
    static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.trending.hdmovieshot";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // One signature of arbitrary test bytes; it must not be the maker's certificate, or the
        // checks would pass instead of failing.
        info.signatures = new Signature[]{new Signature("746573742d63657274696669636174652d31")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
