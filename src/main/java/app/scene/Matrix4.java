package app.scene;

/**
 * A 4x4 matrix, values[row][col], for row vectors: a point p becomes p * M, and the translation
 * sits in row 3. translate and rotateX/rotateY append their step after the ones already in the
 * matrix, so calls apply in the order they are made.
 */
public class Matrix4 {
	public final float[][] values = new float[4][4];

	public Matrix4() {
		setIdentity();
	}

	public void setIdentity() {
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				values[row][col] = row == col ? 1.0F : 0.0F;
			}
		}
	}

	public void set(Matrix4 other) {
		for (int row = 0; row < 4; row++) {
			System.arraycopy(other.values[row], 0, values[row], 0, 4);
		}
	}

	public void transpose() {
		for (int row = 0; row < 4; row++) {
			for (int col = row + 1; col < 4; col++) {
				float swap = values[row][col];
				values[row][col] = values[col][row];
				values[col][row] = swap;
			}
		}
	}

	public void translate(Vector3 offset) {
		Matrix4 step = new Matrix4();
		step.values[3][0] = offset.x;
		step.values[3][1] = offset.y;
		step.values[3][2] = offset.z;
		append(step);
	}

	public void rotateX(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		Matrix4 step = new Matrix4();
		step.values[1][1] = cos;
		step.values[1][2] = sin;
		step.values[2][1] = -sin;
		step.values[2][2] = cos;
		append(step);
	}

	public void rotateY(float angle) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		Matrix4 step = new Matrix4();
		step.values[0][0] = cos;
		step.values[0][2] = -sin;
		step.values[2][0] = sin;
		step.values[2][2] = cos;
		append(step);
	}

	/**
	 * Writes input * M to result (input and result may be the same vector). Without withTranslation
	 * only the 3x3 part is used, as for a direction.
	 */
	public void transform(Vector3 input, Vector3 result, boolean withTranslation) {
		float x = input.x * values[0][0] + input.y * values[1][0] + input.z * values[2][0];
		float y = input.x * values[0][1] + input.y * values[1][1] + input.z * values[2][1];
		float z = input.x * values[0][2] + input.y * values[1][2] + input.z * values[2][2];
		if (withTranslation) {
			x += values[3][0];
			y += values[3][1];
			z += values[3][2];
		}
		result.set(x, y, z);
	}

	/** this = this * step */
	private void append(Matrix4 step) {
		float[][] product = new float[4][4];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				float sum = 0.0F;
				for (int k = 0; k < 4; k++) {
					sum += values[row][k] * step.values[k][col];
				}
				product[row][col] = sum;
			}
		}
		for (int row = 0; row < 4; row++) {
			System.arraycopy(product[row], 0, values[row], 0, 4);
		}
	}
}
