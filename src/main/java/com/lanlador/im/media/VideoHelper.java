/*
 * Drives a camera preview on a SurfaceView and records it to MP4 with the deprecated Camera API
 * and MediaRecorder, and also saves a video's first frame as a JPEG. init registers this object as
 * the surface callback and starts an orientation listener. surfaceCreated opens the back camera
 * and a new recorder, then surfaceChanged (through doChange) picks a preview size, focus and
 * display rotation and starts the preview. startRecord configures and starts the recorder on the
 * current camera, and stopRecord releases both. rotationRecord, updated by the orientation
 * listener, steers both the preview size choice and the recording's orientation hint.
 * Config.setVideoDir must be called before startRecord or an outerDir frame save.
 */
package com.lanlador.im.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.collection.ArrayMap;

import com.briviria.utils.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class VideoHelper implements SurfaceHolder.Callback {

    private static final String TAG = "VideoHelper";

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean recording = false;

    /**
     * 1 means the back camera and 0 the front, as read by recreate and changeCamara; this is not a
     * camera index.
     */
    private int cameraId = 1;
    /**
     * Holds a Camera.CameraInfo facing constant for the open camera.
     */
    private int cameraType;
    private int previewWidth;
    private int previewHeight;
    /**
     * frontOri is the front sensor's mounting orientation and frontRotate the mirrored display
     * rotation, both set by frontCameraRotate.
     */
    private int frontOri, frontRotate;

    private SurfaceView surfaceView;
    private OrientationEventListener orientationEventListener;
    /**
     * 90 when the device is upright, 0 when tilted one way and 180 the other, as set by the
     * orientation listener.
     */
    private int rotationRecord = 90;
    /**
     * Remembers which sensor range was seen last, so repeated events in the same range skip the
     * update.
     */
    private int rotationFlag = 0;
    private Activity activity;

    public static String saveVideoFirstFrame(String videoPath, boolean outerDir) {
        File file;
        if (outerDir) {
            // For example, "/a/b/clip.mp4" gives "clip.jpg" inside the configured video directory.
            String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1).replace(".mp4", ".jpg");
            file = new File(Config.getVideoDir(), fileName);
        } else {
            File videoFile = new File(videoPath);
            String fileName = videoFile.getName().replace(".mp4", ".jpg");
            // A name without ".mp4" gets ".jpg" appended, so "clip.mov" becomes "clip.mov.jpg"
            // rather than a path equal to the video itself.
            if (fileName.equals(videoFile.getName())) {
                fileName += ".jpg";
            }
            file = new File(videoFile.getParentFile(), fileName);
        }
        // An existing JPEG is reused as-is, so each video's frame is extracted once.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        // The stream creates the file before extraction, so every failure path falls through to
        // the delete below and returns an empty string.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            Bitmap bitmap = getVideoFirstFrame(videoPath, outerDir);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    return file.getAbsolutePath();
                } else {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        return "";
    }

    public static Bitmap getVideoFirstFrame(String videoPath, boolean outerDir) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            if (outerDir) {
                // The overload with a header map is the one used for URL sources; the map is
                // empty, so no headers are sent.
                metadataRetriever.setDataSource(videoPath, new ArrayMap<>());
            } else {
                metadataRetriever.setDataSource(videoPath);
            }
            // With no time given, the retriever returns a frame of its own choosing rather than an
            // exact timestamp.
            return metadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Has its own try so a failure while releasing cannot replace the frame or null
            // already being returned.
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void rotationUIListener() {
        // Disabling the previous listener first keeps a repeated init from leaving an old listener
        // enabled.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Changes are ignored while recording is true, so the orientation hint cannot
                // shift in the middle of a recording.
                if (!recording) {
                    // Sensor degrees near 0 mean upright. For example, 270 falls in 230–310 and
                    // sets rotationRecord to 0, and 60 sets it to 180. Values of 95–229, 311–329
                    // and -1 (device flat) leave the state unchanged.
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                        if (rotationFlag != 0) {
                            rotationRecord = 90;
                            rotationFlag = 0;
                        }
                    } else if (orientation >= 230 && orientation <= 310) {
                        if (rotationFlag != 90) {
                            rotationRecord = 0;
                            rotationFlag = 90;
                        }
                    } else if (orientation > 30 && orientation < 95
                            && rotationFlag != 270) {
                        rotationRecord = 180;
                        rotationFlag = 270;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Must be called first: later calls all read activity and surfaceView, and the surface
     * callbacks start only after addCallback.
     */
    public void init(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceView.setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rotationUIListener();
    }

    /**
     * Also used before reopening, since a camera must be released before it can be opened again.
     * Nulling the fields makes a second call do nothing.
     */
    public void stopRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.release();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        mediaRecorder = null;
    }

    /**
     * Reopens whichever side cameraId names and reapplies the preview settings, so the surface
     * must already be laid out.
     */
    public void recreate() {
        stopRecord();
        if (cameraId == 0) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        mediaRecorder = new MediaRecorder();
        doChange(surfaceView.getHolder());
    }

    /**
     * Needs the recorder created by surfaceCreated or recreate. unlock hands the camera to
     * MediaRecorder, and the setters run in the order MediaRecorder requires: sources, then output
     * format, then encoders.
     */
    public String startRecord(String fileName) {
        if (camera != null) {
            camera.unlock();
        }
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        String TAG = "1";
        if (!TextUtils.isEmpty(TAG)) {
            if ("1".equals("0")) {
                mediaRecorder.setVideoEncodingBitRate(448 * 1024);
                mediaRecorder.setVideoSize(previewWidth, previewHeight);
            } else if ("1".equals("1")) {
                mediaRecorder.setVideoEncodingBitRate(672 * 1024);
            } else {
                mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
                mediaRecorder.setVideoSize(previewWidth, previewHeight);
            }
        } else {
            mediaRecorder.setVideoEncodingBitRate(448 * 1024);
            mediaRecorder.setVideoSize(previewWidth, previewHeight);
        }

        // Front-camera hint. For example, with frontOri at 270, a rotationRecord of 0 gives a hint
        // of 0, and 90 gives 270. frontOri stays 0 until frontCameraRotate has run.
        int rotationPlayer;
        if (rotationRecord == 180) {
            rotationPlayer = 180;
        } else if (rotationRecord == 0) {
            rotationPlayer = 270 - frontOri;
        } else {
            rotationPlayer = frontOri;
        }
        // 1 is CAMERA_FACING_FRONT; the back camera uses rotationRecord directly.
        if (cameraType == 1) {
            mediaRecorder.setOrientationHint(rotationPlayer);
        } else {
            mediaRecorder.setOrientationHint(rotationRecord);
        }
        // Config.setVideoDir must have run, or the parent directory is null.
        File videoFile = new File(Config.getVideoDir(), fileName);
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());

        // A failure here gives null, as no file will be written to the path.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return videoFile.getAbsolutePath();
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera, so cameraType and
     * cameraId are set to back.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        stopRecord();
        camera = Camera.open();
        cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraId = 1;
        mediaRecorder = new MediaRecorder();
        // Re-enables the listener that surfaceDestroyed disabled when the surface went away.
        orientationEventListener.enable();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        doChange(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        orientationEventListener.disable();
    }

    private void doChange(SurfaceHolder holder) {
        try {
            // Throws if no camera is open, so this runs only after surfaceCreated or recreate has
            // opened one.
            Camera.Parameters parameters = camera.getParameters();
            previewWidth = getCloselyPreSize(surfaceView.getWidth(), surfaceView.getHeight(),
                    parameters.getSupportedPreviewSizes()).width;
            previewHeight = getCloselyPreSize(surfaceView.getWidth(), surfaceView.getHeight(),
                    parameters.getSupportedPreviewSizes()).height;
            Log.e("insert", previewWidth + "===" + previewHeight);
            // Continuous video focus is applied only on the back camera and only if supported.
            // cancelAutoFocus lets the new mode take effect.
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                camera.cancelAutoFocus();
            }
            // The preview size is only forced while upright, matching the swapped request that
            // getCloselyPreSize builds for rotationRecord 90.
            if (rotationRecord == 90) {
                parameters.setPreviewSize(
                        getCloselyPreSize(surfaceView.getWidth(), surfaceView.getHeight(),
                                parameters.getSupportedPreviewSizes()).width,
                        getCloselyPreSize(surfaceView.getWidth(), surfaceView.getHeight(),
                                parameters.getSupportedPreviewSizes()).height);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            // The front preview needs a computed mirrored rotation; the back preview is fixed at
            // 90 degrees.
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraRotate();
                camera.setDisplayOrientation(frontRotate);
            } else {
                camera.setDisplayOrientation(90);
            }
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the front sensor's rotation against the screen rotation. For example, orientation
     * 270 with the screen at 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     */
    private void frontCameraRotate() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int degree;
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int rotation = getDisplayRotation(activity);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degree = (info.orientation + rotation) % 360;
            degree = (360 - degree) % 360;
        } else {
            degree = (info.orientation - rotation + 360) % 360;
        }
        Log.e("insert", frontOri + "----" + frontRotate);
        frontOri = info.orientation;
        frontRotate = degree;
    }

    /**
     * Turns the Surface.ROTATION_* constant into degrees; any other value counts as 0.
     */
    private int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Switches to the first camera facing the other way; if there is none, the loop ends with
     * nothing changed. Only the camera is replaced, and startRecord later hands the new one to the
     * existing recorder.
     */
    public void changeCamara() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraId == 1) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    frontCameraRotate();
                    camera = Camera.open(i);
                    cameraType = info.facing;
                    try {
                        camera.setPreviewDisplay(surfaceView.getHolder());
                        camera.setDisplayOrientation(frontRotate);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    camera.startPreview();
                    cameraId = 0;
                    break;
                }
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = Camera.open(i);
                try {
                    camera.setPreviewDisplay(surfaceView.getHolder());
                    camera.setDisplayOrientation(90);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cameraType = info.facing;
                camera.startPreview();
                cameraId = 1;
                break;
            }
        }
    }

    private android.hardware.Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight, List<Camera.Size> previewSizes) {
        int ReqTmpWidth;
        int ReqTmpHeight;
        // Camera preview sizes are listed landscape, so an upright surface is matched with its
        // sides swapped. For example, 1080x1920 is requested as 1920x1080.
        if (rotationRecord == 90) {
            ReqTmpWidth = surfaceHeight;
            ReqTmpHeight = surfaceWidth;
        } else {
            ReqTmpWidth = surfaceWidth;
            ReqTmpHeight = surfaceHeight;
        }
        Log.e("insert", ReqTmpWidth + "====" + ReqTmpHeight + "====" + surfaceHeight + "===" + surfaceWidth);
        for (android.hardware.Camera.Size size : previewSizes) {
            if ((size.width == ReqTmpWidth) && size.height == ReqTmpHeight) {
                return size;
            }
        }
        // With no exact match, the closest aspect ratio wins, and the first size wins ties. For
        // example, a 1.778 request picks 1280x720 (delta 0) over 640x480 (1.333). An empty list
        // returns null.
        float reqRatio = ((float) ReqTmpWidth) / ReqTmpHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : previewSizes) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * Holds the static video directory that startRecord writes into and saveVideoFirstFrame uses
     * when outerDir is true.
     */
    public static class Config {

        private static File videoDir;

        public static void setVideoDir(File dir) {
            Preconditions.checkNotNull(dir, "videoDir == null");
            videoDir = dir;
            // Creates any missing parent directories; a directory that already exists is left as
            // it is.
            videoDir.mkdirs();
        }

        public static File getVideoDir() {
            return videoDir;
        }
    }
}
