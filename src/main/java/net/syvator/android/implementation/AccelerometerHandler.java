package net.syvator.android.implementation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import net.syvator.android.hoversweeper.GameScreen;

/**
 * Produces accel[] relative to the first reading taken after accelSetup is cleared; getAccelX and
 * getAccelY then remap it by display rotation and the GameScreen flip and switch flags.
 */
public class AccelerometerHandler implements SensorEventListener {
	/**
	 * Static, so clearing it from anywhere makes the next sensor event take a fresh calibration
	 * snapshot.
	 */
	public static boolean accelSetup = false;
	SensorManager sensorManager;
	Sensor accelerometer;
	private float eventMagnitude;
	private float calibratedMagnitude;

	private boolean oldSchoolAccel = false;
	float[] gravity;
	float[] calibrated;
	public float[] accel;//NOTE: may not be the true acceleration, depends on phone orientation and keychange options
	int rotation;

	public AccelerometerHandler(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// On a device without an accelerometer, accelerometer stays null.
		if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0){
			accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
		}
		AccelerometerHandler.accelSetup = false;
		this.gravity = new float[3];
		this.calibrated = new float[3];
		this.accel = new float[3];

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.rotation = display.getRotation();
		
		// Any manual flip or switch selects the gravity-filtered mode below.
		if (GameScreen.accelManualFlipXAxis || GameScreen.accelManualFlipYAxis
				|| GameScreen.accelManualSwitchXYAxis) {
			
			this.oldSchoolAccel = true;
			
		} else {
			
			this.oldSchoolAccel = false;
			
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		float alpha;
		
		// Rechecked on every event so flag changes take effect without rebuilding the handler.
		if (GameScreen.accelManualFlipXAxis || GameScreen.accelManualFlipYAxis
				|| GameScreen.accelManualSwitchXYAxis) {
			
			this.oldSchoolAccel = true;
			
		} else {
			
			this.oldSchoolAccel = false;
			
		}
		
		// The first event after accelSetup is cleared becomes the reference orientation held in
		// calibrated.
		if(!AccelerometerHandler.accelSetup){
			AccelerometerHandler.accelSetup = true;
			//get a snapshot of the initialized input values, and store them (this may not be neutral)
			for(int i = 0; i < 3; i++){
				calibrated[i] = event.values[i];
			}
			//calibrate also if accel started at an angle, such as a phone held in portrait mode
			calibratedMagnitude = 0;
			for(int i = 0; i < 3; i++){
				calibratedMagnitude = (float) (calibratedMagnitude + Math.pow(calibrated[i], 2));
				calibratedMagnitude = (float) Math.sqrt(calibratedMagnitude);
			}

		}

		//get the magnitude of the entire input 3D vector
		eventMagnitude = 0;
		for(int i = 0; i < 3; i++){
			eventMagnitude = (float) (eventMagnitude + Math.pow(event.values[i], 2));
			eventMagnitude = (float) Math.sqrt(eventMagnitude);
		}

		//for determining the normal vector between the db reading vector and neutral input vector 
		//P = d1 + r(d2-d1) + s(d3-d1)
		//n = (d2-d1) * (d3-d1)
		//orthogonal vector to that plane is perpendicular (normal) to plane, which we want to "squash", so that
		//the dot product of this vector with our current vector will be zero

		if(!oldSchoolAccel){

			// Each event moves gravity 1% of the way toward the reading, so it settles over
			// roughly a hundred events.
			alpha = 0.99f;

			// Isolate the force of gravity with the low-pass filter.
			gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
			gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
			gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

			float deviceAccelModifierField = 0.4f;//arbitrary modifier (bigger |floats| means speedy phone, smaller floats means slow phone)
			// Built from cross-product components of the reading and the calibration vector, so
			// all three are zero while the phone keeps its calibrated orientation. E.g. calibrated
			// (0, 0, 9.8) and reading (1, 0, 9.8) give accel[0] = 3.92, accel[1] = 0 and accel[2]
			// = -3.92.
			accel[0] = (event.values[0]*calibrated[2] - event.values[2]*calibrated[0]) * deviceAccelModifierField;
			accel[1] = -deviceAccelModifierField * ((event.values[2]*calibrated[1] - event.values[1]*calibrated[2]));
			accel[2] = -deviceAccelModifierField * ((event.values[0]*calibrated[2] - event.values[2]*calibrated[0]));
		}

		if(oldSchoolAccel){
			
			alpha = 0.99f;

			// Isolate the force of gravity with the low-pass filter.
			gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
			gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
			gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

			// Remove the gravity contribution with the high-pass filter.
			accel[2] = 3 * (event.values[2] - gravity[2]);
			accel[0] = 4 * event.values[0];
			accel[1] = 4 * event.values[1];
			
		}
	}

	/**
	 * Surface.ROTATION_0 or ROTATION_180 takes screen x from accel[1]; ROTATION_90 or
	 * ROTATION_270 takes it from accel[0]. The four flag branches cover every combination, so the
	 * final else is never reached.
	 */
	public float getAccelX(){
		if(rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180){
			if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipXAxis == false)){
				return accel[0];
			}else if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipXAxis == true)){
				return (-accel[0]);
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipXAxis == false)){
				return accel[1];
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipXAxis == true)){
				return (-accel[1]);
			}else{//this should never happen
				return accel[0];
			}
		}else{
			if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipXAxis == false)){
				return accel[1];
			}else if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipXAxis == true)){
				return (-accel[1]);
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipXAxis == false)){
				return -accel[0];
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipXAxis == true)){
				return accel[0];
			}else{//this should never happen
				return accel[1];
			}
		}
	}

	/**
	 * Same rotation split as getAccelX, but uses the Y flip flag together with the shared switch
	 * flag.
	 */
	public float getAccelY(){
		if(rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180){
			if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipYAxis == false)){
				return accel[1];
			}else if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipYAxis == true)){
				return (-accel[1]);
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipYAxis == false)){
				return (accel[0]);
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipYAxis == true)){
				return (-accel[0]);
			}else{//this should never happen
				return accel[0];
			}
		}else{
			if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipYAxis == false)){
				return -accel[0];
			}else if((GameScreen.accelManualSwitchXYAxis == false) && (GameScreen.accelManualFlipYAxis == true)){
				return (accel[0]);
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipYAxis == false)){
				return accel[1];
			}else if((GameScreen.accelManualSwitchXYAxis == true) && (GameScreen.accelManualFlipYAxis == true)){
				return (-accel[1]);
			}else{//this should never happen
				return accel[0];
			}
		}
	}

	/**
	 * Not remapped by rotation or flags.
	 */
	public float getAccelZ(){
		return accel[2];
	}
}
