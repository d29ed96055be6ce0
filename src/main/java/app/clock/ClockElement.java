/*
 * Renders a configurable digital clock into a 1024 by 1024 bitmap and draws it as up to three
 * textured OpenGL ES layers: an optional background image, an optional blurred shadow and the
 * clock face. readJson fills this element's settings and per-label styles from a theme object,
 * filling empty or negative style values from the inherited font settings, and toJson writes the
 * same keys back. loadTextures creates the bitmaps and three texture names, calls renderLayout
 * once and uploads the results. Later renderLayout calls redraw the clock bitmap and set dirty,
 * and the next drawLayers call copies the new pixels into the existing textures before drawing.
 */
package app.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.format.DateFormat;

import hd.uhd.wallpapers.best.quality.R;

import app.parallax.ShadowLayerRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import util.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import watchface.draw.BoundsCacheFour;
import watchface.draw.BoundsCacheOne;
import watchface.draw.BoundsCacheThree;
import watchface.draw.BoundsCacheTwo;
import watchface.draw.ClockDisplayState;
import watchface.draw.ClockDrawing;
import watchface.draw.ClockRendererCompact;
import watchface.draw.ClockRendererHhMm;
import watchface.draw.ClockRendererWithBadge;
import watchface.draw.FiveSegmentLayout;
import watchface.draw.SixStackedLayout;
import watchface.draw.ThreeRowLayout;
import watchface.draw.WideSixRowLayout;

/**
 * Extends WatchElement and reads many of its inherited fields throughout: shadow, font,
 * textureIds, the rotation angles, enableSecond, showDate, timeZone and dateFormat. The inline
 * layouts also write the inherited boundsWidth and boundsHeight, so drawing depends on that state
 * as much as on the fields declared here.
 */
public final class ClockElement extends WatchElement
{

    /**
     * Background image settings. text holds the file name, x the size, y the horizontal position
     * and fontScale the vertical position, as mapped in readJson. An empty text means no image is
     * loaded.
     */
    public LabelStyle background = new LabelStyle();
    /**
     * Border settings. path holds the colour string, scale the thickness, opacity the padding and
     * offset the corner radius, following the keys read in readJson.
     */
    public LayerSettings border = new LayerSettings();
    /**
     * Divider settings. path holds the colour string, scale the thickness and opacity the padding.
     * In layouts 8 and 9 an enabled divider adds its thickness to the block height. In layout 10
     * the thickness always widens the side insets, even when the divider is off.
     */
    public BackgroundSettings divider = new BackgroundSettings();
    /**
     * Per-label styles in JSON order. Layouts 8, 9 and 11 need at least six entries and layout 10
     * needs at least eight; index positions decide which label a style belongs to.
     */
    public ArrayList elements = new ArrayList();
    /**
     * Null when no background file is set, which makes drawLayers skip layer 0.
     */
    public Bitmap backgroundBitmap;
    /**
     * Blurred shadow source. When the shadow is enabled, renderLayout replaces it with a new 512
     * by 512 blurred bitmap on every call. drawLayers neither uploads nor draws the shadow layer
     * while it is null.
     */
    public Bitmap blurBitmap;
    /**
     * Drawing target for every layout. The inline layouts centre their content using the constant
     * 1024, so a different bitmap size would need those constants changed too. renderLayout
     * returns at once while this is null.
     */
    public Bitmap clockBitmap;
    /**
     * Set by renderLayout after each redraw and cleared by drawLayers once the pixels are
     * uploaded, so each redraw is pushed to the GPU once.
     */
    public boolean dirty;
    /**
     * Hour format. It is read from JSON, but renderLayout overrides it whenever the stored
     * time-format preference holds one of its three known values.
     */
    public boolean use24Hour;
    /**
     * Used by the default layout. The value "left" puts the date at the time's left edge and the
     * weekday at its right edge; any other value swaps the two.
     */
    public String datePlacement = "left";
    /**
     * Used by the default layout. The value "top" draws the date row above the time; any other
     * value draws it below.
     */
    public String dayPosition = "bottom";
    /**
     * Chooses the renderLayout branch. Values 1 to 11 have dedicated layouts; any other value,
     * including the default 0, falls to the built-in time-and-date layout.
     */
    public int layoutType;

    /**
     * Recycles the background bitmap and then runs the inherited release. The field keeps its
     * reference, so the bitmap must not be drawn again before loadTextures replaces it.
     */
    @Override
    public final void releaseTextures()
    {
        if (backgroundBitmap != null)
        {
            backgroundBitmap.recycle();
        }
        super.releaseTextures();
    }

    /**
     * Generates texture names, so it needs a current GL context. The clock face is rendered before
     * any upload so that the textures receive a finished frame. When the shadow is on,
     * renderLayout also swaps blurBitmap for its blurred 512 by 512 result, so the shadow texture
     * is created at that size.
     */
    @Override
    public final void loadTextures(Context context, String themePath)
    {
        // The background is optional; with an empty file name backgroundBitmap stays null and
        // layer 0 is skipped.
        if (!background.text.isEmpty())
        {
            backgroundBitmap = ImageLayer.loadBitmap(context, themePath, background.text, false, 1.0F);
        }
        android.graphics.Bitmap.Config config = android.graphics.Bitmap.Config.ARGB_8888;
        // This 1024 buffer exists only when the shadow is on at load time. renderLayout below
        // replaces it with the blurred 512 by 512 result before it is uploaded.
        if (shadow.enabled)
        {
            blurBitmap = Bitmap.createBitmap(1024, 1024, config);
        }
        clockBitmap = Bitmap.createBitmap(1024, 1024, config);
        // Texture slots: 0 background image, 1 blurred shadow, 2 clock face
        textureIds = new int[3];
        GLES20.glGenTextures(3, textureIds, 0);
        // Must run after clockBitmap is created, or it returns without drawing. It must also run
        // before the uploads so they carry the rendered face and the blurred shadow.
        renderLayout(context, themePath);
        uploadTexture(backgroundBitmap, 0);
        uploadTexture(blurBitmap, 1);
        uploadTexture(clockBitmap, 2);
    }

