/*
 * Draws five clock texts and an optional divider bar, centered on a bitmap treated as 1024 pixels
 * square, from the theme's first five styles in two passes. The first pass styles each text,
 * formats the current time in the clock's time zone, and measures the result. Those sizes give the
 * block's width and height, which go to ClockDrawing.drawFrame along with the static bounds; the
 * size of bounds is then copied onto the clock. The second pass restyles each text and draws it at
 * a position derived from the measured sizes, and an enabled border is drawn last. With fewer than
 * five styles nothing is drawn and the clock's size fields are left untouched.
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

public abstract class FiveSegmentLayout {
	/**
	 * Passed to drawFrame on each draw and read back for the size reported to the clock; being
	 * static, it keeps the last draw's values between calls.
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

    	// Index 3 maps to textRect5 and index 4 to textRect4, so textWidth5 and textHeight5 below
    	// describe the fourth text drawn, the one under the divider.
    	Rect[] textRects = new Rect[]{textRect1, textRect2, textRect3, textRect5, textRect4};
    	
        ArrayList<ThemeStyle> textElements = clock.elements;
        BackgroundSettings lineElement = clock.divider;

        if (textElements.size() >= 5) {
        	String[] time = new String[5];

            Date now = new Date();
        	for (int i = 0; i < 5; i++) {
                ThemeStyle element = textElements.get(i);
            	// Called with false in this measuring loop and with true in the drawing loop.
            	ClockDrawing.applyLabelStyle(paint, element, textRects[i], context, themePath, false);

                String format;
                // Index 0 gets the hour pattern for the 24- or 12-hour setting and index 1 the
                // minutes. Index 4 gets ':ss' in 24-hour mode and the 'aaa' pattern otherwise.
                // Indices 2 and 3 use their style's dialColor value as the pattern.
                if (i == 0) {
                    format = clock.use24Hour ? "HH" : "hh";
                } else if (i == 1) {
                    format = "mm";
                } else if (i == 4) {
                    format = clock.use24Hour ? ":ss" : "aaa";
                } else {
                    format = element.dialColor;
                }

            	// Stored in time so the drawing pass draws exactly the string measured here;
            	// uppercasing uses the English locale whatever the device locale is.
            	time[i] = BitmapUtils.formatDate(format, now, clock.timeZone).toUpperCase(Locale.ENGLISH);

            	paint.getTextBounds(time[i], 0, time[i].length(), textRects[i]);
            }

        	// Gaps scale with the minutes text's height: a 100-pixel-tall minutes box gives
        	// separator0 = 30 for vertical gaps and separator1 = 25 for horizontal gaps.
        	int separator0 = (int)(textRect2.height() * 0.3f);
        	int separator1 = (int)(textRect2.height() * 0.25f);

        	float textWidth1 = textRect1.width();
        	float textWidth2 = textRect2.width();
        	float textWidth3 = textRect3.width();
        	float textWidth5 = textRect5.width();

        	float textHeight1 = textRect1.height();
        	float textHeight2 = textRect2.height();
        	float textHeight3 = textRect3.height();
        	float textHeight5 = textRect5.height();

        	// 1 when the third text is wider than the first
        	int layout = textWidth3 > textWidth1 ? 1 : 0;
        	
        	// Left column is as wide as the wider of texts 1 and 3, followed by a gap and the
        	// minutes column; for example 200 + 25 + 150 = 375.
        	float width = Math.max(textWidth1, textWidth3) + separator1 + textWidth2;
        	// The minutes' lower half hangs below the hour baseline, so the space under the hour
        	// is the larger of that half and text 3 plus a gap.
        	float height = textHeight1 + Math.max(textHeight2 / 2, textHeight3 + separator0) + separator0;

            if (lineElement.enabled) {
                height += (lineElement.scale * 1.5f) + separator0;
            }
        	
        	// The fourth text, measured in textRect5, has its baseline on the block's lower edge.
        	height += textHeight5;

            ClockDrawing.drawFrame(bounds, width, height, clock, cas, paint);

        	// Copied from bounds after drawFrame has been given it.
        	clock.boundsWidth = bounds.width();
        	clock.boundsHeight = bounds.height();
        	
        	// SRC mode replaces destination pixels, alpha included, instead of blending the texts
        	// and divider over the frame.
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        	
        	// Baseline of the previously drawn text
        	float y0 = 0;
        	for (int i = 0; i < 5; i++) {
        		// The divider is drawn just before the fourth text, one vertical gap below the
        		// previous baseline. Its colour comes from the divider's path string, and it is
        		// green when that string does not parse.
        		if (i == 3 && lineElement.enabled) {
        			int lineElementColor;
        			try {
            			lineElementColor = Color.parseColor(lineElement.path);
        	    	} catch (Exception ex) {
        	    		ex.printStackTrace();
        	    		lineElementColor = Color.GREEN;
        	    	}
        			paint.setColor(lineElementColor);

                    // Inset from both block edges by the divider's opacity value; the bar is
                    // scale*2 tall with corner radius scale.
                    float left = (1024 - width) / 2 + lineElement.opacity;
                    float right = (1024 - width) / 2 + width - lineElement.opacity;
                    float top = y0 + separator0;

                    cas.drawRoundRect(left, top, right, top + lineElement.scale * 2, lineElement.scale, lineElement.scale, paint);
        		}

                ThemeStyle element = textElements.get(i);
        		ClockDrawing.applyLabelStyle(paint, element, textRects[i], context, themePath, true);

        		// In 24-hour mode without seconds, the ':ss' string is still drawn, but at size 0.
        		if (i == 4 && clock.use24Hour && !clock.enableSecond) {
                    paint.setTextSize(0);
                }

				float x;
				float y;

                if (i == 0) {
                    // The hour is right-aligned to the left column: when text 3 is wider, the hour
                    // shifts right by the width difference.
                    x =(1024 - width) / 2 + (layout == 0 ? 0 : textWidth3 - textWidth1);
                    y =(1024 - height) / 2 + textHeight1;
				} else if (i == 1) {
                    // Minutes start one gap right of the left column. A baseline of h1 + h2/2 puts
                    // their vertical middle on the hour baseline.
                    x =(1024 - width) / 2 + (layout == 0 ? textWidth1 : textWidth3) + separator1;
                    y =(1024 - height) / 2 + textHeight1 - textHeight2 / 2 + textHeight2;
				} else if (i == 2) {
                    // A wider text 3 starts at the left edge; otherwise it is centered on half of
                    // hour width plus gap. For example, w1 = 200, gap 25 and w3 = 120 give 112.5 -
                    // 60 = 52.5.
                    x =(1024 - width) / 2 + (layout != 0 ? 0 : (textWidth1 + separator1) / 2 - textWidth3 / 2);
                    y =(1024 - height) / 2 + textHeight1 + Math.max(textHeight2 / 2, textHeight3 + separator0);
				} else if (i == 3) {
                    // Shifts the fourth text left by its width divided by one less than its
                    // character count, or not at all for a single character.
                    float separator2 = time[i].length() > 1 ? textWidth5 / (time[i].length() - 1) : 0;
                    x = element.glowOffset + (width / 2 + (1024 - width) / 2 - textWidth5 / 2 - separator2);
                    y = (1024 - height) / 2 + height;
				} else {
                    x = (1024 - width) / 2 + (layout == 0 ? textWidth1 : textWidth3) + separator1 * 2;
                    // Starts one extra gap right of where the minutes start, with its baseline one
                    // vertical gap above the minutes' top (h1 - h2/2).
                    y = (1024 - height) / 2 + textHeight1 - textHeight2 / 2 - separator0;
                }
                // Remembered so the divider, drawn before index 3, lands under the text drawn at
                // index 2.
                y0 = y;

                cas.drawText(time[i], x, y, paint);
        	}

            LayerSettings border = clock.border;
        	// Drawn last, over the texts, using the measured block size.
        	if (border.enabled) {
        		ClockDrawing.drawBorder(cas, width, height, border);
        	}

        }
	}
}
