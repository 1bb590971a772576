/*
 * Forwards accelerometer readings to the Laberinto activity. Building one registers it with the
 * system sensor service at the game delivery rate, and from then on each reading's three axis
 * values go straight to accelerationEvent.
 */
package nom.lb.minimalmaze;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the device's accelerometer and hands each reading to the sketch's accelerationEvent.
 */
public class AccelerometerManager implements SensorEventListener {

	private Laberinto laberinto;

	public AccelerometerManager(Laberinto laberinto) {
		this.laberinto = laberinto;
		SensorManager sm = (SensorManager) laberinto.getSystemService(Context.SENSOR_SERVICE);
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Android gives the axes as x, y, z in m/s², and they are passed on in that order with no
		// filtering or scaling.
		laberinto.accelerationEvent(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
