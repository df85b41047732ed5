/*
 * Turns device motion sensor readings into a smoothed orientation quaternion plus a roll angle and
 * hands them to a RotationSensorCallback. The game rotation vector sensor is used when present;
 * otherwise accelerometer samples are fused with the magnetic sample nearest in time. Each
 * accepted sample, at most one per 33 ms, becomes a quaternion in onSensorChanged, then goes
 * through updateOrientation. That step re-bases it on the first reading, flips it for the front
 * camera, filters it per component and sends it on. Filter and buffer state is shared between
 * sensor callbacks and the reset/stop methods, so each collection is locked before it is touched.
 */
package com.linecorp.kuru.gpuimage;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.linecorp.kale.android.config.KaleLogging;
import com.linecorp.kuru.impl.FaceDetection;
import com.linecorp.sodacam.android.SodaApplication;

import java.util.ArrayList;

import unnamed.CameraConfig;

public class RotationSensorEventListener implements SensorEventListener {

	/**
	 * Process noise values given to filters only when they are created, so a change takes effect
	 * after the next reset, stop or camera-facing switch.
	 */
	public static float KALMAN_NOISE_W_FOR_A = 0.0003f;
	public static float KALMAN_NOISE_W_FOR_M = 0.0003f;
	public static float KALMAN_NOISE_W_FOR_R = 0.0003f;

	/**
	 * Capacity of each timestamped ring buffer; updateQuaternionData and updateMagneticData drop
	 * the oldest entry once this many are held.
	 */
	private static final int MAX_QDATA_SIZE = 10;

	public interface RotationSensorCallback {
		void onOrientationChanged(float x, float y, float z, float w, float roll);
	}

	private final SensorManager sensorManager;
	private Sensor rotationSensor = null;
	private RotationSensorCallback rotationSensorCallback;
	private Sensor accelSensor = null;
	private Sensor magneticSensor = null;

	/**
	 * Diagonal (1, 1, -1); used as F*R*F in updateOrientation to mirror a rotation through the z
	 * axis for the front camera.
	 */
	private float[] flipZMat3x3 = {	1.0f,	0.0f,	0.0f,
									0.0f,	1.0f,	0.0f,
									0.0f,	0.0f,	-1.0f
									};


	private ArrayList<QuaternionData> quaternionDatas = new ArrayList<>();
	private ArrayList<MagneticData> magneticDatas = new ArrayList<>();
	/**
	 * Holds whichever sensor reported accuracy last, since onAccuracyChanged does not look at
	 * which sensor it is.
	 */
	private int lastAccuracy;
	private KalmanFilter[] filters = new KalmanFilter[4];
	private KalmanFilter[] accelFilters = new KalmanFilter[3];
	private KalmanFilter[] magneticFilters = new KalmanFilter[3];
	/**
	 * False until the quaternion filter has a previous sample in preQuater to compare signs
	 * against.
	 */
	private boolean isFilterInit = false;
	/**
	 * False until updateOrientation has captured the first non-zero orientation and built firstMat
	 * and baseQuater from it.
	 */
	private boolean haveFirstQ = false;

	private float[] rotationMatrix = new float[9];
	private float[] quaternion = new float[4];
	float[] baseOrientation = new float[3];
	float[] firstOrientation = new float[3];
	float[] baseQuater = new float[4];
	float[] resultQuater = new float[4];
	float[] resultEuler = new float[3];
	float[] preQuater = new float[4];
	float[] firstQ = new float[4];
	float[] tempMat = new float[9];
	float[] firstMat = new float[9];
	float[] rotationMat = new float[9];

	boolean listening = false;
	boolean lastFacingFront = false;

	long lastUpdateTime = 0;

	class QuaternionData {
		private float[] quaternion = new float[4];
		private long timeStamp;


		/**
		 * Copies source, so later changes to the caller's array do not alter the buffered sample.
		 */
		public QuaternionData(long timeStamp, float[] source){
			this.timeStamp = timeStamp;
			System.arraycopy(source, 0, quaternion, 0, source.length);
		}

