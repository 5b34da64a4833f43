// Stand-in for Flutter's engine, which no registry serves: it runs no Dart, it holds the messenger.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = DartExecutor()

    class DartExecutor { val binaryMessenger = BinaryMessenger() }
}
