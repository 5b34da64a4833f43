// Stand-in for Flutter's embedding, which no registry serves: messages pass as objects.
// The app's channels register here; whoever plays Dart calls send and listen.
package io.flutter.plugin.common

class BinaryMessenger {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
    internal val dartListeners = HashMap<String, (MethodCall) -> Unit>()

    /** Dart's invokeMethod: the reply's value, or what Dart throws. */
    fun send(channel: String, call: MethodCall): Any? {
        var reply: Result<Any?> = Result.failure(MissingPluginException(call.method))
        handlers[channel]?.onMethodCall(call, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = Result.success(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                reply = Result.failure(PlatformException(errorCode, errorMessage, errorDetails))
            }
            override fun notImplemented() {}
        })
        return reply.getOrThrow()
    }

    /** Dart's setMethodCallHandler. */
    fun listen(channel: String, listener: (MethodCall) -> Unit) {
        dartListeners[channel] = listener
    }
}

open class PlatformException(val code: String, message: String?, val details: Any?) : Exception(message)

class MissingPluginException(method: String) : PlatformException("notImplemented", method, null)