		public float[] getQuaternion() {
			return quaternion;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		public void setQuaternion(float[] quaternion) {
			System.arraycopy(quaternion, 0, this.quaternion, 0, quaternion.length);
		}

		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}

	}


	class MagneticData {
		private float[] magnetic = new float[3];
		private long timeStamp;


		public MagneticData(long timeStamp, float[] source){
			this.timeStamp = timeStamp;
			System.arraycopy(source, 0, magnetic, 0, source.length);
		}

		public float[] getMagnetic() {
			return magnetic;
		}

		public long getTimeStamp() {
			return timeStamp;
		}

		public void setMagnetic(float[] magnetic) {
			System.arraycopy(magnetic, 0, this.magnetic, 0, magnetic.length);
		}

		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}

	}


	/**
	 * On webcam the sensor manager and callback are left null, so onSensorChanged returns at once
	 * and startListening stops at its missing-sensor check.
	 */
	public RotationSensorEventListener(boolean isNowWebcam, RotationSensorCallback rotationSensorCallback) {
		if (!isNowWebcam) {
			this.sensorManager = (SensorManager) SodaApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
			if (Build.VERSION.SDK_INT >= 9) {
				this.rotationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
			}

			//acc/mag

			if (rotationSensor == null) {
				accelSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				magneticSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			}

			lastFacingFront = FaceDetection.Ctrl.viewModel.cc.isFaceFront;
			this.rotationSensorCallback = rotationSensorCallback;
		} else {
			this.sensorManager = null;
			this.rotationSensorCallback = null;
		}
	}

	/**
	 * Compares the stored facing with the current one and, on a change, clears filters, buffers
	 * and the first-orientation base so the next sample starts fresh for the new camera.
	 */
	private void checkFacingFront() {
		if (lastFacingFront != FaceDetection.Ctrl.viewModel.cc.isFaceFront) {
			isFilterInit = false;
			haveFirstQ = false;
			synchronized (filters) {
				filters = new KalmanFilter[4];
			}
			if (accelSensor != null) {
				synchronized (accelFilters) {
					accelFilters = new KalmanFilter[3];
				}
			}
			if(magneticSensor != null) {
				synchronized (magneticFilters) {
					magneticFilters = new KalmanFilter[3];
				}
			}
			synchronized (quaternionDatas) {
				quaternionDatas.clear();
			}
			synchronized (magneticDatas) {
				magneticDatas.clear();
			}
			KaleLogging.K_LOG.warn("=== reset facing front ===");

		}
		lastFacingFront = FaceDetection.Ctrl.viewModel.cc.isFaceFront;
	}

	/**
	 * Rotates the up vector (0, 1, 0) by q and measures its tilt in the x-y plane: identity gives
	 * (0, 1, 0) and roll 0, while a result of (-1, 0, z) gives atan2(1, 0) = pi/2.
	 */
	private float computeRoll(float[] q) {
		float roll = 0;
		float[] rotMat = new float[9];
		QuaternionMath.quat2RotationMat(q, rotMat);
		float[] v = {0, 1, 0};
		float[] ret = new float[3];
		multiflyMV3x3(rotMat, v, ret);

		roll = (float)Math.atan2(-ret[0], ret[1]);
		return roll;
	}


	/**
	 * Linear scan for the buffered sample closest to timeStamp; the strict comparison keeps the
	 * earliest index on ties, e.g. entries at 100 and 140 for target 120 both differ by 20, so
	 * index 0 wins.
	 */
	private synchronized float[] findMagneticWithTimeStamp(long timeStamp) {
		long diff = 0;
		long lastDiff = 0;
		int targetIndex = 0;
		synchronized (magneticDatas) {
			int size = magneticDatas.size();
			if (size == 0) {
				return null;
			}

			lastDiff = Math.abs(magneticDatas.get(0).getTimeStamp() - timeStamp);
			for (int i = 1; i < size; i++) {
				diff = Math.abs(magneticDatas.get(i).getTimeStamp() - timeStamp);
				if (lastDiff > diff) {
					targetIndex = i;
					lastDiff = diff;
				}
			}
			return magneticDatas.get(targetIndex).getMagnetic();
		}
	}

	//TODO: interpolation
	private synchronized float[] findQuaternionWithTimeStamp(long timeStamp) {
		long diff = 0;
		long lastDiff = 0;
		int targetIndex = 0;
		synchronized (quaternionDatas) {
			int size = quaternionDatas.size();
			if (size == 0) {
				return null;
			}

			lastDiff = Math.abs(quaternionDatas.get(0).getTimeStamp() - timeStamp);
			for (int i = 1; i < size; i++) {
				diff = Math.abs(quaternionDatas.get(i).getTimeStamp() - timeStamp);
				if (lastDiff > diff) {
					targetIndex = i;
					lastDiff = diff;
				}
			}
			return quaternionDatas.get(targetIndex).getQuaternion();
		}
	}

	/**
	 * Returns true only when a new quaternion was written to this.quaternion; throttled samples, a
	 * missing magnetic reading or a failed matrix solve return false.
	 */
	private boolean makeRotationQuaterWithAccel(float[] accelSrc) {
		long curTime = System.currentTimeMillis();
		long frameTime = curTime - lastUpdateTime;
		if( frameTime < 33 ) {
			return false;
		}
		// The throttle clock advances before the null checks, so a rejected sample still blocks
		// the next one for 33 ms.
		lastUpdateTime = curTime;

		if(accelSrc == null) {
			return false;
		}
		float[] magneticSrc = findMagneticWithTimeStamp(lastUpdateTime);

		if(magneticSrc == null) {
			return false;
		}

		float[] accTmp = new float[3];

		// Each axis gets its own filter, seeded with the first reading so smoothing does not start
		// from zero.
		synchronized (accelFilters) {
			if(accelFilters[0] == null) {

				for (int i = 0; i < 3; i++) {
					accelFilters[i] = new KalmanFilter(accelSrc[i]);
					accelFilters[i].setQ(KALMAN_NOISE_W_FOR_A);
				}
			}

			for (int i = 0; i < 3; i++) {
				accTmp[i] = accelFilters[i].update(accelSrc[i]);
			}
		}

		float[] mgnTmp = new float[3];
		synchronized (magneticFilters) {
			if(magneticFilters[0] == null) {

				for (int i = 0; i < 3; i++) {
					magneticFilters[i] = new KalmanFilter(magneticSrc[i]);
					magneticFilters[i].setQ(KALMAN_NOISE_W_FOR_M);
				}
			}

			for (int i = 0; i < 3; i++) {
				mgnTmp[i] = magneticFilters[i].update(magneticSrc[i]);
			}
		}

		float R[] = new float[9];
		// Gravity and field vectors give a rotation matrix; getRotationMatrix returns false when
		// they cannot be resolved, e.g. in free fall.
		boolean success =  SensorManager.getRotationMatrix(R, null, accTmp, mgnTmp);

		if (success) {

			QuaternionMath.rotationMat2Quat( R, this.quaternion);
			// The inverse is taken because the quaternion from this matrix runs the opposite way
			// to the rotation-vector path.
			QuaternionMath.invQuat(this.quaternion);
			return true;

		} else {
			KaleLogging.K_LOG.warn("get rotation failed..");
			return false;
		}
	}

	/**
	 * Rotation vector path: the same 33 ms throttle, then the platform conversion writes the
	 * quaternion directly.
	 */
	private boolean makeRotationQuaterWithRV(float[] rotationSrc) {
		long curTime = System.currentTimeMillis();
		long frameTime = curTime - lastUpdateTime;
		if( frameTime < 33 ) {
			return false;
		}
		lastUpdateTime = curTime;

		SensorManager.getQuaternionFromVector(this.quaternion, rotationSrc);
		return true;
	}


	/**
	 * Row-major 3x3 product dst = a * b; dst must be a separate array from a and b because they
	 * are read after dst is written.
	 */
	private void matrixMult3x3(float[] a, float[] b, float[] dst) {
		dst[0] = a[0] * b[0] + a[1] * b[3] + a[2] * b[6];
		dst[1] = a[0] * b[1] + a[1] * b[4] + a[2] * b[7];
		dst[2] = a[0] * b[2] + a[1] * b[5] + a[2] * b[8];
		dst[3] = a[3] * b[0] + a[4] * b[3] + a[5] * b[6];
		dst[4] = a[3] * b[1] + a[4] * b[4] + a[5] * b[7];
		dst[5] = a[3] * b[2] + a[4] * b[5] + a[5] * b[8];
		dst[6] = a[6] * b[0] + a[7] * b[3] + a[8] * b[6];
		dst[7] = a[6] * b[1] + a[7] * b[4] + a[8] * b[7];
		dst[8] = a[6] * b[2] + a[7] * b[5] + a[8] * b[8];
	}

	private void multiflyMV3x3(float[] a, float[] v, float[] dst) {
		dst[0] = a[0] * v[0] + a[1] * v[1] + a[0] * v[2];
		dst[1] = a[3] * v[0] + a[4] * v[1] + a[5] * v[2];
		dst[2] = a[6] * v[0] + a[7] * v[1] + a[8] * v[2];
	}


	/**
	 * Appends a magnetic sample; once the buffer holds MAX_QDATA_SIZE entries the oldest is
	 * removed first, keeping at most 10.
	 */
	private void updateMagneticData(long curTime, float[] magnetic)
	{
		MagneticData magneticData = new MagneticData(curTime, magnetic);
		synchronized (this.magneticDatas) {
			if(this.magneticDatas.size() > (MAX_QDATA_SIZE - 1)) {
				this.magneticDatas.remove(0);
			}
			this.magneticDatas.add(magneticData);
		}
	}

	private void updateOrientation()
	{
		// The first non-zero orientation becomes the reference; an all-zero Euler result is
		// treated as not yet valid and waits for the next sample.
		if(haveFirstQ == false) {
			QuaternionMath.quat2EulerAngle(this.quaternion, firstOrientation);
			if(firstOrientation[0] == 0 && firstOrientation[1] == 0 && firstOrientation[2] == 0){
					return;
			}
			// Fixed base rotation of -pi/2 on the first Euler angle, applied to every later
			// output.
			baseOrientation[0] = -(float)Math.PI/2;
			baseOrientation[1] = 0;
			baseOrientation[2] = 0;
			QuaternionMath.eulerAngle2Quat(baseOrientation, baseQuater);

			haveFirstQ = true;
			// Only the negated third angle is kept, so firstMat undoes the starting rotation about
			// that axis alone.
			firstOrientation[0] = 0;
			firstOrientation[1] = 0;
			firstOrientation[2] = -firstOrientation[2];
			QuaternionMath.eulerAngle2Quat(firstOrientation, firstQ);
			QuaternionMath.quat2EulerAngle(firstQ, firstOrientation);
			QuaternionMath.quat2RotationMat(firstQ, firstMat);
		}
		// The new quaternion is buffered and the one nearest the camera texture's timestamp is
		// used, pairing the orientation with the frame on screen.
		updateQuaternionData(lastUpdateTime,this.quaternion);
		float[] quaterTemp = findQuaternionWithTimeStamp(FaceDetection.Ctrl.viewModel.textureTimeStamp);

		if (quaterTemp == null) {
			return;
		}

		QuaternionMath.quat2RotationMat(quaterTemp, this.rotationMat);
		// Right-multiplying by firstMat applies the captured starting correction before the fixed
		// base rotation is prepended.
		matrixMult3x3(this.rotationMat, firstMat, tempMat);
		QuaternionMath.rotationMat2Quat(tempMat, this.quaternion);

		QuaternionMath.quatMultiply(baseQuater, this.quaternion, resultQuater);

		if( FaceDetection.Ctrl.viewModel.cc.isFaceFront ) {
			QuaternionMath.quat2RotationMat(resultQuater, rotationMatrix);
			matrixMult3x3(flipZMat3x3, rotationMatrix, tempMat);
			matrixMult3x3(tempMat, flipZMat3x3, rotationMatrix);
			QuaternionMath.rotationMat2Quat(rotationMatrix, this.resultQuater);
		}

		// Runs after the front-camera flip, so on a switch the filters are rebuilt from this
		// sample and the reference is captured again on the next call.
		checkFacingFront();
		if(isFilterInit == false) {
			isFilterInit = true;
			QuaternionMath.setQuat(resultQuater, preQuater);
		}

		// q and -q give the same rotation; keeping the sample in the same hemisphere as the
		// previous one stops the per-component filters from averaging across a sign jump.
		if(QuaternionMath.quatDot(resultQuater,preQuater) < 0) {
			for (int i = 0; i < 4; ++i) {
				resultQuater[i] = -resultQuater[i];
			}
		}

		synchronized (filters) {
			if(filters[0] == null) {

				for (int i = 0; i < 4; i++) {
					filters[i] = new KalmanFilter(resultQuater[i]);
					filters[i].setQ(KALMAN_NOISE_W_FOR_R);
				}
			}

			for (int i = 0; i < 4; i++) {
				resultQuater[i] = filters[i].update(resultQuater[i]);
			}
		}
		// Filtering each component separately breaks unit length, so the result is normalised
		// before it is stored as the previous value.
		QuaternionMath.normalize(resultQuater);

		QuaternionMath.setQuat(resultQuater, preQuater);

		if (CameraConfig.isReversedOrientation()) {
			float eulers[] = new float[3];
			QuaternionMath.quat2EulerAngle(resultQuater, eulers);

			eulers[0] = -(eulers[0] + (float)Math.PI);
			eulers[2] = -eulers[2];
			QuaternionMath.eulerAngle2Quat(eulers, resultQuater);
			QuaternionMath.normalize(resultQuater);
		}

		float roll = computeRoll(resultQuater);

		// Component 0 is passed as w and components 1 to 3 as x, y, z.
		this.rotationSensorCallback.onOrientationChanged(resultQuater[1], resultQuater[2], resultQuater[3], resultQuater[0], roll);
	}

	/**
	 * Ring buffer append, same rule as updateMagneticData: at most MAX_QDATA_SIZE entries, oldest
	 * dropped first.
	 */
	private void updateQuaternionData(long curTime, float[] quaternion)
	{
		QuaternionData quaternionData = new QuaternionData(curTime, quaternion);
		synchronized (this.quaternionDatas) {
			if(this.quaternionDatas.size() > (MAX_QDATA_SIZE - 1)) {
				this.quaternionDatas.remove(0);
			}
			this.quaternionDatas.add(quaternionData);
		}
	}


	/**
	 * Writes the up vector (0, 1, 0) rotated by q into resArray, which must hold at least three
	 * floats.
	 */
	public void computePitch(float[] q, float[] resArray) {
		float[] rotMat = new float[9];
		QuaternionMath.quat2RotationMat(q, rotMat);
		float[] v = {0, 1, 0};
		multiflyMV3x3(rotMat, v, resArray);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if (lastAccuracy != accuracy) {
			lastAccuracy = accuracy;
		}

	}

	public void onPause() {

	}

	public void onResume() {
		if( CameraConfig.isSensorEnabled() ) {
			startListening();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if ( rotationSensorCallback == null ) return;

		// An unreliable accuracy from any sensor drops every event until another accuracy value
		// arrives.
		if (lastAccuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
			return;
		}

		if( event.sensor == rotationSensor ) {
			if(makeRotationQuaterWithRV(event.values)) {
				updateOrientation();
			}
		} else if ( event.sensor == accelSensor ) {
			if(makeRotationQuaterWithAccel(event.values)) {
				updateOrientation();
			}
		} else if( event.sensor == magneticSensor ) {
			// Magnetic events only fill the buffer; orientation is produced on accelerometer
			// events, which look up the nearest magnetic sample.
			updateMagneticData(System.currentTimeMillis(), event.values);
		}
	}

	public void setFaceFront(boolean isFaceFront) {

	}

	/**
	 * Same reset as a camera-facing change, but unconditional; fresh filter arrays mean the next
	 * sample seeds new filters.
	 */
	public void resetRotationData() {
		isFilterInit = false;
		haveFirstQ = false;
		synchronized (filters) {
			filters = new KalmanFilter[4];
		}
		if (accelSensor != null) {
			synchronized (accelFilters) {
				accelFilters = new KalmanFilter[3];
			}
		}
		if(magneticSensor != null) {
			synchronized (magneticFilters) {
				magneticFilters = new KalmanFilter[3];
			}
		}
		synchronized (quaternionDatas) {
			quaternionDatas.clear();
		}
		synchronized (magneticDatas) {
			magneticDatas.clear();
		}
	}

	/**
	 * Registers either the rotation vector sensor or both fallback sensors; listening stays false
	 * if neither path is available, so a later call tries again.
	 */
	public void startListening() {
		if (listening) {
			return;
		}
		if (rotationSensor == null) {
			KaleLogging.K_LOG.warn( "Rotation vector sensor not available; will not provide orientation data." );
			// using accel/mag
			if ((accelSensor == null) || (magneticSensor == null)) {
				KaleLogging.K_LOG.warn( "Acceleration or magnetic sensor not available; will not provide orientation data." );
				return;
			}

			sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
			listening = true;
			return;
		}
		sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
		listening = true;
		KaleLogging.CUR_LOG.info("[+] RotationSensorEventListener.startListening");
	}

	/**
	 * Clears buffers and empties the existing filter arrays, so after startListening the first
	 * sample re-seeds every filter.
	 */
	public void stopListening() {
		if (!listening) {
			return;
		}
		listening = false;

		sensorManager.unregisterListener(this);
		synchronized (quaternionDatas) {
			quaternionDatas.clear();
		}
		synchronized (magneticDatas) {
			magneticDatas.clear();
		}
		synchronized (filters) {
			for (int i = 0; i < 4; i++) {
				filters[i] = null;
			}
		}
		synchronized (accelFilters) {
			for (int i = 0; i < 3; i++) {
				accelFilters[i] = null;
			}
		}
		synchronized (magneticFilters) {
			for (int i = 0; i < 3; i++) {
				magneticFilters[i] = null;
			}
		}
		KaleLogging.CUR_LOG.info("[-] RotationSensorEventListener.stopListening");
	}

	/**
	 * Scalar filter with a constant-state model: each update moves X toward the measurement by
	 * gain K.
	 */
	class KalmanFilter {

		private float Q = 0.00005f;
		private float R = 0.001f;
		private float X = 0, P = 1, K;

		KalmanFilter(float initValue) {
			X = initValue;
		}

		private void measurementUpdate(){
			// With P = 1, Q = 0.0003 and R = 0.001, K is 1.0003 / 1.0013, about 0.999, so the
			// first update nearly takes the measurement; P becomes about 0.001 and the next K is
			// about 0.565.
			K = (P + Q) / (P + Q + R);
			// Equivalent to P = R * K, the error variance after the measurement.
			P = R * (P + Q) / (R + P + Q);
		}

		public void reset(float initVal) {
			X = initVal;
			P = 1;
		}

		public void setQ(float q) {
			Q = q;
		}

		public void setR(float r) {
			R = r;
		}

		public float update(float measurement){
			measurementUpdate();
			X = X + (measurement - X) * K;
			return X;
		}

	}
}
