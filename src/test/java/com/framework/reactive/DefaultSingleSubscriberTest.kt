/*
 * Subscribes DefaultSingleSubscriber to Single.just and Single.error with a recording ErrorHandler
 * and checks where results go. A value reaches the success callback, and an error goes first to
 * the caller's error callback. Only when that callback returns false is the error passed on to the
 * ErrorHandler.
 */
package com.framework.reactive

import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** A Single's error goes to the caller's error first; only an error it leaves unhandled reaches the ErrorHandler. */
class DefaultSingleSubscriberTest {

    private val handled = ArrayList<Throwable>()
    /**
     * Records each error it is given and reports it handled; the list lets each test count the
     * errors that went past the caller.
     */
    private val errorHandler = object : ErrorHandler {
        override fun error(error: Throwable): Boolean {
            handled.add(error)
            return true
        }
    }

    @Test
    fun successGoesToCompleted() {
        var result: Int? = null
        // Single.just emits synchronously on subscribe, so result is set before the assertion
        // without any scheduler.
        Single.just(7).subscribe(DefaultSingleSubscriber({ result = it }, { true }, errorHandler))
        assertEquals(7, result)
        assertEquals(0, handled.size)
    }

    @Test
    fun errorHandledByTheCallerDoesNotReachTheErrorHandler() {
        val failure = RuntimeException("handled")
        var seen: Throwable? = null
        Single.error<Int>(failure).subscribe(DefaultSingleSubscriber({}, { seen = it; true }, errorHandler))
        assertSame(failure, seen)
        assertEquals(0, handled.size)
    }

    @Test
    fun errorNotHandledByTheCallerReachesTheErrorHandler() {
        val failure = RuntimeException("not handled")
        var result: Int? = null
        // The caller's callback returns false, so the same error instance is handed on once, and
        // the success callback is never called.
        Single.error<Int>(failure).subscribe(DefaultSingleSubscriber({ result = it }, { false }, errorHandler))
        assertNull(result)
        assertEquals(listOf(failure), handled)
    }
}
