// Stand-in for the 3D engine's world: it holds the camera, the objects added to it and the ambient
// light. It draws nothing: renderScene and draw do no work.
package app.scene.engine;

import java.util.ArrayList;
import java.util.List;

import app.scene.Camera;
import app.scene.mesh.Mesh;

public class Scene {
    private final Camera camera = new Camera();
    private final List<Mesh> objects = new ArrayList<>();
    private final int[] ambientLight = new int[3];

    public Camera getCamera() {
        return camera;
    }

    public boolean containsObject(Mesh mesh) {
        return objects.contains(mesh);
    }

    public void addObject(Mesh mesh) {
        objects.add(mesh);
    }

    public void setAmbientLight(int red, int green, int blue) {
        ambientLight[0] = red;
        ambientLight[1] = green;
        ambientLight[2] = blue;
    }

    public void renderScene(FrameBuffer frameBuffer) {
    }

    public void draw(FrameBuffer frameBuffer) {
    }
}
