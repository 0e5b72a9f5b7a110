/*
 * Drives the page's openCamera command from start to finish under Robolectric. Without the camera
 * permission the command only requests it. Once a camera app resolves and the permission is
 * granted, it launches an image-capture intent set for the front camera. The test then plays the
 * camera app: it serves a JPEG at the intent's output Uri and returns RESULT_OK. Finally it
 * decodes the photo the app sends to the page as Base64 through mobileBridge.openCameraResponse.
 */
package com.framework

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import com.talrolin.AppHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

/** The page's openCamera asks for the camera permission, or opens the camera app and sends the photo back. */
class CameraTest : AppHost() {

    @Test
    fun selfieOpensTheFrontCameraAndItsPhotoReachesThePageOrThePermissionIsAsked() {
        serveUpToDate()
        val main = startMain()
        page(main).openCamera("SELFIE")
        // With no grant yet, the first call must request exactly the camera permission.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions)

        // A camera app on the device, and the permission granted.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.example.camera"
                name = "com.example.camera.Capture"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.camera" }
            }
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        page(main).openCamera("SELFIE")
        val capture = shadowOf(main).nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // A SELFIE request sets two separate front-camera extras, and each one is checked.
        assertEquals(1, capture.getIntExtra("android.intent.extras.CAMERA_FACING", -1))
        assertTrue(capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false))

        // The camera app writes its photo where it was asked to and returns.
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // A 64x48 JPEG is encoded in memory and served for the output Uri, so the app reads real
        // image bytes when the result arrives.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(jpeg) }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, Intent())
        // The result is handled on the main looper; idling lets the app read and send the photo
        // before the page's calls are checked.
        idle(10)

        val response = received("mobileBridge.openCameraResponse").single()
        assertTrue(response, response.contains("'action': \"SELFIE\""))
        // The image is cut out of the JS argument with a regex, and escaped slashes (\/) are
        // turned back into / because Base64 decoding fails on them.
        val image = Base64.getDecoder().decode(Regex("'image': \"([^\"]+)\"").find(response)!!.groupValues[1].replace("\\/", "/"))
        val sent = ImageIO.read(ByteArrayInputStream(image))
        // The 64x48 photo reaches the page as 800x600, the same 4:3 ratio scaled up, so the app
        // resizes the image rather than passing the bytes through.
        assertEquals(800, sent.width)
        assertEquals(600, sent.height)
    }
}
