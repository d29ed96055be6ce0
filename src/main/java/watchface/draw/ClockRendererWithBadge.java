/*
 * Draws the hour and slot 1 (pattern ":mm") side by side, an optional rounded badge after them,
 * and slots 2 to 4 stacked in a right-hand column. Slots 2 to 4 format their theme's dialColor as
 * a date pattern. Spacing uses w, a tenth of the hour's measured width, and sizes come from the
 * formatted text. The block is centred in a 1024 square and framed before any text is drawn, and
 * the hour, slot 1 and the column are each centred vertically.
 */
package watchface.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.clock.ClockElement;
import app.clock.ThemeStyle;

import java.util.Date;
import java.util.Locale;

import util.BitmapUtils;

public abstract class ClockRendererWithBadge {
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
        var badge = clock.divider;
        // With fewer than five styles nothing is drawn.
        if (themes.size() < 5) return;

        String values[] = new String[5];
        String text;
        Date date = new Date();

        for (int i = 0; i < 5; i++) {
            var theme = (ThemeStyle) themes.get(i);
            ClockDrawing.applyLabelStyle(paint, theme, bounds[i], ctx, file, false);

            String f = i == 0 ? (clock.use24Hour ? "HH" : "hh") :
                    i == 1 ? ":mm" : theme.dialColor;

            text = BitmapUtils.formatDate(f, date, clock.timeZone).toUpperCase(Locale.ENGLISH);
            values[i] = text;
            paint.getTextBounds(text, 0, text.length(), bounds[i]);
        }

        float w  = bounds[0].width() * 0.1f;
        // The column is as wide as its widest slot.
        float rw = Math.max(bounds[2].width(), Math.max(bounds[3].width(), bounds[4].width()));
        // Example: an hour of 200 (w 20), slot 1 of 150 and a column of 100 give 80 + 370 + 100 =
        // 550, with 4w of gap between slot 1 and the column.
        float tw = 4 * w +  (bounds[0].width() + w + bounds[1].width()) + rw;
        float th = bounds[2].height() + w + bounds[3].height() + w + bounds[4].height();
        float ow = tw;
        // The height is the tallest of the hour, slot 1, and the three-slot stack with its two
        // gaps.
        float oh = Math.max(bounds[0].height(), Math.max(bounds[1].height(), th));

        //Card
        ClockDrawing.drawFrame(ClockRendererWithBadge.bounds, ow, oh, clock, canvas, paint);
        clock.boundsWidth = ClockRendererWithBadge.bounds.width();
        clock.boundsHeight = ClockRendererWithBadge.bounds.height();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        //Hour
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(0), bounds[0],  ctx, file, true);
        float x = (1024.0F - ow) / 2f;
        float top = (1024.0F - oh) / 2f;
        // This baseline centres the hour vertically: oh 120 and an hour height of 80 give top + 20
        // + 80.
        float y = (oh - bounds[0].height()) / 2f + top + bounds[0].height();
        canvas.drawText(values[0], x, y, paint);

        //Minute
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(1), bounds[1],  ctx, file, true);
        // Slot 1 starts one gap right of the hour and is centred vertically the same way.
        float bx = bounds[0].width() + w + x;
        float by = (oh - bounds[1].height()) / 2f + top + bounds[1].height();
        canvas.drawText(values[1], bx, by, paint);

        //MainBadge
        if (badge.enabled) {
            int color;

            try {
                // badge.path is parsed as the fill colour; a value that parseColor rejects falls
                // back to white.
                color = Color.parseColor(badge.path);
            } catch (Exception e) {
                e.printStackTrace();
                color = Color.WHITE;
            }

            paint.setColor(color);
            // With the example numbers, x is 237, slot 1 ends at 607 and the badge starts 2w
            // later, at 647.
            float left = bounds[1].width() + w + w + bx;
            // badge.opacity insets the top and bottom, and badge.scale is both half the width and
            // the corner radius.
            canvas.drawRoundRect(left, top + badge.opacity,
                    badge.scale * 2f + left, top + oh - badge.opacity,
                    badge.scale, badge.scale, paint);
        }

        paint.setStrokeWidth(0);

        //0-right-top
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(2), bounds[2],  ctx, file, true);
        // Each column slot is centred in the rw-wide column that ends at x + tw: a width of 60 in
        // 100 puts it at right - 80.
        float right = x + tw;
        bx = right - (rw - bounds[2].width()) / 2f - bounds[2].width();
        by = (oh - th) / 2f + top + bounds[2].height();
        canvas.drawText(values[2], bx, by, paint);

        //0-right-bottom
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(3), bounds[3],  ctx, file, true);
        // Each baseline sits the slot's own height plus one gap below the previous baseline.
        bx = right - (rw - bounds[3].width()) / 2f - bounds[3].width();
        by += bounds[3].height() + w;

        canvas.drawText(values[3], bx, by, paint);

        //0-right-bottom-bottom
        ClockDrawing.applyLabelStyle(paint, (ThemeStyle) themes.get(4), bounds[4],  ctx, file, true);
        bx = right - (rw - bounds[4].width()) / 2f - bounds[4].width();
        by += bounds[4].height() + w;

        canvas.drawText(values[4], bx, by, paint);
        final var border = clock.border;

        if (border.enabled) ClockDrawing.drawBorder(canvas, ow, oh, border);
    }
}
