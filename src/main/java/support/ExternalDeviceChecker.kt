package support

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * Tells whether the app itself is installed on external storage.
 */
class ExternalDeviceChecker {

    fun check(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE != 0
}
