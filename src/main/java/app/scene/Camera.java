/*
 * Keeps a camera's position and an orientation matrix whose columns 0, 1 and 2 hold its three
 * axes, with column 2 as the viewing direction, and derives visible half-sizes and pixels-per-unit
 * from a viewport size. setLookTarget and setOrientation write the orientation, while getAxisZ,
 * getAxisYNegated, translate and transform read it. resize and getZoom read the global Settings
 * directly, and restoreScale swaps this camera's zoom and farPlane into Settings, so it must be
 * called with false and later with true around the work that needs them.
 */
package app.scene;

import java.io.Serializable;

/**
 * A scale value of -1 means unset for overrideSize, zoom and farPlane.
 */
public class Camera implements Serializable {
	private float overrideSize = -1.0F;
	private float baseSize = Settings.scaleFactor;
	/**
	 * Fractions of a value's magnitude that adjustPositive adds and adjustNegative subtracts; at 0
	 * both return the value unchanged.
	 */
	float positiveBias = 0.0F;
	float negativeBias = 0.0F;
	float zoom = -1.0F;
	float farPlane = -1.0F;
	/**
	 * Pixels per world unit and half of the visible extent on each axis, all set by resize.
	 */
	float unitsX = 1.0F;
	float unitsY = 1.0F;
	float halfSizeX = 1.0F;
	float halfSizeY = 1.0F;
	protected float posX;
	protected float posY;
	protected float posZ;
	protected Matrix4 orientation = new Matrix4();
	/**
	 * Created on the first setLookTarget call and reused by later calls.
	 */
	protected Matrix4 lookMatrix = null;
	/**
	 * Initialised from the globals in the constructor, so restoreScale(true) without a prior false
	 * call puts back the construction-time values.
	 */
	private float savedZoom;
	private float savedFarPlane;

	public Camera() {
		new Matrix4();
		new Matrix4();
		this.savedZoom = Settings.zoom;
		this.savedFarPlane = Settings.farPlane;
	}

	/**
	 * Example with baseSize 1.25, width 800, height 600 and relative scale: halfSizeX 0.625,
	 * halfSizeY 0.625*0.75 = 0.46875, so unitsX = 800/1.25 = 640 and unitsY = 600/0.9375 = 640,
	 * giving equal pixels per unit on both axes.
	 */
	void resize(int width, int height) {
		float sizeX = this.baseSize / 2.0F;
		float sizeY;
		if(Settings.useRelativeScale && this.overrideSize == -1.0F) {
			sizeY = (float)height / (float)width;
			this.halfSizeX = sizeX;
			this.halfSizeY = sizeX * sizeY;
		} else {
			this.halfSizeX = this.halfSizeY = sizeX;
			// An override replaces only the vertical half-size, and halfSizeX stays baseSize/2.
			if(this.overrideSize != -1.0F) {
				this.halfSizeY = this.overrideSize / 2.0F;
			}
		}

		this.unitsX = (float)width / (this.halfSizeX * 2.0F);
		this.unitsY = (float)height / (this.halfSizeY * 2.0F);
		// Zoom is applied after the units are computed, so unitsX and unitsY reflect the unzoomed
		// extent.
		if(!Settings.ignoreZoom) {
			float scale = Settings.zoom;
			this.halfSizeX /= scale;
			this.halfSizeY /= scale;
		}

	}

	public Vector3 getAxisZ() {
		return this.getAxis(2);
	}

	public float getBaseSize() {
		return this.baseSize;
	}

	public float getZoom() {
		if(Settings.ignoreZoom) {
			return 1.0F;
		} else {
			// A positive per-camera zoom overrides the global zoom.
			return this.zoom > 0.0F?this.zoom:Settings.zoom;
		}
	}

	public Vector3 getPosition() {
		return Vector3.of(this.posX, this.posY, this.posZ);
	}

	public Vector3 getAxisYNegated() {
		Vector3 v = this.getAxis(1);
		v.scale(-1.0F);
		return v;
	}

	public float getOverrideSize() {
		return this.overrideSize;
	}

