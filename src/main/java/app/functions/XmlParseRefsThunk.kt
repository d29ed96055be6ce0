/*
 * Defers a Kl.a call on the parser with two w_2 values; the constructor used decides the argument
 * order.
 */
package app.functions

import com.inmobi.media.Kl

import kotlin.jvm.internal.w_2

import org.xmlpull.v1.XmlPullParser

class XmlParseRefsThunk private constructor(
    val kind: Int,
    val parser: XmlPullParser,
    val context: Kl,
    val first: w_2,
    val second: w_2
) : Function0<Any?> {

    constructor(parser: XmlPullParser, context: Kl, adModel: w_2, privacy: w_2) :
        this(1, parser, context, adModel, privacy)

    /**
     * Unlike the other constructor, first comes before context here, and kind 0 keeps that order
     * in the call.
     */
    constructor(parser: XmlPullParser, first: w_2, context: Kl, second: w_2) :
        this(0, parser, context, first, second)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                Kl.a(parser, first, context, second)
            }
            else -> {
                Kl.a(parser, context, first, second)
            }
        }
    }
}
