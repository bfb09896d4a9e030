/*
 * Renders the avatar model into a GLSurfaceView and also acts as a Picasso target that swaps its
 * skin texture. The constructor registers a 64x64 default skin. onSurfaceCreated sets the light
 * levels. onSurfaceChanged recreates the frame buffer, builds the parts and adds each to the scene
 * once, then resets the camera and light. onDrawFrame orbits the camera around the head by any
 * pending rotation, then draws and logs the frame rate.
 */
package com.welviro.android.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import app.scene.engine.RgbColor
import app.scene.Camera
import app.scene.engine.FrameBuffer
import app.scene.Logger
import app.scene.Matrix4
import app.scene.engine.Scene
import app.scene.engine.LightSource
import app.scene.engine.Texture
import app.scene.engine.TextureManager
import app.scene.Vector3
import app.scene.engine.util.BitmapUtils
import app.scene.engine.util.MemoryUtils
import com.pickaxe.android.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class AvatarRenderer(private val context: Context) : GLSurfaceView.Renderer, Target {
  private var frameBuffer: FrameBuffer? = null

  private var skinTexture: Texture

  init {
    val drawable = context.resources.getDrawable(R.drawable.xlrion)
    // 64x64 matches the CubeFaces offsets, which reach u 64 (head overlay back) and v 64 (left
    // arm).
    val fittedBitmap = BitmapUtils.rescale(BitmapUtils.toBitmap(drawable), 64, 64)
    skinTexture = Texture(fittedBitmap, true)
    skinTexture.setFiltering(false)
    // Registered under "skin", the name each part is given in onSurfaceChanged and the one
    // onBitmapLoaded replaces.
    TextureManager.getInstance().addTexture("skin", skinTexture)
  }

  private var frameCount = 0
  private var lastFpsTime: Long = System.currentTimeMillis()
  private val clearColor = RgbColor(50, 50, 100)
  private val model = AvatarModel()
  private val scene = Scene()
  private val camera: Camera
  private val light = LightSource(scene)
  /**
   * Rotation requests are applied by the next onDrawFrame and then reset to zero, so each is
   * applied once; setting a value again before that frame overwrites it rather than adding to it.
   */
  private var pendingRotationX = 0f
  private var pendingRotationY = 0f

  fun setPendingRotationX(newRotation: Float) { pendingRotationX = newRotation }
  fun setPendingRotationY(newRotation: Float) { pendingRotationY = newRotation }

  /**
   * These are -1 until set; this class only stores and returns them.
   */
  private var mouseX = -1f
  private var mouseY = -1f

  fun setMouseX(x: Float) { mouseX = x }
  fun setMouseY(y: Float) { mouseY = y }

  init {
    camera = scene.getCamera()
  }

  override fun onDrawFrame(gl: GL10) {
    val cam = scene.getCamera()
    // Orbit the camera around the head's center by the pending rotations
    val headRotation = Matrix4()
    // Translating by the negated head center, rotating, then translating back turns about the head
    // center rather than the origin, so a camera at center plus d ends at center plus the rotated
    // d. With both pending values zero, the matrix stays identity and the camera does not move.
    if (pendingRotationX != 0f) {
      val headInverse = model.getHead().getTransformedCenter().also { it.scale(-1f) }
      headRotation.translate(headInverse)
      headRotation.rotateX(pendingRotationX)
      headRotation.translate(model.getHead().getTransformedCenter())
      pendingRotationX = 0f
    }
    if (pendingRotationY != 0f) {
      val headInverse = model.getHead().getTransformedCenter().also { it.scale(-1f) }
      headRotation.translate(headInverse)
      headRotation.rotateY(pendingRotationY)
      headRotation.translate(model.getHead().getTransformedCenter())
      pendingRotationY = 0f
    }

    val cameraPos = cam.getPosition().also { it.transform(headRotation) }
    cam.setPosition(cameraPos)
    cam.setLookTarget(model.getHead().getTransformedCenter())
    val cameraUp = cam.getAxisYNegated()
    cam.setOrientation(cam.getAxisZ(), cameraUp)

    headRotation.setIdentity()

    // GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so frameBuffer is set.
    val buffer = frameBuffer!!
    buffer.clear(clearColor)
    scene.renderScene(buffer)
    scene.draw(buffer)
    buffer.display()


    // Logs about once per second. The current frame is counted after the check, so it falls into
    // the next window; 60 frames drawn since the last log prints 60fps.
    if (System.currentTimeMillis() - lastFpsTime >= 1000) {
      Logger.log(frameCount.toString() + "fps")
      frameCount = 0
      lastFpsTime = System.currentTimeMillis()
    }
    frameCount++
  }

  override fun onSurfaceChanged(gl: GL10, w: Int, h: Int) {
    // Each surface change replaces the frame buffer and rebuilds the parts. The check keeps them
    // from being added to the scene twice.
    if (frameBuffer != null) {
      frameBuffer!!.dispose()
    }
    frameBuffer = FrameBuffer(gl, w, h)

    for (part in model.parts) {
      part.setTexture("skin")
      part.build()
      part.strip()
      if (!scene.containsObject(part)) {
        scene.addObject(part)
      }
    }

    val cam = scene.getCamera()
    // Back to the origin first, so each surface change places the camera 50 units back only once.
    cam.setPosition(Vector3())
    cam.translate(2, 50f)

    cam.setLookTarget(model.getHead().getTransformedCenter())

    // The light sits at the head center offset by -100 on both y and z, recomputed on each surface
    // change.
    val lightPos = Vector3()
    lightPos.set(model.getHead().getTransformedCenter())
    lightPos.y -= 100f
    lightPos.z -= 100f
    light.setLightPosition(lightPos)

    MemoryUtils.cleanUp()
  }

  override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
    scene.setAmbientLight(220, 220, 220)
    light.setLightIntensity(250f, 250f, 250f)
  }

  /**
   * A null bitmap leaves the current skin in place. Otherwise the old texture is unloaded from the
   * current frame buffer before the new one takes over the "skin" name.
   */
  override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
    if (bitmap == null) {
      return
    }

    val newTex = Texture(bitmap, true)
    newTex.setFiltering(false)
    TextureManager.getInstance().unloadTexture(frameBuffer, skinTexture)
    TextureManager.getInstance().replaceTexture("skin", newTex)
    skinTexture = newTex
  }
  /**
   * Load failures and placeholders are ignored, so the current skin stays.
   */
  override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    return
  }

  override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    return
  }
  fun getMouseX(): Float { return mouseX }
  fun getMouseY(): Float { return mouseY }
}
