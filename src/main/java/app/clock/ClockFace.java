/*
 * Draws an analog clock face with OpenGL ES 2.0: a dial, hour, minute and optional second hands,
 * optional date and weekday labels, and optional blurred shadows. readJson and toJson move the
 * file names and settings to and from JSON. load must run before draw or release, because it
 * decodes the bitmaps, renders the labels through updateDateAndDay, builds allBitmaps and uploads
 * one texture per slot. Each draw computes the hand angles from the current time, re-uploads the
 * label textures when updateDateAndDay has flagged them, then draws every non-null layer in array
 * order, so later layers land on top.
 */
package app.clock;

import app.parallax.ShadowLayerRenderer;

import util.BitmapUtils;

import watchface.draw.ClockDrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockFace extends WatchElement {
// Files
    public String dial = "";
    public String hour_hand = "";
    public String minute_hand = "";
    public String second_hand = "";
    public String date_background = "";
    public String day_background = "";
// Settings
    public boolean day_date_shadow = false;
    public float date_padding = 0.4f;
    public float day_padding = -0.4f;
// Textures
    public final int DATE_SHADOW_LAYER = 1;
    public final int DATE_LAYER = 2;
    public final int DAY_SHADOW_LAYER = 3;
    public final int DAY_LAYER = 4;
    public final int HOUR_SHADOW_LAYER = 5;
    public final int HOUR_LAYER = 6;
    public final int MINUTE_SHADOW_LAYER = 7;
    public final int MINUTE_LAYER = 8;
    public final int SECOND_SHADOW_LAYER = 9;
    public final int SECOND_LAYER = 10;
    private Bitmap dialBitmap = null;
    private Bitmap hourShadowBitmap = null, hourBitmap = null;
    private Bitmap minuteShadowBitmap = null, minuteBitmap = null;
    private Bitmap secondShadowBitmap = null, secondBitmap = null;
    private Bitmap dateBackgroundBitmap = null, dateShadowBitmap = null, dateBitmap = null;
    private Bitmap dayBackgroundBitmap = null, dayShadowBitmap = null, dayBitmap = null;
    private Bitmap[] allBitmaps; // Contains all texture layers (null entries are skipped)
// Date & Day
    private final int day_date_width_height = 512;
    /**
     * Set by updateDateAndDay and cleared by draw once the new label pixels are uploaded. It
     * connects the CPU-side redraw to the GL-side upload.
     */
    boolean textureUpdated = false;

    /**
     * The canvas is 1024x1024, and shadows start disabled until something turns shadow.enabled on
     * before load.
     */
    public ClockFace() {
        this.boundsWidth = 1024;
        this.boundsHeight = 1024;
        shadow.enabled = false;
    }

    @Override
    public final void releaseTextures() {
        // Relies on load having built allBitmaps. Null slots are the layers that were never
        // created.
        for (Bitmap bitmap : allBitmaps) if (bitmap != null) bitmap.recycle();
        super.releaseTextures();
    }

    @Override
    public final void loadTextures(Context context, String directoryPath) {
        // Load resources
        dialBitmap = ImageLayer.loadBitmap(context, directoryPath, dial, true, size);
        hourBitmap = ImageLayer.loadBitmap(context, directoryPath, hour_hand, true, size);
        minuteBitmap = ImageLayer.loadBitmap(context, directoryPath, minute_hand, true, size);
        // The second hand is optional: it loads only when seconds are enabled and a file is named.
        // Otherwise secondBitmap stays null and its slot is skipped in draw.
        if (enableSecond && !second_hand.isEmpty())
            secondBitmap = ImageLayer.loadBitmap(context, directoryPath, second_hand, true, size);
        if (showDate && !date_background.isEmpty()) {
            dateBackgroundBitmap = ImageLayer.loadBitmap(context, directoryPath, date_background, false, size);
            // The date and day label bitmaps exist only when a background image is named. The
            // background bitmap's nullness is later used as the sign that the label is on.
            dateBitmap = Bitmap.createBitmap(day_date_width_height, day_date_width_height, Bitmap.Config.ARGB_8888);
            if (day_date_shadow)
                dateShadowBitmap = Bitmap.createBitmap(day_date_width_height, day_date_width_height, Bitmap.Config.ARGB_8888);
        }
        if (showDate && !day_background.isEmpty()) {
            dayBackgroundBitmap = ImageLayer.loadBitmap(context, directoryPath, day_background, false, size);
            dayBitmap = Bitmap.createBitmap(day_date_width_height, day_date_width_height, Bitmap.Config.ARGB_8888);
            if (day_date_shadow)
                dayShadowBitmap = Bitmap.createBitmap(day_date_width_height, day_date_width_height, Bitmap.Config.ARGB_8888);
        }

        // Create shadow textures
        if (this.shadow.enabled) {
            // Hand shadows are downscaled to 512x512 before blurring, and the blurred result
            // replaces the resized copy. Draw then scales the texture back up to the quad.
            hourShadowBitmap = Bitmap.createScaledBitmap(hourBitmap, 512, 512, true);
            BlurHelper builder = BlurHelper.create();
            builder.bitmap = hourShadowBitmap;
            builder.setSpread(this.shadow.spread);
            hourShadowBitmap = builder.build();

            minuteShadowBitmap = Bitmap.createScaledBitmap(minuteBitmap, 512, 512, true);
            builder = BlurHelper.create();
            builder.bitmap = minuteShadowBitmap;
            builder.setSpread(this.shadow.spread);
            minuteShadowBitmap = builder.build();

            if (secondBitmap != null) {
                secondShadowBitmap = Bitmap.createScaledBitmap(secondBitmap, 512, 512, true);
                builder = BlurHelper.create();
                builder.bitmap = secondShadowBitmap;
                builder.setSpread(this.shadow.spread);
                secondShadowBitmap = builder.build();
            }
        }
        // Add date and day
        updateDateAndDay(context, directoryPath);

// Create textures
        allBitmaps = new Bitmap[]{dialBitmap, dateShadowBitmap, dateBitmap, dayShadowBitmap, dayBitmap, hourShadowBitmap, hourBitmap, minuteShadowBitmap, minuteBitmap, secondShadowBitmap, secondBitmap};
        // Eleven texture names, one per allBitmaps slot, including null slots, so that a constant
        // index always selects the matching texture.
        textureIds = new int[11];
        GLES20.glGenTextures(11, textureIds, 0);
        for (int i = 0; i < allBitmaps.length; i++) {
            uploadTexture(allBitmaps[i], i);
        }
    }

    @Override
    public final void readJson(JSONObject json) throws JSONException {
        super.readJson(json);
        if (json.has("dial")) this.dial = json.getString("dial");
        if (json.has("hour_hand")) this.hour_hand = json.getString("hour_hand");
        if (json.has("minute_hand")) this.minute_hand = json.getString("minute_hand");
        if (json.has("second_hand")) this.second_hand = json.getString("second_hand");
        if (json.has("date_background"))
            this.date_background = json.getString("date_background");
        if (json.has("day_background")) this.day_background = json.getString("day_background");
        if (json.has("day_date_shadow"))
            this.day_date_shadow = json.getBoolean("day_date_shadow");
        if (json.has("date_padding")) this.date_padding = (float) json.getDouble("date_padding");
        if (json.has("day_padding")) this.day_padding = (float) json.getDouble("day_padding");
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("dial", dial);
        json.put("hour_hand", hour_hand);
        json.put("minute_hand", minute_hand);
        json.put("second_hand", second_hand);
        json.put("date_background", date_background);
        json.put("day_background", day_background);
        json.put("day_date_shadow", day_date_shadow);
        json.put("date_padding", date_padding);
        json.put("day_padding", day_padding);
        return json;
    }

    public final void drawFace(
            ShadowLayerRenderer renderer, float[] mMMatrix, float[] parentMatrix,
            float currentAspectRatio, HandAngles angles, boolean previewMode, String timeZoneOfComplication
    ) {
// Calculate angles
        TimeZone tz = (timeZoneOfComplication != null && !timeZoneOfComplication.isEmpty()) ? TimeZone.getTimeZone(timeZoneOfComplication) : TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(tz);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // This maps 13–23 to 1–11. Both 0 and 12 stay as they are, and they give the same hand
        // position because 0° and 360° coincide.
        if (hourOfDay > 12) hourOfDay -= 12;
        int minute = calendar.get(Calendar.MINUTE);
        float fsec = calendar.get(Calendar.SECOND);
        angles.secondAngle = fsec * 360f / 60f;
        angles.minuteAngle = ((fsec / 60f) + minute) * 360f / 60f;
        // Each hand also moves with the smaller units. For example, 3:30:15 gives a second angle
        // of 90°, a minute angle of (0.25+30)*6 = 181.5° and an hour angle of (15/3600+0.5+3)*30 ≈
        // 105.125°. Seconds are whole numbers, so the second hand steps once per second.
        angles.hourAngle = ((fsec / 3600f) + ((minute / 60f) + hourOfDay)) * 360f / 12f;
// Update date and day textures
        if (textureUpdated && !previewMode) {
            if (dateBackgroundBitmap != null) {
                if (day_date_shadow) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[DATE_SHADOW_LAYER]);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, dateShadowBitmap);
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[DATE_LAYER]);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, dateBitmap);
            }
            if (dayBackgroundBitmap != null) {
                if (day_date_shadow) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[DAY_SHADOW_LAYER]);
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, dayShadowBitmap);
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[DAY_LAYER]);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, dayBitmap);
            }
            textureUpdated = false;
        }

        for (int i = 0; i < allBitmaps.length; i++) {
            if (allBitmaps[i] == null) continue;
            // Each layer starts from its own copy of the parent matrix, so one layer's transforms
            // never leak into the next.
            float[] mModelMatrix = parentMatrix.clone();
            boolean hasShadow = (
                i == HOUR_SHADOW_LAYER || i == MINUTE_SHADOW_LAYER || i == SECOND_SHADOW_LAYER ||
                i == DATE_SHADOW_LAYER || i == DAY_SHADOW_LAYER
            );
// Shadow offset
            if (hasShadow) {
                // The shadow offset depends on the layer: 0.5 for hour, date and day shadows, 0.75
                // for the minute shadow and 1 for the second shadow, then divided by 500. With a
                // distance of 10, the hour shadow shifts 10*0.001 = 0.01 units.
                float meters = 1f;
                if (i == HOUR_SHADOW_LAYER) meters = 0.5f;
                else if (i == MINUTE_SHADOW_LAYER) meters = 0.75f;
                else if (i == DATE_SHADOW_LAYER || i ==  DAY_SHADOW_LAYER) meters = 0.5f;
                float shd_tx = meters / 500;
                Matrix.translateM(
                    mModelMatrix, 0,
                    (float) (Math.cos(Math.toRadians(shadow.direction)) * shadow.distance * shd_tx),
                    (float) (Math.sin(Math.toRadians(shadow.direction)) * shadow.distance * shd_tx),
                0);
            }
// Rotate 2D
            Matrix.rotateM(mModelMatrix, 0, rotate2D, 0, 0, -1.0f);
// Rotate 3D
            Matrix.rotateM(mModelMatrix, 0, rotate3DY, 0, 1.0f, 0);
            Matrix.rotateM(mModelMatrix, 0, rotate3DX, 1.0f, 0, 0);
// Resize (scale)
            Matrix.scaleM(mModelMatrix, 0, currentAspectRatio, currentAspectRatio, 1);
// Move date or day
            if (i == DATE_LAYER || i == DATE_SHADOW_LAYER) {
                Matrix.translateM(mModelMatrix, 0, date_padding, 0, 0);
            }
            if (i == DAY_LAYER || i == DAY_SHADOW_LAYER) {
                Matrix.translateM(mModelMatrix, 0, day_padding, 0, 0);
            }
// Rotate hands:
            if (i == HOUR_LAYER || i == HOUR_SHADOW_LAYER) {
                Matrix.rotateM(mModelMatrix, 0, angles.hourAngle, 0, 0, -1.0f);
            }
            else if (i == MINUTE_LAYER || i == MINUTE_SHADOW_LAYER) {
                Matrix.rotateM(mModelMatrix, 0, angles.minuteAngle, 0, 0, -1.0f);
            }
            else if (i == SECOND_LAYER || i == SECOND_SHADOW_LAYER) {
                Matrix.rotateM(mModelMatrix, 0, angles.secondAngle, 0f, 0, -1.0f);
            }
            // Shadow layers blend by their source alpha and are drawn with the shadow settings.
            // Normal layers use GL_ONE as the source factor, which treats their colour as already
            // multiplied by alpha.
            if (hasShadow) {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                renderer.draw(textureIds[i], mMMatrix, mModelMatrix, shadow);
            }
            else {
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                renderer.draw(textureIds[i], mMMatrix, mModelMatrix, null);
            }
        }
    }

    /**
     * Renders textLabel into textureBitmap, with backgroundBitmap stretched behind it. Both are
     * centred in a 512x512 area.
     */
    public final void drawLabel(Context context, String directoryPath, Bitmap textureBitmap, Bitmap backgroundBitmap, String textLabel) {
        Canvas canvas = new Canvas(textureBitmap);
// Prepare the Paint object for measuring text
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setTypeface(ClockDrawing.loadTypeface(context, directoryPath, font.family));
        paint.setTextSize(font.size);
        paint.setLetterSpacing(font.letterSpacing);
// Calculate text bounds (this step is just to determine the size)
        Rect textRect = new Rect();
        // The bounds are measured with the final typeface, size and spacing so that the later
        // centring matches what drawText produces.
        paint.getTextBounds(textLabel, 0, textLabel.length(), textRect);
        float textWidth = textRect.width();
        float textHeight = textRect.height();
// Clean bitmap
        paint.setARGB(0, 255, 255, 255);
        // CLEAR mode wipes the previous label to full transparency, whatever the paint colour,
        // before the new one is drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(0, 0, 512, 512, paint);
// Set the text color
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        int color = Color.WHITE;
        // A missing or unparsable font.color falls back to white instead of failing the draw.
        try {
            color = Color.parseColor(font.color);
        }
        catch (Exception ignored) {}
        paint.setColor(color);
// Draw background
        float left = (512 - textWidth) / 2, top = (512 - textHeight) / 2;
        RectF rectF = new RectF(
            left - textRect.height(), top - textRect.height(),
            (512 + textWidth) / 2 + textRect.height(), (512 + textHeight) / 2 + textRect.height()
        );
        canvas.drawBitmap(backgroundBitmap, null, rectF, paint);
// Draw text over the background
        canvas.drawText(textLabel, left, top + textRect.height(), paint);
    }

    /**
     * Redraws the date as a two-digit day of the month and the weekday as an upper-case short
     * name, using English casing rules. It then rebuilds their shadows and flags the textures for
     * upload on the next draw.
     */
    public final void updateDateAndDay(Context context, String directoryPath) {
// Date
        if (dateBackgroundBitmap != null) {
            String textLabel = BitmapUtils.formatDate("dd", new Date(), timeZone);
            drawLabel(context, directoryPath, dateBitmap, dateBackgroundBitmap, textLabel);
        }
// Day
        if (dayBackgroundBitmap != null) {
            String textLabel = BitmapUtils.formatDate("EEE", new Date(), timeZone).toUpperCase(Locale.ENGLISH);
            drawLabel(context, directoryPath, dayBitmap, dayBackgroundBitmap, textLabel);
        }
// Shadows for date and day
        if (day_date_shadow) {
            if (dateBackgroundBitmap != null) {
                dateShadowBitmap = Bitmap.createScaledBitmap(dateBitmap, 256, 256, true);
                BlurHelper builder = BlurHelper.create();
                builder.bitmap = dateShadowBitmap;
                builder.setSpread(shadow.spread);
                dateShadowBitmap = builder.build();
            }
            if (dayBackgroundBitmap != null) {
                dayShadowBitmap = Bitmap.createScaledBitmap(dayBitmap, 256, 256, true);
                BlurHelper builder = BlurHelper.create();
                builder.bitmap = dayShadowBitmap;
                builder.setSpread(shadow.spread);
                dayShadowBitmap = builder.build();
            }
        }
        textureUpdated = true;
    }
}
