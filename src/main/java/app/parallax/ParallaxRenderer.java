/*
 * Draws a stack of image layers with OpenGL ES 2.0, shifting each layer by the device tilt and
 * optionally pulsing its scale, or draws a single fallback texture when no layer set loads.
 * loadPreferences turns preferences into depth, projection, filter and animation values, and
 * restart calls it before registering the tilt listener and resetting frame timing.
 * onSurfaceChanged builds the projection and, when the wanted image name differs from the loaded
 * one, loads the layer set or the fallback on the GL thread. onDrawFrame reads the listener's
 * offsetX, offsetY, moved and idleTriggered fields, and clears idleTriggered itself when a zoom
 * pass ends.
 */
package app.parallax;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import hd.uhd.wallpapers.best.quality.R;

import app.clock.ClockElement;
import app.clock.ClockFace;
import app.clock.HandAngles;
import app.clock.ImageLayer;
import app.clock.TimeChangeTracker;
import app.clock.WatchElement;
import app.layers.LayerSet;
import app.permissions.AppUtils;
import app.permissions.ObfuscatedStrings;
import app.scheduler.ChangeScheduler;
import app.sensors.TiltSource;

import util.BitmapUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ParallaxRenderer implements GLSurfaceView.Renderer {
	
	public final Context context;
	public final GLSurfaceView surfaceView;
	public final SharedPreferences prefs;
	public final TiltSensorListener tiltSensor;
	/**
	 * Per-layer translation as [index][x, y], built up from tilt changes and multiplied by 25 when
	 * applied; reallocated whenever layersReady is false.
	 */
	public float[][] offsets;
	/**
	 * Per-layer raw tilt offset from the previous frame, so that only the change since then is
	 * added to offsets.
	 */
	public float[][] lastOffsets;
	/**
	 * False makes the next frame reallocate both offset arrays at the current layer count; the new
	 * arrays start at zero.
	 */
	public boolean layersReady;
	/**
	 * Tilt-to-offset multiplier: the preference value times 0.0001 plus 0.001, so 50 gives 0.006.
	 */
	public double depth;
	/**
	 * Half-height in portrait, or half-width in landscape, of the frustum's near plane; smaller
	 * values show less of the scene, so the layers look larger.
	 */
	public float frustumScale;
	/**
	 * 0 disabled, 1 zoom after the device is idle, 2 continuous zoom; set from the preference
	 * string in loadPreferences.
	 */
	public int animationMode = 0;
	public double animationSpeed = 1.0;
	/**
	 * Latched when the listener reports movement and cleared when a zoom pass ends; in mode 1 a
	 * pass stops at rest only after this is set.
	 */
	public boolean motionPending;
	public ShadowLayerRenderer textureRenderer;
	public String imageName = "";
	public String loadedImageName = "";
	/**
	 * True while the fallback texture is shown; it starts true, so the constructor's restart
	 * queues no image load.
	 */
	public boolean noLayers = true;
	/**
	 * True when an image name was passed to the constructor, in which case loadPreferences keeps
	 * that name instead of reading the stored one.
	 */
	public final boolean customImage;
	public final int[] textureIds = new int[1];
	public final HandAngles effectSettings = new HandAngles();
	public final TimeChangeTracker imageCache = new TimeChangeTracker();
	public LayerSet layerList = new LayerSet();
	public final float[] projectionMatrix = new float[16];
	public final float[] viewMatrix = new float[16];
	public boolean resetPending = false;
	public long lastFrameTime = System.currentTimeMillis();
	public long animTime = 0;
	/**
	 * Last zoom sine value; while zooming at start it shapes the frame step, and its starting
	 * value of 1.0 leaves the first step unchanged.
	 */
	public double sinValue = 1.0;
	public boolean zoomAtStart = true;
	public boolean effectsEnabled = false;
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public int surfaceWidth = 1080;
	public int surfaceHeight = 1920;
	/**
	 * Run on the main thread after each layer load (the adjust screen copies the layers to its
	 * frame view this way); null elsewhere.
	 */
	public Runnable callback;
	/**
	 * The shadow settings of the loaded layers by index (null for layers without one), shared with
	 * the adjust screen's frame view.
	 */
	public final ItemList shadowList = new ItemList();

	/**
	 * Shows the stored image; the listener gets a back reference so its events can request
	 * renders.
	 */
	public ParallaxRenderer(Context context, GLSurfaceView surfaceView) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.tiltSensor = new TiltSensorListener(context);
		this.tiltSensor.callback = this;
		this.prefs = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
		this.customImage = false;
		restart();
	}

	public ParallaxRenderer(Context context, GLSurfaceView surfaceView, String imageName) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.tiltSensor = new TiltSensorListener(context);
		this.tiltSensor.callback = this;
		this.prefs = context.getSharedPreferences(context.getString(R.string.pref_label), Context.MODE_PRIVATE);
		this.imageName = imageName;
		this.customImage = true;
		restart();
	}

	/**
	 * Preference values are stored as strings and parsed here, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public final void loadPreferences() {
		SharedPreferences prefs = this.prefs;
		Context context = this.context;
		if (!customImage) {
			if (AppUtils.hasValidImage(prefs)) {
				this.imageName = prefs.getString(ObfuscatedStrings.numericCode20, "fallback");
			} else {
				this.imageName = "fallback";
				// The stored image fails the check, so its file is removed and the fallback name
				// is used.
				ChangeScheduler.deleteImage(ChangeScheduler.getImageDir(context),
					prefs.getString(ObfuscatedStrings.numericCode20, "fallback"));
			}
		}
		this.depth = Double.parseDouble(prefs.getString(context.getString(R.string.pref_depth_key),
			context.getString(R.string.pref_depth_default))) * 0.0001 + 0.001;
		// Sensitivity times 0.005 plus 0.1, e.g. 50 gives 0.35; used as the alpha of the filter
		// applied to each raw tilt reading.
		double alpha = Double.parseDouble(prefs.getString(context.getString(R.string.pref_sensitivity_key),
			context.getString(R.string.pref_sensitivity_default))) * 0.005 + 0.1;
		// Times 0.0005, e.g. 50 gives 0.025; used as the alpha of the second filter, whose output
		// becomes the reference tilt that the offsets are measured against.
		double alpha2 = Double.parseDouble(prefs.getString(context.getString(R.string.pref_fallback_key),
			context.getString(R.string.pref_fallback_default))) * 0.0005 + 0.0;
		// Zoom 100 gives 0.6 and zoom 0 gives 1.0, so a higher zoom setting narrows the frustum.
		this.frustumScale = (float) ((100.0 - Double.parseDouble(prefs.getString(context.getString(R.string.pref_zoom_key),
			context.getString(R.string.pref_zoom_default)))) * 0.004 + 0.6);
		String animMode = prefs.getString(context.getString(R.string.pref_zoom_animation_mode_key),
			context.getString(R.string.pref_zoom_animation_mode_default));
		// Any unmatched string falls back to 0.
		this.animationMode = animMode.equals(context.getString(R.string.disabled)) ? 0
			: animMode.equals(context.getString(R.string.non_active)) ? 1
			: animMode.equals(context.getString(R.string.continuous)) ? 2 : 0;
		// Multiplies the sine's time argument, so 2.0 runs the zoom twice as fast and halves the
		// start time used for zoom at start.
		this.animationSpeed = Float.parseFloat(prefs.getString(context.getString(R.string.pref_zoom_animation_speed_key),
			context.getString(R.string.pref_zoom_animation_speed_default)));
		TiltSensorListener tiltSensorListener = this.tiltSensor;
		tiltSensorListener.smoothedFilter.alpha = alpha2;
		tiltSensorListener.tiltFilter.alpha = alpha;
		this.zoomAtStart = prefs.getBoolean(context.getString(R.string.pref_zoom_at_start_key),
			context.getResources().getBoolean(R.bool.pref_zoom_at_start_default));
	}

	/**
	 * Resets sensor and animation state and re-reads every preference; the offsets and filters are
	 * rebased on the next frame and the next sensor event.
	 */
	public final void restart() {
		loadPreferences();
		TiltSensorListener tiltSensorListener = this.tiltSensor;
		// Zoom at start and continuous mode both need the animation running from the first frame,
		// so the idle trigger is set at once.
		boolean z = this.zoomAtStart || this.animationMode == 2;
		tiltSensorListener.idleTriggered = z;
		this.layersReady = false;
		// Makes the next sensor event seed both filters and the reference tilt, so the offsets
		// start at zero.
		tiltSensorListener.initialized = false;
		Context sensorContext = tiltSensorListener.context;
		TiltSource sensorSource = tiltSensorListener.tiltSource;
		// With no usable sensor the listener is never registered and the layers stay still.
		if (sensorSource != null) {
			for (Sensor sensor : sensorSource.sensors()) {
				tiltSensorListener.sensorManager.registerListener(tiltSensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
		tiltSensorListener.lastSensorTime = System.currentTimeMillis();
		tiltSensorListener.idleElapsed = 0L;
		SharedPreferences sharedPreferences = sensorContext.getSharedPreferences(sensorContext.getString(R.string.pref_label), Context.MODE_PRIVATE);
		tiltSensorListener.animationMode = sharedPreferences.getString(sensorContext.getString(R.string.pref_zoom_animation_mode_key),
			sensorContext.getString(R.string.pref_zoom_animation_mode_default));
		// Idle delay in seconds; a non-numeric preference throws here.
		tiltSensorListener.idleDelaySeconds = Long.parseLong(sharedPreferences.getString(sensorContext.getString(R.string.pref_zoom_non_active_delay_key),
			sensorContext.getString(R.string.pref_zoom_non_active_delay_default)));
		// Lets the offsets accumulate again after resumeRendering held them at zero.
		this.resetPending = false;
		this.lastFrameTime = System.currentTimeMillis();
		this.animTime = 0L;
		loadImageAsync(this.surfaceView);
	}

	/**
	 * Re-reads only the zoom-at-start flag, then holds every layer offset at zero each frame until
	 * restart clears resetPending.
	 */
	public final void resumeRendering() {
		this.zoomAtStart = this.prefs.getBoolean(this.context.getString(R.string.pref_zoom_at_start_key),
			this.context.getResources().getBoolean(R.bool.pref_zoom_at_start_default));
		if (this.zoomAtStart) {
			this.tiltSensor.idleTriggered = true;
		}
		this.resetPending = true;
		// With zoom at start, the next frame rebuilds animTime from its start value.
		this.animTime = 0L;
		this.layersReady = false;
		this.tiltSensor.initialized = false;
		this.lastFrameTime = System.currentTimeMillis();
		GLSurfaceView surfaceView = this.surfaceView;
		if (surfaceView != null) {
			surfaceView.requestRender();
		}
	}

	/**
	 * Runs the load on a single-thread executor, so loads execute one at a time in the order
	 * queued; nothing is queued while the fallback is shown.
	 */
	public final void loadImageAsync(GLSurfaceView surfaceView) {
		if (!this.noLayers) {
			this.imageCache.update();
			this.executor.execute(new ImageLoadTask(1, this, surfaceView));
		}
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		float[] viewMatrix = this.viewMatrix;
		// Camera at z = 5 looking at the origin with y up; the frustum's near plane of 1 and far
		// plane of 20 keep the layers at z = 0 in view.
		Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// With depth testing off, layers stack in list order, so later ones are drawn on top.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		if (this.tiltSensor.moved) {
			this.motionPending = true;
		}
		if (!this.noLayers) {
			LayerSet layerSet = this.layerList;
			int size = layerSet != null ? layerSet.layers.size() : 0;
			if (!this.layersReady) {
				this.offsets =
					(float[][]) Array.newInstance(float.class, new int[] { size, 2 });
				this.lastOffsets =
					(float[][]) Array.newInstance(float.class, new int[] { size, 2 });
				this.layersReady = true;
			}
			if (this.resetPending) {
				for (int index = 0; index < size; index++) {
					float[] offset = this.offsets[index];
					offset[0] = 0.0f;
					offset[1] = 0.0f;
				}
			} else {
				// Shift each layer by the change of its tilt offset since the last frame.
				for (int index = 0; index < size; index++) {
					ImageLayer imageLayer = (ImageLayer) this.layerList.layers.get(index);
					double movement = this.noLayers ? 0.0 : imageLayer.movement;
					int movementDirection = imageLayer.movementDirection;
					float x;
					float y;
					// Direction picks the axes: 1 moves y by offsetX, 2 moves x by minus offsetY,
					// 4 moves y by minus offsetY, 5 moves x by offsetX, and 3, 6, 7 or any other
					// value move both, with 6 halving x and 7 halving y. For example depth 0.006,
					// movement 1 and offsetX 18 under direction 5 give 0.006 × 18 / 180 = 0.0006,
					// drawn as 0.015 after the ×25 at translation.
					if (movementDirection == 1) {
						x = 0.0f;
						y = (float) (this.depth * movement * (this.tiltSensor.offsetX / 180.0d));
					} else if (movementDirection == 2) {
						x = (float) -(this.depth * movement * (this.tiltSensor.offsetY / 180.0d));
						y = 0.0f;
					} else if (movementDirection == 3) {
						double tiltY = this.tiltSensor.offsetY / 180.0d;
						double scaled = this.depth * movement;
						x = (float) (this.tiltSensor.offsetX / 180.0d * scaled);
						y = (float) -(tiltY * scaled);
					} else if (movementDirection == 4) {
						x = 0.0f;
						y = (float) -(this.depth * movement * (this.tiltSensor.offsetY / 180.0d));
					} else if (movementDirection != 5) {
						if (movementDirection == 6) {
							double tiltY = this.tiltSensor.offsetY / 180.0d;
							double scaled = this.depth * movement;
							x = (float) -(scaled / 2.0d * tiltY);
							y = (float) (this.tiltSensor.offsetX / 180.0d * scaled);
						} else if (movementDirection == 7) {
							double tiltY = this.tiltSensor.offsetY / 180.0d;
							double scaled = this.depth * movement;
							x = (float) -(tiltY * scaled);
							y = (float) (scaled / 2.0d * (this.tiltSensor.offsetX / 180.0d));
						} else {
							double tiltY = this.tiltSensor.offsetY / 180.0d;
							double scaled = this.depth * movement;
							x = (float) -(tiltY * scaled);
							y = (float) (this.tiltSensor.offsetX / 180.0d * scaled);
						}
					} else {
						x = (float) (this.depth * movement * (this.tiltSensor.offsetX / 180.0d));
						y = 0.0f;
					}
					float[] lastOffset = this.lastOffsets[index];
					// Adding only the change means that after offsets are zeroed, the layer moves
					// relative to where it was instead of jumping to the absolute offset.
					float deltaX = x - lastOffset[0];
					float deltaY = y - lastOffset[1];
					float[] offset = this.offsets[index];
					offset[0] = offset[0] + deltaX;
					offset[1] = offset[1] + deltaY;
					lastOffset[0] = x;
					lastOffset[1] = y;
				}
			}
			long now = System.currentTimeMillis();
			long elapsed = now - this.lastFrameTime;
			// Caps the step at 30 ms, so a long gap between frames cannot jump the animation
			// ahead.
			if (elapsed > 30) {
				elapsed = 30;
			}
			if (this.animationMode != 2) {
				if (this.zoomAtStart) {
					double previousSin = this.sinValue;
					// While zooming at start with sin at most 0.6, the step ignores the clock: sin
					// 0.5 gives (int) 13 + 3 = 16 ms and sin 0 gives 3 ms, so the zoom slows as it
					// nears rest.
					if (previousSin <= 0.6000000238418579d) {
						elapsed = ((int) (previousSin * 10.0d * 2.5999999046325684d)) + 3;
					}
				}
				if (this.zoomAtStart && elapsed > 20) {
					elapsed = 20;
				}
			}
			if (this.zoomAtStart && this.animTime == 0) {
				// Starts the zoom part-way through: with speed 1, animTime becomes 2000 ms once
				// the step is added, so sin(2.0) ≈ 0.91, and the pass ends as sin reaches 0 near π
				// seconds.
				this.animTime = ((long) (2000.0d / this.animationSpeed)) - elapsed;
			}
			int animationMode = this.animationMode;
			// Otherwise animTime stays put and the zoom holds its current scale.
			if (animationMode == 2 || (animationMode == 1 && this.tiltSensor.idleTriggered) || this.zoomAtStart) {
				this.animTime += elapsed;
			}
			this.lastFrameTime = now;
			double sin = Math.sin((this.animTime / 1000.0d) * this.animationSpeed);
			this.sinValue = sin;
			int layerIndex = 0;
			while (layerIndex < size) {
				ImageLayer layer = (ImageLayer) this.layerList.layers.get(layerIndex);
				float[] modelView = viewMatrix.clone();
				float[] layerOffset = this.offsets[layerIndex];
				Matrix.translateM(modelView, 0, layerOffset[0] * 25.0f, layerOffset[1] * 25.0f, 0.0f);
				int currentMode = this.animationMode;
				if (currentMode == 1 || currentMode == 2 || this.zoomAtStart) {
					double zoomFactor = layer.zoomAnimationFactor;
					// Factor 1, direction 1 and sin 0.91 give a scale of about 1.18; a negative
					// direction inverts the pulse.
					double scale =
						(zoomFactor * sin * 0.2d * layer.zoomAnimationDirection) + 1.0d;
					// This check runs only while idleTriggered holds. Scale is almost 1 when sin
					// is within 0.01 of 0, so stopping there causes no visible jump, and clearing
					// idleTriggered and zoomAtStart stops animTime advancing in mode 1 and at
					// start.
					if (((currentMode == 1 && !this.zoomAtStart) || this.zoomAtStart)
						&& this.tiltSensor.idleTriggered) {
						// Stop the zoom animation once it passes through its rest position.
						if ((!this.zoomAtStart && this.motionPending && sin > -0.01d
								&& sin < 0.01d)
							|| (this.zoomAtStart && sin > -0.01d && sin < 0.01d)) {
							this.lastFrameTime = System.currentTimeMillis();
							this.tiltSensor.idleTriggered = false;
							this.zoomAtStart = false;
							this.motionPending = false;
						}
					}
					float scaleFactor = (float) scale;
					Matrix.scaleM(modelView, 0, scaleFactor, scaleFactor, 1.0f);
				}
				Matrix.scaleM(modelView, 0, 5.0f, 5.0f, 1.0f);
				if (layer instanceof WatchElement) {
					WatchElement watchElement = (WatchElement) layer;
					// Maps 0..1 positions to -1..1, e.g. posX 0.75 gives 0.5; y is negated because
					// GL's y axis points up.
					float posX = (watchElement.posX - 0.5f) * 2.0f;
					float posY = (watchElement.posY - 0.5f) * 2.0f;
					float elementSize = watchElement.size;
					Matrix.translateM(modelView, 0, posX, -posY, 0.0f);
					if (layer instanceof ClockFace) {
						ClockFace clockFace = (ClockFace) layer;
						ShadowLayerRenderer textureRenderer = this.textureRenderer;
						boolean effects = this.effectsEnabled;
						String timeZone = clockFace.timeZone;
						clockFace.drawFace(textureRenderer, this.projectionMatrix, modelView, elementSize,
							this.effectSettings, effects, timeZone);
					} else if (layer instanceof ClockElement) {
						((ClockElement) layer).drawLayers(this.textureRenderer,
							this.projectionMatrix, modelView, elementSize, this.effectsEnabled);
					}
				} else {
					// The blend for premultiplied alpha.
					GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					this.textureRenderer.draw(layer.textureIds[0], this.projectionMatrix,
						modelView, null);
				}
				layerIndex++;
			}
			// Skips the fallback draw.
			return;
		}
		// No layers loaded: draw the fallback texture.
		float[] fallbackView = viewMatrix.clone();
		ShadowLayerRenderer fallbackRenderer = this.textureRenderer;
		if (fallbackRenderer != null) {
			fallbackRenderer.draw(this.textureIds[0], this.projectionMatrix, fallbackView, null);
		}
	}

	/**
	 * GL setup is deferred to onSurfaceChanged, which creates the textures and the renderer.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		GLES20.glViewport(0, 0, width, height);
		// The shorter side spans ±frustumScale; for 1080 × 1920 and scale 0.6, x spans ±0.3375 and
		// y spans ±0.6.
		if (this.surfaceWidth < this.surfaceHeight) {
			float aspect = (float) this.surfaceWidth / this.surfaceHeight;
			float[] projection = this.projectionMatrix;
			float scale = this.frustumScale;
			Matrix.frustumM(projection, 0, (-aspect) * scale, aspect * scale, -scale, scale, 1.0f, 20.0f);
		} else {
			float aspect = (float) this.surfaceHeight / this.surfaceWidth;
			float[] projection = this.projectionMatrix;
			float scale = this.frustumScale;
			Matrix.frustumM(projection, 0, -scale, scale, (-aspect) * scale, aspect * scale, 1.0f, 20.0f);
		}
		// Layers reload only when the wanted image changed, and the old layers release their
		// textures first; loading happens here because texture creation needs the GL thread's
		// current context.
		if (!this.imageName.equals(this.loadedImageName)) {
			LayerSet layerSet = this.layerList;
			if (layerSet != null) {
				Iterator iterator = layerSet.layers.iterator();
				while (iterator.hasNext()) {
					((ImageLayer) iterator.next()).releaseTextures();
				}
				this.layerList = null;
			}
			this.noLayers = false;
			LayerSet loadedLayers = BitmapUtils.loadLayerSet(this.context, this.imageName, false);
			this.layerList = loadedLayers;
			if (loadedLayers != null) {
				loadedLayers.prepare(this.context, this.imageName);
				// Rebuilt in layer order, so index i holds the shadow of layer i.
				this.shadowList.items.clear();
				for (Object layer : loadedLayers.layers) {
					this.shadowList.items.add(layer instanceof WatchElement ? ((WatchElement) layer).shadow : null);
				}
				this.textureRenderer = new ShadowLayerRenderer(this.context);
				this.loadedImageName = this.imageName;
				this.noLayers = false;
				// Forces the offset arrays to be resized to the new layer count.
				this.layersReady = false;
				return;
			}
			// When the layer set fails to load, the fallback texture is replaced; glDeleteTextures
			// ignores a name of 0, so the first call has no effect.
			GLES20.glDeleteTextures(1, this.textureIds, 0);
			Resources resources = this.context.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the bitmap's bounds; the second decodes the pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, R.raw.fallback, options);
			options.inJustDecodeBounds = false;
			Bitmap fallbackBitmap =
				BitmapFactory.decodeResource(resources, R.raw.fallback, options);
			GLES20.glGenTextures(1, this.textureIds, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
			// The texture uses linear min and mag filters with no mipmaps,
			// and clamps S and T to the edge. GLES2 requires clamping and no mipmaps for
			// non-power-of-two textures to be sampled.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, fallbackBitmap, 0);
			// The pixels now live in the texture, so the bitmap is freed.
			fallbackBitmap.recycle();
			this.textureRenderer = new ShadowLayerRenderer(this.context);
			// Marking the loaded name as "fallback" means that when imageName is itself
			// "fallback", later surface changes reload nothing; the failed image's file is then
			// deleted.
			this.loadedImageName = "fallback";
			this.noLayers = true;
			AppUtils.deleteFile(
				new File(ChangeScheduler.getImageDir(this.context), File.separator + this.imageName));
		}
	}
}
