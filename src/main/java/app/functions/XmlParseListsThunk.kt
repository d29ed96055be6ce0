/*
 * Defers one of two Kl.a parsing calls until invoked. It stores the parser, the Kl instance, an
 * item list and two extra values, and the public constructor used decides which call runs.
 */
package app.functions

import com.inmobi.media.Kl

import java.io.Serializable
import java.util.ArrayList

import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.w_2

import org.xmlpull.v1.XmlPullParser

class XmlParseListsThunk private constructor(
    val kind: Int,
    val parser: XmlPullParser,
    val context: Kl,
    val items: ArrayList<*>,
    val first: Serializable,
    val second: Serializable
) : Function0<Any?> {

    /**
     * Selects kind 1, which passes items before the a0_2 value and the second list.
     */
    constructor(
        parser: XmlPullParser,
        context: Kl,
        items: ArrayList<*>,
        inner: a0_2,
        refs: ArrayList<*>
    ) : this(1, parser, context, items, inner, refs)

    /**
     * Selects kind 0. Here list is stored as items, while structure and container become first and
     * second; in the call they follow context, with items passed last.
     */
    constructor(
        parser: XmlPullParser,
        context: Kl,
        structure: w_2,
        container: w_2,
        list: ArrayList<*>
    ) : this(0, parser, context, list, structure, container)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                Kl.a(
                    parser,
                    context,
                    first as w_2,
                    second as w_2,
                    items
                )
            }
            else -> {
                Kl.a(
                    parser,
                    context,
                    items,
                    first as a0_2,
                    second as ArrayList<*>
                )
            }
        }
    }
}
