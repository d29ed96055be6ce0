/*
 * Turns sensor events into the tilt offsets that the renderer reads each frame. Each reading is
 * filtered to give the current tilt, and the offset is that tilt minus a reference, which a second
 * filter moves towards it after each event. Each event also flags movement, counts idle time in
 * the non-active zoom mode, and asks the renderer's surface to redraw.
 */
package app.parallax;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import hd.uhd.wallpapers.best.quality.R;

import app.filter.LowPassFilter;
import app.sensors.AccelMagSensorSource;
import app.sensors.TiltSensorSource;
import app.sensors.TiltSource;

public final class TiltSensorListener implements SensorEventListener {
	
	public final TiltSource tiltSource;
	public final Context context;
	public final SensorManager sensorManager;
	public boolean initialized;
	public double offsetX;
	public double offsetY;
	public boolean moved;
	public final LowPassFilter tiltFilter = new LowPassFilter();
	public final LowPassFilter smoothedFilter = new LowPassFilter();
	public double[] lastTilt = new double[2];
	public ParallaxRenderer callback;
	public String animationMode = "";
	public boolean idleTriggered = false;
	public long idleDelaySeconds = 30;
	public long lastSensorTime = System.currentTimeMillis();
	public long idleElapsed = 0;

	public TiltSensorListener(Context context) {
		this.context = context;
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.sensorManager = sensorManager;
		// Prefers the rotation vector, then gravity, then accelerometer plus magnetometer; the
		// source is null when none exist, and the renderer then registers nothing.
		this.tiltSource = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null
			? new TiltSensorSource(context, 1)
			: sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null
			? new TiltSensorSource(context, 0)
			: (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
			&& sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null)
			? new AccelMagSensorSource(context) : null;
		this.initialized = false;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		double[] noisyTilt = this.tiltSource.tilt(event);
		noisyTilt.clone();
		// Seeding both filters and the reference with the first reading makes the first offsets
		// zero.
		if (!this.initialized) {
			this.tiltFilter.values = (double[]) noisyTilt.clone();
			this.smoothedFilter.values = (double[]) noisyTilt.clone();
			double[] lastTilt = this.lastTilt;
			lastTilt[0] = noisyTilt[0];
			lastTilt[1] = noisyTilt[1];
			this.initialized = true;
		}
		double[] lowPass = this.tiltFilter.filter(noisyTilt);
		double prevOffsetY = this.offsetY;
		double prevOffsetX = this.offsetX;
		this.offsetX = lowPass[0] - this.lastTilt[0];
		this.offsetY = lowPass[1] - this.lastTilt[1];
		double dy = this.offsetY - prevOffsetY;
		double dx = this.offsetX - prevOffsetX;
		// Movement means the offset changed by more than 0.008 since the last event, e.g. dx = dy
		// = 0.006 gives about 0.0085.
		this.moved = Math.sqrt((dx * dx) + (dy * dy)) > 0.008;
		Context context = this.context;
		boolean needsRender = false;
		if (this.animationMode.equals(context.getString(R.string.continuous))) {
			ParallaxRenderer renderer = this.callback;
			if (renderer != null) {
				GLSurfaceView surfaceView = renderer.surfaceView;
				if (surfaceView != null) {
					surfaceView.requestRender();
				}
				needsRender = true;
			}
		} else if (this.animationMode.equals(context.getString(R.string.non_active)) && !this.moved) {
			long now = System.currentTimeMillis();
			// Idle time adds up only over still events; a delay of 30 counts as idle once more
			// than 30000 ms have passed.
			this.idleElapsed += now - this.lastSensorTime;
			this.lastSensorTime = now;
			if (this.idleElapsed > this.idleDelaySeconds * 1000) {
				this.idleTriggered = true;
			}
		}
		// While idleTriggered holds, each event requests a redraw so the zoom keeps advancing; the
		// renderer clears the flag when a pass ends.
		if (this.idleTriggered && this.callback != null) {
			GLSurfaceView surfaceView = this.callback.surfaceView;
			if (surfaceView != null) {
				surfaceView.requestRender();
			}
			needsRender = true;
		}
		if (this.moved) {
			this.idleElapsed = 0;
			this.lastSensorTime = System.currentTimeMillis();
			// Avoids a second redraw request for the same event.
			if (!needsRender) {
				ParallaxRenderer renderer = this.callback;
				if (renderer != null) {
					GLSurfaceView surfaceView = renderer.surfaceView;
					if (surfaceView != null) {
						surfaceView.requestRender();
					}
				}
			}
		}
		// The reference is updated after the offsets, so each event measures against the previous
		// reference.
		this.lastTilt = this.smoothedFilter.filter(lowPass);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
