package app.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import java.util.List;

/**
 * A way of reading the device tilt: the sensors to listen to, and the tilt (degrees around the
 * screen's x and y axes) from one of their events.
 */
public interface TiltSource {
    List<Sensor> sensors();

    double[] tilt(SensorEvent event);
}
