/*
 * Draws six clock texts in stacked rows, centered on a bitmap treated as 1024 pixels square, using
 * the first six theme styles and a base text size taken from the first style's glowOffset. A
 * measuring pass styles, formats and measures every text. The sizes give the block's width and
 * height, drawFrame is called with the static bounds, and that rectangle's size is stored on the
 * clock. The drawing pass then places these, in order: an optional divider above the hour, the
 * centered hour, a row with minutes on the left and two small labels on the right, an optional
 * divider below that row, and a bottom row of two texts. An enabled border follows.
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

public abstract class SixStackedLayout {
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
        
        if (textElements.size() >= 6) {
        	String[] time = new String[6];

            Date now = new Date();
        	// Sizes of the second to fourth texts derive from the first element
        	float textScale = 80;
        	for (int i = 0; i < 6; i++) {
                ThemeStyle element = textElements.get(i);
                if (i == 0) {
                    textScale = element.glowOffset;
                }

            	ClockDrawing.applyLabelStyle(paint, element, textRects[i], context, themePath, false);
            	// With seconds off, index 3 is measured at size 0; the block below keeps that and
            	// overrides the sizes applyLabelStyle set for indices 1 to 3.
            	if (i == 3 && !clock.enableSecond) {
            		paint.setTextSize(0);
            		paint.setLetterSpacing(0);
            	}

            	if (i == 1 || i == 2 || i == 3) {
                    if (i == 1) {
                        paint.setTextSize(textScale * 0.7f);
                    } else if (i == 3 && !clock.enableSecond) {
                        paint.setTextSize(0);
                    } else {
                        paint.setTextSize(textScale * 0.2f);
                    }
            	}

                String format;
                if (i == 0) {
                    format = clock.use24Hour ? "HH" : "hh";
                } else if (i == 1) {
                    format = "mm";
                } else if (i == 2) {
                    // Index 2 uses the 'MMM' pattern in 24-hour mode and 'aaa' otherwise; indices
                    // 4 and 5 use their style's dialColor value as the pattern.
                    format = clock.use24Hour ? "MMM" : "aaa";
                } else if (i == 3) {
                    format = ":ss";
                } else {
                    format = element.dialColor;
                }

            	time[i] = BitmapUtils.formatDate(format, now, clock.timeZone).toUpperCase(Locale.ENGLISH);

            	if (i == 3 && clock.enableSecond) {
            		// With seconds on, the box is measured from ':00' rather than the live value,
            		// so the seconds box keeps one size whatever the current digits.
            		paint.getTextBounds(":00" , 0, 3, textRects[i]);
            	} else {
            		paint.getTextBounds(time[i] , 0, time[i].length(), textRects[i]);
            	}
            }

        	float textWidth1 = textRect1.width();
        	float textWidth2 = textRect2.width();
        	float textWidth4 = textRect4.width();
        	float textWidth3 = textRect3.width();
        	float textWidth5 = textRect5.width();
        	float textWidth6 = textRect6.width();

        	float textHeight1 = textRect1.height();
        	float textHeight2 = textRect2.height();
        	float textHeight4 = textRect4.height();
        	float textHeight3 = textRect3.height();
        	float textHeight5 = textRect5.height();
        	float textHeight6 = textRect6.height();
            // Fixed 24-pixel vertical gap between rows.
            int sep = 24;
        	
        	// Horizontal gap between the minutes and the label beside them, 10% of the minutes
        	// width; for example, 200 gives 20.
        	float separator0 = 0.1f * textWidth2;
        	float lft_margin = 0;
        	if (lineElement.enabled) {
            	// Each divider takes scale*2 in height plus one gap, reserved once above the hour
            	// and once below the minutes row; this is 0 when the divider is disabled.
            	lft_margin = lineElement.scale * 2 + sep;
        	}
        	
        	// Wider of the hour and the minutes row (minutes, gap, label).
        	float width = Math.max(textWidth1, textWidth2 + separator0 + textWidth3);
        	// Taller bottom text, plus the hour, minutes, two row gaps and both divider
        	// allowances; for example, scale 3 makes each allowance 6 + 24 = 30.
        	float height = Math.max(textHeight6, textHeight5) + (lft_margin + textHeight1 + sep + textHeight2 + sep + lft_margin);

            ClockDrawing.drawFrame(bounds, width, height, clock, cas, paint);

        	clock.boundsWidth = bounds.width();
        	clock.boundsHeight = bounds.height();

        	// SRC mode replaces destination pixels, alpha included, instead of blending over the
        	// frame.
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        	
        	// The top divider sits on the block's top edge; its colour falls back to white when
        	// the path string does not parse.
        	if (lineElement.enabled) {
            	int lineElementColor;

	        	try {
	            	lineElementColor = Color.parseColor(lineElement.path);
	    	    } catch (Exception ex) {
	    		    ex.printStackTrace();
	    		    lineElementColor = Color.WHITE;
	    	    }
        		
        		paint.setColor(lineElementColor);

                float left = (1024 - width) / 2 + lineElement.opacity;
                float top = (1024 - height) / 2;
                float right = (1024 - width) / 2 + width - lineElement.opacity;
                float bottom = top + lineElement.scale * 2;
                cas.drawRoundRect(left, top, right, bottom, lineElement.scale, lineElement.scale, paint);
        	}

            ThemeStyle element = textElements.get(0);
        	ClockDrawing.applyLabelStyle(paint, element, textRect1, context, themePath, true);
        	
        	float x1 = (1024 - width) / 2 + width / 2;
        	// The hour is centered horizontally, with its baseline below the top divider
        	// allowance.
        	float y1 = (1024 - height) / 2 + lft_margin + textHeight1;
        	
        	cas.drawText(time[0], x1 - textWidth1 / 2, y1, paint);

            element = textElements.get(1);
        	ClockDrawing.applyLabelStyle(paint, element, textRect2, context, themePath, true);

        	// Set again after applyLabelStyle, to the same 70% used while measuring.
        	paint.setTextSize(textScale * 0.7f);

        	float x2 = (1024 - width) / 2;
        	float y2 = y1 + sep + textHeight2;

        	cas.drawText(time[1], x2, y2, paint);

            element = textElements.get(2);
        	ClockDrawing.applyLabelStyle(paint, element, textRect3, context, themePath, true);

        	paint.setTextSize(textScale * 0.2f);

        	// Right-aligned to the block's right edge, on the minutes' baseline.
        	float x3 = x2 + width - textWidth3;
        	float y3 = y2;

        	cas.drawText(time[2], x3, y3, paint);

        	element = textElements.get(3);
        	ClockDrawing.applyLabelStyle(paint, element, textRect4, context, themePath, true);

        	if (!clock.enableSecond) {
        		paint.setTextSize(0);
        	} else {
            	paint.setTextSize(textScale * 0.2f);
        	}

        	float x4 = x2 + width - textWidth4;
        	// Baseline h4 below the minutes' top (y3 - h2), so the seconds hang from the minutes'
        	// top edge.
        	float y4 = y3 - textHeight2 + textHeight4;

        	cas.drawText(time[3], x4, y4, paint);
        	
        	if (lineElement.enabled) {
            	// Starts as white, so a parse failure leaves the bar white.
            	int lineElementColor = Color.WHITE;

	        	try {
	            	lineElementColor = Color.parseColor(lineElement.path);
	    	    } catch (Exception ex) {
	    		    ex.printStackTrace();
	    	    }

        		paint.setColor(lineElementColor);

                float left = (1024 - width) / 2 + lineElement.opacity;
                // The second divider starts one gap under the minutes baseline.
                float top = y3 + sep;
                float right = (1024 - width) / 2 + width - lineElement.opacity;
                float bottom = top + lineElement.scale * 2;
        		cas.drawRoundRect(left, top, right, bottom, lineElement.scale, lineElement.scale, paint);
        	}

            element = textElements.get(4);
        	ClockDrawing.applyLabelStyle(paint, element, textRect5, context, themePath, true);

        	float x5 = (1024 - width) / 2;
        	// The bottom row begins one gap plus the divider allowance below the minutes. Each
        	// text's baseline is its own height below that line, so the tops of texts 5 and 6
        	// align.
        	float y5 = y3 + sep + lft_margin + textHeight5;
        	
        	cas.drawText(time[4], x5, y5, paint);

            element = textElements.get(5);
        	ClockDrawing.applyLabelStyle(paint, element, textRect6, context, themePath, true);

        	// Right-aligned, matching the right edge used for texts 3 and 4.
        	float x6 = x5 + width - textWidth6;
        	float y6 = y3 + sep + lft_margin + textHeight6;

        	cas.drawText(time[5], x6, y6, paint);

            LayerSettings border = clock.border;
        	// Drawn last, over the texts, using the measured block size.
        	if (border.enabled) {
        		ClockDrawing.drawBorder(cas, width, height, border);
        	}
        
        }
	}
}
