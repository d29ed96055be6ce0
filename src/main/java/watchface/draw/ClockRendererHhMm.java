/*
 * Draws the hour on the left and a two-row column to its right: slot 1 (minutes) then slot 2 on
 * the top row, and slots 3 and 4 on the bottom row, with gaps of 10. Slots 2 to 4 format their
 * theme's dialColor as a date pattern, and every size comes from the formatted text itself. The
 * block is centred in a 1024 square and framed, then drawn slot by slot.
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

public abstract class ClockRendererHhMm {
    /**
     * Passed to drawBackground. Its size is then copied into clock.boundsWidth and clock.boundsHeight.
     */
    public static Rect bounds = new Rect(0, 0, 0, 0);

    public static void render(Context ctx, String file, Bitmap bitmap, ClockElement clock) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        Rect hbounds = new Rect(0, 0, 0, 0);
        Rect bhbounds = new Rect(0, 0, 0, 0);
        Rect hmbounds = new Rect(0, 0, 0, 0);
        Rect mbounds = new Rect(0, 0, 0, 0);
        Rect bmbounds = new Rect(0, 0, 0, 0);
        Rect bounds[] = {hbounds, bhbounds, hmbounds, mbounds, bmbounds};
        var themes = clock.elements;
        // With fewer than five styles nothing is drawn.
        if (themes.size() < 5) return;

        String values[] = new String[5];
        String text;
        Date date = new Date();

        for (int i = 0; i < 5; i++) {
            var theme = (ThemeStyle) themes.get(i);
            ClockDrawing.applyLabelStyle(paint, theme, bounds[i], ctx, file, false);

            String f = i == 0 ? (clock.use24Hour ? "HH" : "hh") :
                    i == 1 ? "mm" : theme.dialColor;

            text = BitmapUtils.formatDate(f, date, clock.timeZone).toUpperCase(Locale.ENGLISH);
            values[i] = text;
            // The size is measured from the actual text, so the block's width follows the glyphs
            // of the current time.
            paint.getTextBounds(text, 0, text.length(), bounds[i]);
        }
        float bhw = 10 + bounds[1].width() + bounds[2].width();
        float bmw = 10 + bounds[3].width() + bounds[4].width();

        // The column is as wide as its wider row: rows of 90 and 70 give 90.
        bhw = Math.max(bhw, bmw);

        float ow = bounds[0].width() + 10 + bhw;
        float ih = bounds[1].height() + 10 + bounds[3].height();
        // The height is the taller of the hour and the column's two rows plus their 10 gap.
        float oh = Math.max(bounds[0].height(), ih);

        //Card
        ClockDrawing.drawFrame(ClockRendererHhMm.bounds, ow, oh, clock, canvas, paint);
        clock.boundsWidth = ClockRendererHhMm.bounds.width();
        clock.boundsHeight = ClockRendererHhMm.bounds.height();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        //Hour
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(0), bounds[0],  ctx, file, true);
        // Example: an hour width of 120 and a column of 90 give ow 220, so x is (1024 - 220) / 2 =
        // 402.
        float x = (1024.0F - ow) / 2f;
        float top = (1024.0F - oh) / 2f;
        // The hour's baseline places it at the top of the block, not centred, when the column is
        // taller.
        float y = top + bounds[0].height();
        canvas.drawText(values[0], x, y, paint);

        //Minute
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(1), bounds[1],  ctx, file, true);
        float bx = x + bounds[0].width() + 10;
        // Centres the column vertically: oh 100 and ih 80 put slot 1's top 10 below the block's
        // top.
        float by = bounds[1].height() + ((oh - ih) / 2f + top);

        canvas.drawText(values[1], bx, by, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(2), bounds[2],  ctx, file, true);
        canvas.drawText(values[2], bounds[1].width() + 10 + bx, by, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(3), bounds[3],  ctx, file, true);
        // A narrower bottom row is centred under the top row (bhw 90 and bmw 70 shift it by 10); a
        // narrower top row stays aligned to the left.
        float mx = x + bounds[0].width() + 10 + (bhw - bmw) / 2f;
        // The bottom baseline sits slot 3's height plus 10 below the top row's baseline.
        float my = by + (bounds[3].height() + 10);
        canvas.drawText(values[3], mx, my, paint);

        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(4), bounds[4],  ctx, file, true);
        canvas.drawText(values[4], bounds[3].width() + 10 + mx, my, paint);

        final var border = clock.border;

        if (border.enabled) ClockDrawing.drawBorder(canvas, ow, oh, border);
    }
}
