package app.flow

import kotlin.coroutines.coroutineContext
import safety.SafeCollector

abstract class AbstractFlow<T> : Flow<T> {

  /**
   * Implement this in order to create your own Flow.
   */
  abstract suspend fun collectValues(collector: FlowCollector<T>)

  final override suspend fun collect(collector: FlowCollector<T>) {
    // Wrap the collector in the context of the collecting coroutine and release it afterwards
    val safeCollector = SafeCollector(collector, coroutineContext)
    try {
      collectValues(safeCollector)
    } finally {
      // Runs even when collectValues throws or is cancelled, so the wrapper is always released.
      safeCollector.releaseIntercepted()
    }
  }

}
