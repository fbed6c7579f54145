/*
 * Keeps the latest accelerometer and magnetometer vectors and, after each usable event, converts
 * them through a rotation matrix into azimuth, pitch and roll written straight into the owner's
 * fields. The matrices and orientation array are reused across events.
 */
package com.solvovio.happlibrary.actions;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class OrientationListener
        implements SensorEventListener {
    final GyroscopeSensor owner;
    float[] rotationMatrix;
    float[] inclinationMatrix;
    float[] gravity;
    float[] geomagnetic;
    float[] orientation;

    OrientationListener(GyroscopeSensor gyroscopeSensor) {
        this.owner = gyroscopeSensor;
        this.rotationMatrix = new float[16];
        this.inclinationMatrix = new float[16];
        this.gravity = new float[3];
        this.geomagnetic = new float[3];
        this.orientation = new float[3];
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Unreliable readings are dropped so they cannot replace the stored vectors.
        if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                // Cloned so the stored vector is kept apart from the event's values array.
                this.gravity = event.values.clone();
                break;
            }
            case Sensor.TYPE_MAGNETIC_FIELD: {
                this.geomagnetic = event.values.clone();
                break;
            }
        }
        // The owner's angles change only when getRotationMatrix succeeds with both vectors;
        // otherwise they keep their last values.
        if (this.gravity != null && this.geomagnetic != null && SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.gravity, this.geomagnetic)) {
            SensorManager.getOrientation(this.rotationMatrix, this.orientation);
            this.owner.azimuth = this.orientation[0];
            this.owner.pitch = this.orientation[1];
            this.owner.roll = this.orientation[2];
        }
    }

}
