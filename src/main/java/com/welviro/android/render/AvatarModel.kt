/*
 * Assembles the avatar from five textured boxes: the body and arms are placed, the arms are tilted
 * by opposite angles, and a 1.05-scaled hat overlay is fitted over the head with culling off.
 * parts exposes them in the order head, body, right arm, left arm, hat.
 */
package com.welviro.android.render

import app.scene.Vector3

class AvatarModel {
  private val body = BodyBox()
  private val rightArm = RightArmBox()
  private val leftArm = LeftArmBox()
  private val head = HeadBox()
  private var hat = HeadOverlayBox()
  val parts = arrayOf(head, body, rightArm, leftArm, hat)

  init {
    body.translate(0f, 4f, 1f)
    body.applyTranslation()
    rightArm.translate(4f, 4f, 1f)
    rightArm.applyTranslation()
    rightArm.rotate(0.2f)
    rightArm.applyRotation()
    leftArm.translate(-2f, 4f, 1f)
    leftArm.applyTranslation()
    leftArm.setRotationPivot(Vector3.create(2f, 0f, 0f))
    leftArm.rotate(-0.2f)
    leftArm.applyRotation()
    // Both centers must be computed before the offset below reads them; the hat's center is taken
    // after its scaling.
    head.calculateCenter()
    hat.scale(1.05f)
    hat.applyRotation()
    hat.calculateCenter()
    // Shift the enlarged overlay halfway towards the head's center
    val offset = head.getCenter().subtract(hat.getCenter())
    offset.scale(0.5f)
    hat.translateBy(offset)
    hat.applyTranslation()
    hat.setCulling(false)
    hat.setSortOffset(Integer.MAX_VALUE)
  }
  fun getHead(): HeadBox { return head }
}
