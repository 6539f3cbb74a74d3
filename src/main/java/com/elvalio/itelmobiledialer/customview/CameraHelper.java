/*
 * Wraps a single Android camera held in a static field, so every instance and the static checks
 * share it. openCamera must succeed before the preview, encoder and display methods, since they
 * all dereference that field. setEncoder copies each preview frame into a MediaCodec input buffer.
 * stopPreview releases the camera and clears the field, so isCameraOpen turns false.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraHelper {
    static Camera camera;

    public CameraHelper(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int cameraId) {
        // IDs count from zero, so with two cameras ids 0 and 1 pass and 2 fails.
        return cameraId < Camera.getNumberOfCameras();
    }

    public boolean openCamera(int cameraId, int orientation) {
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(orientation);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        // A dequeue timeout of 0 means a frame is dropped when no input buffer is free, rather
        // than blocking the preview callback.
        camera.setPreviewCallback((data, cam) -> {
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Presentation time is in microseconds, so nanoTime is divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
        // Release follows stop, and the field is then cleared, so a later session must call
        // openCamera again.
        camera.release();
        camera = null;
    }
}
