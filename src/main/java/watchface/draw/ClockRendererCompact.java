/*
 * Draws a five-slot clock into the bitmap. Slot 0 is the hour, slot 4 is the AM/PM marker in
 * 12-hour mode, and the other slots format their theme's dialColor as a date pattern. A measuring
 * pass sizes each slot from fixed sample strings. Those sizes fix a block centred in a 1024 square
 * and its frame, and then each slot is drawn at an offset inside the block.
 */
package watchface.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.clock.ClockElement;
import app.clock.ThemeStyle;

import java.util.Date;
import java.util.Locale;

import util.BitmapUtils;

public abstract class ClockRendererCompact {
    /**
     * Frame rectangle filled by drawFrame; its size is then copied onto the clock element.
     */
    public static Rect bounds = new Rect(0, 0, 0, 0);

    public static void render(Context ctx, String file, Bitmap bitmap, ClockElement clock) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        Rect hbounds = new Rect(0, 0, 0, 0);
        Rect mbounds = new Rect(0, 0, 0, 0);
        Rect sbounds = new Rect(0, 0, 0, 0);
        Rect wbounds = new Rect(0, 0, 0, 0);
        Rect dbounds = new Rect(0, 0, 0, 0);
        Rect bounds[] = {hbounds, mbounds, sbounds, wbounds, dbounds};
        var themes = clock.elements;
        // With fewer than five styles nothing is drawn.
        if (themes.size() < 5) return;

        String values[] = new String[5];
        String text;
        Date date = new Date();
        String p;
        float bhw = 0;

        for (int i = 0; i < 5; i++) {
            var theme = (ThemeStyle) themes.get(i);
            ClockDrawing.applyLabelStyle(paint, theme, bounds[i], ctx, file, false);

            if (theme.dialColor.isEmpty()) {
                p = "";
                values[i] = "";
            } else {
                p = "00";
                // "aaa" is the AM/PM marker in 12-hour mode
                String f = i == 0 ? (clock.use24Hour ? "HH" : "hh") :
                        (i == 4 && !clock.use24Hour) ? "aaa" : theme.dialColor;

                text = BitmapUtils.formatDate(f, date, clock.timeZone).toUpperCase(Locale.ENGLISH);

                values[i] = text;

                // Fixed sample text so each slot's size does not change with the time
                if (i == 2 || (i == 4 && clock.use24Hour))
                    p = "WWW";
                else if (i == 4) {
                    p = "WW";
                }
            }

            // Bounds come from the sample p rather than values[i], so the hours 11 and 08 get the
            // same box.
            paint.getTextBounds(p, 0, p.length(), bounds[i]);

            // Example: for the hour 12, b covers only the 2 and bhw becomes half of its width.
            if (i == 0 && values[0].length() >= 2)  {
                // Half the width of the hour's second character
                Rect b = new Rect(0,0,0,0);
                paint.getTextBounds(values[0], 1, 2, b);
                bhw = ((float) b.width()) / 2f;
            }
        }

        float hw = bounds[0].width();
        float mw = bounds[1].width();
        float sw = bounds[2].width();
        float rw = bounds[3].width();
        float bw = bounds[4].width();
        float hh = bounds[0].height();
        float mh = bounds[1].height();
        float sh = bounds[2].height();
        float rh = bounds[3].height();
        float w = hw * 0.1f;

        // bhw 30, mw 120, hw 200, bw 40 gives 150 > 140, so the nudge is dropped.
        bhw = bhw + mw > hw / 2f + bw ? 0 : bhw;
        // When this is true, the hour shifts right and slots 2 and 3 sit flush with the left edge.
        boolean alignSec = w + sw > hw / 2f;

        // Example: hw 200, w 20, bw 40, mw 120, sw 60 puts 150 right of the hour's midpoint and
        // 100 left of it, so tw is 250.
        float tw = Math.max(hw / 2f + w / 2f + bw, mw) + Math.max(hw / 2f, w + sw);
        float ow = tw;
        float oh = Math.max(mh, sh + w + rh) + (hh + w);

        //Card
        ClockDrawing.drawFrame(ClockRendererCompact.bounds, ow, oh, clock, canvas, paint);
        clock.boundsWidth = ClockRendererCompact.bounds.width();
        clock.boundsHeight = ClockRendererCompact.bounds.height();
        // SRC makes the text replace the frame's pixels instead of blending with them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        //Hour
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(0), bounds[0],  ctx, file, true);
        float left = (1024.0F - ow) / 2f;
        // With alignSec the hour's midpoint lands w + sw from left, where slot 1 starts; y is the
        // hour's baseline.
        float x = left + (alignSec ? w + sw - hw / 2f : 0);
        float y = (1024.0F - oh) / 2f + hh;
        canvas.drawText(values[0], x, y, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(1), bounds[1],  ctx, file, true);
        float bx = left + (alignSec ? w + sw : hw / 2f) + bhw;
        float rowTop = y + w;
        float by = rowTop + mh;

        canvas.drawText(values[1], bx, by, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(2), bounds[2],  ctx, file, true);
        // Without alignSec, slot 2 is centred on the hour's quarter point: hw 200 and sw 60 give
        // left + 20.
        bx = left + (alignSec ? 0 : hw / 2f / 2f - sw / 2f) + bhw;
        by = rowTop + sh;
        canvas.drawText(values[2], bx, by, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(3), bounds[3],  ctx, file, true);
        bx = left + (alignSec ? (sw / 2f - rw / 2f) : (hw / 2f / 2f - rw / 2f)) + bhw;

        by = w + rh + by;
        canvas.drawText(values[3], bx, by, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(4), bounds[4],  ctx, file, true);
        // Slot 4 shares the hour's baseline and sits half a gap right of the hour's right edge, in
        // either alignSec case.
        bx = left + (alignSec ? (w + sw + hw / 2f) : hw) + w / 2f;

        canvas.drawText(values[4], bx, y, paint);
        final var border = clock.border;
        if (border.enabled) ClockDrawing.drawBorder(canvas, ow, oh, border);
    }
}
