package watchface.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.clock.ClockElement;
import app.clock.LayerSettings;
import app.clock.ThemeStyle;

import java.io.File;
import java.util.HashMap;

/**
 * Drawing steps shared by the digital clock layouts, all on the 1024×1024 clock canvas with the
 * content centred.
 */
public abstract class ClockDrawing {
    /** Typefaces already read from font files, by path. */
    public static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * Sets paint to the style of one text slot: typeface, size, letter spacing and colour. When
     * drawing (draw true) and the slot has start and end colours, the text gets a linear gradient
     * across rect at the slot's angle.
     */
    public static void applyLabelStyle(Paint paint, ThemeStyle style, Rect rect, Context context, String themePath, boolean draw) {
        paint.setShader(null);
        paint.setTypeface(loadTypeface(context, themePath, style.hourColor));
        paint.setTextSize(Math.max(style.glowOffset, 0.0f));
        paint.setLetterSpacing(Math.max(style.glowStrength, 0.0f));
        paint.setColor(parseColor(style.minuteColor, Color.WHITE));
        if (draw && !style.secondColor.isEmpty() && !style.dateColor.isEmpty() && rect.width() > 0) {
            double angle = Math.toRadians(style.glowRadius);
            float halfWidth = rect.width() / 2.0f;
            float dx = (float) (Math.cos(angle) * halfWidth);
            float dy = (float) (Math.sin(angle) * halfWidth);
            float cx = rect.exactCenterX();
            float cy = rect.exactCenterY();
            paint.setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy,
                    parseColor(style.secondColor, Color.WHITE), parseColor(style.dateColor, Color.WHITE), Shader.TileMode.CLAMP));
        }
    }

    /**
     * Clears the canvas and sets frame to the box of a width×height content centred on the
     * canvas, grown by the border padding when the clock has a border.
     */
    public static void drawFrame(Rect frame, float width, float height, ClockElement clock, Canvas canvas, Paint paint) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        LayerSettings border = clock.border;
        float padding = border.enabled ? border.opacity + border.scale : 0.0f;
        float left = (1024.0f - width) / 2.0f - padding;
        float top = (1024.0f - height) / 2.0f - padding;
        frame.set((int) left, (int) top, (int) Math.ceil(left + width + padding * 2), (int) Math.ceil(top + height + padding * 2));
    }

    /** Strokes the border (colour, thickness, padding, corner radius) around the centred content. */
    public static void drawBorder(Canvas canvas, float width, float height, LayerSettings border) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border.scale);
        paint.setColor(parseColor(border.path, Color.WHITE));
        float inset = border.opacity + border.scale / 2.0f;
        float left = (1024.0f - width) / 2.0f - inset;
        float top = (1024.0f - height) / 2.0f - inset;
        canvas.drawRoundRect(new RectF(left, top, left + width + inset * 2, top + height + inset * 2), border.offset, border.offset, paint);
    }

    /** The font family from the set folder (a .ttf/.otf file name), else the default typeface. */
    public static Typeface loadTypeface(Context context, String themePath, String family) {
        if (family == null || family.isEmpty()) {
            return Typeface.DEFAULT;
        }
        File file = new File(themePath, family);
        String key = file.getAbsolutePath();
        Typeface typeface = typefaces.get(key);
        if (typeface == null) {
            try {
                typeface = file.isFile() ? Typeface.createFromFile(file) : Typeface.create(family, Typeface.NORMAL);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(key, typeface);
        }
        return typeface;
    }

    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
