package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Distribution channel of this build, sent to the server on registration.
 */
public class ChannelUtil {

    private static final String KEY = "UMENG_CHANNEL";

    private ChannelUtil() {
    }

    /**
     * The manifest's application meta-data "UMENG_CHANNEL" as text, or "" when it is not set.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(KEY) != null) {
                return String.valueOf(metaData.get(KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to ""
        }
        return "";
    }
}
