package support

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * Carries SMS to Dart on the registered engine.
 */
class FlutterPluginBridge {

    object PluginRegistry {
        private var channel: MethodChannel? = null

        fun register(flutterEngine: FlutterEngine) {
            channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.jjit.jmobile/sms")
        }

        fun send(map: Map<String, Any>) {
            channel?.invokeMethod("on_sms_received", map)
        }
    }
}
