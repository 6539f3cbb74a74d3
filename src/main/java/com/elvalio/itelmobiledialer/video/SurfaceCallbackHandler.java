/*
 * Runs the local camera preview and video encoder from a surface's lifecycle, using fields it
 * shares with the owning activity. On creation it opens and sizes a camera if none is open, builds
 * an encoder, and hooks both to the surface before starting the preview. Any failure there
 * finishes the activity. On destruction it stops the preview, then stops and releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraHelper;
import com.elvalio.itelmobiledialer.dialer.R;

final class SurfaceCallbackHandler implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    SurfaceCallbackHandler(VideoCallFrameActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {

        Log.i("encodingCallback", "surfaceCreated");
        // The current helper is reused only when it is set and a camera is already open; otherwise
        // a new helper replaces it.
        if (activity.cameraHelper == null || !CameraHelper.isCameraOpen()) {
            activity.cameraHelper = new CameraHelper(activity.getApplicationContext());
            // Camera 1 is preferred; without it camera 0 is used and the switch button is hidden,
            // leaving nothing to switch to.
            if (CameraHelper.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if(!activity.cameraHelper.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraOrientation)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }

            if (!activity.cameraHelper.setPreviewSize(activity.videoWidth, activity.videoHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }




        // A new encoder is made on every surface creation, even when the camera was reused.
        activity.encoder = activity.createEncoder();

        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
            try {
                // Encoder and display are set on the helper before startPreview is called.
                activity.cameraHelper.setEncoder(activity.encoder);
                activity.cameraHelper.setPreviewDisplay(surfaceHolder);
                activity.cameraHelper.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                activity.finish();
            }
        }
    }
    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on each surface change so the local preview stays drawn above other surfaces.
        VideoCallFrameActivity.localSurfaceView.setZOrderOnTop(true);
    }
    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");

        try {
            if(activity.cameraHelper!=null){
                activity.cameraHelper.stopPreview();
            }
            // The encoder is null here if its creation failed in surfaceCreated.
            if(activity.encoder!=null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed teardown goes to the activity's video error handler with an empty message.
            VideoCallFrameActivity.onVideoError(activity, "");
        }
    }
}
