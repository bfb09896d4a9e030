package app.scene;

/**
 * A mutable 3D vector. scale and transform change it in place; subtract returns a new vector.
 */
public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vector3 create() {
		return new Vector3();
	}

	public static Vector3 create(float x, float y, float z) {
		return new Vector3(x, y, z);
	}

	public static Vector3 of(float x, float y, float z) {
		return new Vector3(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3 other) {
		set(other.x, other.y, other.z);
	}

	public void scale(float factor) {
		x *= factor;
		y *= factor;
		z *= factor;
	}

	public Vector3 subtract(Vector3 other) {
		return new Vector3(x - other.x, y - other.y, z - other.z);
	}

	/**
	 * Transforms this point by the matrix, translation included.
	 */
	public void transform(Matrix4 matrix) {
		matrix.transform(this, this, true);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
