package support

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

/**
 * Tells whether the device shows a sign of root.
 */
class JailbreakChecker {

    fun check(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            SU_PATHS.any { File(it).exists() } ||
            ROOT_APPS.any { isInstalled(context.packageManager, it) }

    private fun isInstalled(packageManager: PackageManager, packageName: String) =
        try { packageManager.getPackageInfo(packageName, 0) != null } catch (e: PackageManager.NameNotFoundException) { false }

    companion object {
        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/data/local/xbin/su", "/data/local/bin/su")
        private val ROOT_APPS = listOf("com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.noshufou.android.su", "com.koushikdutta.superuser")
    }
}
