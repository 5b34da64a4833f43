package safety

import app.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Hands values to the collector only in the collecting coroutine's context, until released.
 */
class SafeCollector<T>(collector: FlowCollector<T>, private val collectContext: CoroutineContext) : FlowCollector<T> {
    private var collector: FlowCollector<T>? = collector

    override suspend fun emit(value: T) {
        val target = checkNotNull(collector) { "Collector used after collect" }
        check(coroutineContext == collectContext) { "Emit from another context" }
        target.emit(value)
    }

    fun releaseIntercepted() {
        collector = null
    }
}
