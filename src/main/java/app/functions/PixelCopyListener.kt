/*
 * Passes the PixelCopy result code, together with the stored target and host, to the static tg_2.a
 * once the copy finishes.
 */
package app.functions

import android.view.PixelCopy

import com.inmobi.media.tg_2

class PixelCopyListener(
    val target: kotlin.jvm.internal.w_2,
    val host: tg_2
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        tg_2.a(target, host, result)
    }
}
