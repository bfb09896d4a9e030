/*
 * Shows a 3D avatar in a full-screen OpenGL ES 2.0 view and lets touch input steer it. onCreate
 * builds the GLSurfaceView, attaches an AvatarRenderer and makes the view the whole content, while
 * onPause and onResume pass the activity lifecycle to the view. onTouchEvent turns each drag step
 * into a pending rotation on the renderer and clears it when the finger lifts. Each touch event is
 * also fed to a GestureDetector, whose double-tap handler builds an account from two ids picked at
 * random from uuids. It then asks the account manager for texture URLs and, once a skin URL is
 * known, has the skin fetcher load that skin into the same renderer.
 */
package com.welviro.android.activities

import android.app.Activity
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import app.scene.Logger
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.models.accounts.MojangSelectableProfile
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.rest.response.ProfileSkinCapeResponse
import com.welviro.android.networking.http.mojang.session.ProfileTextureCallback
import com.welviro.android.render.AvatarRenderer

/**
 * Full-screen GL view driven by AvatarRenderer. Dragging rotates the view, and a double tap loads a
 * skin for randomly chosen profile ids.
 */
class RenderTest : Activity() {


    /**
     * Shared by the touch handling and the double-tap handler: it stores the last touch position
     * and the pending rotation, and it is the target that skinFetcher loads skins into.
     */
    lateinit var renderer: AvatarRenderer

    /**
     * Sees every touch event, because onTouchEvent passes each one to it before checking the
     * action.
     */
    lateinit var gestureTap: GestureDetector
    lateinit var mGLView: GLSurfaceView

