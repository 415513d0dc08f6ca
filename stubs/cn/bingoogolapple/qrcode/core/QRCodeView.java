/*
 * Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView of BGAQRCode (not served by any registry). A camera
 * preview with a scan frame: startCamera opens the back camera (android.hardware.Camera), startSpot asks it for
 * preview frames and decodes them one at a time on a worker thread until one holds a code, which goes to
 * Delegate.onScanQRCodeSuccess (spotting then stops until started again). Frames also give the ambient
 * brightness. decodeQRCode decodes an image file instead. The decoding itself is the subclass's.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * Scan-frame settings given as XML attributes reach only RelativeLayout here, and the scan box
 * takes none. This differs from BGAQRCode, whose QRCodeView passes its attributes on to its
 * ScanBoxView.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {
    private static final String TAG = "QRCodeView";
    private static final int DARK_LUMINANCE = 60;
    private static final long BRIGHTNESS_INTERVAL_MS = 150;
    private static final int MAX_DECODE_SIDE = 1080;

    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotAble = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView mPreview;
    private final ScanBoxView mScanBoxView;
    private boolean mSurfaceReady;
    private volatile boolean mDecoding;
    private long mLastBrightnessCheck;
    private Boolean mLastDark;

    private final Runnable mOneShotPreviewCallbackTask = new Runnable() {
        @Override
        public void run() {
            requestFrame();
        }
    };

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceReady = true;
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceReady = false;
                if (mCamera != null) {
                    mCamera.stopPreview();
                }
            }
        });
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the back camera and starts its preview; frames are not decoded yet. */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null && Camera.getNumberOfCameras() > 0) {
                mCamera = Camera.open(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "opening the camera failed", e);
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(mPreview.getHolder());
            }
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            if (mSpotAble) {
                requestFrame();
            }
        } catch (Exception e) {
            Log.e(TAG, "starting the preview failed", e);
        }
    }

    /** Stops decoding, hides the frame and releases the camera. */
    public void stopCamera() {
        stopSpot();
        mScanBoxView.setVisibility(GONE);
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.e(TAG, "releasing the camera failed", e);
            }
            mCamera = null;
        }
    }

    public void startSpot() {
        startSpotDelay(0);
    }

    /** Starts decoding preview frames after delay ms, opening the camera if needed. */
    public void startSpotDelay(int delay) {
        mSpotAble = true;
        startCamera();
        mHandler.removeCallbacks(mOneShotPreviewCallbackTask);
        mHandler.postDelayed(mOneShotPreviewCallbackTask, delay);
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    private void stopSpot() {
        mSpotAble = false;
        mHandler.removeCallbacks(mOneShotPreviewCallbackTask);
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
                Log.e(TAG, "stopping the frames failed", e);
            }
        }
    }

    private void requestFrame() {
        if (mSpotAble && mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                Log.e(TAG, "asking for a frame failed", e);
            }
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "flash mode " + mode + " failed", e);
        }
    }

    /** Releases the camera and forgets the delegate. */
    public void onDestroy() {
        stopCamera();
        mHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotAble || data == null || camera == null || mDecoding) {
            return;
        }
        final int width;
        final int height;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        } catch (Exception e) {
            Log.e(TAG, "preview size unknown", e);
            return;
        }
        checkBrightness(data, width, height);
        mDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = processData(data, width, height);
                } catch (Exception e) {
                    Log.e(TAG, "decoding a frame failed", e);
                }
                final String text = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (!mSpotAble) {
                            return;
                        }
                        if (TextUtils.isEmpty(text)) {
                            requestFrame();
                        } else {
                            mSpotAble = false;
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(text);
                            }
                        }
                    }
                });
            }
        }, "qrcode-frame").start();
    }

    /** Mean luminance of the frame's Y plane, sampled, reported when dark/bright changes. */
    private void checkBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (now - mLastBrightnessCheck < BRIGHTNESS_INTERVAL_MS || mDelegate == null) {
            return;
        }
        mLastBrightnessCheck = now;
        int pixels = Math.min(width * height, data.length);
        if (pixels <= 0) {
            return;
        }
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels; i += 10) {
            sum += data[i] & 0xFF;
            count++;
        }
        boolean dark = sum / count < DARK_LUMINANCE;
        if (mLastDark == null || mLastDark != dark) {
            mLastDark = dark;
            mDelegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    /** Decodes the image file on a worker thread; the delegate gets the text, or null when there is none. */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    Bitmap bitmap = loadBitmap(picturePath);
                    if (bitmap != null) {
                        result = processBitmapData(bitmap);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "decoding " + picturePath + " failed", e);
                }
                final String text = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(text);
                        }
                    }
                });
            }
        }, "qrcode-file").start();
    }

    private static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Text of the code in a preview frame (NV21, Y plane first), or null. Runs on a worker thread. */
    protected abstract String processData(byte[] data, int width, int height);

    /** Text of the code in the bitmap, or null. Runs on a worker thread. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