    /**
     * Reads the inherited settings first, then this element's keys. Every key is optional, and an
     * absent key leaves the current value. Label styles are appended to elements without clearing
     * the list. After all keys are read, empty or unset style values and an empty divider colour
     * are filled from whatever font holds after super.readJson.
     */
    @Override
    public final void readJson(JSONObject json)
        throws JSONException
    {
        ArrayList styleList = elements;
        BackgroundSettings dividerSettings = divider;
        super.readJson(json);
        if (json.has("enable_24h"))
        {
            use24Hour = json.getBoolean("enable_24h");
        }
        if (json.has("date_day_position"))
        {
            dayPosition = json.getString("date_day_position");
        }
        if (json.has("date_placement"))
        {
            datePlacement = json.getString("date_placement");
        }
        if (json.has("layout_type"))
        {
            layoutType = json.getInt("layout_type");
        }
        if (json.has("elements"))
        {
            JSONArray elementArray = json.getJSONArray("elements");
            for (int index = 0; index < elementArray.length(); index++)
            {
                // Empty strings and -1 mark a value as not given, and the loop at the end replaces
                // them. The gradient angle has no marker and stays 0 when absent.
                ThemeStyle style = new ThemeStyle();
                style.dialColor = "";
                style.hourColor = "";
                style.minuteColor = "";
                style.secondColor = "";
                style.dateColor = "";
                style.glowRadius = 0.0F;
                style.glowStrength = -1F;
                style.glowOffset = -1F;
                JSONObject elementJson = elementArray.getJSONObject(index);
                if (elementJson != null)
                {
                    if (elementJson.has("format"))
                    {
                        // Each key goes into the field that toJson reads back: format into
                        // dialColor, font_family into hourColor, color into minuteColor,
                        // start_color and end_color into secondColor and dateColor, gradient_angle
                        // into glowRadius, letter_spacing into glowStrength and size into
                        // glowOffset. Layouts 8 to 11 pass dialColor to BitmapUtils.formatDate as
                        // the label's pattern.
                        style.dialColor = elementJson.getString("format");
                    }
                    if (elementJson.has("font_family"))
                    {
                        style.hourColor = elementJson.getString("font_family");
                    }
                    if (elementJson.has("color"))
                    {
                        style.minuteColor = elementJson.getString("color");
                    }
                    if (elementJson.has("start_color"))
                    {
                        style.secondColor = elementJson.getString("start_color");
                    }
                    if (elementJson.has("end_color"))
                    {
                        style.dateColor = elementJson.getString("end_color");
                    }
                    if (elementJson.has("gradient_angle"))
                    {
                        style.glowRadius = (float)elementJson.getDouble("gradient_angle");
                    }
                    if (elementJson.has("letter_spacing"))
                    {
                        style.glowStrength = (float)elementJson.getDouble("letter_spacing");
                    }
                    if (elementJson.has("size"))
                    {
                        style.glowOffset = (float)elementJson.getDouble("size");
                    }
                }
                // Added even when the entry has none of the keys, so positions in elements match
                // positions in the JSON array.
                styleList.add(style);
            }

        }
        // The divider keys map enable to enabled, color to path, thickness to scale and padding to
        // opacity. toJson writes them back under the same names.
        if (json.has("divider"))
        {
            JSONObject dividerJson = json.getJSONObject("divider");
            if (dividerJson != null)
            {
                if (dividerJson.has("enable"))
                {
                    dividerSettings.enabled = dividerJson.getBoolean("enable");
                }
                if (dividerJson.has("color"))
                {
                    dividerSettings.path = dividerJson.getString("color");
                }
                if (dividerJson.has("thickness"))
                {
                    dividerSettings.scale = (float)dividerJson.getDouble("thickness");
                }
                if (dividerJson.has("padding"))
                {
                    dividerSettings.opacity = (float)dividerJson.getDouble("padding");
                }
            }
        }
        // Uses the same mapping as the divider, plus corner_radius into offset.
        if (json.has("border"))
        {
            LayerSettings borderSettings = border;
            JSONObject borderJson = json.getJSONObject("border");
            if (borderJson != null)
            {
                if (borderJson.has("enable"))
                {
                    borderSettings.enabled = borderJson.getBoolean("enable");
                }
                if (borderJson.has("color"))
                {
                    borderSettings.path = borderJson.getString("color");
                }
                if (borderJson.has("thickness"))
                {
                    borderSettings.scale = (float)borderJson.getDouble("thickness");
                }
                if (borderJson.has("padding"))
                {
                    borderSettings.opacity = (float)borderJson.getDouble("padding");
                }
                if (borderJson.has("corner_radius"))
                {
                    borderSettings.offset = (float)borderJson.getDouble("corner_radius");
                }
            }
        }
        // The key file goes to text, size to x, posX to y and posY to fontScale. drawLayers
        // positions and scales layer 0 from those fields.
        if (json.has("background"))
        {
            LabelStyle backgroundStyle = background;
            JSONObject backgroundJson = json.getJSONObject("background");
            if (backgroundJson != null)
            {
                if (backgroundJson.has("file"))
                {
                    backgroundStyle.text = backgroundJson.getString("file");
                }
                if (backgroundJson.has("size"))
                {
                    backgroundStyle.x = (float)backgroundJson.getDouble("size");
                }
                if (backgroundJson.has("posX"))
                {
                    backgroundStyle.y = (float)backgroundJson.getDouble("posX");
                }
                if (backgroundJson.has("posY"))
                {
                    backgroundStyle.fontScale = (float)backgroundJson.getDouble("posY");
                }
            }
        }
        // Runs after all keys are read, so a divider colour from this JSON is kept and only an
        // empty one takes font.color. For example, with no color key and font.color set to
        // "#FF0000", the divider becomes red.
        if (dividerSettings.path.isEmpty())
        {
            dividerSettings.path = font.color;
        }
        // Resolves each style against font. An empty family takes font.family, and a negative size
        // or letter spacing takes font.size or font.letterSpacing.
        Iterator iterator = styleList.iterator();
        while (iterator.hasNext())
        {
            ThemeStyle style = (ThemeStyle)iterator.next();
            if (style.hourColor.isEmpty())
            {
                style.hourColor = font.family;
            }
            // When both gradient ends are set, the solid colour is cleared, so a gradient takes
            // precedence over color. Otherwise an empty colour takes font.color. For example,
            // start_color "#000000", end_color "#FFFFFF" and color "#FF0000" leave minuteColor
            // empty.
            if (!style.secondColor.isEmpty() && !style.dateColor.isEmpty())
            {
                style.minuteColor = "";
            } else
            if (style.minuteColor.isEmpty())
            {
                style.minuteColor = font.color;
            }
            // Any negative value triggers the fallback, not only the -1 marker, so a size of -5
            // from JSON also becomes font.size. A value of 0 is kept.
            if (style.glowOffset < 0.0F)
            {
                style.glowOffset = font.size;
            }
            if (style.glowStrength < 0.0F)
            {
                style.glowStrength = font.letterSpacing;
            }
        }
    }

    /**
     * Starts from the inherited object and writes each field of this element under the key
     * readJson reads it from. Styles are written after fallback resolution, so the output carries
     * the resolved family, colour, size and spacing instead of the empty or -1 markers.
     */
    @Override
    public final JSONObject toJson()
        throws JSONException
    {
        JSONObject json = super.toJson();
        json.put("enable_24h", use24Hour);
        json.put("date_day_position", dayPosition);
        json.put("date_placement", datePlacement);
        json.put("layout_type", layoutType);
        JSONArray elementArray = new JSONArray();
        for (Iterator iterator = elements.iterator(); iterator.hasNext();)
        {
            ThemeStyle style = (ThemeStyle)iterator.next();
            JSONObject elementJson = new JSONObject();
            elementJson.put("format", style.dialColor);
            elementJson.put("font_family", style.hourColor);
            elementJson.put("color", style.minuteColor);
            elementJson.put("start_color", style.secondColor);
            elementJson.put("end_color", style.dateColor);
            elementJson.put("gradient_angle", style.glowRadius);
            elementJson.put("letter_spacing", style.glowStrength);
            elementJson.put("size", style.glowOffset);
            elementArray.put(elementJson);
        }

        json.put("elements", elementArray);
        BackgroundSettings dividerSettings = divider;
        JSONObject dividerJson = new JSONObject();
        dividerJson.put("enable", dividerSettings.enabled);
        dividerJson.put("color", dividerSettings.path);
        dividerJson.put("thickness", dividerSettings.scale);
        dividerJson.put("padding", dividerSettings.opacity);
        json.put("divider", dividerJson);
        LayerSettings borderSettings = border;
        JSONObject borderJson = new JSONObject();
        borderJson.put("enable", borderSettings.enabled);
        borderJson.put("color", borderSettings.path);
        borderJson.put("thickness", borderSettings.scale);
        borderJson.put("padding", borderSettings.opacity);
        borderJson.put("corner_radius", borderSettings.offset);
        json.put("border", borderJson);
        LabelStyle backgroundStyle = background;
        JSONObject backgroundJson = new JSONObject();
        backgroundJson.put("file", backgroundStyle.text);
        backgroundJson.put("size", backgroundStyle.x);
        backgroundJson.put("posX", backgroundStyle.y);
        backgroundJson.put("posY", backgroundStyle.fontScale);
        json.put("background", backgroundJson);
        return json;
    }

