package jmcb.jmcb.com.JMCB

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.NonNull
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import support.ExternalDeviceChecker
import support.FlutterPluginBridge
import support.JailbreakChecker

class MainActivity : FlutterActivity() {


    override fun configureFlutterEngine(@NonNull flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        FlutterPluginBridge.PluginRegistry.register(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        // Calls on CHANNEL from this engine are all routed to handleMethodCall.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
            .setMethodCallHandler { call, result -> handleMethodCall(call, result) }
    }

    private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {

        try {
            when (call.method) {
                "get_installed_packages" -> {
                    val list = mutableListOf<String>()
                    // GET_META_DATA adds metadata to each package, but only the name, label and
                    // flags are read below.
                    val packageList = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)

                    packageList.forEach {
                        // Only packages without FLAG_SYSTEM are listed; each entry is
                        // "packageName|label", split on the first pipe.
                        if (it.applicationInfo.flags.and(ApplicationInfo.FLAG_SYSTEM) == 0) {
                            list.add(it.packageName+"|"+packageManager.getApplicationLabel(it.applicationInfo))
                        }
                    }

                    result.success(list)
                }

                /*
                    * JailbreakChecker
                        Function definition to check whether the user device is jailbroken or not
                    * @return: bool-Jail-broken status
                    **/
                "check_jail_broken_device" -> {
                    result.success(JailbreakChecker().check(context))
                }

                /*
                    * RealDeviceChecker
                        Function definition to detect real devices and emulators
                    * @return bool:true for a real device, false for an emulated one
                    **/
                "check_real_device" -> {
                    val manager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                    // Any match on these build strings reports an emulator before the SIM state is
                    // ever read.
                    if (Build.FINGERPRINT.startsWith(
                            "generic"
                        ) || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains(
                            "Emulator"
                        ) || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains(
                            "Genymotion"
                        ) || Build.MODEL.startsWith("sdk_") || Build.DEVICE.startsWith("emulator")
                    ) {
                        result.success(false)
                    } else if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                        result.success(false)
                    } else if ("google_sdk" == Build.PRODUCT) {
                        result.success(false)
                    } else if (TelephonyManager.SIM_STATE_READY == manager.simState) {
                        result.success(true)
                    } else {
                        result.success(false)
                    }
                }

                /*
                   * DevModeChecker
                       Function definition to check whether the user has enabled developer options
                   * @return bool:status
                   **/
                "check_is_dev_mode" -> {
                    // Defaults to 0, so a missing setting reads as developer options off.
                    val devOptions =
                        Settings.Secure.getInt(context.contentResolver, "development_settings_enabled", 0)
                    result.success(devOptions != 0)
                }

                "check_on_external_device" -> {
                    result.success(ExternalDeviceChecker().check(context))
                }

                else -> {
                    // Method names not matched above tell the Dart side the call is unsupported.
                    result.notImplemented()
                }
            }
        } catch (e: Exception) {
            // Any exception from a check goes back to Dart as CH_ERROR instead of escaping the
            // handler; a null message is sent as the text "null".
            result.error(
                "CH_ERROR",
                e.message.toString(),
                "channel $CHANNEL method ${call.method}"
            )
        }
    }

    companion object {
        // Method channel name for the device checks called from Flutter
        private const val CHANNEL = "com.jjit.jmobile"
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }
}
