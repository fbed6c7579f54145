/*
 * Turns accelerometer and magnetometer readings into azimuth, pitch and roll outputs and an
 * on-screen position steered by tilt. Activation registers an OrientationListener for both
 * sensors, which keeps the angle fields current; deactivation unregisters it. Nothing is pushed
 * out until the Trigger action calls update, which sets and fires each output in turn and moves
 * the position by the tilt. The position actions set or randomize the point that the tilt then
 * moves.
 */
package com.solvovio.happlibrary.actions;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.solvovio.happlibrary.R;
import com.solvovio.happlibrary.hcommon.BaseComponent;
import com.solvovio.happlibrary.hcommon.Component;
import com.solvovio.happlibrary.hcommon.ComponentEntry;
import com.solvovio.happlibrary.hcommon.Property;
import com.solvovio.happlibrary.hcommon.ScreenManager;
import com.solvovio.happlibrary.hcommon.TypedValue;

public final class GyroscopeSensor extends BaseComponent {
    private Sensor accelerometer;
    private Sensor magnetometer;
    private SensorEventListener listener;
    private SensorManager sensorManager;
    /**
     * Latest angles in radians, written by OrientationListener and so package-private; zero until
     * the first usable reading.
     */
    double azimuth;
    double pitch;
    double roll;
    /**
     * Position in screen units, clamped by update to 0..width and 0..height; starts at 0, 0.
     */
    private double positionX;
    private double positionY;

    public GyroscopeSensor(Activity activity, ScreenManager screenManager) {
        super(activity, screenManager);
        // One listener instance serves both sensors, so deactivate can unregister it from each.
        this.listener = new OrientationListener(this);
        this.setIcon(R.drawable.device_icon);
        this.setName("CGyroscope");
        this.setLabel(activity.getString(R.string.gyroscopeLabel));
        this.positionX = 0.0;
        this.positionY = 0.0;
        this.getParameters().put(268435456, new Property(268435456, this, "Name", new TypedValue(""), false));
        this.getOutputs().put(536870913, new Component(536870913, this, "Azimut", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
        this.getOutputs().put(536870914, new Component(536870914, this, "Pitch", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
        this.getOutputs().put(536870915, new Component(536870915, this, "Roll", new TypedValue(0.0, -Double.MAX_VALUE, Double.MAX_VALUE)));
        this.getOutputs().put(536870916, new Component(536870916, this, "Position X", new TypedValue(0.0, 0.0, 1.0)));
        this.getOutputs().put(536870917, new Component(536870917, this, "Position Y", new TypedValue(0.0, 0.0, 1.0)));
        this.getActions().put(1073741825, new ComponentEntry(1073741825, this, "Trigger", new TypedValue(0, 0, 1)));
        this.getActions().put(1073741826, new ComponentEntry(1073741826, this, "Position X", new TypedValue(0.0, 0.0, 1.0)));
        this.getActions().put(1073741827, new ComponentEntry(1073741827, this, "Position Y", new TypedValue(0.0, 0.0, 1.0)));
        this.getActions().put(1073741828, new ComponentEntry(1073741828, this, "Position Random", new TypedValue(0, 0, 1)));
    }

    @Override
    public final boolean runAction(int actionId, TypedValue value) {
        if (!super.runAction(actionId, value)) {
            return false;
        }
        // Action ids not listed still return true once the base class accepts them.
        switch (actionId) {
            case 1073741825: {
                this.update();
                break;
            }
            case 1073741826: {
                // Taken as given, with no clamping until the next update.
                this.positionX = (Double) value.getValue();
                break;
            }
            case 1073741827: {
                this.positionY = (Double) value.getValue();
                break;
            }
            case 1073741828: {
                // Picks a random point anywhere on the screen, e.g. width 1080 and a random 0.5
                // give X 540.
                double width = this.getController().getScreenWidth();
                double height = this.getController().getScreenHeight();
                this.positionX = width * Math.random();
                this.positionY = Math.random() * height;
            }
        }
        return true;
    }

    @Override
    public final boolean activate() {
        if (!this.isActive()) {
            // Sensors are looked up and registered only on the move from inactive to active, so
            // repeated calls do not register the listener twice.
            this.sensorManager = (SensorManager)this.getActivity().getSystemService(Context.SENSOR_SERVICE);
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            this.sensorManager.registerListener(this.listener, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            this.sensorManager.registerListener(this.listener, this.magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            this.setActive(true);
        }
        return true;
    }

    @Override
    public final boolean deactivate() {
        // sensorManager is null when the component was never activated, and then there is nothing
        // to unregister.
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.listener, this.accelerometer);
            this.sensorManager.unregisterListener(this.listener, this.magnetometer);
        }
        this.setActive(false);
        return true;
    }

    /**
     * Sets and fires azimuth, pitch, roll, X and Y in that order; the first setDouble returning
     * false or fire failing ends with false, leaving later outputs unfired and, before roll
     * completes, the position unmoved.
     */
    public final boolean update() {
        Component component = (Component) this.getOutputs().get(536870913);
        if (component.getVariant().setDouble(azimuth)) {
            if (!component.fire()) {
                return false;
            }
            component = (Component) this.getOutputs().get(536870914);
            if (component.getVariant().setDouble(pitch)) {
                if (!component.fire()) {
                    return false;
                }
                component = (Component) this.getOutputs().get(536870915);
                if (component.getVariant().setDouble(roll)) {
                    if (!component.fire()) {
                        return false;
                    }
                    // Read on each update, so the clamp follows the current screen size.
                    double width = this.getController().getScreenWidth();
                    double height = this.getController().getScreenHeight();
                    // The tilt moves the position, kept inside the screen
                    double dx = -20.0 * Math.sin(pitch);
                    double dy = -20.0 * Math.sin(roll);
                    // A pitch of -0.5236 radians gives sin = -0.5 and dx = 10, so X 1075 becomes
                    // 1085 and on a 1080-wide screen is clamped back to 1080; a level device moves
                    // nothing.
                    this.positionX += dx;
                    this.positionX = 0.0 > this.positionX ? 0.0 : this.positionX;
                    this.positionX = this.positionX > width ? width : this.positionX;
                    this.positionY += dy;
                    this.positionY = 0.0 > this.positionY ? 0.0 : this.positionY;
                    this.positionY = this.positionY > height ? height : this.positionY;
                    Component component2 = (Component) this.getOutputs().get(536870916);
                    Component component3 = (Component) this.getOutputs().get(536870917);
                    // Y is set only after X has been set and fired; both must succeed for update
                    // to return true.
                    if (component2.getVariant().setDouble(this.positionX)) {
                        if (!component2.fire()) {
                            return false;
                        }
                        if (component3.getVariant().setDouble(this.positionY)) {
                            if (!component3.fire()) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
