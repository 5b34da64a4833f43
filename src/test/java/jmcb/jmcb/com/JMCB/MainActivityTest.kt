package jmcb.jmcb.com.JMCB

import android.app.KeyguardManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.telephony.TelephonyManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MissingPluginException
import io.flutter.plugin.common.PlatformException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import smsDeliverPdu
import smsReceived

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val messenger = activity.flutterEngine.dartExecutor.binaryMessenger

    private fun call(method: String) = messenger.send("com.jjit.jmobile", MethodCall(method, null))

    private fun install(name: String, flags: Int = 0) = shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
        packageName = name
        applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = "Label"; this.flags = flags }
    })

    @Test
    fun installedPackagesLeaveSystemOnesOut() {
        install("com.example.notes")
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM)
        assertEquals(listOf("com.example.notes|Label", "jmcb.jmcb.com.JMCB|JMCB"), (call("get_installed_packages") as List<*>).sortedBy { "$it" })
    }

    @Test
    fun realDeviceNeedsDeviceBuildAndReadySim() {
        val telephony = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        assertEquals(true, call("check_real_device"))
        ShadowBuild.setFingerprint("generic/sdk")
        assertEquals(false, call("check_real_device"))
        ShadowBuild.setFingerprint("google/husky")
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        assertEquals(false, call("check_real_device"))
    }

    @Test
    fun devModeFollowsTheSetting() {
        assertEquals(false, call("check_is_dev_mode"))
        Settings.Secure.putInt(activity.contentResolver, "development_settings_enabled", 1)
        assertEquals(true, call("check_is_dev_mode"))
    }

    @Test
    fun jailbreakShowsTestKeysOrRootApp() {
        assertEquals(false, call("check_jail_broken_device"))
        ShadowBuild.setTags("test-keys")
        assertEquals(true, call("check_jail_broken_device"))
        ShadowBuild.setTags("release-keys")
        install("com.topjohnwu.magisk")
        assertEquals(true, call("check_jail_broken_device"))
    }

    @Test
    fun externalDeviceFollowsTheAppsFlag() {
        assertEquals(false, call("check_on_external_device"))
        activity.applicationInfo.flags = activity.applicationInfo.flags or ApplicationInfo.FLAG_EXTERNAL_STORAGE
        assertEquals(true, call("check_on_external_device"))
    }

    @Test
    fun unknownMethodAndFailingCheck() {
        assertThrows(MissingPluginException::class.java) { call("no_such_method") }
        ShadowBuild.setFingerprint(null)
        val e = assertThrows(PlatformException::class.java) { call("check_real_device") }
        assertEquals(listOf("CH_ERROR", "channel com.jjit.jmobile method check_real_device"), listOf(e.code, e.details))
    }

    @Test
    fun smsFragmentsAreJoinedPerSenderUnlessLocked() {
        val received = mutableListOf<Any?>()
        messenger.listen("com.jjit.jmobile/sms") { received.add((it.arguments as Map<*, *>)["message"]) }
        val sms = smsReceived(smsDeliverPdu("4915111", "Hello", "261212100000", "4917001"),
            smsDeliverPdu("4915222", "Other", "261212100001", "4917002"),
            smsDeliverPdu("4915111", " world", "261212100002", "4917003"))
        activity.sendBroadcast(sms)
        ShadowLooper.idleMainLooper()
        assertEquals(mapOf("message_body" to "Hello world", "originating_address" to "+4915111",
            "timestamp" to "1797069600000", "status" to "0", "service_center" to "+4917001"), received[0])
        assertEquals("Other", (received[1] as Map<*, *>)["message_body"])
        shadowOf(activity.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        activity.sendBroadcast(sms)
        ShadowLooper.idleMainLooper()
        assertEquals(2, received.size)
    }
}