    /**
     * Draws up to three quads through the given renderer, in the order background, shadow, clock.
     * Each layer works on its own copy of model. When dirty is set and skipUpload is false, the
     * current blurBitmap and clockBitmap pixels are first copied into their existing textures.
     * projection is passed through unchanged, and scale multiplies x and y of every layer while z
     * stays 1.
     */
    public final void drawLayers(ShadowLayerRenderer renderer, float projection[], float model[], float scale, boolean skipUpload)
    {
        LabelStyle backgroundStyle = background;
        // With skipUpload set, dirty stays true and the upload waits for a later call that allows
        // it.
        if (dirty && !skipUpload)
        {
            if (blurBitmap != null)
            {
                // texSubImage2D only rewrites storage made by the first
                // upload, so this bitmap must not be larger than the one uploaded in loadTextures.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, blurBitmap);
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, clockBitmap);
            dirty = false;
        }
        // Layer 0 is the background, 1 the shadow and 2 the clock face, matching the texture
        // slots. The loop order puts the clock face on top.
        for (int layer = 0; layer < 3; layer++)
        {
            // Skips the background layer when no image was loaded. The shadow layer is filtered
            // further down by blurBitmap.
            if (layer != 0 || backgroundBitmap != null)
            {
                // Cloned so that one layer's translation does not carry into the next layer or
                // back into the caller's matrix.
                float layerMatrix[] = model.clone();
                ShadowSettings shadowSettings = shadow;
                if (layer == 0)
                {
                    // posX and posY are centred on 0.5, so 0.5 means no shift; posX 0.7 and posY
                    // 0.7 give an x translation of -0.2 and a y translation of 0.2. The size is
                    // doubled, so a size of 0.5 gives scale 1. The z scale of 0 flattens the quad.
                    Matrix.translateM(layerMatrix, 0, 0.5F - backgroundStyle.y, backgroundStyle.fontScale - 0.5F, 0.0F);
                    float backgroundScale = backgroundStyle.x * 2.0F;
                    Matrix.scaleM(layerMatrix, 0, backgroundScale, backgroundScale, 0.0F);
                } else
                if (layer == 1)
                {
                    // The shadow offset is the polar vector of distance and direction in degrees,
                    // times 0.002. For example, distance 10 at direction 90 gives x 0 and y 0.02,
                    // and direction 0 gives x 0.02 and y 0.
                    double distance = shadowSettings.distance;
                    double offsetX = Math.cos(Math.toRadians(shadowSettings.direction)) * distance;
                    double offsetScale = 0.002F;
                    Matrix.translateM(layerMatrix, 0, (float)(offsetX * offsetScale), (float)(Math.sin(Math.toRadians(shadowSettings.direction)) * distance * offsetScale), 0.0F);
                }
                // All three layers get the same rotations, so the background and shadow turn with
                // the clock. rotate2D turns about the negative z axis, and the other two turn
                // about y and then x.
                Matrix.rotateM(layerMatrix, 0, rotate2D, 0.0F, 0.0F, -1F);
                Matrix.rotateM(layerMatrix, 0, rotate3DY, 0.0F, 1.0F, 0.0F);
                Matrix.rotateM(layerMatrix, 0, rotate3DX, 1.0F, 0.0F, 0.0F);
                Matrix.scaleM(layerMatrix, 0, scale, scale, 1.0F);
                if (layer == 2)
                {
                    // GL_ONE and GL_ONE_MINUS_SRC_ALPHA are the blend for colour
                    // already multiplied by alpha. The shadow uses GL_SRC_ALPHA in place of
                    // GL_ONE.
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    renderer.draw(textureIds[layer], projection, layerMatrix, null);
                } else
                if (layer == 0 || blurBitmap != null)
                {
                    // Here the layer is either the background, already known to have an image, or
                    // the shadow with a non-null bitmap. A null blurBitmap skips the shadow layer
                    // entirely.
                    if (layer == 1)
                    {
                        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        // Only the shadow layer passes the shadow settings to the renderer; the
                        // background and clock pass null.
                        renderer.draw(textureIds[layer], projection, layerMatrix, shadowSettings);
                    } else
                    {
                        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        renderer.draw(textureIds[layer], projection, layerMatrix, null);
                    }
                }
            }
        }

    }

