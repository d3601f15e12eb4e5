/*
 * Exercises link conversion on TransformLinksActivity against the test backend. Text passed in the
 * "links" extra has its product link replaced in place, and recreating the screen keeps a single
 * text-conversion fragment. A link held in a QR picture reaches a stubbed picture-conversion
 * endpoint. The picture tests register that stub with converts, write QR PNGs into the cache
 * folder with qrPicture, and then hand the paths to TurnLinkPicFragment through convertPictures.
 * That helper waits on the button's enabled state both before and after the tap.
 */
package com.mivaro.mobile.snsoda.home.activity;

import static com.mivaro.mobile.snsoda.MineBackend.settle;
import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.snsoda.home.ui.TransformLinksFragment;
import com.mivaro.mobile.snsoda.home.ui.TurnLinkPicFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.BackendServer;

/** Link conversion: the pasted text's product links become share links from the backend. */
@RunWith(RobolectricTestRunner.class)
public class TransformLinksTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void pastedProductLinkBecomesAShareLink() throws Exception {
        // The product link sits between plain words, so the assertion also checks that the text
        // around the link is kept.
        Intent intent = new Intent(backend.app, TransformLinksActivity.class)
                .putExtra("links", "Buy this https://m.shop.example/product/10001.html now");
        TransformLinksActivity activity = Robolectric.buildActivity(TransformLinksActivity.class, intent).setup().get();
        settle();
        EditText text = activity.findViewById(R.id.edit_transform_link);

        activity.findViewById(R.id.tv_one_key_transform_link_btn).performClick();
        // The wait ends once the original link is no longer at that spot, which is the sign that
        // the conversion answer was written back.
        waitFor(() -> !text.getText().toString().startsWith("Buy this https://m."));
        // Worked example: ".../product/10001.html" becomes baseUrl + "s/10001?u=guest", and "Buy
        // this " and " now" stay as they were.
        assertEquals("Buy this " + backend.baseUrl() + "s/10001?u=guest now", text.getText().toString());
    }

    @Test
    public void recreatedScreenShowsOneLinkPage() throws Exception {
        Intent intent = new Intent(backend.app, TransformLinksActivity.class).putExtra("links", "Buy this");
        // recreate() destroys and rebuilds the activity. Counting exactly one
        // TransformLinksFragment checks that the rebuilt screen does not hold two of them.
        TransformLinksActivity activity = Robolectric.buildActivity(TransformLinksActivity.class, intent).setup().recreate().get();
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof TransformLinksFragment).count());
    }

    @Test
    public void pictureQrCodeIsConvertedByTheBackend() throws Exception {
        // The returned reference is how the test learns what content the app sent for the picture.
        AtomicReference<String> sent = converts("https://m.shop.example/product/10001.html");
        HashSet<String> paths = new HashSet<>();
        paths.add(qrPicture("https://m.shop.example/product/10001.html", "qr.png"));
        // The controller is kept, rather than only the activity, so the test can pause the screen
        // at the end.
        ActivityController<TransformLinksActivity> controller = Robolectric.buildActivity(TransformLinksActivity.class, new Intent(backend.app, TransformLinksActivity.class)).setup();
        TextView button = convertPictures(controller.get(), paths);

        assertEquals("https://m.shop.example/product/10001.html", sent.get());
        // After a successful conversion the button's label switches to the save-pictures text.
        assertEquals(controller.get().getString(R.string.one_key_save_my_transform_pics), button.getText().toString());
        // leaving the screen reports the conversion's page statistics
        controller.pause();
    }

    @Test
    public void pictureConvertedWhenTheLastPictureIsNot() throws Exception {
        converts("https://m.shop.example/product/10001.html");
        HashSet<String> paths = new HashSet<>();
        paths.add(new File(backend.app.getCacheDir(), "one.png").getPath());
        paths.add(new File(backend.app.getCacheDir(), "two.png").getPath());
        // A HashSet iterates by hash and not in insertion order. Reading its order back here tells
        // the test which file name comes first, so the unconverted picture can be written under
        // the second one.
        String[] order = paths.toArray(new String[0]);
        // the pictures are taken in the set's order: the one the backend does not convert comes last
        qrPicture("https://m.shop.example/product/10001.html", new File(order[0]).getName());
        // The stub answers only with the 10001 pair, so this picture's link is left unconverted.
        // The test expects the button to reach the save label anyway.
        qrPicture("https://m.shop.example/product/99999.html", new File(order[1]).getName());
        TransformLinksActivity activity = Robolectric.buildActivity(TransformLinksActivity.class, new Intent(backend.app, TransformLinksActivity.class)).setup().get();
        TextView button = convertPictures(activity, paths);

        assertEquals(activity.getString(R.string.one_key_save_my_transform_pics), button.getText().toString());
    }

    /** The picture backend converts the given link, and the returned reference holds the content sent. */
    private AtomicReference<String> converts(String link) {
        AtomicReference<String> sent = new AtomicReference<>();
        backend.server().register("/sumis-web/conversion/bacthPictureCustomLink.do", request -> {
            // An absent "content" parameter is recorded as "".
            sent.set(request.param("content", ""));
            JsonObject pair = new JsonObject();
            pair.addProperty("oldCustomLink", link);
            // The stub always answers code "1" with a single pair, whatever was sent. For example
            // ".../product/10001.html" is paired with ".../s/10001?u=guest".
            pair.addProperty("newCustomLink", link.replace("product/", "s/").replace(".html", "?u=guest"));
            JsonArray data = new JsonArray();
            data.add(pair);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            answer.add("data", data);
            return BackendServer.Response.json(answer);
        });
        return sent;
    }

    /** Writes a picture of text's QR code into the cache folder and returns its path. */
    private String qrPicture(String text, String name) throws Exception {
        // The encoder returns a 300 by 300 module grid that matches the bitmap one pixel per cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Opaque black for set modules and opaque white for the rest gives a plain QR
                // image.
                picture.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(backend.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Shows the picture page with the picked pictures, taps convert and waits for the answer. */
    private TextView convertPictures(TransformLinksActivity activity, HashSet<String> paths) throws Exception {
        TurnLinkPicFragment fragment = new TurnLinkPicFragment();
        // commitNow attaches the fragment and builds its view at once, so the button lookup on the
        // next line finds the picture page's view.
        activity.getFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitNow();
        TextView button = activity.findViewById(R.id.tv_one_key_transform_link_btn);
        // The picker's result is delivered by calling onActivityResult directly, with request code
        // 1 and the path set in the "pics_path" extra.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pics_path", paths));
        // The first wait covers loading the picked pictures until the button can be tapped.
        waitFor(button::isEnabled);
        button.performClick();
        // The second wait covers the conversion request until its answer re-enables the button.
        waitFor(button::isEnabled);
        return button;
    }
}
