package app.flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AbstractFlowTest {
    private fun flowOf(body: suspend (FlowCollector<Int>) -> Unit) = object : AbstractFlow<Int>() {
        override suspend fun collectValues(collector: FlowCollector<Int>) = body(collector)
    }

    @Test
    fun collectsEmittedValuesInOrder() {
        val values = mutableListOf<Int>()
        runBlocking { flowOf { for (i in 1..3) it.emit(i) }.collect(values::add) }
        assertEquals(listOf(1, 2, 3), values)
    }

    @Test
    fun emitFromAnotherContextThrows() {
        assertThrows(IllegalStateException::class.java) { runBlocking { flowOf { withContext(Dispatchers.Default) { it.emit(1) } }.collect {} } }
    }

    @Test
    fun collectorIsReleasedAfterCollectAlsoWhenCollectValuesThrows() = runBlocking {
        for (fail in listOf(false, true)) {
            var kept: FlowCollector<Int>? = null
            runCatching { flowOf { kept = it; check(!fail) }.collect {} }
            assertTrue(runCatching { kept!!.emit(1) }.exceptionOrNull() is IllegalStateException)
        }
    }
}
