// Stand-in for the game network library (not served by any registry): a request's outcome and its handlers.
package com.example.game.network.callback

/** The server's failure answer (its msg), or no connection (cancelled). */
class FuelError(val msg: String, val cancelled: Boolean = false)

/** The outcome of one request: the answer's data, or the error. */
class ResultCall<T>(val data: T?, val error: FuelError?) {
    fun success(block: (T) -> Unit) = data?.let(block)
    fun failure(block: (FuelError) -> Unit) = error?.takeIf { !it.cancelled }?.let(block)
    fun cancel(block: (FuelError) -> Unit) = error?.takeIf { it.cancelled }?.let(block)
}

fun <T> success(res: ResultCall<T>, block: (T) -> Unit) = res.success(block)
fun <T> failure(res: ResultCall<T>, block: (FuelError) -> Unit) = res.failure(block)
fun <T> cancel(res: ResultCall<T>, block: (FuelError) -> Unit) = res.cancel(block)

/** Java handler: the raw answer, or the error. */
open class ResultJavaHandlerImp<T> {
    open fun onResultRaw(s: String) {}
    open fun failure(e: FuelError) {}
}
