/*
 * Draws six clock texts centered on a bitmap treated as 1024 pixels square. The hour is centered
 * on top, with a second text centered under it and a sixth text just to that text's right. An
 * optional divider bar follows, then a centered bottom row of three texts. Only five theme styles
 * are needed, because the sixth text reuses the fifth. A measuring pass formats and measures each
 * text, and the block size goes to drawFrame with the static bounds, whose size is stored on the
 * clock. The drawing pass then places every text relative to that block, and an enabled border is
 * drawn last.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.clock.BackgroundSettings;
import app.clock.ClockElement;
import app.clock.LayerSettings;
import app.clock.ThemeStyle;
import util.BitmapUtils;

public abstract class WideSixRowLayout {
	/**
	 * Passed to drawFrame on each draw and read back for the size reported to the clock; being
	 * static, it keeps the last draw's values.
	 */
	public static Rect bounds = new Rect(0, 0, 0, 0);
	
	public static void drawLayout(Context context, String themePath, Bitmap bmp, ClockElement clock) {

		Canvas cas = new Canvas(bmp);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		final Rect textRect1 = new Rect(0, 0, 0, 0);
		final Rect textRect2 = new Rect(0, 0, 0, 0);
		final Rect textRect3 = new Rect(0, 0, 0, 0);
		final Rect textRect4 = new Rect(0, 0, 0, 0);
		final Rect textRect5 = new Rect(0, 0, 0, 0);
		final Rect textRect6 = new Rect(0, 0, 0, 0);

    	Rect[] textRects = new Rect[]{textRect1, textRect2, textRect3, textRect4, textRect5, textRect6};

        ArrayList<ThemeStyle> textElements = clock.elements;
        BackgroundSettings lineElement = clock.divider;
        
        if (textElements.size() >= 5) {

        	String[] time = new String[6];

            Date now = new Date();

        	// The sixth text reuses the fifth element's style
        	for (int i = 0; i < 6; i++) {
                ThemeStyle element = textElements.get(i == 5 ? 4 : i);
            	
            	// In 24-hour mode without seconds, the sixth text is zero-sized in both passes,
            	// even though its pattern then falls to 'aaa'.
            	if (i == 5 && clock.use24Hour && !clock.enableSecond) {
            		paint.setTextSize(0);
            		paint.setLetterSpacing(0);
            	} else {
            		ClockDrawing.applyLabelStyle(paint, element, textRects[i], context, themePath, false);
            	}

                String format;
                if (i == 0) {
                    format = clock.use24Hour ? "HH" : "hh";
                } else if (i == 5) {
                    // The sixth text shows ':ss' only in 24-hour mode with seconds on; the 'aaa'
                    // pattern covers every other case.
                    if (clock.use24Hour && clock.enableSecond) {
                        format = ":ss";
                    } else {
                        format = "aaa";
                    }
                } else {
                    // Indices 1 to 4 use their style's dialColor value as the pattern.
                    format = element.dialColor;
                }

            	time[i] = BitmapUtils.formatDate(format, now, clock.timeZone).toUpperCase(Locale.ENGLISH);

            	if (i == 5 && clock.use24Hour && clock.enableSecond) {
            		// Measured from ':00' rather than the live seconds, so this box keeps one size
            		// as the digits change.
            		paint.getTextBounds(":00" , 0, 3, textRects[i]);
            	} else {
            		paint.getTextBounds(time[i] , 0, time[i].length(), textRects[i]);
            	}
            }

        	float textWidth1 = textRect1.width();
        	float textWidth2 = textRect2.width();
        	float textWidth3 = textRect3.width();
        	float textWidth4 = textRect4.width();
        	float textWidth5 = textRect5.width();
        	float textWidth6 = textRect6.width();

        	float textHeight1 = textRect1.height();
        	float textHeight2 = textRect2.height();
        	float textHeight3 = textRect3.height();
        	float textHeight4 = textRect4.height();
        	float textHeight5 = textRect5.height();

            int split = 24;
            int sep = 12;
            // lft is 36 by integer arithmetic; split (24) and sep (12) are the larger and smaller
            // pixel gaps.
            int lft = split * 3 / 2;
        	
        	// The second row needs room for the sixth text plus a gap on each side of the centered
        	// second text; for example, w6 = 60 and w2 = 300 give 444. This is compared with the
        	// bottom row's texts and gaps.
        	float width = Math.max((textWidth6 + sep) * 2 + textWidth2, textWidth3 + textWidth4 + textWidth5 + sep * 3);
        	// Tallest bottom-row text, plus the hour, the split gap, the second text and lft; an
        	// enabled divider adds its scale*2 thickness and another lft.
        	float height = Math.max(textHeight3, Math.max(textHeight4, textHeight5)) + (textHeight1 + split + textHeight2 + lft);
        	if (lineElement.enabled) {
        		height += lineElement.scale * 2 + lft;
        	}

            ClockDrawing.drawFrame(bounds, width, height, clock, cas, paint);

        	clock.boundsWidth = bounds.width();
        	clock.boundsHeight = bounds.height();

        	// SRC mode replaces destination pixels, alpha included, instead of blending over the
        	// frame.
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

            ThemeStyle element = textElements.get(0);
        	ClockDrawing.applyLabelStyle(paint, element, textRect1, context, themePath, true);

        	// Content is centered on the 1024x1024 canvas
        	float x1 = (1024 - width) / 2 + width / 2;
        	float y1 = (1024 - height) / 2 + textHeight1;

        	cas.drawText(time[0], x1 - textWidth1 / 2, y1, paint);

            element = textElements.get(1);
        	ClockDrawing.applyLabelStyle(paint, element, textRect2, context, themePath, true);

        	// Second text's baseline is one split plus its own height below the hour baseline, so
        	// its top is split below that baseline.
        	float y2 = y1 + split + textHeight2;
        	float x2 = (1024 - width) / 2 + width / 2;

        	cas.drawText(time[1], x2 - textWidth2 / 2, y2, paint);

        	if (lineElement.enabled) {
        		int lineElementColor;
        		try {
        			lineElementColor = Color.parseColor(lineElement.path);
        		} catch (Exception ex) {
        			ex.printStackTrace();
        			lineElementColor = Color.WHITE;
        		}
        		
        		paint.setColor(lineElementColor);
        		
        		// The divider starts lft below the second text's baseline and is inset by the
        		// opacity value on both sides.
        		float y3 = y2 + lft;
                float left = (1024 - width) / 2 + lineElement.opacity;
                float right = (1024 - width) / 2 + width - lineElement.opacity;
                float bottom =  y3 + lineElement.scale * 2;

        		cas.drawRoundRect(
                    left,
                    y3,
                    right,
                    bottom,
                    lineElement.scale,
                    lineElement.scale,
                    paint
        		);
        	}

            element = textElements.get(2);
        	ClockDrawing.applyLabelStyle(paint, element, textRect3, context, themePath, true);

        	// The row starts half its width left of center. The gaps actually used are sep then
        	// split (12 + 24), which equal the sep*3 (36) counted here and in width.
        	float x3 = (1024 - width) / 2 + width / 2 - (textWidth3 + textWidth4 + textWidth5 + sep * 3) / 2;
        	// The bottom-row baseline is the block's bottom edge.
        	float y4 = (1024 - height) / 2 + height;

        	cas.drawText(time[2], x3, y4, paint);

            element = textElements.get(3);
        	ClockDrawing.applyLabelStyle(paint, element, textRect4, context, themePath, true);

        	float x4 = x3 + textWidth3 + sep;

        	cas.drawText(time[3], x4, y4, paint);

            element = textElements.get(4);
        	ClockDrawing.applyLabelStyle(paint, element, textRect5, context, themePath, true);

        	float x5 = x4 + textWidth4 + split;

        	cas.drawText(time[4], x5, y4, paint);

            element = textElements.get(4);
        	// Same zero-size rule as the measuring pass; otherwise the fifth style is applied to
        	// the sixth text.
        	if (clock.use24Hour && !clock.enableSecond) {
        		paint.setTextSize(0);
        		paint.setLetterSpacing(0);
        	} else {
        		ClockDrawing.applyLabelStyle(paint, element, textRect6, context, themePath, true);
        	}

        	// Starts one gap right of the second text's right edge, on the same baseline.
        	float x6 = x1 + textWidth2 / 2 + sep;
        	float y5 = y2;

        	cas.drawText(time[5], x6, y5, paint);

            LayerSettings border = clock.border;
        	// Drawn last, over the texts, using the measured block size.
        	if (border.enabled) {
        		ClockDrawing.drawBorder(cas, width, height, border);
        	}
        }
	}
}
