/*
 * Drives barcode scanning for RobotAddDevice3Activity. The constructor sets up a ZXing reader,
 * starts a background decode thread and the camera preview, then asks for one preview frame. Each
 * frame is decoded on the decode thread, whose outcome comes back to this main-thread handler as a
 * success or failure message. The handler passes a result to the activity and, unless the activity
 * is finishing, asks for the next frame, so only one frame is ever in flight. The running flag,
 * cleared by quit(), stops both the request loop and the delivery of late outcomes.
 */
package app.common.core.util.qrcode.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.soltavan.roundball.activity.zcopy.RobotAddDevice3Activity;

import app.common.core.util.qrcode.camera.ScanCameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the capture loop of RobotAddDevice3Activity: starts the preview, decodes one preview frame
 * at a time on a background thread and asks for the next frame until a code is read, which goes
 * to handleDecode on the main thread.
 */
public final class CaptureHandler extends Handler {
    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;
    private final RobotAddDevice3Activity activity;
    /**
     * After setHints in the constructor, the reader is used only from decode(), on the decode
     * thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    /**
     * Null formats decode every format ZXing knows; a null characterSet keeps ZXing's guess.
     */
    public CaptureHandler(RobotAddDevice3Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The thread must be started before getLooper(), which waits for its looper. decode() is
        // the Callback for every message sent to decodeHandler.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        Camera camera = ScanCameraManager.get().getCamera();
        if (camera != null) {
            camera.startPreview();
        }
        // Starts the loop; from here on, each frame's outcome message triggers the next request.
        requestFrame();
    }

    private void requestFrame() {
        Camera camera = ScanCameraManager.get().getCamera();
        if (!running || camera == null) {
            return;
        }
        activity.fetchIdentity();
        // A one-shot callback delivers a single frame, so frames cannot pile up while one is being
        // decoded.
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            // The frame bytes travel in obj, and the preview width and height in arg1 and arg2.
            decodeHandler.obtainMessage(MSG_DECODE, size.width, size.height, data).sendToTarget();
        });
        try {
            // autoFocus throws RuntimeException on cameras that cannot focus; the frame request
            // set just above still stands.
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // Fixed-focus camera.
        }
    }

    /**
     * Runs on the decode thread.
     */
    private boolean decode(Message msg) {
        byte[] data = (byte[]) msg.obj;
        Result result = null;
        try {
            // Decodes the whole frame: left and top 0, the full preview size, no mirroring.
            // PlanarYUVLuminanceSource reads the leading width × height luminance bytes of the YUV
            // data.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false))));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Clears the reader's decode state after every frame, hit or miss.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            // A failure still needs a message, because that message is what makes handleMessage
            // request the next frame.
            sendEmptyMessage(MSG_FAILED);
        }
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        // Outcomes that arrive after quit() are ignored and start no new request.
        if (!running) {
            return;
        }
        // MSG_FAILED skips the delivery and falls through to the next request below.
        if (msg.what == MSG_SUCCEEDED) {
            activity.handleDecode((Result) msg.obj);
        }
        // An empty text leaves the screen open, so scanning goes on until it finishes.
        if (!activity.isFinishing()) {
            requestFrame();
        }
    }

    /**
     * Stops the preview and the decode thread; pending frames are dropped.
     */
    public void quit() {
        // Cleared first, so any callback or message already on its way stops the loop.
        running = false;
        Camera camera = ScanCameraManager.get().getCamera();
        if (camera != null) {
            // Removing the one-shot callback before stopPreview keeps a last frame from being
            // posted to the decode thread.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        // Discards frames still queued on the decode thread. A frame already being decoded
        // finishes and posts its outcome, which handleMessage then ignores.
        decodeThread.quit();
        // Clears outcome messages already queued on the main thread.
        removeCallbacksAndMessages(null);
    }
}
