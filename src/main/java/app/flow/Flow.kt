package app.flow

interface Flow<T> {
    suspend fun collect(collector: FlowCollector<T>)
}