    /**
     * Redraws clockBitmap for the current time and layout, then rebuilds the blurred shadow and
     * sets dirty so that drawLayers uploads both. use24Hour is settled from preferences first
     * because every layout reads it. Layouts 8 to 11 and the default draw through a new Canvas on
     * clockBitmap and store their block size in boundsWidth and boundsHeight. When clockBitmap is
     * null, nothing runs and dirty keeps its value.
     */
    public final void renderLayout(Context context, String themePath)
    {
        if (clockBitmap == null)
        {
            return;
        }
        BackgroundSettings dividerSettings = divider;
        ArrayList styleList = elements;
        LayerSettings borderSettings = border;
        // White stays the paint colour when a colour string fails
        // to parse.
        int color = Color.WHITE;
        // The stored preference decides the hour format. The default value follows the device's
        // 24-hour setting, the two explicit values force one format, and any other string keeps
        // the value from JSON.
        String timeFormat = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE).getString(context.getString(R.string.pref_time_format_key), context.getString(R.string.time_format_default));
        if (timeFormat.equals(context.getString(R.string.time_format_default)))
        {
            use24Hour = DateFormat.is24HourFormat(context);
        } else
        if (timeFormat.equals(context.getString(R.string.time_format_24_hour)))
        {
            use24Hour = true;
        } else
        if (timeFormat.equals(context.getString(R.string.time_format_12_hour)))
        {
            use24Hour = false;
        }
        // Layouts 1 to 7 are drawn by separate classes that receive the bitmap and this element.
        // Layouts 8 to 11 and the default are drawn inline below.
        switch (layoutType)
        {
        case 1:
            ClockRendererHhMm.render(context, themePath, clockBitmap, this);
            break;

        case 2:
            ClockRendererWithBadge.render(context, themePath, clockBitmap, this);
            break;

        case 3:
            ClockRendererCompact.render(context, themePath, clockBitmap, this);
            break;

        case 4:
            WideSixRowLayout.drawLayout(context, themePath, clockBitmap, this);
            break;

        case 5:
            ThreeRowLayout.drawLayout(context, themePath, clockBitmap, this);
            break;

        case 6:
            FiveSegmentLayout.drawLayout(context, themePath, clockBitmap, this);
            break;

        case 7:
            SixStackedLayout.drawLayout(context, themePath, clockBitmap, this);
            break;

        case 8:
        {
            // Hour on the left, a column of minute and two labels split by the divider on the right
            Bitmap bitmap = clockBitmap;
            // Canvas drawing writes straight into clockBitmap. Nothing clears it first, so earlier
            // pixels remain where this layout does not draw.
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The rects follow the order of elements: 0 hour, 1 minute, 2 upper label, 3 lower
            // label, 4 AM/PM, 5 seconds.
            Rect hourRect = new Rect(0, 0, 0, 0);
            Rect minuteRect = new Rect(0, 0, 0, 0);
            Rect upperRect = new Rect(0, 0, 0, 0);
            Rect lowerRect = new Rect(0, 0, 0, 0);
            Rect amPmRect = new Rect(0, 0, 0, 0);
            Rect secondsRect = new Rect(0, 0, 0, 0);
            Rect rects[] = {
                hourRect, minuteRect, upperRect, lowerRect, amPmRect, secondsRect
            };
            // Six styles are read; with fewer, this case ends with nothing drawn.
            if (styleList.size() < 6)
            {
                break;
            }
            String texts[] = new String[6];
            Date date = new Date();
            // The first pass only measures. Each style is applied with the last argument false and
            // its text bounds are stored, so every size is known before anything is drawn.
            for (int index = 0; index < 6; index++)
            {
                ThemeStyle style = (ThemeStyle)styleList.get(index);
                ClockDrawing.applyLabelStyle(paint, style, rects[index], context, themePath, false);
                // A hidden seconds label, or the AM/PM label in 24-hour mode, is measured at text
                // size 0.
                if (index == 5 && !enableSecond)
                {
                    paint.setTextSize(0.0F);
                    paint.setLetterSpacing(0.0F);
                } else
                if (index == 4 && use24Hour)
                {
                    paint.setTextSize(0.0F);
                    paint.setLetterSpacing(0.0F);
                }
                // The text for each slot is chosen here: slot 0 is the hour as HH or hh, 1 the
                // minutes, 4 the AM/PM marker and 5 ":ss". Slots 2 and 3 use the style's own
                // pattern. Results are upper-cased with the English locale so the result does not
                // depend on the device locale.
                String text = BitmapUtils.formatDate(index == 0 ? use24Hour ? "HH" : "hh" : index == 1 ? "mm" : index == 4 ? "aaa" : index == 5 ? ":ss" : style.dialColor, date, timeZone).toUpperCase(Locale.ENGLISH);
                texts[index] = text;
                // Shown seconds are measured as ":00", so their bounds stay fixed from one second
                // to the next.
                if (index == 5 && enableSecond)
                {
                    paint.getTextBounds(":00", 0, 3, rects[index]);
                } else
                {
                    paint.getTextBounds(text, 0, text.length(), rects[index]);
                }
            }
            float hourWidth = hourRect.width();
            float minuteWidth = minuteRect.width();
            float upperWidth = upperRect.width();
            float lowerWidth = lowerRect.width();
            float amPmWidth = amPmRect.width();
            float hourHeight = hourRect.height();
            float minuteHeight = minuteRect.height();
            float upperHeight = upperRect.height();
            float lowerHeight = lowerRect.height();
            float amPmHeight = amPmRect.height();
            // The gaps scale with the minute text. rowGap is a quarter of its height and columnGap
            // a tenth of its width, both truncated to whole pixels.
            int rowGap = (int)(minuteHeight * 0.25F);
            int columnGap = (int)(minuteWidth * 0.1F);
            float dividerSpace;
            if (dividerSettings.enabled)
            {
                // An enabled divider reserves its thickness plus one row gap between the upper and
                // lower labels.
                dividerSpace = dividerSettings.scale + rowGap;
            } else
            {
                dividerSpace = 0.0F;
            }
            // The right column is as wide as its widest entry. For example, an hour 300 wide,
            // minute 150 wide and labels 120 and 100 wide give columnWidth 150; with minute height
            // 100, rowGap is 25 and columnGap 15, so totalWidth is 300 + 15 + 150 = 465.
            float columnWidth = Math.max(minuteWidth, Math.max(upperWidth, lowerWidth));
            float columnSpacing = columnGap;
            float rowSpacing = rowGap;
            Rect frame = BoundsCacheOne.bounds;
            float totalWidth = hourWidth + columnSpacing + columnWidth;
            // Continuing the example with hour height 200, label heights 40 each and no divider,
            // the height is 200 + 25 + 100 + 25 + 40 + 25 + 0 + 40 = 455.
            float totalHeight = hourHeight + rowSpacing + minuteHeight + rowSpacing + upperHeight + rowSpacing + dividerSpace + lowerHeight;
            // drawFrame receives this layout's cached rect and the block size. The rect is then
            // stored back in BoundsCacheOne and its size is copied into boundsWidth and
            // boundsHeight.
            ClockDrawing.drawFrame(frame, totalWidth, totalHeight, this, canvas, paint);
            BoundsCacheOne.bounds = frame;
            boundsWidth = frame.width();
            boundsHeight = BoundsCacheOne.bounds.height();
            // From here the paint uses SRC transfer mode, so each drawn pixel replaces the bitmap
            // pixel instead of blending with it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // The second pass re-applies each style with true just before drawing its text,
            // positioned from the bounds found in the measuring pass.
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(0), hourRect, context, themePath, true);
            // The block is centred in the 1024 bitmap, and each baseline is the top plus the
            // heights accumulated so far. With width 465 and height 455, left is 279.5 and the
            // hour baseline is 284.5 + 200 = 484.5.
            float left = (1024F - totalWidth) / 2.0F;
            float hourBaseline = (1024F - totalHeight) / 2.0F + hourHeight;
            canvas.drawText(texts[0], left, hourBaseline, paint);
            float hourRight = left + hourWidth;
            float columnLeft = hourRight + columnSpacing;
            // The minute and both labels are centred on the midpoint of the right column.
            float columnCenter = columnWidth / 2.0F + columnLeft;
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(1), minuteRect, context, themePath, true);
            // The minute row starts one row gap below the hour baseline, and each following row
            // stacks below the one before it.
            float minuteTop = hourBaseline + rowSpacing;
            float minuteBaseline = minuteTop + minuteHeight;
            canvas.drawText(texts[1], columnCenter - minuteWidth / 2.0F, minuteBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(2), upperRect, context, themePath, true);
            float upperBaseline = minuteBaseline + rowSpacing + upperHeight;
            canvas.drawText(texts[2], columnCenter - upperWidth / 2.0F, upperBaseline, paint);
            if (dividerSettings.enabled)
            {
                try
                {
                    color = Color.parseColor(dividerSettings.path);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                paint.setColor(color);
                float padding = dividerSettings.opacity;
                float dividerTop = upperBaseline + rowSpacing;
                float thickness = dividerSettings.scale;
                // The divider spans from the right column's left edge to the block's right edge,
                // inset by padding at both ends. It is twice the thickness tall with corner radius
                // equal to the thickness, so its ends are fully rounded.
                canvas.drawRoundRect(columnLeft + padding, dividerTop, left + totalWidth - padding, thickness * 2.0F + dividerTop, thickness, thickness, paint);
            }
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(3), lowerRect, context, themePath, true);
            canvas.drawText(texts[3], columnCenter - lowerWidth / 2.0F, upperBaseline + dividerSpace + rowSpacing + lowerHeight, paint);
            if (!use24Hour)
            {
                ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(4), amPmRect, context, themePath, true);
                // The AM/PM marker ends one column gap before the hour's right edge, and its top
                // is level with the top of the minute row.
                canvas.drawText(texts[4], hourRight - columnSpacing - amPmWidth, minuteTop + amPmHeight, paint);
            }
            if (enableSecond)
            {
                ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(5), secondsRect, context, themePath, true);
                // The seconds share the hour baseline and start at the right column's left edge.
                canvas.drawText(texts[5], columnLeft, hourBaseline, paint);
            }
            if (borderSettings.enabled)
            {
                // drawBorder is given only the block size and the border settings.
                ClockDrawing.drawBorder(canvas, totalWidth, totalHeight, borderSettings);
            }
            break;
        }

        case 9:
        {
            // Hour above minute, labels on both sides of each row, divider between the rows
            Bitmap bitmap = clockBitmap;
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Slots: 0 hour, 1 minute, 2 and 3 the left labels of the top and bottom rows, 4 the
            // top-right label (AM/PM, or seconds in 24-hour mode), 5 the bottom-right label.
            Rect hourRect = new Rect(0, 0, 0, 0);
            Rect minuteRect = new Rect(0, 0, 0, 0);
            Rect topLeftRect = new Rect(0, 0, 0, 0);
            Rect bottomLeftRect = new Rect(0, 0, 0, 0);
            Rect topRightRect = new Rect(0, 0, 0, 0);
            Rect bottomRightRect = new Rect(0, 0, 0, 0);
            Rect rects[] = {
                hourRect, minuteRect, topLeftRect, bottomLeftRect, topRightRect, bottomRightRect
            };
            if (styleList.size() < 6)
            {
                break;
            }
            String texts[] = new String[6];
            Date date = new Date();
            for (int index = 0; index < 6; index++)
            {
                ThemeStyle style = (ThemeStyle)styleList.get(index);
                ClockDrawing.applyLabelStyle(paint, style, rects[index], context, themePath, false);
                // In 24-hour mode without seconds, slot 4 has nothing to show and is measured at
                // size 0.
                if (index == 4 && use24Hour && !enableSecond)
                {
                    paint.setTextSize(0.0F);
                    paint.setLetterSpacing(0.0F);
                }
                // Slot 4 gets ":ss" in 24-hour mode and the AM/PM marker otherwise. Slots 2, 3 and
                // 5 use their own patterns.
                String text = BitmapUtils.formatDate(index == 0 ? use24Hour ? "HH" : "hh" : index == 1 ? "mm" : index == 4 ? use24Hour ? ":ss" : "aaa" : style.dialColor, date, timeZone).toUpperCase(Locale.ENGLISH);
                texts[index] = text;
                if (index == 4 && enableSecond && use24Hour)
                {
                    paint.getTextBounds(":00", 0, 3, rects[index]);
                } else
                {
                    paint.getTextBounds(text, 0, text.length(), rects[index]);
                }
            }
            float hourWidth = hourRect.width();
            float minuteWidth = minuteRect.width();
            float topLeftWidth = topLeftRect.width();
            float bottomLeftWidth = bottomLeftRect.width();
            float topRightWidth = topRightRect.width();
            float bottomRightWidth = bottomRightRect.width();
            float hourHeight = hourRect.height();
            float minuteHeight = minuteRect.height();
            float bottomLeftHeight = bottomLeftRect.height();
            float bottomRightHeight = bottomRightRect.height();
            // The gaps come from the hour height. With hour height 200, rowGap is 50 and spacing
            // 40, and an enabled divider of thickness 4 adds 54 more.
            float rowGap = 0.25F * hourHeight;
            float spacing = 0.2F * hourHeight;
            float dividerSpace;
            if (dividerSettings.enabled)
            {
                dividerSpace = dividerSettings.scale + rowGap;
            } else
            {
                dividerSpace = 0.0F;
            }
            // The block is as wide as the wider of the two rows, where each row is label, spacing,
            // time, spacing, label.
            float totalWidth = Math.max(topLeftWidth + spacing + hourWidth + spacing + topRightWidth, bottomLeftWidth + spacing + minuteWidth + spacing + bottomRightWidth);
            Rect frame = BoundsCacheTwo.bounds;
            // For example, hour and minute 200 tall, rowGap 50 and divider space 54 give 200 + 50
            // + 54 + 200 = 504.
            float totalHeight = hourHeight + rowGap + dividerSpace + minuteHeight;
            ClockDrawing.drawFrame(frame, totalWidth, totalHeight, this, canvas, paint);
            BoundsCacheTwo.bounds = frame;
            boundsWidth = frame.width();
            boundsHeight = BoundsCacheTwo.bounds.height();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            float left = (1024F - totalWidth) / 2.0F;
            // Hour and minute are centred on the block's centre line. The side labels are placed
            // outward from those centred texts, not from the block edges.
            float center = totalWidth / 2.0F + left;
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(0), hourRect, context, themePath, true);
            float halfHour = hourWidth / 2.0F;
            float hourX = center - halfHour;
            float topBaseline = (1024F - totalHeight) / 2.0F + hourHeight;
            canvas.drawText(texts[0], hourX, topBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(1), minuteRect, context, themePath, true);
            float halfMinute = minuteWidth / 2.0F;
            float minuteX = center - halfMinute;
            float dividerTop = topBaseline + rowGap;
            float bottomTop = dividerTop + dividerSpace;
            canvas.drawText(texts[1], minuteX, bottomTop + minuteHeight, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(2), topLeftRect, context, themePath, true);
            // Each left label ends one spacing before the time text in its row.
            canvas.drawText(texts[2], hourX - spacing - topLeftWidth, topBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(3), bottomLeftRect, context, themePath, true);
            canvas.drawText(texts[3], minuteX - spacing - bottomLeftWidth, bottomTop + bottomLeftHeight, paint);
            // In 12-hour mode slot 4 always shows the AM/PM marker. In 24-hour mode it is drawn
            // only when seconds are enabled.
            if (!use24Hour || enableSecond)
            {
                ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(4), topRightRect, context, themePath, true);
                // Each right label starts one spacing plus a third of a spacing past the time text
                // in its row.
                canvas.drawText(texts[4], spacing / 3.0F + (center + halfHour + spacing), topBaseline, paint);
            }
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(5), bottomRightRect, context, themePath, true);
            canvas.drawText(texts[5], spacing / 3.0F + (center + halfMinute + spacing), rowGap + dividerSpace + bottomRightHeight + topBaseline, paint);
            if (dividerSettings.enabled)
            {
                try
                {
                    color = Color.parseColor(dividerSettings.path);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                paint.setColor(color);
                float padding = dividerSettings.opacity;
                float thickness = dividerSettings.scale;
                // The divider starts one rowGap below the hour baseline and runs across the block,
                // inset by padding, with half a spacing added at the right end.
                canvas.drawRoundRect(left + padding, dividerTop, spacing / 2.0F + (left + totalWidth) - padding, 2.0F * thickness + dividerTop, thickness, thickness, paint);
            }
            if (borderSettings.enabled)
            {
                ClockDrawing.drawBorder(canvas, totalWidth, totalHeight, borderSettings);
            }
            break;
        }

        case 10:
        {
            // Header row, hour and minute centred, two label rows, dividers drawn as side bars
            Bitmap bitmap = clockBitmap;
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Slots: 0 hour, 1 minute, 2 and 3 the middle row's left and right labels, 4 and 5 the
            // bottom row's left and right labels, 6 the header label, 7 the seconds.
            Rect hourRect = new Rect(0, 0, 0, 0);
            Rect minuteRect = new Rect(0, 0, 0, 0);
            Rect middleLeftRect = new Rect(0, 0, 0, 0);
            Rect middleRightRect = new Rect(0, 0, 0, 0);
            Rect bottomLeftRect = new Rect(0, 0, 0, 0);
            Rect bottomRightRect = new Rect(0, 0, 0, 0);
            Rect headerRect = new Rect(0, 0, 0, 0);
            Rect secondsRect = new Rect(0, 0, 0, 0);
            Rect rects[] = {
                hourRect, minuteRect, middleLeftRect, middleRightRect, bottomLeftRect, bottomRightRect, headerRect, secondsRect
            };
            // Needs eight styles. With fewer, the case ends before measuring and nothing is drawn
            // onto the bitmap.
            if (styleList.size() < 8)
            {
                break;
            }
            String texts[] = new String[8];
            Date date = new Date();
            for (int index = 0; index < 8; index++)
            {
                ThemeStyle style = (ThemeStyle)styleList.get(index);
                ClockDrawing.applyLabelStyle(paint, style, rects[index], context, themePath, false);
                // Seconds are always measured as ":00". When they are hidden, size 0 leaves that
                // measurement empty, so the header row height comes from the header label alone.
                if (index == 7 && !enableSecond)
                {
                    paint.setTextSize(0.0F);
                    paint.setLetterSpacing(0.0F);
                }
                String text = BitmapUtils.formatDate(index == 0 ? use24Hour ? "HH" : "hh" : index == 1 ? "mm" : index == 7 ? ":ss" : style.dialColor, date, timeZone).toUpperCase(Locale.ENGLISH);
                texts[index] = text;
                if (index == 7)
                {
                    paint.getTextBounds(":00", 0, 3, rects[index]);
                } else
                {
                    paint.getTextBounds(text, 0, text.length(), rects[index]);
                }
            }
            float hourWidth = hourRect.width();
            float minuteWidth = minuteRect.width();
            float middleLeftWidth = middleLeftRect.width();
            float middleRightWidth = middleRightRect.width();
            float bottomLeftWidth = bottomLeftRect.width();
            float bottomRightWidth = bottomRightRect.width();
            float secondsWidth = secondsRect.width();
            float hourHeight = hourRect.height();
            float minuteHeight = minuteRect.height();
            float middleLeftHeight = middleLeftRect.height();
            float middleRightHeight = middleRightRect.height();
            float bottomLeftHeight = bottomLeftRect.height();
            float bottomRightHeight = bottomRightRect.height();
            float headerHeight = headerRect.height();
            float secondsHeight = secondsRect.height();
            // gap is a quarter of the hour height, and sideInset keeps two gaps plus the divider
            // thickness clear on each side for the bars. For example, hour height 160 and
            // thickness 4 give gap 40 and sideInset 84, so a widest row of 400 gives totalWidth
            // 400 + 168 = 568.
            float gap = 0.25F * hourHeight;
            float sideInset = gap * 2.0F + dividerSettings.scale;
            float totalWidth = Math.max(hourWidth, Math.max(minuteWidth, Math.max(middleLeftWidth + gap + middleRightWidth, bottomLeftWidth + gap + bottomRightWidth))) + sideInset * 2.0F;
            // Heights accumulate row by row: the taller of header and seconds, then the hour, the
            // minute, the taller middle label and the taller bottom label, with a gap between
            // each.
            float headerAndTimeHeight = Math.max(headerHeight, secondsHeight) + gap + hourHeight + gap + minuteHeight + gap;
            float middleEnd = Math.max(middleLeftHeight, middleRightHeight) + headerAndTimeHeight + gap;
            float totalHeight = Math.max(bottomLeftHeight, bottomRightHeight) + middleEnd;
            Rect frame = BoundsCacheThree.bounds;
            ClockDrawing.drawFrame(frame, totalWidth, totalHeight, this, canvas, paint);
            BoundsCacheThree.bounds = frame;
            boundsWidth = frame.width();
            boundsHeight = BoundsCacheThree.bounds.height();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // Left bar: a full-height rounded bar at the block's left edge, twice the thickness
            // wide and inset vertically by padding. If the colour fails to parse here, it is reset
            // to white.
            if (dividerSettings.enabled)
            {
                int parsedColor;
                try
                {
                    parsedColor = Color.parseColor(dividerSettings.path);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    parsedColor = Color.WHITE;
                }
                paint.setColor(parsedColor);
                float barTop = (1024F - totalHeight) / 2.0F;
                float padding = dividerSettings.opacity;
                float barLeft = (1024F - totalWidth) / 2.0F;
                float thickness = dividerSettings.scale;
                canvas.drawRoundRect(barLeft, barTop + padding, thickness * 2.0F + barLeft, barTop + totalHeight - padding, thickness, thickness, paint);
            }
            float left = (1024F - totalWidth) / 2.0F;
            float contentLeft = left + sideInset;
            float right = left + totalWidth;
            float contentRight = right - sideInset;
            float center = totalWidth / 2.0F + left;
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(6), headerRect, context, themePath, true);
            float top = (1024F - totalHeight) / 2.0F;
            float headerBaseline = Math.max(headerHeight, secondsHeight) + top;
            // The header sits at the left content edge. When seconds are enabled they are
            // right-aligned at the right content edge on the same baseline.
            canvas.drawText(texts[6], contentLeft, headerBaseline, paint);
            if (enableSecond)
            {
                ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(7), secondsRect, context, themePath, true);
                canvas.drawText(texts[7], contentRight - secondsWidth, headerBaseline, paint);
            }
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(0), hourRect, context, themePath, true);
            float hourBaseline = headerBaseline + gap + hourHeight;
            canvas.drawText(texts[0], center - hourWidth / 2.0F, hourBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(1), minuteRect, context, themePath, true);
            float minuteBaseline = hourBaseline + gap + minuteHeight;
            canvas.drawText(texts[1], center - minuteWidth / 2.0F, minuteBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(2), middleLeftRect, context, themePath, true);
            float middleBaseline = Math.max(middleLeftHeight, middleRightHeight) + (minuteBaseline + gap);
            // Side labels align to the content edges inside the insets, while the hour and minute
            // stay centred.
            canvas.drawText(texts[2], contentLeft, middleBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(3), middleRightRect, context, themePath, true);
            canvas.drawText(texts[3], contentRight - middleRightWidth, middleBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(4), bottomLeftRect, context, themePath, true);
            float bottomBaseline = middleBaseline + gap + Math.max(bottomLeftHeight, bottomRightHeight);
            canvas.drawText(texts[4], contentLeft, bottomBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(5), bottomRightRect, context, themePath, true);
            canvas.drawText(texts[5], contentRight - bottomRightWidth, bottomBaseline, paint);
            // The right bar mirrors the left one at the block's right edge. It reuses color, which
            // still holds white if its parse fails.
            if (dividerSettings.enabled)
            {
                try
                {
                    color = Color.parseColor(dividerSettings.path);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                paint.setColor(color);
                float padding = dividerSettings.opacity;
                float thickness = dividerSettings.scale;
                float barWidth = 2.0F * thickness;
                float barLeft = right - barWidth;
                canvas.drawRoundRect(barLeft, top + padding, barWidth + barLeft, top + totalHeight - padding, thickness, thickness, paint);
            }
            if (borderSettings.enabled)
            {
                ClockDrawing.drawBorder(canvas, totalWidth, totalHeight, borderSettings);
            }
            break;
        }

        case 11:
        {
            // Vertical layout: every hour and minute digit on its own row, labels below
            Bitmap bitmap = clockBitmap;
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Slots: 0 hour, 1 minute, 2 suffix (AM/PM, or seconds in 24-hour mode), 3 to 5 the
            // labels below.
            Rect hourRect = new Rect(0, 0, 0, 0);
            Rect minuteRect = new Rect(0, 0, 0, 0);
            Rect suffixRect = new Rect(0, 0, 0, 0);
            Rect firstLabelRect = new Rect(0, 0, 0, 0);
            Rect secondLabelRect = new Rect(0, 0, 0, 0);
            Rect thirdLabelRect = new Rect(0, 0, 0, 0);
            Rect rects[] = {
                hourRect, minuteRect, suffixRect, firstLabelRect, secondLabelRect, thirdLabelRect
            };
            if (styleList.size() < 6)
            {
                break;
            }
            String texts[] = new String[6];
            Date date = new Date();
            for (int index = 0; index < 6; index++)
            {
                ThemeStyle style = (ThemeStyle)styleList.get(index);
                ClockDrawing.applyLabelStyle(paint, style, rects[index], context, themePath, false);
                if (index == 2 && !enableSecond && use24Hour)
                {
                    paint.setTextSize(0.0F);
                    paint.setLetterSpacing(0.0F);
                }
                String text = BitmapUtils.formatDate(index == 0 ? use24Hour ? "HH" : "hh" : index == 1 ? "mm" : index == 2 ? use24Hour ? ":ss" : "aaa" : style.dialColor, date, timeZone).toUpperCase(Locale.ENGLISH);
                texts[index] = text;
                // Hour and minute are measured as a single "0", so every digit row gets the same
                // height and the column width does not depend on which digits are showing.
                if (index <= 1)
                {
                    paint.getTextBounds("0", 0, 1, rects[index]);
                } else
                if (index == 2 && use24Hour && enableSecond)
                {
                    paint.getTextBounds(":00", 0, 3, rects[index]);
                } else
                {
                    paint.getTextBounds(text, 0, text.length(), rects[index]);
                }
            }
            float hourWidth = hourRect.width();
            float minuteWidth = minuteRect.width();
            float firstLabelWidth = firstLabelRect.width();
            float secondLabelWidth = secondLabelRect.width();
            float suffixWidth = suffixRect.width();
            float thirdLabelWidth = thirdLabelRect.width();
            float hourHeight = hourRect.height();
            float minuteHeight = minuteRect.height();
            float firstLabelHeight = firstLabelRect.height();
            float secondLabelHeight = secondLabelRect.height();
            float suffixHeight = suffixRect.height();
            float thirdLabelHeight = thirdLabelRect.height();
            float gap = 0.25F * hourHeight;
            // The column is as wide as the widest of one hour digit, one minute digit and the
            // second label.
            float columnWidth = Math.max(hourWidth, Math.max(minuteWidth, secondLabelWidth));
            float doubleGap = gap * 2.0F;
            // Four digit rows with gaps between them, then the suffix and the first two labels,
            // each with a gap above.
            float totalHeight = minuteHeight * 2.0F + (hourHeight * 2.0F + doubleGap + gap) + doubleGap + gap + suffixHeight + gap + firstLabelHeight + gap + secondLabelHeight;
            float center = columnWidth / 2.0F + (1024F - columnWidth) / 2.0F;
            Rect frame = BoundsCacheFour.bounds;
            ClockDrawing.drawFrame(frame, columnWidth, totalHeight, this, canvas, paint);
            BoundsCacheFour.bounds = frame;
            boundsWidth = frame.width();
            boundsHeight = BoundsCacheFour.bounds.height();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(0), hourRect, context, themePath, true);
            // Each digit is drawn alone and centred on the column by its own measured width.
            // charAt(1) relies on the two-character strings that the HH, hh and mm patterns
            // produce.
            float firstDigitX = center - paint.measureText(String.valueOf(texts[0].charAt(0))) / 2.0F;
            float firstDigitBaseline = (1024F - totalHeight) / 2.0F + hourHeight;
            canvas.drawText(String.valueOf(texts[0].charAt(0)), firstDigitX, firstDigitBaseline, paint);
            float secondDigitX = center - paint.measureText(String.valueOf(texts[0].charAt(1))) / 2.0F;
            float secondDigitBaseline = firstDigitBaseline + gap + hourHeight;
            canvas.drawText(String.valueOf(texts[0].charAt(1)), secondDigitX, secondDigitBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(1), minuteRect, context, themePath, true);
            float thirdDigitX = center - paint.measureText(String.valueOf(texts[1].charAt(0))) / 2.0F;
            float thirdDigitBaseline = secondDigitBaseline + gap + minuteHeight;
            canvas.drawText(String.valueOf(texts[1].charAt(0)), thirdDigitX, thirdDigitBaseline, paint);
            float fourthDigitX = center - paint.measureText(String.valueOf(texts[1].charAt(1))) / 2.0F;
            float baseline = thirdDigitBaseline + gap + minuteHeight;
            canvas.drawText(String.valueOf(texts[1].charAt(1)), fourthDigitX, baseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(2), suffixRect, context, themePath, true);
            // In 24-hour mode without seconds, the suffix row is skipped and baseline stays at the
            // last digit, so the labels move up by one row.
            if (!enableSecond && use24Hour)
            {
                paint.setTextSize(0.0F);
                paint.setLetterSpacing(0.0F);
            } else
            {
                float suffixX = center - suffixWidth / 2.0F;
                baseline = baseline + gap + suffixHeight;
                canvas.drawText(texts[2], suffixX, baseline, paint);
            }
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(3), firstLabelRect, context, themePath, true);
            float firstLabelBaseline = baseline + gap + firstLabelHeight;
            canvas.drawText(texts[3], center - firstLabelWidth / 2.0F, firstLabelBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(4), secondLabelRect, context, themePath, true);
            float secondLabelBaseline = firstLabelBaseline + gap + secondLabelHeight;
            canvas.drawText(texts[4], center - secondLabelWidth / 2.0F, secondLabelBaseline, paint);
            ClockDrawing.applyLabelStyle(paint, (ThemeStyle)styleList.get(5), thirdLabelRect, context, themePath, true);
            canvas.drawText(texts[5], center - thirdLabelWidth / 2.0F, secondLabelBaseline + gap + thirdLabelHeight, paint);
            if (borderSettings.enabled)
            {
                ClockDrawing.drawBorder(canvas, columnWidth, totalHeight, borderSettings);
            }
            break;
        }

        default:
        {
            Bitmap bitmap = clockBitmap;
            // The colon blinks on each redraw unless seconds are shown
            if (!enableSecond)
            {
                // ClockDisplayState.enabled is static, so every element using the default layout
                // shares one blink phase, and each call flips it.
                ClockDisplayState.enabled ^= true;
            } else
            {
                ClockDisplayState.enabled = true;
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            FontSettings fontSettings = font;
            // Every text in this layout uses the element's font settings, not the per-label styles
            // in elements.
            paint.setTypeface(ClockDrawing.loadTypeface(context, themePath, fontSettings.family));
            paint.setLetterSpacing(fontSettings.letterSpacing);
            Date date = new Date();
            // The colon state picks the pattern: "HH:mm" or "hh:mm" when the colon is on, and the
            // same pattern with a space when it is off.
            String timeText = BitmapUtils.formatDate(use24Hour ? ClockDisplayState.enabled ? "HH:mm" : "HH mm" : ClockDisplayState.enabled ? "hh:mm" : "hh mm", date, timeZone);
            String amPmRaw = BitmapUtils.formatDate("aaa", date, timeZone);
            Locale locale = Locale.ENGLISH;
            String amPmText = amPmRaw.toUpperCase(locale);
            String dateText = BitmapUtils.formatDate(dateFormat, date, timeZone).toUpperCase(locale);
            String dayText = BitmapUtils.formatDate("EEE", date, timeZone).toUpperCase(locale);
            String secondsText = ":" + BitmapUtils.formatDate("ss", date, timeZone);
            // The time is measured at font.size, and the AM/PM, date, weekday and seconds at
            // font.secondsSize, so the block size depends on both.
            float timeSize = fontSettings.size;
            paint.setTextSize(timeSize);
            Rect timeRect = new Rect();
            paint.getTextBounds(timeText, 0, timeText.length(), timeRect);
            float smallSize = fontSettings.secondsSize;
            paint.setTextSize(smallSize);
            Rect amPmRect = new Rect();
            paint.getTextBounds(amPmText, 0, amPmText.length(), amPmRect);
            Rect dateRect = new Rect();
            paint.getTextBounds(dateText, 0, dateText.length(), dateRect);
            Rect dayRect = new Rect();
            paint.getTextBounds(dayText, 0, dayText.length(), dayRect);
            Rect secondsRect = new Rect();
            paint.getTextBounds(secondsText, 0, secondsText.length(), secondsRect);
            int timeWidth = timeRect.width();
            // The width adds twice the AM/PM width to the time width, and the height adds twice
            // the date height to the time height. For example, a 400 by 150 time, 60-wide AM/PM
            // and 30-tall date give a 520 by 210 block with left 252 and top 407.
            float totalWidth = amPmRect.width() * 2 + timeWidth;
            int timeHeight = timeRect.height();
            int contentHeight = dateRect.height() * 2 + timeHeight;
            Rect frame = ClockDisplayState.bounds;
            float totalHeight = contentHeight;
            ClockDrawing.drawFrame(frame, totalWidth, totalHeight, this, canvas, paint);
            ClockDisplayState.bounds = frame;
            boundsWidth = frame.width();
            boundsHeight = ClockDisplayState.bounds.height();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            try
            {
                color = Color.parseColor(fontSettings.color);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            paint.setColor(color);
            paint.setTextSize(timeSize);
            // dayPosition and datePlacement keep their defaults unless readJson finds their keys.
            boolean dateOnTop = dayPosition.equals("top");
            boolean dateOnLeft = datePlacement.equals("left");
            float left = (1024F - totalWidth) / 2.0F;
            float top = (1024F - totalHeight) / 2.0F;
            float timeBaseline = top + timeRect.height();
            // With the date on top, the time drops by two date heights, which is the room the
            // height calculation reserved.
            if (dateOnTop)
            {
                timeBaseline += (float)(dateRect.height() * 2);
            }
            canvas.drawText(timeText, left, timeBaseline, paint);
            paint.setTextSize(smallSize);
            if (!use24Hour)
            {
                // The AM/PM marker is right-aligned to the block, with its top level with the
                // block top, or shifted down by two date heights when the date is on top.
                float amPmX = left + totalWidth - amPmRect.width();
                float amPmBaseline = top + amPmRect.height();
                canvas.drawText(amPmText, amPmX, dateOnTop ? amPmBaseline + dateRect.height() * 2 : amPmBaseline, paint);
            }
            if (showDate)
            {
                // The date and weekday share one baseline and span the time's width, one at each
                // end. datePlacement chooses which one goes on the left.
                float dateX = dateOnLeft ? left : timeRect.width() + left - dateRect.width();
                float dateBaseline;
                if (dateOnTop)
                {
                    dateBaseline = top + dateRect.height();
                } else
                {
                    dateBaseline = top + timeRect.height() + dateRect.height() * 2;
                }
                canvas.drawText(dateText, dateX, dateBaseline, paint);
                canvas.drawText(dayText, dateOnLeft ? timeRect.width() + left - dayRect.width() : left, dateBaseline, paint);
            }
            if (enableSecond)
            {
                // The seconds are right-aligned to the block, with their baseline on the time's
                // baseline.
                float secondsX = left + totalWidth - secondsRect.width();
                float secondsBaseline = top + timeRect.height();
                canvas.drawText(secondsText, secondsX, dateOnTop ? secondsBaseline + dateRect.height() * 2 : secondsBaseline, paint);
            }
            if (borderSettings.enabled)
            {
                ClockDrawing.drawBorder(canvas, totalWidth, totalHeight, borderSettings);
            }
            break;
        }
        }
        ShadowSettings shadowSettings = shadow;
        if (shadowSettings.enabled)
        {
            // The shadow is rebuilt from the finished face on every redraw, scaled without
            // filtering to 512 by 512, which quarters the pixels to blur.
            Bitmap scaled = Bitmap.createScaledBitmap(clockBitmap, 512, 512, false);
            blurBitmap = scaled;
            float radius = shadowSettings.blurRadius;
            // Radii outside (0, 25) fall back to 25, the RenderScript maximum
            if (!(radius < 25.0F) || !(radius > 0.0F))
            {
                radius = 25.0F;
            }
            if (scaled != null)
            {
                // The blur reads from one allocation and writes to a second one backed by another
                // bitmap, then copies the result into that bitmap. The RenderScript objects are
                // destroyed each time, so none are kept between redraws.
                Bitmap blurred = Bitmap.createBitmap(scaled);
                RenderScript script = RenderScript.create(context);
                ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                Allocation input = Allocation.createFromBitmap(script, scaled);
                Allocation output = Allocation.createFromBitmap(script, blurred);
                blur.setRadius(radius);
                blur.setInput(input);
                blur.forEach(output);
                output.copyTo(blurred);
                input.destroy();
                output.destroy();
                blur.destroy();
                script.destroy();
                scaled = blurred;
            }
            blurBitmap = scaled;
        }
        // Also set when a layout stops early, for example with too few styles, so drawLayers still
        // re-uploads whatever the bitmap holds.
        dirty = true;
    }
}