    /**
     * Pool of id strings for the double tap, which draws two of them independently, so both draws
     * can return the same string. random() throws on an empty array, so the pool must never be
     * empty.
     */
    val uuids: Array<String> = arrayOf("08dbdb6e6b7b445fa1b8c925ca59491d","092fcd4a28f445a8811f0250314a3ebf","09361776dcc54001be4860a03f17e44d","0d3496aae00a41bcab75f3fbe2fb0a6d","0f3658ac265d434c94d0c54908f0fcf1","1451378b09e74d70afa064d626218c33","163fbca1766140afb7fa820c8c1c6ba9","1783f6b84ae64b7e9bf14f9b85764233","18407764dd384cbfb3fef74896c0238c","198f8831338a4f4cb44b69ff163e97fb","1d4a841b10e748e18af4cd7417c5fcf9","1f8c68a4128b4b5caf0e61527ebf0f2a","2124b4e06fd0434699bdae774c045220","212a36a9ddc04edfba86c76e021144e1","27397f8a3f7a45d29d4dfe2cddb2889b","2816c7c0e8a6481084b8f68345139926","29739048b51347a1a29244dc69448a40","29e2fb57964d4d57b5aeaa25ba8b2f65","2d833925ecae482590eddacb35b6baf6","2df65955bb354fe2806da602d320f9ca","30646efa18134a8cadffd61bbda5884b","310520a603f6499cb66d5f49c1ce6c3d","3210ec0c62f545d1894ef3569cdb380b","3550db354a1346cf945435108df83f0d","372dae0a193e479494b4eb801c98570a","392ba65015b34129b7f73c36f96ca33a","3abd80fdaf4946b08ebf63ef71fd9440","3b7d551c71ee430ebc82f393969c3aec","3d693457ab6740cfba79a5debe5cea72","3f7eb3505d59404bb12b628e475e4505","404b29001f104629941b23434b5c1d27","46a591d675de48e4b814fefe32cf7bde","5015d540d0d9479882ff54559d44a507","51557e2cf25d4642ae1968636056127f","55641499c54f4f258c64c7fa9bdcce5a","56ecd9674c8b460ca0f0d9e1a86743a8","5720c708513c4b5494bd2fc59bb7ea26","58645b9a581f4589b7bb324c80afeff0","589a09c0769340edbb0d50bc67caab67","5f286175fbdb430eacb18a9d97b83d3b","5fe1b0f025814817a347743410c35d98","618d70a5bd9d459489094a14281e8c8e","669d3e33dfbc4feb865e833c2d40c63a","6d6984bc18134695b9eed728ba5adbe9","71106aeba32d4ea59a46eceee4500c73","74cf3575cf60410e81f080712ed68b89","75258fb4fdfd43f7b1a291917c4fdac6","762ae7ab24c743d4b1788d15a7b7b9b5","776a37ae760042629679afa6ccbe5d1a","77f35b740e14451b8aafaf4a1aadd158","7ae54e2e29f14c548901c08379da043c","7ca8ced9115a43549969d55f0ea24e98","84fc9d1bf7614910bf51f63e18e5d763","858c2b3fdafc464c903d357bdeeb8ce5","8939a4f650d24965bf306f55ba1f8ab9","89d84db2f7fa42a1be3b16fde81f2518","8c8c7c59e5284b1d977895fb2c86e441","8e756566b6c5478fb1bb6443a4f211df","8f854139d8f04f8dbcb2d8c1601324a1","96285fc51cd64472801ed41930fb6fc0","978d3ae088d94e36b86916aab8f84628","982904b02932471fbe833e07afce7255","98f615cedaa2435691254de4dcbfd102","9a6e76fbd3054894955385bf60050af0","9adb828fbd9d4c0aa91e6b121ecc09a7","9d18117b57a148e4bda057071f27a474","9e82c67ddfc24b4e98c0db7fba3a65ff","a0dc026728fc42cf958eef092f8586bd","a47b02e0ebcc45efbec12231b4c7f6e3","a9826ce8ce8e4d219ef5cc314e29804e","aa533640ecbd49fe955a8609bba94df3","ac258e3f04754505a9d5a0089abe7a42","b02bde7cdc7d4890a4e87ec3e686d796","b29b70882f9b4a9e9c2b90bf486b1758","b65dffa48c7f4e3883964c14accaf285","b7cdb65fbe394f1a8d14095642c894bc","b8150dc6389b4c2a91dc9f1111880599","bda2be44aa4b488882d34db724a05b0b","c0918abdf6064b9ab07eaeca7709fa44","c23b70fc267041f0a201180ce53587b8","c553043331e541ffbf4a9a32ec604b71","c753ec42fc604ac293e894b82c00b012","c982409ac6b54ce78cf0f6b06b5395fa","cc1f70baee76447586e5dd3e5a3cee59","cc8625dca85f41b2899e9e63209de475","cd50ba9626c04ebfa257f9b586c809f2","cfd4ee9602c9453e8610ea4dbb07dd71","cfeea0d341be45f19331dcda50116fac","d182029dfc704c3784c0c79c3a807fc5","d4dce54ac41144aa9cc659aa582b1192","de7bd19f39454431b22047d920125206","e4a064c9342345a5b056bbd5944545a0","e51892f47455476faa343dee34a5d124","e8060a16ad264d47aa2834ac0de36706","ea65a46a9640458a961f31fa3d4b62e6","f02f485e40c34397b07c808b6d4b3efc","f3106b6b505a43e3833ea54f362a5e66","f4dbb2e1ffa44c4db0a8e3a0ffa32c75","f7da91bfe53a4ee8a9107b1c61aa0db8","fa5d1808a1e1408b8d1ef41556b488a8","fa6f8e92a31c450b88a8c65812d298f4")

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log("onCreate")
        super.onCreate(savedInstanceState)
        // Created before any touch event can arrive, because onTouchEvent uses it without a check.
        gestureTap = GestureDetector(this, GestureTap())
        mGLView = GLSurfaceView(getApplication())
        // GLSurfaceView requires the client version to be set before setRenderer, which starts the
        // render thread, so these two calls must stay in this order.
        mGLView.setEGLContextClientVersion(2)
        renderer = AvatarRenderer(this)
        mGLView.setRenderer(renderer)
        setContentView(mGLView)
    }

    /**
     * GLSurfaceView has to be told when the activity pauses and resumes so that it can pause and
     * restart its render thread.
     */
    protected override fun onPause() {
        super.onPause()
        mGLView.onPause()
    }

    protected override fun onResume() {
        super.onResume()
        mGLView.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    protected fun isFullscreenOpaque(): Boolean {
        return true
    }

    /**
     * Compares the raw action, so multi-touch pointer actions and ACTION_CANCEL reach the default
     * handler and leave the stored position and rotation as they were.
     */
    override fun onTouchEvent(me: MotionEvent): Boolean {
        gestureTap.onTouchEvent(me)
        // Stores the touch-down point so that the first MOVE measures its distance from there, not
        // from an old or reset position.
        if (me.action == MotionEvent.ACTION_DOWN) {
            renderer.setMouseX(me.x)
            renderer.setMouseY(me.y)
            return true
        } else if (me.action == MotionEvent.ACTION_UP) {
            renderer.setMouseX(-1F)
            renderer.setMouseY(-1F)
            renderer.setPendingRotationX(0F)
            renderer.setPendingRotationY(0F)
            return true
        } else if (me.action == MotionEvent.ACTION_MOVE) {
            val diffX = me.x - renderer.getMouseX()
            val diffY = me.y - renderer.getMouseY()
            renderer.setMouseX(me.x)
            renderer.setMouseY(me.y)
            renderer.setPendingRotationX(diffX / -100F)
            renderer.setPendingRotationY(diffY / -100F)
            return true
        }

        return super.onTouchEvent(me)
    }

    inner class GestureTap : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            Log.e("onSingleTap :", "" + e.action)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.e("onDoubleTap :", "" + e.action)
            // Both ids are passed to MojangSelectableProfile as drawn, with no check that they
            // differ.
            val uuid1 = uuids.random(); val uuid2 = uuids.random()
            val selectedProfile = MojangSelectableProfile(uuid1, uuid2)
            val acc = UserAccount(selectedProfile)

            val accMGR = PickaxeApplication
                    .getComponent().accountManager
            // Loading happens in the callback, so the skin is requested only after
            // updateTextureURLS calls done.
            acc.updateTextureURLS(accMGR, object : ProfileTextureCallback<ProfileSkinCapeResponse>(acc)
            {
                // The code checks skinURL for null rather than using the success flag, so a URL
                // already set on acc is loaded even when done reports failure.
                override fun done(success: Boolean) {
                    val skinURL = acc.skinURL
                    if (skinURL != null) {
                        val skinFetcher = PickaxeApplication.getComponent().skinFetcher
                        skinFetcher.loadSkinIntoTarget(skinURL, renderer)
                    }
                }
            })

            // Returning true marks the double tap as handled; the touch handling in onTouchEvent
            // still runs, because it does not depend on this result.
            return true
        }


    }
}
