/*
 * Draws a clock face into a 1024×1024 bitmap and shows it through three GL textures: an optional
 * background image, an optional blurred shadow and the clock itself. parseFromJson reads the
 * layout settings and element styles, then fills any unset element values from the inherited font;
 * toJson writes the same keys back. initialize needs a current GL context: it allocates the
 * bitmaps, generates one texture per layer, renders once and uploads. Later calls to renderClock
 * redraw clockBitmap and the shadow and raise textureUpdated; the next draw call pushes them to
 * the GPU with texSubImage2D and then draws the layers back to front with shared rotations.
 * layout_type picks the drawing code: 1–7 go to external renderers, 8–11 are drawn inline, and any
 * other value uses the default time/date layout.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockFaceLayer extends BaseLayer {
  /**
   * renderClock overwrites this from the stored time-format preference on every render, so the
   * parsed value survives only when the preference matches none of the three known options.
   */
  public boolean enable_24h = false;
  /**
   * Only compared against "top" in the default layout; "top" puts the date row above the time, and
   * any other value puts it below.
   */
  public String date_day_position = "bottom";
  /**
   * Only compared against "left" in the default layout; "left" puts the date on the left and the
   * weekday on the right, and any other value swaps them.
   */
  public String date_placement = "left";
  public int layout_type = 0;
  /**
   * Elements are read by index, and each layout gives the indices its own meaning: layouts 8, 9
   * and 11 read indices 0–5 and layout 10 reads 0–7. parseFromJson appends to this list without
   * clearing it.
   */
  public ArrayList<TextElement> elements = new ArrayList<>();
  public DividerStyle divider = new DividerStyle();
  public BorderStyle border = new BorderStyle();
  public BackgroundStyle background = new BackgroundStyle();
  
  /**
   * Stays null when background.file is empty, and draw then skips the background layer.
   */
  public Bitmap backgroundBitmap;
  /**
   * Non-null only when the shadow is enabled; each renderClock replaces it with a new 512×512
   * blurred copy of clockBitmap.
   */
  public Bitmap shadowBitmap;
  /**
   * Fixed at 1024×1024; the inline layouts centre their content with the literal 1024f, so they
   * depend on this size.
   */
  public Bitmap clockBitmap;
  /**
   * Hand-off between renderClock, which sets it after redrawing, and draw, which clears it once
   * the bitmaps are uploaded on the GL thread.
   */
  private boolean textureUpdated = false;
  
  /**
   * These constants index textures and also set the draw order in draw: background first, then
   * shadow, then the clock on top.
   */
  public static final int BACKGROUND_LAYER = 0;
  public static final int SHADOW_LAYER = 1;
  public static final int CLOCK_LAYER = 2;

  @Override
  public final void release() {
    if (backgroundBitmap != null) backgroundBitmap.recycle();
    super.release();
  }

  @Override
  public final void initialize(Context ctx, String path) {
    // The final argument to BitmapLoader.load is passed as 1 here.
    if (!background.file.isEmpty()) backgroundBitmap = BitmapLoader.load(ctx, path, background.file, false, 1);
    // renderClock replaces this bitmap before the first upload, so the shadow texture takes the
    // size of the 512×512 blurred copy.
    if (shadow.enable) shadowBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
    clockBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
    textures = new int[3];
    // One texture name per layer constant; the texture slots exist even when a layer has no
    // bitmap.
    GLES20.glGenTextures(3, textures, 0);
    // The clock is rendered before uploading so the first texture already holds the clock. These
    // uploads also fix each texture's storage size, and the later texSubImage2D calls in draw
    // write into that storage, so the bitmaps must keep the sizes they have at this point.
    renderClock(ctx, path);
    uploadTexture(backgroundBitmap, BACKGROUND_LAYER);
    uploadTexture(shadowBitmap, SHADOW_LAYER);
    uploadTexture(clockBitmap, CLOCK_LAYER);
  }

  @Override
  public final void parseFromJson(JSONObject data) throws JSONException {
    // The base fields are read first because the fallbacks at the end of this method copy values
    // from font.
    super.parseFromJson(data);
    
    // Every key is optional, and a missing key keeps the field's current value. org.json's typed
    // getters throw JSONException when a value cannot be read as the requested type.
    if (data.has("enable_24h")) enable_24h = data.getBoolean("enable_24h");
    if (data.has("date_day_position")) date_day_position = data.getString("date_day_position");
    if (data.has("date_placement")) date_placement = data.getString("date_placement");
    if (data.has("layout_type")) layout_type = data.getInt("layout_type");
    
    if (data.has("elements")) {
      JSONArray arr = data.getJSONArray("elements");
      // An element is appended for every array entry, even one whose fields are all missing, so
      // element indices stay aligned with the positions the layouts expect.
      for (int i = 0; i < arr.length(); i++) {
        TextElement e = new TextElement();
        JSONObject jo = arr.getJSONObject(i);
        if (jo != null) {
          if (jo.has("format")) e.format = jo.getString("format");
          if (jo.has("font_family")) e.font_family = jo.getString("font_family");
          if (jo.has("color")) e.color = jo.getString("color");
          if (jo.has("start_color")) e.start_color = jo.getString("start_color");
          if (jo.has("end_color")) e.end_color = jo.getString("end_color");
          if (jo.has("gradient_angle")) e.gradient_angle = (float) jo.getDouble("gradient_angle");
          if (jo.has("letter_spacing")) e.letter_spacing = (float) jo.getDouble("letter_spacing");
          if (jo.has("size")) e.size = (float) jo.getDouble("size");
        }
        elements.add(e);
      }
    }
    
    if (data.has("divider")) {
      JSONObject jo = data.getJSONObject("divider");
      if (jo != null) {
        if (jo.has("enable")) divider.enable = jo.getBoolean("enable");
        if (jo.has("color")) divider.color = jo.getString("color");
        if (jo.has("thickness")) divider.thickness = (float) jo.getDouble("thickness");
        if (jo.has("padding")) divider.padding = (float) jo.getDouble("padding");
      }
    }
    if (data.has("border")) {
      JSONObject jo = data.getJSONObject("border");
      if (jo != null) {
        if (jo.has("enable")) border.enable = jo.getBoolean("enable");
        if (jo.has("color")) border.color = jo.getString("color");
        if (jo.has("thickness")) border.thickness = (float) jo.getDouble("thickness");
        if (jo.has("padding")) border.padding = (float) jo.getDouble("padding");
        if (jo.has("corner_radius")) border.corner_radius = (float) jo.getDouble("corner_radius");
      }
    }
    if (data.has("background")) {
      JSONObject jo = data.getJSONObject("background");
      if (jo != null) {
        if (jo.has("file")) background.file = jo.getString("file");
        if (jo.has("size")) background.size = (float) jo.getDouble("size");
        if (jo.has("posX")) background.posX = (float) jo.getDouble("posX");
        if (jo.has("posY")) background.posY = (float) jo.getDouble("posY");
      }
    }
    
    // Fallbacks run only after all keys are read. An empty divider colour or font family inherits
    // from font. When both gradient colours are set, the solid colour is cleared. A negative size
    // or spacing means "inherit", so size -1 becomes font.size, while a size of 0 is kept as 0.
    if (divider.color.isEmpty()) divider.color = font.color;
    for (TextElement el : elements) {
      if (el.font_family.isEmpty()) el.font_family = font.family;
      if (!el.start_color.isEmpty() && !el.end_color.isEmpty()) {
        el.color = "";
      } else if (el.color.isEmpty()) {
        el.color = font.color;
      }
      if (el.size < 0) el.size = font.size;
      if (el.letter_spacing < 0) el.letter_spacing = font.letter_spacing;
    }
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    // Values are written as they stand after the fallbacks in parseFromJson. An element parsed
    // with size -1 is written back with font.size, and a gradient element is written with color
    // "".
    JSONObject data = super.toJson();
    data.put("enable_24h", enable_24h);
    data.put("date_day_position", date_day_position);
    data.put("date_placement", date_placement);
    data.put("layout_type", layout_type);
    
    JSONArray arr = new JSONArray();
    for (TextElement e : elements) {
      JSONObject jo = new JSONObject();
      jo.put("format", e.format);
      jo.put("font_family", e.font_family);
      jo.put("color", e.color);
      jo.put("start_color", e.start_color);
      jo.put("end_color", e.end_color);
      jo.put("gradient_angle", e.gradient_angle);
      jo.put("letter_spacing", e.letter_spacing);
      jo.put("size", e.size);
      arr.put(jo);
    }
    data.put("elements", arr);
    
    JSONObject div = new JSONObject();
    div.put("enable", divider.enable);
    div.put("color", divider.color);
    div.put("thickness", divider.thickness);
    div.put("padding", divider.padding);
    data.put("divider", div);
    
    JSONObject bor = new JSONObject();
    bor.put("enable", border.enable);
    bor.put("color", border.color);
    bor.put("thickness", border.thickness);
    bor.put("padding", border.padding);
    bor.put("corner_radius", border.corner_radius);
    data.put("border", bor);
    
    JSONObject bg = new JSONObject();
    bg.put("file", background.file);
    bg.put("size", background.size);
    bg.put("posX", background.posX);
    bg.put("posY", background.posY);
    data.put("background", bg);
    
    return data;
  }

  public final void draw(FaceRenderer renderer, float[] projM, float[] viewM, float s, boolean needsInvert) {
    // While needsInvert is true the upload is skipped but textureUpdated stays set, so the first
    // frame without inversion uploads the latest render.
    if (textureUpdated && !needsInvert) {
      if (shadowBitmap != null) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[SHADOW_LAYER]);
        // texSubImage2D rewrites the texture from offset 0,0 using the storage allocated in
        // initialize, so no new texture memory is allocated per frame.
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, shadowBitmap);
      }
      
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[CLOCK_LAYER]);
      GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, clockBitmap);
      textureUpdated = false;
    }

    // Layers are drawn in index order, back to front, so later layers blend over earlier ones.
    for (int i = 0; i < 3; i++) {
      if (i == BACKGROUND_LAYER && backgroundBitmap == null) continue;
      
      // Each layer starts from a copy of viewM, so its own translations do not build on the
      // previous layer's and the caller's matrix is left unchanged.
      float[] mat = viewM.clone();
      
      if (i == BACKGROUND_LAYER) {
        // Position 0.5,0.5 is the centre and gives no shift. With posX 0.2 and posY 0.7 the quad
        // moves by (0.3, 0.2), so a larger posX moves it left and a larger posY moves it up.
        Matrix.translateM(mat, 0, 0.5f - background.posX, background.posY - 0.5f, 0);
        // The size is doubled, so a size of 0.5 gives scale 1 and 1.0 gives scale 2. The z scale
        // of 0 flattens the quad.
        float bgS = 2.0f * background.size;
        Matrix.scaleM(mat, 0, bgS, bgS, 0);
      } else if (i == SHADOW_LAYER) {
        // The shadow offset is the distance scaled by 0.002, so a distance of 10 gives an offset
        // of length 0.02 in view units.
        float xOffset = (float) (shadow.distance * Math.cos(Math.toRadians(shadow.direction)) * 0.002f);
        float yOffset = (float) (shadow.distance * Math.sin(Math.toRadians(shadow.direction)) * 0.002f);
        Matrix.translateM(mat, 0, xOffset, yOffset, 0);
      }
      
      // The rotations are applied after the per-layer translation, so all three layers turn
      // together by the same angles. The order is 2D rotation about -z, then Y, then X, and
      // finally the uniform scale s on x and y only.
      Matrix.rotateM(mat, 0, rotate2D, 0, 0, -1);
      Matrix.rotateM(mat, 0, rotate3DY, 0, 1, 0);
      Matrix.rotateM(mat, 0, rotate3DX, 1, 0, 0);
      Matrix.scaleM(mat, 0, s, s, 1);

      if (i == CLOCK_LAYER) {
        // GL_ONE as the source factor treats the texture colours as already multiplied by alpha,
        // which matches how Android bitmaps store pixels.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.drawTexture(textures[i], projM, mat, null);
      } else if (i != SHADOW_LAYER || shadowBitmap != null) {
        if (i == SHADOW_LAYER) {
          // The shadow layer uses plain alpha blending and passes the shadow settings to the
          // renderer, which gets them for this layer only.
          GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
          renderer.drawTexture(textures[i], projM, mat, shadow);
        } else {
          GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
          renderer.drawTexture(textures[i], projM, mat, null);
        }
      }
    }
  }

  public final void renderClock(Context context, String path) {
    // Returns early if the bitmap was never allocated, for example before initialize runs.
    if (clockBitmap == null) return;
    
    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_store), Context.MODE_PRIVATE);
    // An unset preference counts as following the system. A value that matches none of the three
    // options leaves enable_24h unchanged.
    String clk = prefs.getString(context.getString(R.string.key_time_format), context.getString(R.string.clock_follow_system));
    
    if (clk.equals(context.getString(R.string.clock_follow_system))) {
      enable_24h = DateFormat.is24HourFormat(context);
    } else if (clk.equals(context.getString(R.string.clock_24h))) {
      enable_24h = true;
    } else if (clk.equals(context.getString(R.string.clock_12h))) {
      enable_24h = false;
    }

    // Every branch draws into the same clockBitmap, and the inline layouts also set the inherited
    // totalWidth and totalHeight from their bounds.
    switch (layout_type) {
    case 1:
      Layout1Renderer.render(context, path, clockBitmap, this);
      break;
    case 2:
      Layout2Renderer.render(context, path, clockBitmap, this);
      break;
    case 3:
      Layout3Renderer.render(context, path, clockBitmap, this);
      break;
    case 4:
      Layout4Renderer.render(context, path, clockBitmap, this);
      break;
    case 5:
      Layout5Renderer.render(context, path, clockBitmap, this);
      break;
    case 6:
      Layout6Renderer.render(context, path, clockBitmap, this);
      break;
    case 7:
      Layout7Renderer.render(context, path, clockBitmap, this);
      break;
    case 8:
    {
      Bitmap bm = clockBitmap;
      Canvas c = new Canvas(bm);
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      
      Rect hh = new Rect();
      Rect mm = new Rect();
      Rect row2 = new Rect();
      Rect row3 = new Rect();
      Rect ap = new Rect();
      Rect ss = new Rect();
      // arr[i] receives the measured bounds of elements.get(i), so array order must match element
      // order. In this layout the indices are hours, minutes, two format rows, AM/PM and seconds.
      Rect[] arr = { hh, mm, row2, row3, ap, ss };
      
      // Lists shorter than six elements render nothing new for this layout; the loop below reads
      // indices 0–5.
      if (elements.size() < 6) break;
      
      String[] txt = new String[6];
      String post;
      Date d = new Date();
      
      for (int i = 0; i < 6; i++) {
        TextElement e = elements.get(i);
        // The first pass applies each style only to measure the text; the drawing pass below
        // applies the style again with true before each drawText.
        LayoutHelper.applyTextStyle(p, e, arr[i], context, path, false);
        
        // Setting the text size to 0 makes hidden seconds, or AM/PM in 24-hour mode, measure as
        // empty.
        if (i == 5 && !enable_second) {
          p.setTextSize(0);
          p.setLetterSpacing(0);
        } else if (i == 4 && enable_24h) {
          p.setTextSize(0);
          p.setLetterSpacing(0);
        }
        
        // Only indices 2 and 3 use the element's own format; hours, minutes, AM/PM and seconds
        // always use fixed patterns, with hours following enable_24h.
        if (i == 0) post = enable_24h ? "HH" : "hh";
        else if (i == 1) post = "mm";
        else if (i == 4) post = "aaa";
        else if (i == 5) post = ":ss";
        else post = e.format;
        
        String tmp = DateFormatter.format(post, d, time_zone).toUpperCase(Locale.ENGLISH);
        txt[i] = tmp;
        
        // Seconds are measured as ":00" rather than the current value, so the layout does not
        // shift as the digits change.
        if (i == 5 && enable_second) {
          p.getTextBounds(":00", 0, 3, arr[i]);
        } else {
          p.getTextBounds(tmp, 0, tmp.length(), arr[i]);
        }
      }
      
      float w0 = hh.width(), w1 = mm.width(), w2 = row2.width(), w3 = row3.width(), w4 = ap.width();
      float h0 = hh.height(), h1 = mm.height(), h2 = row2.height(), h3 = row3.height(), h4 = ap.height();
      
      // Spacing follows the minutes size: h1 = 80 gives gap 20, and w1 = 160 gives a horizontal
      // gutter gh of 16.
      int gap = (int) (h1 * 0.25f);
      int gh = (int) (w1 * 0.1f);
      float th = divider.enable ? divider.thickness + gap : 0;
      
      // Hours sit on the left and a column on the right holds minutes, row 2, the divider and row
      // 3. With w0 = 200, gh = 16 and colW = 160, totalW is 376.
      float colW = Math.max(w1, Math.max(w2, w3));
      float totalW = w0 + gh + colW;
      float totalH = h0 + gap + h1 + gap + h2 + gap + th + h3;
      
      // drawFrame is given the content size and fills the shared bounds; the layer's overall size
      // is then copied from those bounds.
      LayoutHelper.drawFrame(Layout8Bounds.bounds, totalW, totalH, this, c, p);
      
      totalWidth = Layout8Bounds.bounds.width();
      totalHeight = Layout8Bounds.bounds.height();
      
      // With SRC mode the text pixels replace what is under them, alpha included, instead of
      // blending over the frame.
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      
      LayoutHelper.applyTextStyle(p, elements.get(0), hh, context, path, true);
      // The block is centred in the 1024-pixel canvas, and y is the hours baseline, one
      // hours-height below the block's top.
      float x = (1024f - totalW) / 2;
      float y = (1024f - totalH) / 2 + h0;
      c.drawText(txt[0], x, y, p);
      
      float hoursRight = x + w0;
      float colLeft = hoursRight + gh;
      // cx is the column's centre; minutes, row 2 and row 3 are each centred on it using their
      // measured widths.
      float cx = colW / 2 + colLeft;
      
      LayoutHelper.applyTextStyle(p, elements.get(1), mm, context, path, true);
      float apTop = y + gap;
      float cy = apTop + h1;
      c.drawText(txt[1], cx - w1 / 2, cy, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(2), row2, context, path, true);
      cy = cy + gap + h2;
      c.drawText(txt[2], cx - w2 / 2, cy, p);
      
      if (divider.enable) {
        // If the colour string fails to parse, -1 (opaque white as an Android colour int) is used.
        int co = -1;
        try {
          co = Color.parseColor(divider.color);
        } catch (Exception e) {}
        p.setColor(co);
        float px = divider.padding;
        float top = cy + gap;
        float ho = divider.thickness;
        // The divider is a pill 2×thickness tall with corner radius thickness. It runs from the
        // column's left edge to the block's right edge, inset by the padding on both sides.
        c.drawRoundRect(colLeft + px, top, x + totalW - px, ho * 2 + top, ho, ho, p);
      }
      
      LayoutHelper.applyTextStyle(p, elements.get(3), row3, context, path, true);
      // Row 3's baseline sits below the divider space th, which is 0 when the divider is off.
      c.drawText(txt[3], cx - w3 / 2, cy + th + gap + h3, p);
      
      if (!enable_24h) {
        LayoutHelper.applyTextStyle(p, elements.get(4), ap, context, path, true);
        // The right edge of AM/PM ends one gutter before the right edge of the hours, with its top
        // at apTop, just below the hours baseline.
        c.drawText(txt[4], hoursRight - gh - w4, apTop + h4, p);
      }
      
      if (enable_second) {
        LayoutHelper.applyTextStyle(p, elements.get(5), ss, context, path, true);
        // Seconds start at the column's left edge on the hours baseline.
        c.drawText(txt[5], colLeft, y, p);
      }
      
      if (border.enable) {
        LayoutHelper.drawBorder(c, totalW, totalH, border);
      }
      break;
    }
    case 9:
    {
      Bitmap bm = clockBitmap;
      Canvas c = new Canvas(bm);
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      
      Rect hh = new Rect();
      Rect mm = new Rect();
      Rect row2 = new Rect();
      Rect row3 = new Rect();
      Rect ap = new Rect();
      Rect ss = new Rect();
      Rect[] arr = { hh, mm, row2, row3, ap, ss };
      
      if (elements.size() < 6) break;
      
      String[] txt = new String[6];
      String post;
      Date d = new Date();
      
      for (int i = 0; i < 6; i++) {
        TextElement e = elements.get(i);
        LayoutHelper.applyTextStyle(p, e, arr[i], context, path, false);
        
        // Index 4 shows AM/PM in 12-hour mode and ":ss" in 24-hour mode, so it is hidden only in
        // 24-hour mode without seconds.
        if (i == 4 && enable_24h && !enable_second) {
          p.setTextSize(0);
          p.setLetterSpacing(0);
        }
        
        if (i == 0) post = enable_24h ? "HH" : "hh";
        else if (i == 1) post = "mm";
        else if (i == 4) post = enable_24h ? ":ss" : "aaa";
        else post = e.format;
        
        String tmp = DateFormatter.format(post, d, time_zone).toUpperCase(Locale.ENGLISH);
        txt[i] = tmp;
        
        // When index 4 shows seconds, it is measured as ":00" so its width stays fixed from second
        // to second.
        if (i == 4 && enable_second && enable_24h) {
          p.getTextBounds(":00", 0, 3, arr[i]);
        } else {
          p.getTextBounds(tmp, 0, tmp.length(), arr[i]);
        }
      }
      
      float w0 = hh.width(), w1 = mm.width(), w2 = row2.width(), w3 = row3.width(), w4 = ap.width(), w5 = ss.width();
      float h0 = hh.height(), h1 = mm.height(), h3 = row3.height(), h5 = ss.height();
      
      // Spacing follows the hours height: h0 = 100 gives gap 25 and gutter 20.
      float gap = 0.25f * h0;
      float gh = h0 * 0.2f;
      float th = divider.enable ? divider.thickness + gap : 0;
      
      // There are two rows: row 2, hours and index 4 on top, and row 3, minutes and index 5 below.
      // The wider row sets the width; for example, 60+20+200+20+80 = 380 against 60+20+180+20+70 =
      // 350 gives 380.
      float totalW = Math.max(w2 + gh + w0 + gh + w4, w3 + gh + w1 + gh + w5);
      float totalH = h0 + gap + th + h1;
      
      LayoutHelper.drawFrame(Layout9Bounds.bounds, totalW, totalH, this, c, p);
      
      totalWidth = Layout9Bounds.bounds.width();
      totalHeight = Layout9Bounds.bounds.height();
      
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      
      float left = (1024f - totalW) / 2;
      // x is the horizontal centre; hours and minutes are centred on it, and the side items are
      // placed from their edges.
      float x = totalW / 2 + left;
      
      LayoutHelper.applyTextStyle(p, elements.get(0), hh, context, path, true);
      float halfW0 = w0 / 2;
      float hoursX = x - halfW0;
      float y = (1024f - totalH) / 2 + h0;
      c.drawText(txt[0], hoursX, y, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(1), mm, context, path, true);
      float halfW1 = w1 / 2;
      float minutesX = x - halfW1;
      float dividerY = y + gap;
      float lowTop = dividerY + th;
      // The minutes baseline sits one gap plus the divider space below the hours baseline, plus
      // the minutes height.
      c.drawText(txt[1], minutesX, lowTop + h1, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(2), row2, context, path, true);
      // Row 2 is right-aligned so it ends one gutter before the hours start, on the hours
      // baseline.
      c.drawText(txt[2], hoursX - gh - w2, y, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(3), row3, context, path, true);
      c.drawText(txt[3], minutesX - gh - w3, lowTop + h3, p);
      
      if (!enable_24h || enable_second) {
        LayoutHelper.applyTextStyle(p, elements.get(4), ap, context, path, true);
        // Index 4 starts gh + gh/3 to the right of the hours' right edge.
        c.drawText(txt[4], gh / 3 + (x + halfW0 + gh), y, p);
      }
      
      LayoutHelper.applyTextStyle(p, elements.get(5), ss, context, path, true);
      // Index 5 sits to the right of the minutes in the same way. Its baseline comes from its own
      // height h5, not h1.
      c.drawText(txt[5], gh / 3 + (x + halfW1 + gh), gap + th + h5 + y, p);
      
      if (divider.enable) {
        int co = -1;
        try {
          co = Color.parseColor(divider.color);
        } catch (Exception e) {}
        p.setColor(co);
        
        float px = divider.padding;
        float ho = divider.thickness;
        // The divider starts at the block's left edge plus padding and runs to the right edge plus
        // gh/2 minus padding, at dividerY, just below the hours baseline.
        c.drawRoundRect(left + px, dividerY, gh / 2 + (left + totalW) - px, 2 * ho + dividerY, ho, ho, p);
      }
      
      if (border.enable) {
        LayoutHelper.drawBorder(c, totalW, totalH, border);
      }
      break;
    }
    case 10:
    {
      Bitmap bm = clockBitmap;
      Canvas c = new Canvas(bm);
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      
      Rect hh = new Rect();
      Rect mm = new Rect();
      Rect midLeft = new Rect();
      Rect midRight = new Rect();
      Rect lowLeft = new Rect();
      Rect lowRight = new Rect();
      Rect topLeft = new Rect();
      Rect ss = new Rect();
      Rect[] arr = { hh, mm, midLeft, midRight, lowLeft, lowRight, topLeft, ss };
      
      // This layout uses eight elements: hours, minutes, mid-left, mid-right, low-left, low-right,
      // top-left and seconds.
      if (elements.size() < 8) break;
      
      String[] txt = new String[8];
      String post;
      Date d = new Date();
      
      for (int i = 0; i < 8; i++) {
        TextElement e = elements.get(i);
        LayoutHelper.applyTextStyle(p, e, arr[i], context, path, false);
        
        if (i == 7 && !enable_second) {
          p.setTextSize(0);
          p.setLetterSpacing(0);
        }
        
        if (i == 0) post = enable_24h ? "HH" : "hh";
        else if (i == 1) post = "mm";
        else if (i == 7) post = ":ss";
        else post = e.format;
        
        String tmp = DateFormatter.format(post, d, time_zone).toUpperCase(Locale.ENGLISH);
        txt[i] = tmp;
        
        // Index 7 is always measured as ":00"; when seconds are hidden its size is 0, so it
        // measures as empty.
        if (i == 7) {
          p.getTextBounds(":00", 0, 3, arr[i]);
        } else {
          p.getTextBounds(tmp, 0, tmp.length(), arr[i]);
        }
      }
      
      float w0 = hh.width(), w1 = mm.width(), w2 = midLeft.width(), w3 = midRight.width(), w4 = lowLeft.width(), w5 = lowRight.width(), w7 = ss.width();
      float h0 = hh.height(), h1 = mm.height(), h2 = midLeft.height(), h3 = midRight.height(), h4 = lowLeft.height(), h5 = lowRight.height(), h6 = topLeft.height(), h7 = ss.height();
      
      float gap = 0.25f * h0;
      // Horizontal space reserved on each side for the vertical dividers
      float th = gap * 2 + divider.thickness;
      
      // The widest centred item, or either side-by-side pair, sets the inner width, and th is
      // added on both sides. With gap 25 and thickness 4, th is 54, so an inner width of 300 gives
      // a total of 408.
      float totalW = Math.max(w0, Math.max(w1, Math.max(w2 + gap + w3, w4 + gap + w5))) + th * 2;
      // The heights stack from top to bottom: the top-left/seconds row, hours, minutes, the mid
      // pair, then the low pair, with a gap between each.
      float upperH = Math.max(h6, h7) + gap + h0 + gap + h1 + gap;
      float middleH = Math.max(h2, h3) + upperH + gap;
      float totalH = Math.max(h4, h5) + middleH;
      
      LayoutHelper.drawFrame(Layout10Bounds.bounds, totalW, totalH, this, c, p);
      
      totalWidth = Layout10Bounds.bounds.width();
      totalHeight = Layout10Bounds.bounds.height();
      
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      
      if (divider.enable) {
        int co = -1;
        try {
          co = Color.parseColor(divider.color);
        } catch (Exception e) {}
        p.setColor(co);
        
        float y = (1024f - totalH) / 2;
        float px = divider.padding;
        float x = (1024f - totalW) / 2;
        float ho = divider.thickness;
        // The left divider is a vertical pill 2×thickness wide at the block's left edge, inset
        // vertically by the padding.
        c.drawRoundRect(x, y + px, ho * 2 + x, y + totalH - px, ho, ho, p);
      }
      
      float x = (1024f - totalW) / 2;
      float cx = x + th;
      float right = x + totalW;
      float rx = right - th;
      // py holds the horizontal centre of the block; hours and minutes are centred on it.
      float py = totalW / 2 + x;
      
      LayoutHelper.applyTextStyle(p, elements.get(6), topLeft, context, path, true);
      float y = (1024f - totalH) / 2;
      // py2 is the running baseline that moves down one row at a time through the rest of this
      // layout.
      float py2 = Math.max(h6, h7) + y;
      c.drawText(txt[6], cx, py2, p);
      
      if (enable_second) {
        LayoutHelper.applyTextStyle(p, elements.get(7), ss, context, path, true);
        c.drawText(txt[7], rx - w7, py2, p);
      }
      
      LayoutHelper.applyTextStyle(p, elements.get(0), hh, context, path, true);
      py2 = py2 + gap + h0;
      c.drawText(txt[0], py - w0 / 2, py2, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(1), mm, context, path, true);
      py2 = py2 + gap + h1;
      c.drawText(txt[1], py - w1 / 2, py2, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(2), midLeft, context, path, true);
      py2 = Math.max(h2, h3) + (py2 + gap);
      c.drawText(txt[2], cx, py2, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(3), midRight, context, path, true);
      // Items on the right are right-aligned to rx, inside the right divider space, while items on
      // the left start at cx.
      c.drawText(txt[3], rx - w3, py2, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(4), lowLeft, context, path, true);
      py2 = py2 + gap + Math.max(h4, h5);
      c.drawText(txt[4], cx, py2, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(5), lowRight, context, path, true);
      c.drawText(txt[5], rx - w5, py2, p);
      
      if (divider.enable) {
        int co = -1;
        try {
          co = Color.parseColor(divider.color);
        } catch (Exception e) {}
        p.setColor(co);
        
        float px = divider.padding;
        float ho = divider.thickness;
        float wi = 2 * ho;
        float no = right - wi;
        // The right divider mirrors the left one and sits flush against the block's right edge.
        c.drawRoundRect(no, y + px, wi + no, y + totalH - px, ho, ho, p);
      }
      
      if (border.enable) {
        LayoutHelper.drawBorder(c, totalW, totalH, border);
      }
      break;
    }
    case 11:
    {
      Bitmap bm = clockBitmap;
      Canvas c = new Canvas(bm);
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      
      Rect hh = new Rect();
      Rect mm = new Rect();
      Rect ap = new Rect();
      Rect row3 = new Rect();
      Rect row4 = new Rect();
      Rect row5 = new Rect();
      Rect[] arr = { hh, mm, ap, row3, row4, row5 };
      
      if (elements.size() < 6) break;
      
      String[] txt = new String[6];
      String post;
      Date d = new Date();
      
      for (int i = 0; i < 6; i++) {
        TextElement e = elements.get(i);
        LayoutHelper.applyTextStyle(p, e, arr[i], context, path, false);
        
        // Index 2 shows AM/PM in 12-hour mode and ":ss" in 24-hour mode, and is hidden only in
        // 24-hour mode without seconds.
        if (i == 2 && !enable_second && enable_24h) {
          p.setTextSize(0);
          p.setLetterSpacing(0);
        }
        
        if (i == 0) post = enable_24h ? "HH" : "hh";
        else if (i == 1) post = "mm";
        else if (i == 2) post = enable_24h ? ":ss" : "aaa";
        else post = e.format;
        
        String tmp = DateFormatter.format(post, d, time_zone).toUpperCase(Locale.ENGLISH);
        txt[i] = tmp;
        
        // Hours and minutes are drawn one digit per line, so they are measured as the single glyph
        // "0", giving one digit's width and height.
        if (i <= 1) {
          p.getTextBounds("0", 0, 1, arr[i]);
        } else if (i == 2 && enable_24h && enable_second) {
          p.getTextBounds(":00", 0, 3, arr[i]);
        } else {
          p.getTextBounds(tmp, 0, tmp.length(), arr[i]);
        }
      }
      
      float w0 = hh.width(), w1 = mm.width(), w2 = ap.width(), w3 = row3.width(), w4 = row4.width(), w5 = row5.width();
      float h0 = hh.height(), h1 = mm.height(), h2 = ap.height(), h3 = row3.height(), h4 = row4.height(), h5 = row5.height();
      
      float gap = 0.25f * h0;
      // The width is the widest of a single hour digit, a single minute digit and row 4.
      float totalW = Math.max(w0, Math.max(w1, w4));
      float gap2 = gap * 2;
      float totalH = h1 * 2 + (h0 * 2 + gap2 + gap) + gap2 + gap + h2 + gap + h3 + gap + h4;
      
      float centerX = totalW / 2 + (1024f - totalW) / 2;
      
      LayoutHelper.drawFrame(Layout11Bounds.bounds, totalW, totalH, this, c, p);
      
      totalWidth = Layout11Bounds.bounds.width();
      totalHeight = Layout11Bounds.bounds.height();
      
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      float x, y;
      
      // Hours and minutes are stacked one digit per line
      LayoutHelper.applyTextStyle(p, elements.get(0), hh, context, path, true);
      // Each digit is centred on its own measured width, so narrow digits such as 1 stay centred.
      x = centerX - p.measureText(String.valueOf(txt[0].charAt(0))) / 2;
      y = (1024f - totalH) / 2 + h0;
      c.drawText(String.valueOf(txt[0].charAt(0)), x, y, p);
      
      x = centerX - p.measureText(String.valueOf(txt[0].charAt(1))) / 2;
      y = h0 + (y + gap);
      c.drawText(String.valueOf(txt[0].charAt(1)), x, y, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(1), mm, context, path, true);
      x = centerX - p.measureText(String.valueOf(txt[1].charAt(0))) / 2;
      y = y + gap + h1;
      c.drawText(String.valueOf(txt[1].charAt(0)), x, y, p);
      
      x = centerX - p.measureText(String.valueOf(txt[1].charAt(1))) / 2;
      y = y + gap + h1;
      c.drawText(String.valueOf(txt[1].charAt(1)), x, y, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(2), ap, context, path, true);
      // When index 2 is hidden, y does not advance, so rows 3 to 5 move up into its space.
      if (!enable_second && enable_24h) {
        p.setTextSize(0);
        p.setLetterSpacing(0);
      } else {
        x = centerX - w2 / 2;
        y = y + gap + h2;
        c.drawText(txt[2], x, y, p);
      }
      
      LayoutHelper.applyTextStyle(p, elements.get(3), row3, context, path, true);
      y = y + gap + h3;
      c.drawText(txt[3], centerX - w3 / 2, y, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(4), row4, context, path, true);
      y = y + gap + h4;
      c.drawText(txt[4], centerX - w4 / 2, y, p);
      
      LayoutHelper.applyTextStyle(p, elements.get(5), row5, context, path, true);
      c.drawText(txt[5], centerX - w5 / 2, y + gap + h5, p);
      
      if (border.enable) {
        LayoutHelper.drawBorder(c, totalW, totalH, border);
      }
      break;
    }
    default:
    {
      Bitmap bm = clockBitmap;
      
      // The colon blinks on each redraw unless seconds are shown
      if (!enable_second) DefaultLayoutState.colonVisible = !DefaultLayoutState.colonVisible;
      else DefaultLayoutState.colonVisible = true;
      
      Canvas c = new Canvas(bm);
      Paint p = new Paint();
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      // The default layout takes typeface, spacing, sizes and colour from font and does not read
      // elements.
      p.setTypeface(LayoutHelper.loadTypeface(context, path, font.family));
      p.setLetterSpacing(font.letter_spacing);
      
      Date d = new Date();
      // On off ticks the colon is replaced by a space, so each redraw alternates between the two
      // patterns.
      String post = enable_24h ? 
          (DefaultLayoutState.colonVisible ? "HH:mm" : "HH mm") : 
          (DefaultLayoutState.colonVisible ? "hh:mm" : "hh mm");
      String st = DateFormatter.format(post, d, time_zone);
      String ap = DateFormatter.format("aaa", d, time_zone).toUpperCase(Locale.ENGLISH);
      String da = DateFormatter.format(date_format, d, time_zone).toUpperCase(Locale.ENGLISH);
      String wd = DateFormatter.format("EEE", d, time_zone).toUpperCase(Locale.ENGLISH);
      String sc = ":" + DateFormatter.format("ss", d, time_zone);
      
      // The time is drawn at font.size; AM/PM, date, weekday and seconds are all measured and
      // drawn at font.secondsSize.
      float timeSize = font.size;
      p.setTextSize(timeSize);
      Rect hm = new Rect();
      p.getTextBounds(st, 0, st.length(), hm);
      
      float smallSize = font.secondsSize;
      p.setTextSize(smallSize);
      Rect apm = new Rect();
      p.getTextBounds(ap, 0, ap.length(), apm);
      
      Rect dat = new Rect();
      p.getTextBounds(da, 0, da.length(), dat);
      
      Rect wda = new Rect();
      p.getTextBounds(wd, 0, wd.length(), wda);
      
      Rect sec = new Rect();
      p.getTextBounds(sc, 0, sc.length(), sec);
      
      // Two AM/PM widths are added beside the time and two date heights below it. For example,
      // time 300×100, AM/PM width 40 and date height 20 give a block of 380×140.
      float totalW = hm.width() + 2 * apm.width();
      float totalH = hm.height() + 2 * dat.height();
      
      LayoutHelper.drawFrame(DefaultLayoutState.bounds, totalW, totalH, this, c, p);
      
      totalWidth = DefaultLayoutState.bounds.width();
      totalHeight = DefaultLayoutState.bounds.height();
      
      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
      int co = -1;
      
      try {
        co = Color.parseColor(font.color);
      } catch (Exception e) {}
      p.setColor(co);
      p.setTextSize(timeSize);
      
      boolean top = date_day_position.equals("top");
      boolean left = date_placement.equals("left");
      
      float x = (1024f - totalW) / 2;
      float y = (1024f - totalH) / 2;
      float timeY = y + hm.height();
      // With the date on top, the time baseline drops by two date heights to leave room above it.
      c.drawText(st, x, top ? timeY + dat.height() * 2 : timeY, p);
      
      p.setTextSize(smallSize);
      
      if (!enable_24h) {
        // AM/PM is right-aligned to the block and top-aligned with it, and moves down by the same
        // amount when the date is on top.
        float apX = x + totalW - apm.width();
        float apY = y + apm.height();
        c.drawText(ap, apX, top ? apY + dat.height() * 2 : apY, p);
      }
      
      if (enable_date_day) {
        // Date and weekday both stay within the time's width: one starts at its left edge and the
        // other ends at its right edge, with sides chosen by date_placement.
        float dateX = left ? x : hm.width() + x - dat.width();
        float dateY;
        if (top) {
          dateY = y + dat.height();
        } else {
          dateY = y + hm.height() + dat.height() * 2;
        }
        c.drawText(da, dateX, dateY, p);
        c.drawText(wd, left ? hm.width() + x - wda.width() : x, dateY, p);
      }
      
      if (enable_second) {
        // Seconds are right-aligned to the block on the time baseline, drawn at the smaller size.
        float secX = x + totalW - sec.width();
        float secY = y + hm.height();
        c.drawText(sc, secX, top ? secY + dat.height() * 2 : secY, p);
      }
      
      if (border.enable) {
        LayoutHelper.drawBorder(c, totalW, totalH, border);
      }
      break;
    }
    }
    
    if (shadow.enable) {
      // The shadow is made from a 512×512 copy of the finished clock, blurred with the configured
      // spread. It is rebuilt on every render, so it always matches the current time.
      shadowBitmap = Bitmap.createScaledBitmap(clockBitmap, 512, 512, false);
      BlurHelper blur = BlurHelper.create();
      blur.bitmap = shadowBitmap;
      blur.setSpread(shadow.spread);
      shadowBitmap = blur.apply();
    }
    
    // Set last, so draw uploads only after both the clock and shadow bitmaps are complete.
    textureUpdated = true;
  }
}
