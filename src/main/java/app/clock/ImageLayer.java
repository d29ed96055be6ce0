package app.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image layer of a 3D clock set. It moves with the tilt by movement in one of the directions
 * 1 to 7 and zooms by zoomAnimationFactor in zoomAnimationDirection (1 in, -1 out). Watch elements
 * extend it.
 */
public class ImageLayer {
    public String file = "";
    public double movement = 1.0;
    public int movementDirection = 3;
    public double zoomAnimationFactor = 0.0;
    public double zoomAnimationDirection = 1.0;
    public int[] textureIds = new int[1];

    public void readJson(JSONObject json) throws JSONException {
        if (json.has("file")) {
            file = json.getString("file");
        }
        if (json.has("movement")) {
            movement = json.getDouble("movement");
        }
        if (json.has("movement_direction")) {
            movementDirection = json.getInt("movement_direction");
        }
        if (json.has("zoom_animation_factor")) {
            zoomAnimationFactor = json.getDouble("zoom_animation_factor");
        }
        if (json.has("zoom_animation_direction")) {
            zoomAnimationDirection = json.getDouble("zoom_animation_direction");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", "image");
        json.put("file", file);
        json.put("movement", movement);
        json.put("movement_direction", movementDirection);
        json.put("zoom_animation_factor", zoomAnimationFactor);
        json.put("zoom_animation_direction", zoomAnimationDirection);
        return json;
    }

    /**
     * Decodes the layer's image from the set folder and uploads it as texture 0. Runs on the GL
     * thread.
     */
    public void loadTextures(Context context, String themePath) {
        Bitmap bitmap = loadBitmap(context, themePath, file, false, 1.0f);
        textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        uploadTexture(bitmap, 0);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void releaseTextures() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
    }

    /**
     * Binds texture slot index and uploads bitmap into it with linear filtering and edge clamping;
     * a null bitmap leaves the slot empty.
     */
    public final void uploadTexture(Bitmap bitmap, int index) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[index]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Decodes fileName from the folder themePath. With square set the result is scaled to
     * 1024×1024, the canvas the clock faces are drawn on; otherwise it keeps its aspect and is
     * decoded no larger than 2048 × scale on its longer side. Returns null when the file is
     * missing or unreadable.
     */
    public static Bitmap loadBitmap(Context context, String themePath, String fileName, boolean square, float scale) {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        File imageFile = new File(themePath, fileName);
        if (!imageFile.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(imageFile, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int limit = (int) (2048 * Math.max(0.25f, Math.min(scale, 1.0f)));
        int sample = 1;
        while (longest > limit * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(imageFile, options);
        if (bitmap != null && square && (bitmap.getWidth() != 1024 || bitmap.getHeight() != 1024)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** The file decoded through a stream it closes itself; null when it cannot be read. */
    private static Bitmap decode(File imageFile, BitmapFactory.Options options) {
        try (java.io.InputStream in = new java.io.FileInputStream(imageFile)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
