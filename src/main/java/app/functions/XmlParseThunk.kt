/*
 * Defers parsing with the stored parser, Kl instance and w_2 state; kind 0 calls Kl.b and any
 * other kind calls Kl.a.
 */
package app.functions

import com.inmobi.media.Kl

import org.xmlpull.v1.XmlPullParser

class XmlParseThunk(
    val parser: XmlPullParser,
    val context: Kl,
    val state: kotlin.jvm.internal.w_2,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Kl.b(parser, context, state)
            else -> Kl.a(parser, context, state)
        }
    }
}
