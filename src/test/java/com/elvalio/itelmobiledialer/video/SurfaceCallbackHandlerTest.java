/*
 * Registers two fake cameras, builds the activity under Robolectric and drives the first callback
 * on the local surface holder through create and destroy. It checks that camera 1 was opened, that
 * an encoder was set, and that the camera was released.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.elvalio.itelmobiledialer.customview.CameraHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SurfaceCallbackHandlerTest {
    @Test
    public void surfaceOpensCameraAndEncoderThenReleasesCamera() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Two cameras are added so that id 1 exists.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        var holder = shadowOf(VideoCallFrameActivity.localSurfaceView).getFakeSurfaceHolder();
        // The first registered callback is the one onCreate added.
        var callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(activity.encoder);
        callback.surfaceDestroyed(holder);
        // Checks the static camera field that CameraHelper shares.
        assertFalse(CameraHelper.isCameraOpen());
    }
}
