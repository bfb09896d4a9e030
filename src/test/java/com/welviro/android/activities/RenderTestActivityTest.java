/*
 * Reaches RenderTest from the settings screen and then drives its AvatarRenderer by hand. The test
 * calls the surface and frame callbacks with a GL10 proxy whose every method returns null. The
 * renderer's private camera and current skin texture are read by reflection through field. Touch
 * events built with MotionEvent go through the activity, and a frame is then drawn so the renderer
 * applies them. The camera orbit is checked by geometry and the skin swap by object identity; the
 * account added at class setup supplies the profile id whose skin the double tap loads.
 */
package com.welviro.android.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.welviro.android.WebServicesTestCase;
import com.welviro.android.fragments.GlobalSettingsFragment;
import com.welviro.android.render.AvatarModel;
import com.welviro.android.render.AvatarRenderer;
import com.welviro.android.views.preference.ToActivityPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.scene.Camera;
import app.scene.Vector3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The render test screen, reached from the settings. There is no GL here, so the test plays the GL
 * thread's part and calls the renderer as GLSurfaceView would.
 */
public class RenderTestActivityTest extends WebServicesTestCase {
    /**
     * The profile id returned when the account is added, used later to fill the activity's pool of
     * ids.
     */
    private static String profileId;
    /**
     * Serves as the GL context; every call to it does nothing and returns null.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    @BeforeClass
    public static void addAccounts() {
        profileId = services.addAccount("alex@example.com", "secret", "Alex");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * Depth-first search for the first ToActivityPreference, which the test takes to be the render
     * test entry; it returns null if none is found.
     */
    private static ToActivityPreference renderEntry(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof ToActivityPreference) return (ToActivityPreference) preference;
            if (preference instanceof PreferenceGroup && renderEntry((PreferenceGroup) preference) != null)
                return renderEntry((PreferenceGroup) preference);
        }
        return null;
    }

    private static void touch(RenderTest activity, long downTime, long time, int action, float x, float y) {
        // The meta state is 0; obtain takes the event from a pool, so it is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float distance(Vector3 a, Vector3 b) {
        Vector3 d = a.subtract(b);
        // The Euclidean distance between a and b.
        return (float) Math.sqrt(d.x * d.x + d.y * d.y + d.z * d.z);
    }

    @Test
    public void settingsEntryStartsTheRenderTest() {
        GlobalSettingsActivity settings = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();
        GlobalSettingsFragment fragment = (GlobalSettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("Settings");
        renderEntry(fragment.getPreferenceScreen()).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(RenderTest.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dragTurnsTheCameraAroundTheHeadAndDoubleTapLoadsASkin() throws Exception {
        ActivityController<RenderTest> controller = Robolectric.buildActivity(RenderTest.class).setup();
        RenderTest activity = controller.get();
        AvatarRenderer renderer = activity.getRenderer();
        Object startSkin = field(renderer, "skinTexture");
        // The starting skin is a bitmap 64 pixels wide.
        assertEquals(64, ((Bitmap) field(startSkin, "bitmap")).getWidth());

        // The surface callbacks must run before the first draw; 480 by 800 is the viewport size
        // passed in.
        renderer.onSurfaceCreated(GL, new EGLConfig() {});
        renderer.onSurfaceChanged(GL, 480, 800);
        renderer.onDrawFrame(GL);
        Camera camera = field(renderer, "camera");
        // The orbit centre is the transformed centre of the head of a new AvatarModel.
        Vector3 head = new AvatarModel().getHead().getTransformedCenter();
        Vector3 before = camera.getPosition();

        // A 50 px drag to the right turns the camera by 0.5 rad about the x axis through the head's centre.
        long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, t, t + 20, MotionEvent.ACTION_MOVE, 150, 100);
        // The renderer applies the drag on the frame drawn after it.
        renderer.onDrawFrame(GL);
        touch(activity, t, t + 40, MotionEvent.ACTION_UP, 150, 100);
        Vector3 after = camera.getPosition();
        // An orbit keeps the camera's distance to the head unchanged.
        assertEquals(distance(before, head), distance(after, head), 1e-3);
        Vector3 from = before.subtract(head), to = after.subtract(head);
        // A turn about the x axis leaves the x offset alone and changes the y-z angle by -0.5 rad
        // for the 50 px drag, which is 0.01 rad per pixel.
        assertEquals(from.x, to.x, 1e-4);
        assertEquals(-0.5, Math.atan2(to.z, to.y) - Math.atan2(from.z, from.y), 1e-4);
        renderer.onDrawFrame(GL);
        // After the up event another frame leaves the camera where it was, so no motion carries on
        // after release.
        assertEquals(after.toString(), camera.getPosition().toString());

        // A double tap fetches the skin of a profile drawn from the pool, here the stand-in's one.
        Arrays.fill(activity.getUuids(), profileId);
        t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(activity, t, t + 50, MotionEvent.ACTION_UP, 200, 200);
        // The second tap starts 150 ms after the first, so the pair reads as a double tap.
        touch(activity, t + 150, t + 150, MotionEvent.ACTION_DOWN, 200, 200);
        touch(activity, t + 150, t + 200, MotionEvent.ACTION_UP, 200, 200);
        // Polls at most 500 times, about 5 s in all, until the texture object changes; each pass
        // sleeps while the fetch runs and idles the main looper so posted results are delivered.
        for (int i = 0; i < 500 && field(renderer, "skinTexture") == startSkin; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The check is on identity, not equality: a new texture object shows the skin was loaded
        // again.
        assertNotSame(startSkin, field(renderer, "skinTexture"));
        controller.pause().stop().destroy();
    }
}
