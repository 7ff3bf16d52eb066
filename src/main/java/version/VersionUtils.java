/*
 * Looks up this package's own info through the PackageManager and returns its version name, never
 * null.
 */
package version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of this app package.
 */
public class VersionUtils {

    private VersionUtils() {
    }

    /**
     * versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo, which is enough for versionName.
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
