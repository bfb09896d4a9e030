/*
 * Multiplies two 4×4 matrices held in 16-float arrays indexed column*4+row, so result = a·b. b is
 * copied to locals first, and each loop pass reads and writes only row i, so result may be the
 * same array as a or b.
 */
package app.scene;

class MatrixMath {
	MatrixMath() {
	}

	static final float[] multiply(float[] result, float[] a, float[] b) {
		float b0 = b[0];
		float b1 = b[1];
		float b2 = b[2];
		float b3 = b[3];
		float b4 = b[4];
		float b5 = b[5];
		float b6 = b[6];
		float b7 = b[7];
		float b8 = b[8];
		float b9 = b[9];
		float b10 = b[10];
		float b11 = b[11];
		float b12 = b[12];
		float b13 = b[13];
		float b14 = b[14];
		float b15 = b[15];

		for(int i = 0; i < 4; ++i) {
			float a0 = a[i];
			float a1 = a[i + 4];
			float a2 = a[i + 8];
			float a3 = a[i + 12];
			result[i] = a0 * b0 + a1 * b1 + a2 * b2 + a3 * b3;
			result[i + 4] = a0 * b4 + a1 * b5 + a2 * b6 + a3 * b7;
			result[i + 8] = a0 * b8 + a1 * b9 + a2 * b10 + a3 * b11;
			result[i + 12] = a0 * b12 + a1 * b13 + a2 * b14 + a3 * b15;
		}

		return result;
	}
}
