package app.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AbstractFlowTest {
    private fun collect(body: suspend (FlowCollector<Int>) -> Unit) = mutableListOf<Int>().also { values ->
        runBlocking {
            object : AbstractFlow<Int>() {
                override suspend fun collectValues(collector: FlowCollector<Int>) = body(collector)
            }.collect(values::add)
        }
    }

    @Test
    fun collectsEmittedValuesInOrder() {
        assertEquals(listOf(1, 2, 3), collect { for (i in 1..3) it.emit(i) })
    }

    @Test
    fun emitFromAnotherContextThrows() {
        assertThrows(IllegalStateException::class.java) { collect { withContext(Dispatchers.Default) { it.emit(1) } } }
    }

    @Test
    fun collectorIsReleasedAfterCollectAlsoWhenCollectValuesThrows() {
        for (fail in listOf(false, true)) {
            var kept: FlowCollector<Int>? = null
            runCatching { collect { kept = it; check(!fail) } }
            assertThrows(IllegalStateException::class.java) { runBlocking { kept!!.emit(1) } }
        }
    }
}
