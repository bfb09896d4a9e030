// Stand-in for the 3D engine's light source in a scene. It only keeps the light's position and
// intensity; nothing is lit.
package app.scene.engine;

import app.scene.Vector3;

public class LightSource {
    private final Scene scene;
    private final Vector3 position = new Vector3();
    private final Vector3 intensity = new Vector3();

    public LightSource(Scene scene) {
        this.scene = scene;
    }

    public void setLightPosition(Vector3 position) {
        this.position.set(position);
    }

    public void setLightIntensity(float red, float green, float blue) {
        intensity.set(red, green, blue);
    }
}
