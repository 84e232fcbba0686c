/*
 * When isMoroConnect is set, ties an accelerometer listener to the task's lifecycle. execute gets
 * the SensorManager, builds the listener and registers it at normal rate; pause unregisters it and
 * resume registers it again. With the flag off, every method does nothing.
 */
package com.zalralor.app_804.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zalralor.app_804.moroconnect.MoroConnectSensorListener;
import com.zalralor.framework.AbstractActivityII;

class MoroConnectSensorTask extends HomeTaskAbstract {

    static final String TAG = MoroConnectSensorTask.class.getName();
    private SensorManager sensorMgr;
    private MoroConnectSensorListener sensorListener;

    MoroConnectSensorTask( AbstractActivityII activity ) {
        super( activity );
    }

    @Override
    public void execute() {

        // sensorMgr and sensorListener are assigned only here, so pause and resume rely on execute
        // having run first.
        if ( isMoroConnect ) {
            sensorMgr = ( SensorManager ) activity.getSystemService( Context.SENSOR_SERVICE );
            sensorListener = new MoroConnectSensorListener( activity );
            sensorMgr.registerListener( sensorListener, sensorMgr.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ), SensorManager.SENSOR_DELAY_NORMAL );
        }

    }

    @Override
    public void pause() {
        if ( isMoroConnect )
            sensorMgr.unregisterListener( sensorListener );

    }

    @Override
    public void resume() {
        if ( isMoroConnect ) {
            boolean accelSupported = sensorMgr.registerListener( sensorListener, sensorMgr.getDefaultSensor( Sensor.TYPE_ACCELEROMETER ), SensorManager.SENSOR_DELAY_NORMAL );

            // registerListener returns false when registration fails, for example when
            // getDefaultSensor gives null on a device without an accelerometer.
            if ( !accelSupported ) {
                //no sensor...
                sensorMgr.unregisterListener( sensorListener );
            }
        }
    }

}
