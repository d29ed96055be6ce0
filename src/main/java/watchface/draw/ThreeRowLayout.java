/*
 * Draws three clock texts on a bitmap treated as 1024 pixels square: the hour at the font size on
 * the left, with a second text at 60% and a third at 30% stacked to its right. Two passes load
 * each style's typeface, size and letter spacing the same way. The first pass measures the
 * formatted strings; the second draws them in the style's parsed colour. Between the passes, the
 * measured block size goes to drawFrame with the static bounds, and the size of bounds is stored
 * on the clock. An enabled border is drawn last.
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

import app.clock.ClockElement;
import app.clock.FontSettings;
import app.clock.LayerSettings;
import app.clock.ThemeStyle;
import util.BitmapUtils;

public abstract class ThreeRowLayout {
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

    	Rect[] textRects = new Rect[]{textRect1, textRect2, textRect3};
    	
        ArrayList<ThemeStyle> textElements = clock.elements;
        FontSettings fontElement = clock.font;
        
        if (textElements.size() >= 3) {
            String[] time = new String[3];

            Date now = new Date();

        	for (int i = 0; i < 3; i++) {
                ThemeStyle element = textElements.get(i);
                
        	    // The typeface is loaded through the theme path from the style's hourColor value.
        	    paint.setTypeface(ClockDrawing.loadTypeface(context, themePath, element.hourColor));
            	
                // Sizes run 100%, 60% and 30% of the font size; for example, size 50 gives 50, 30
                // and 15.
                float textSize = i == 0 ? fontElement.size :
                        (i == 1 ? fontElement.size * 0.6f :
                                fontElement.size * 0.3f);
            	paint.setTextSize(textSize);
            	paint.setLetterSpacing(element.glowStrength);

                // Only the first text has a fixed pattern, the hour; the others format with their
                // style's dialColor value.
                String format = i == 0 ? (clock.use24Hour ? "HH" : "hh") : element.dialColor;

            	time[i] = BitmapUtils.formatDate(format, now, clock.timeZone).toUpperCase(Locale.ENGLISH);
            	
            	paint.getTextBounds(time[i] , 0, time[i].length(), textRects[i]);
            }

        	// split is the horizontal gap between the hour and the stacked column; sep is the
        	// vertical gap inside that column.
        	int split = 18;
        	int sep = 14;
        	
        	float textRectWidth1 = textRect1.width();
        	float textRectWidth2 = textRect2.width();
        	float textRectHeight1 = textRect1.height();

            float width = textRectWidth1 + split + textRectWidth2;
            // Taller of the hour and the column made of text 2, a gap and text 3.
            float height = Math.max(textRectHeight1, textRect3.height() + sep + textRect2.height());
        	
            ClockDrawing.drawFrame(bounds, width, height, clock, cas, paint);

        	// Copied from bounds after drawFrame has been given it.
        	clock.boundsWidth = bounds.width();
        	clock.boundsHeight = bounds.height();
        	
        	// SRC mode replaces destination pixels, alpha included, instead of blending over the
        	// frame.
        	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        	
        	for (int i = 0; i < 3; i++) {
                ThemeStyle element = textElements.get(i);

            	paint.setTypeface(ClockDrawing.loadTypeface(context, themePath, element.hourColor));
            	
                // Recomputed exactly as in the measuring loop, so each text is drawn at the size
                // it was measured at.
                float textSize = i == 0 ? fontElement.size :
                        (i == 1 ? fontElement.size * 0.6f :
                                fontElement.size * 0.3f);
            	paint.setTextSize(textSize);
            	paint.setLetterSpacing(element.glowStrength);
            	
            	int textElementColor;
    	    	try {
        			// Colour comes from the style's minuteColor string, and is white when that
        			// string does not parse.
        			textElementColor = Color.parseColor(element.minuteColor);
    	    	} catch (Exception ex) {
    	    		ex.printStackTrace();
    	    		textElementColor = Color.WHITE;
    	    	}

        		// The paint was handed to drawFrame; with no shader, the solid colour set next
        		// determines the fill.
        		paint.setShader(null);
        		paint.setColor(textElementColor);
        		
        		float x;
        		float y;
        		
        		// First text on the left, the other two stacked to its right
        		if (i == 0) {
        			x = (1024 - width) / 2;
        			y = (1024 - height) / 2 + textRectHeight1;
        		} else if (i == 1) {
        			x = (1024 - width) / 2 + textRectWidth1 + split;
        			// Text 2's baseline is its own height below the block top, so its top sits on
        			// that edge.
        			y = (1024 - height) / 2 + textRect2.height();
        		} else {
        			x = (1024 - width) / 2 + textRectWidth1 + split;
        			// Centers text 3 under text 2; the width counts only text 2, so a wider text 3
        			// overhangs on both sides.
        			x += textRect2.width() / 2.0f - textRect3.width() / 2.0f;
        			y = (1024 - height) / 2 + textRect2.height() + sep + textRect3.height();
        		}
        		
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
