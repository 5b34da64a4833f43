// Stand-in for Flutter's embedding, which no registry serves.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)