	public void setLookTarget(Vector3 v) {
		if(this.lookMatrix == null) {
			this.lookMatrix = new Matrix4();
		}

		float vx = v.x - this.posX;
		float vy = v.y - this.posY;
		float vz = v.z - this.posZ;
		// avoid a degenerate basis when looking straight up or down
		if(vx == 0.0F && vz == 0.0F) {
			vx += 1.0E-20F;
		}

		// When the target equals the position, dist is 0 and the direction is left zero instead of
		// being divided by zero.
		float dist = (float)Math.sqrt((double)(vx * vx + vy * vy + vz * vz));
		if(dist != 0.0F) {
			vx /= dist;
			vy /= dist;
			vz /= dist;
		}

		Matrix4 mat = this.lookMatrix;
		mat.setIdentity();
		float[][] values = mat.values;
		values[0][1] = 0.0F;
		values[1][1] = 1.0F;
		values[2][1] = 0.0F;
		values[0][2] = vx;
		values[1][2] = vy;
		values[2][2] = vz;
		// Side vector (vz, 0, -vx) is the cross product of world up (0,1,0) with the direction;
		// for direction (0,0,1) it is (1,0,0).
		float dx = vz * 1.0F - vy * 0.0F;
		float dy = vx * 0.0F - vz * 0.0F;
		float dz = vy * 0.0F - 1.0F * vx;
		float sideLength = (float)Math.sqrt((double)(dx * dx + dy * dy + dz * dz));
		if(sideLength != 0.0F) {
			dx /= sideLength;
			dy /= sideLength;
			dz /= sideLength;
		}

		// Up is direction × side; for direction (0,0,1) and side (1,0,0) this gives (0,1,0).
		float upX = vy * dz - vz * dy;
		float upY = vz * dx - vx * dz;
		float upZ = vx * dy - vy * dx;
		float upLength = (float)Math.sqrt((double)(upX * upX + upY * upY + upZ * upZ));
		if(upLength != 0.0F) {
			upX /= upLength;
			upY /= upLength;
			upZ /= upLength;
		}

		values[0][0] = dx;
		values[1][0] = dy;
		values[2][0] = dz;
		values[0][1] = upX;
		values[1][1] = upY;
		values[2][1] = upZ;
		// The result is transposed and then copied into orientation, and lookMatrix keeps the same
		// values.
		mat.transpose();
		this.orientation.set(mat);
	}

	/**
	 * Sets the orientation so that getAxisZ returns dir and getAxisYNegated returns up; the third
	 * axis is their cross product.
	 */
	public void setOrientation(Vector3 dir, Vector3 up) {
		Vector3 y = Vector3.of(-up.x, -up.y, -up.z);
		float[][] values = this.orientation.values;
		values[0][2] = dir.x;
		values[1][2] = dir.y;
		values[2][2] = dir.z;
		values[0][1] = y.x;
		values[1][1] = y.y;
		values[2][1] = y.z;
		// Column 0 is y × dir; for dir (0,0,1) and up (0,1,0), y is (0,-1,0) and the column
		// becomes (-1,0,0).
		values[0][0] = y.y * dir.z - y.z * dir.y;
		values[1][0] = y.z * dir.x - y.x * dir.z;
		values[2][0] = y.x * dir.y - y.y * dir.x;
	}

	public void setPosition(Vector3 pos) {
		this.posX = pos.x;
		this.posY = pos.y;
		this.posZ = pos.z;
	}

	/**
	 * Writes into the caller's vector and returns that same vector, so no new one is created.
	 */
	public Vector3 fillPosition(Vector3 result) {
		result.set(this.posX, this.posY, this.posZ);
		return result;
	}

	private Vector3 getAxis(int index) {
		return this.fillAxis(index, Vector3.create());
	}

	/**
	 * Normalises the column as it is read; an all-zero column makes len infinite and the
	 * components NaN.
	 */
	private Vector3 fillAxis(int index, Vector3 result) {
		float[][] values = this.orientation.values;
		float x = values[0][index];
		float y = values[1][index];
		float z = values[2][index];
		float len = 1.0F / (float)Math.sqrt((double)(x * x + y * y + z * z));
		result.set(x * len, y * len, z * len);
		return result;
	}

	public void transform(Vector3 position, Vector3 result) {
		// The incoming contents of result are negated before the matrix call, and the output is
		// negated back after it.
		result.scale(-1.0F);
		this.orientation.transform(position, result, false);
		result.scale(-1.0F);
	}

	/**
	 * Odd directions move forward and even ones move back; 1 and 2 use column 2, 3 and 4 use
	 * column 1, 5 and 6 use column 0. For example, direction 3 with amount 2 gives (4/2)-1 = 1 and
	 * then column 2-1 = 1, so the position moves +2 times that unnormalised column.
	 */
	public void translate(int direction, float amount) {
		float factor = (direction & 1) == 1?1.0F:-1.0F;
		float a = amount * factor;
		direction = (direction + 1) / 2 - 1;
		direction = 2 - direction;
		this.posX += this.orientation.values[0][direction] * a;
		this.posY += this.orientation.values[1][direction] * a;
		this.posZ += this.orientation.values[2][direction] * a;
	}

	/**
	 * With bias 0.1, 10 becomes 11 and -10 becomes -9: the value always rises by the bias times
	 * its magnitude.
	 */
	float adjustPositive(float value) {
		return value + this.positiveBias * Math.abs(value);
	}

	public Matrix4 getOrientation() {
		return this.orientation;
	}

	/**
	 * Call with false to apply the camera's scales to the globals, then with true to put them
	 * back. It does nothing while zoom is unset.
	 */
	void restoreScale(boolean restore) {
		if(this.zoom != -1.0F) {
			if(!restore) {
				// The current globals are saved before being overwritten, so the later true call
				// can put them back.
				this.savedZoom = Settings.zoom;
				this.savedFarPlane = Settings.farPlane;
				Settings.zoom = this.zoom;
				Settings.farPlane = this.farPlane;
			} else {
				Settings.zoom = this.savedZoom;
				Settings.farPlane = this.savedFarPlane;
			}
		}

	}

	float adjustNegative(float value) {
		return value - this.negativeBias * Math.abs(value);
	}
}
