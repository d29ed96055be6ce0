/*
 * Acts as a two-argument fold step whose behavior is fixed by kind: the first argument is the
 * running accumulator and the second is the next context element. Kinds 0 to 2 only forward to
 * library calls. Kinds 3 to 10 combine, count, describe or search execution-context elements. Any
 * higher kind writes thread-local elements into a shared ThreadElementState. Arguments that do not
 * match a kind's expected types fail with ClassCastException.
 */
package app.functions

import dispatching.Dispatcher
import execution.CombinedExecutionContext
import execution.ContextElement
import execution.EmptyExecutionContext
import execution.ExecutionContext
import execution.Interceptor
import execution.InterceptorKey
import threadlocal.ThreadElementState
import threadlocal.ThreadLocalElement

class ContextFoldFunction(val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return when (kind) {
            0 -> com.inmobi.media.Bc.a(p0 as android.os.Bundle, p1 as String)
            1 -> com.inmobi.media.gi.a(p0 as String, p1 as Map<*, *>)
            2 -> com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations.a(p0 as org.json.JSONObject, p1 as Int)
            // Returns the accumulator unchanged; the element is cast but otherwise ignored.
            3 -> {
                val bool = p0 as Boolean
                val element = p1 as ContextElement?
                bool
            }
            4 -> {
                val context = p0 as ExecutionContext
                context.plus(p1 as ContextElement)
            }
            5 -> {
                val current = p0 as ExecutionContext
                current.plus(p1 as ContextElement)
            }
            // Counts elements, so an accumulator of 0 folded over three elements yields 3.
            6 -> {
                val count = p0 as Int
                val element0 = p1 as ContextElement?
                count + 1
            }
            // Joins element strings with ", " and skips the separator before the first one, so an
            // empty start over A and B gives "A, B" rather than ", A, B".
            7 -> {
                val acc = p0 as String
                val element1 = p1 as ContextElement
                if (acc.length == 0) element1.toString() else acc + ", " + element1
            }
            // Removes any element with the same key before adding element2, so a duplicate key is
            // replaced rather than repeated; when an interceptor remains, it is taken out and
            // placed as the first part of the combined result.
            8 -> {
                val context0 = p0 as ExecutionContext
                val element2 = p1 as ContextElement
                val minusKey = context0.minusKey(element2.getKey())
                val result = if (minusKey === EmptyExecutionContext.INSTANCE) element2 else {
                    val interceptor = minusKey.get(InterceptorKey.INSTANCE) as Interceptor?
                    if (interceptor == null) CombinedExecutionContext(element2, minusKey) else {
                        val left = minusKey.minusKey(InterceptorKey.INSTANCE)
                        if (left === EmptyExecutionContext.INSTANCE) CombinedExecutionContext(interceptor, element2) else CombinedExecutionContext(interceptor, CombinedExecutionContext(element2, left))
                    }
                }
                result
            }
            // With acc 0, the first thread-local element is returned as is. After that acc is no
            // longer an Int, so the fallback of 1 makes the next thread-local element yield 2, and
            // each later one adds 1. Other elements leave acc unchanged.
            9 -> {
                val acc0 = p0
                val element3 = p1 as ContextElement?
                val result0 = if (element3 is ThreadLocalElement) {
                    val index = acc0 as? Int
                    val count0 = index ?: 1
                    if (count0 == 0) (element3 as ContextElement) else (count0 + 1)
                } else acc0
                result0
            }
            // Keeps the first thread-local element seen; once last is non-null, later elements are
            // ignored.
            10 -> {
                val last = p0 as ThreadLocalElement?
                val next = (p1 as ContextElement? as? ThreadLocalElement)
                last ?: next
            }
            else -> {
                // Index advances by one per thread-local element, so values and elements each need
                // a slot for every such element; other elements leave the state untouched.
                val state = p0 as ThreadElementState
                val element4 = p1 as ContextElement?
                if (element4 is ThreadLocalElement) {
                    val threadElement = element4 as ThreadLocalElement
                    // The value returned by updateThreadContext is stored at the same index as its
                    // element, so the two arrays stay paired.
                    val value = threadElement.updateThreadContext(state.context)
                    state.values[state.index] = value
                    state.elements[state.index++] = threadElement

                }
                state
            }
        }
    }
}
