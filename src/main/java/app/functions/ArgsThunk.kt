/*
 * Holds three untyped arguments and, when invoked, casts them to the parameter types of one of
 * three static calls chosen by kind.
 */
package app.functions

import com.inmobi.media.Kl

class ArgsThunk(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Kl.a(first as org.xmlpull.v1.XmlPullParser, second as Kl, third as kotlin.jvm.internal.y_2)
            // Kind 1 differs from kind 0 only in casting the third argument to an ArrayList; any
            // other kind goes to e_2.a.
            1 -> Kl.a(first as org.xmlpull.v1.XmlPullParser, second as Kl, third as java.util.ArrayList<*>)
            else -> com.inmobi.media.e_2.a(first as kotlin.jvm.functions.Function0<*>, second as com.inmobi.media.M0, third as com.inmobi.media.Hg)
        }
    }
}
