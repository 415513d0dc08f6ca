/*
 * Adds devices by showing QR codes to the scanner page through a fake camera. The @Before step
 * gives the phone a back camera, grants camera permission and logs a new user in. Each test
 * reaches a ScanQRCodeActivity, and then show draws the text as a QR code in an NV21 frame. That
 * frame is fed to the scanner's camera preview until an activity is started, and the test then
 * checks which page came next and what it was given.
 */
package com.dradafen.iot.view.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dradafen.iot.view.addDevice.config.AddMusicDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.scan.main.AddCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** Adding a device by its QR code: the scanner reads the code from the camera's preview frames. */
public class AddByQrCodeTest extends AddDeviceHost {

    /**
     * The product id the music box's code carries, checked again on the router page.
     */
    private static final String MUSIC = "0001070D000101";

    @Before
    public void phoneWithCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as a back camera so that the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        newUser();
        main = loginAs(account, PASSWORD);
    }

    /** The add page's scan icon opens the scanner; a device's code leads to the router page for its product. */
    @Test
    public void aDeviceCodeLeadsToTheRouterPageOfItsProduct() {
        AddDeviceNewActivity add = openAddPage();
        add.findViewById(com.dradafen.iot.R.id.tb_scan).performClick();
        ScanQRCodeActivity scan = next(add, ScanQRCodeActivity.class);

        // A device URI whose PID field names the product; the next page must carry that PID.
        show(scan, "sy://device?M=1&VID=0001&WIRELESS=1&TYPE=04&SUBTYPE=0001&VERSION=1&PID=00010104000101&SN=A4C138000001");
        Intent router = shadowOf(scan).getNextStartedActivity();
        AddDeviceParams params = router.getParcelableExtra("AddDeviceParams");
        assertEquals(AddWifiDeviceRouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("00010104000101", params.getPid());
        // Marks the params as coming from a QR code rather than from another way of adding.
        assertEquals(AddDeviceParams.ADD_DEVICE_TYPE_QRCODE, params.getAddDeviceType());
        assertTrue(scan.isFinishing());
    }

    /** The background-music box's reset guide goes on to the scanner, which reads the box's code. */
    @Test
    public void theMusicBoxGuideLeadsToTheScannerForItsCode() {
        AddDeviceNewActivity add = openAddPage();
        // The product list is reached through the Audio row of the type list.
        rowTitled(add.findViewById(com.dradafen.iot.R.id.rv_type), "Audio").performClick();
        AddMusicDeviceRecoveryActivity guide = pickProduct(add, "Background music", AddMusicDeviceRecoveryActivity.class);
        idleFor(5500);
        guide.findViewById(com.dradafen.iot.R.id.bt_ok).performClick();
        ScanQRCodeActivity scan = next(guide, ScanQRCodeActivity.class);

        show(scan, "sy://device?M=1&VID=0001&WIRELESS=1&TYPE=0D&SUBTYPE=0001&VERSION=1&PID=" + MUSIC + "&SN=A4C138000002");
        AddWifiDeviceRouterActivity router = next(scan, AddWifiDeviceRouterActivity.class);
        assertEquals(MUSIC, ((AddDeviceParams) router.getIntent().getParcelableExtra("AddDeviceParams")).getPid());
    }

    /** A camera's label logs in to the camera account and opens the camera's add page, which adds it. */
    @Test
    public void aCameraLabelOpensTheCameraAddPage() throws Exception {
        // Logging out first means the later isLogin check reflects the login done by the scanner,
        // not an earlier one.
        EZOpenSDK.getInstance().logout();
        ScanQRCodeActivity scan = buildScanner();
        show(scan, "www.camera.example\nC12345678\nABCDEF");
        Application app = RuntimeEnvironment.getApplication();
        // The camera page's start is read from the application's list of started activities, not
        // the scanner's.
        Intent addCamera = shadowOf(app).getNextStartedActivity();
        assertEquals(AddCameraActivity.class.getName(), addCamera.getComponent().getClassName());
        assertTrue(EZOpenSDK.getInstance().isLogin());

        AddCameraActivity page = org.robolectric.Robolectric.buildActivity(AddCameraActivity.class, addCamera).setup().get();
        // The form's views are reached by position under the content root: child 1 is filled with
        // the serial and child 3 is clicked.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("C12345678");
        form.getChildAt(3).performClick();
        // The camera account's first 30 devices must now include the serial.
        assertTrue(EZOpenSDK.getInstance().getDeviceList(0, 30).stream().anyMatch(c -> "C12345678".equals(c.getDeviceSerial())));
    }

    private ScanQRCodeActivity buildScanner() {
        AddDeviceNewActivity add = openAddPage();
        add.findViewById(com.dradafen.iot.R.id.tb_scan).performClick();
        return next(add, ScanQRCodeActivity.class);
    }

    /** Holds the code before the camera: its preview frames show it until the scanner acts. */
    private static void show(Activity scanner, String text) {
        Camera camera;
        try {
            // mCamera is a private field of QRCodeView, read by reflection to reach the camera the
            // scanner opened.
            java.lang.reflect.Field field = QRCodeView.class.getDeclaredField("mCamera");
            field.setAccessible(true);
            camera = (Camera) field.get(scanner.findViewById(com.dradafen.iot.R.id.zxingview));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The frame must match the scanner's preview size, because it is fed in as a raw preview
        // buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame(text, size.width, size.height);
        Application app = RuntimeEnvironment.getApplication();
        // Drains the application's started list so that only starts caused by the code count.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the code was shown
        }
        // Each poll first checks both lists for a started activity, then feeds one more frame. The
        // scanner may need several frames, and feeding stops as soon as it acts.
        assertTrue("code read", idleUntil(() -> {
            if (shadowOf(scanner).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null) {
                return true;
            }
            shadowOf(camera).invokePreviewCallback(frame);
            return false;
        }, 10000));
    }

    /** An NV21 preview frame whose luminance shows the QR code of the text, white around it. */
    private static byte[] frame(String text, int width, int height) {
        BitMatrix code;
        try {
            // The QR code is a square as large as the frame's shorter side, placed at the top
            // left.
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
        } catch (com.google.zxing.WriterException e) {
            throw new AssertionError(e);
        }
        // NV21 holds a full-size Y plane followed by interleaved chroma, width × height × 3 / 2
        // bytes in all. For example, 640×480 gives 460,800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the colour part reads as grey. The Y plane is overwritten
        // below.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels outside the code's square stay white, giving the code a light border.
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                // Only the Y plane, the first width × height bytes, is written: 0 for dark modules
                // and 255 for light ones.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
