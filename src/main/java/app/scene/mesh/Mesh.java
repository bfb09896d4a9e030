package app.scene.mesh;

import app.scene.Vector3;

/**
 * A textured triangle mesh. Moves are kept pending (translate, rotate about the z axis around the
 * rotation pivot, scale) until applyTranslation or applyRotation bakes them into the vertices.
 */
public class Mesh {
	/** x, y, z, u, v for each of a triangle's three corners. */
	private static final int FLOATS_PER_TRIANGLE = 15;

	private float[] vertices;
	private int triangleCount;

	private final Vector3 translation = new Vector3();
	private float rotation;
	private float scale = 1.0F;
	private final Vector3 rotationPivot = new Vector3();
	private final Vector3 center = new Vector3();

	private String textureName;
	private boolean culling = true;
	private int sortOffset;

	public Mesh(int maxTriangles) {
		vertices = new float[maxTriangles * FLOATS_PER_TRIANGLE];
	}

	public int addTriangle(Vector3 first, float u1, float v1, Vector3 second, float u2, float v2,
			Vector3 third, float u3, float v3) {
		if ((triangleCount + 1) * FLOATS_PER_TRIANGLE > vertices.length) {
			throw new IllegalStateException("Mesh is full: " + triangleCount + " triangles");
		}
		int i = triangleCount * FLOATS_PER_TRIANGLE;
		i = put(i, first, u1, v1);
		i = put(i, second, u2, v2);
		put(i, third, u3, v3);
		return triangleCount++;
	}

	private int put(int i, Vector3 corner, float u, float v) {
		vertices[i] = corner.x;
		vertices[i + 1] = corner.y;
		vertices[i + 2] = corner.z;
		vertices[i + 3] = u;
		vertices[i + 4] = v;
		return i + 5;
	}

	public void translate(float x, float y, float z) {
		translation.set(translation.x + x, translation.y + y, translation.z + z);
	}

	public void translateBy(Vector3 offset) {
		translate(offset.x, offset.y, offset.z);
	}

	public void applyTranslation() {
		for (int i = 0; i < triangleCount * FLOATS_PER_TRIANGLE; i += 5) {
			vertices[i] += translation.x;
			vertices[i + 1] += translation.y;
			vertices[i + 2] += translation.z;
		}
		translation.set(0.0F, 0.0F, 0.0F);
	}

	public void rotate(float angle) {
		rotation += angle;
	}

	public void scale(float factor) {
		scale *= factor;
	}

	public void setRotationPivot(Vector3 pivot) {
		rotationPivot.set(pivot);
	}

	/** Bakes the pending rotation and scale, both about the rotation pivot, into the vertices. */
	public void applyRotation() {
		Vector3 corner = new Vector3();
		for (int i = 0; i < triangleCount * FLOATS_PER_TRIANGLE; i += 5) {
			corner.set(vertices[i], vertices[i + 1], vertices[i + 2]);
			rotateAndScale(corner);
			vertices[i] = corner.x;
			vertices[i + 1] = corner.y;
			vertices[i + 2] = corner.z;
		}
		rotation = 0.0F;
		scale = 1.0F;
	}

	private void rotateAndScale(Vector3 point) {
		float cos = (float) Math.cos(rotation);
		float sin = (float) Math.sin(rotation);
		float x = (point.x - rotationPivot.x) * scale;
		float y = (point.y - rotationPivot.y) * scale;
		float z = (point.z - rotationPivot.z) * scale;
		point.set(rotationPivot.x + x * cos - y * sin, rotationPivot.y + x * sin + y * cos,
				rotationPivot.z + z);
	}

	/** Sets the center to the middle of the vertices' bounding box. */
	public void calculateCenter() {
		if (triangleCount == 0) {
			return;
		}
		float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
		float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		for (int i = 0; i < triangleCount * FLOATS_PER_TRIANGLE; i += 5) {
			for (int axis = 0; axis < 3; axis++) {
				min[axis] = Math.min(min[axis], vertices[i + axis]);
				max[axis] = Math.max(max[axis], vertices[i + axis]);
			}
		}
		center.set((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
	}

	public Vector3 getCenter() {
		return Vector3.of(center.x, center.y, center.z);
	}

	/** The center with the pending rotation, scale and translation applied. */
	public Vector3 getTransformedCenter() {
		Vector3 moved = getCenter();
		rotateAndScale(moved);
		moved.set(moved.x + translation.x, moved.y + translation.y, moved.z + translation.z);
		return moved;
	}

	public void setTexture(String textureName) {
		this.textureName = textureName;
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	public void setSortOffset(int sortOffset) {
		this.sortOffset = sortOffset;
	}

	/** Finishes the mesh for drawing: the center is taken from its final vertices. */
	public void build() {
		calculateCenter();
	}

	/** Drops the unused triangle capacity; no triangles can be added afterwards. */
	public void strip() {
		float[] used = new float[triangleCount * FLOATS_PER_TRIANGLE];
		System.arraycopy(vertices, 0, used, 0, used.length);
		vertices = used;
	}
}
