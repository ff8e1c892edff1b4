/*
 * Receives accelerometer events between onResume and onPause and calls the listener for each
 * reading over the threshold. The owning screen has to call onPause to stop delivery.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度任一轴超过阈值时回调 onShake。
 * onResume registers the accelerometer listener; registering again is harmless.
 */
public class ShakeUtils implements SensorEventListener {

	/**
	 * Compared against each axis in m/s², which includes gravity. A phone at rest reads about 9.8
	 * on one axis, so passing 17 takes a real jolt.
	 */
	private static final int SHAKE_THRESHOLD = 17;

	private SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener = null;

	public ShakeUtils(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener onShakeListener) {
		mOnShakeListener = onShakeListener;
	}

	public void onResume() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On devices without an accelerometer nothing is registered and onShake never fires.
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onPause() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float[] values = event.values;
			if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
					|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
				if (mOnShakeListener != null) {
					// There is no debounce, so one shake spanning several events calls onShake
					// once per event over the threshold.
					mOnShakeListener.onShake();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
