/*
 * Robolectric tests for the scan-code and image modules, which call the modules the way JS would.
 * Most tests initialise the host and resume a JsHost on a plain page activity. They then call a
 * module, idle the main looper, take the activity the page started for a result and build that
 * activity from the captured intent. Results travel back through host.context.onActivityResult
 * with the captured request code. frame turns text into a camera frame holding a QR code, and
 * AlbumProvider, registered under the media store authority, is what the image picker queries for
 * album pictures.
 */
package com.mivaro.mobile.mp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.mp.qrcodecore.zxing.ZXingView;
import com.mivaro.mobile.mp.snmodule.device.ScanActivity;
import com.mivaro.mobile.mp.snmodule.device.ScanCodeModule;
import com.mivaro.mobile.mp.snmodule.image.ImageModule;
import com.mivaro.mobile.mp.snmodule.image.ImagePreviewActivity;
import com.mivaro.mobile.mp.snmodule.image.ImageSelectActivity;
import com.mivaro.mobile.mp.snmodule.image.SelectPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * scanCode opens ScanActivity; its ZXing view decodes a camera frame holding a QR code and
 * the result goes back to the module's callback as JS receives it. previewImage opens the image
 * preview at the current image; the image picker returns the picture picked from the album and
 * previews its selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class ScanTest {

    /**
     * Side in pixels of the square QR image and of the preview size set on the camera; the two
     * must match, since the frame buffer carries no dimensions of its own.
     */
    private static final int SIZE = 240;

    /** A camera preview frame (NV21) showing the code. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 holds a full-size luma plane followed by interleaved V and U samples for each 2×2
        // block, so the length is width × height × 3 / 2: for 240 that is 57,600 luma plus 28,800
        // chroma bytes, 86,400 in all.
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark modules become luma 0 and light ones 255; BitMatrix.get takes column then
                // row, and row y starts at offset y × SIZE.
                nv21[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // Chroma bytes of 128 are the neutral value, so the frame carries no colour.
        for (int i = SIZE * SIZE; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    @Test
    public void scanCodeReturnsTheDecodedFrame() throws Exception {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is resumed into the host so that activities the modules start launch from it
        // and can be read back from its shadow.
        host.resume(page);
        // Granted before scanCode so the run does not wait on a camera permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        ScanCodeModule module = new ScanCodeModule(host.context);
        final List<Object> results = new ArrayList<>();
        // Only a success callback is passed; the third argument, the fail callback, is null here.
        module.scanCode(new JavaOnlyMap(), new Callback() {
            @Override
            public void invoke(Object... args) {
                // Keeps the first argument, the map JS would receive.
                results.add(args[0]);
            }
        }, null);
        // Work the module posted to the main thread runs now, including the launch of the scan
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the captured intent so the scan screen gets the extras the module put in it.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, request.intent).setup();
        ScanActivity scan = controller.get();
        ZXingView view = scan.findViewById(R.id.zxingview);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Matches the frame's 240 × 240 buffer, since the camera travels with the frame into the
        // view.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        view.onPreviewFrame(frame("https://m.example/store/7?from=qr"), camera);
        // Decoding completes asynchronously, so the test polls until the scan screen is finishing
        // with its result set.
        waitFor(scan::isFinishing);
        assertTrue(scan.isFinishing());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The original request code lets the host route the result to the callback scanCode
        // registered; the map must carry the decoded text and the format name.
        host.context.onActivityResult(page, request.requestCode, Activity.RESULT_OK, result);
        ReadableMap answer = (ReadableMap) results.get(0);
        assertEquals("https://m.example/store/7?from=qr", answer.getString("result"));
        assertEquals("QR_CODE", answer.getString("scanType"));
        // Takes the scan screen through the rest of its lifecycle after the assertions.
        controller.pause().stop().destroy();
    }

    /** Backing out of the scan screen, or a picture that cannot be loaded, answers fail. */
    @Test
    public void cancelledScanAndUnloadablePictureAnswerFail() throws Exception {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        final List<Object> results = new ArrayList<>();
        // Each callback records which one fired, so the list shows the order of outcomes.
        new ScanCodeModule(host.context).scanCode(new JavaOnlyMap(), args -> results.add("success"), args -> results.add("fail"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled result with no data must reach only the fail callback.
        host.context.onActivityResult(page, request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("[fail]", results.toString());

        // no server answers at this address
        new ImageModule(host.context).getImageInfo("http://127.0.0.1:1/shelf.png", args -> results.add("success"),
                args -> results.add("fail"));
        // The image fetch answers asynchronously, so the test waits for its entry before checking
        // that it failed too.
        waitFor(() -> results.size() == 2);
        assertEquals("[fail, fail]", results.toString());
    }

    @Test
    public void previewImageOpensAtTheCurrentImage() {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        // RN's Fresco module initialises Fresco when the host starts
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        JsHost host = new JsHost();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        host.resume(page);
        final List<Object> done = new ArrayList<>();
        Callback success = new Callback() {
            @Override
            public void invoke(Object... args) {
                done.add("ok");
            }
        };
        // With three urls and the second as current, the counter reads position 1 plus one over
        // the count: 2/3.
        new ImageModule(host.context).previewImage(JavaOnlyMap.of("urls", JavaOnlyArray.of("/a.png", "/b.png", "/c.png"),
                "current", "/b.png"), success, null);
        shadowOf(Looper.getMainLooper()).idle();
        // By the time the looper is idle, success has fired exactly once.
        assertEquals(1, done.size());
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), request.intent.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, request.intent).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_aip_top_index)).getText().toString());
    }

    /** The device's photo album: two pictures. */
    public static class AlbumProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection, so any projection the picker asks for can be
            // served.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Returns the same two rows whatever the uri, selection or sort order.
            for (String path : new String[]{"/sdcard/DCIM/shelf.jpg", "/sdcard/DCIM/receipt.png"}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the file-path column is filled; every other requested column stays
                    // null.
                    row[i] = MediaStore.Images.ImageColumns.DATA.equals(projection[i]) ? path : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Nothing can be written: type and insert answer null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void imageSelectReturnsThePickedPicture() throws Exception {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        // Registered under the media store authority so the picker's album query reaches this
        // provider.
        Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class).putExtra("count", 1);
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        GridView grid = select.findViewById(R.id.rv_ais);
        // The album loads asynchronously, so the test waits until the camera tile and both
        // pictures are in the adapter.
        waitFor(() -> grid.getAdapter().getCount() >= 3);
        // the camera tile comes first
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the first picture after the camera tile, shelf.jpg from the provider's
        // first row.
        View first = grid.getAdapter().getView(1, null, grid);
        first.findViewById(R.id.iv_status).performClick();
        // Done finishes the picker with RESULT_OK and the picked paths under selected_list.
        select.findViewById(R.id.tv_ais_top_done).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("/sdcard/DCIM/shelf.jpg", shadowOf(select).getResultIntent().getStringArrayListExtra("selected_list").get(0));
    }

    /** The picker's preview of the selection opens at its first picture, shown as selected. */
    @Test
    public void selectionPreviewShowsThePictureSelected() throws Exception {
        SMPTestHost.initialize(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(AlbumProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class).putExtra("count", 1);
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        GridView grid = select.findViewById(R.id.rv_ais);
        waitFor(() -> grid.getAdapter().getCount() >= 3);
        // Picks the first picture, then opens the selection preview.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_status).performClick();
        select.findViewById(R.id.tv_ais_bottom_preview).performClick();
        // The preview is started for a result, so it is read from the picker's started-for-result
        // queue and built from that intent.
        Intent preview = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SelectPreviewActivity.class.getName(), preview.getComponent().getClassName());
        SelectPreviewActivity page = Robolectric.buildActivity(SelectPreviewActivity.class, preview).setup().get();
        assertTrue(((CheckBox) page.findViewById(R.id.cb_aip_select)).isChecked());
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        // Built with no intent and no host, so only the view's own handling of a frame is
        // exercised.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ZXingView view = controller.get().findViewById(R.id.zxingview);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        byte[] blank = new byte[SIZE * SIZE * 3 / 2];
        // A flat luma and chroma of 200 holds no code to decode.
        java.util.Arrays.fill(blank, (byte) 200);
        view.onPreviewFrame(blank, camera);
        // The pause gives any background decode time to finish, and idling then runs whatever it
        // posted; the screen must still not be finishing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
