/*
 * Walks the market publish flow. The market tab opens a publish form, the test fills it and picks
 * a picture from the gallery or the camera through the picker screen, and publishing writes a row
 * to CampusService's Goods table plus an uploaded image under stubs/files/goods/upload. Picking is
 * simulated in two steps: the intent the picker started is handed to the form, then the form's own
 * request for a result is answered with Robolectric. The market field keeps the tab opened by
 * openForm so a test can later reach the kind selector from it.
 */
package com.dorvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.evviria.nucLoadActivity;
import com.example.sellgoods.GoogleCardsActivity;
import com.example.sellgoods.selectkindactivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;

public class MarketPublishTest extends AppTest {

    /**
     * Set by openForm and valid only after it has run in the current test.
     */
    private GoogleCardsActivity market;

    /** Opens the publish form from the market tab. */
    private publishgoodsActivity openForm() {
        // The tab is kept in the market field because a later step clicks find on it.
        market = (GoogleCardsActivity) openTab(launcher(), "market");
        market.findViewById(R.id.releasetextview).performClick();
        return next(publishgoodsActivity.class);
    }

    /** Fills the form as the user does, with the kind at this position of the spinner. */
    private void fill(publishgoodsActivity form, String title, int kind) {
        ((EditText) form.findViewById(R.id.publishgoodsName)).setText(title);
        ((EditText) form.findViewById(R.id.publishgoodsDescriptionET)).setText("九成新，自提");
        ((EditText) form.findViewById(R.id.publishgoodsPriceET)).setText("25");
        ((EditText) form.findViewById(R.id.publishgoodsPhoneET)).setText("13800000001");
        ((Spinner) form.findViewById(R.id.publishgoodsKindSpinner)).setSelection(kind);
        // Idling the main looper lets the spinner's selection callback run, so the form has taken
        // the chosen kind before anything is published.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the picture, picks the source on the picker screen, and hands the form the intent the
     * picker sent it (a singleTask screen gets it through onNewIntent); answers what the form then
     * started for a result.
     */
    private IntentForResult pickPicture(publishgoodsActivity form, int source) {
        // A touch-down event, not a click, is what opens the picker, so a MotionEvent at (10, 10)
        // is dispatched directly to the picture view.
        form.findViewById(R.id.publishgoodsPicIV).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        uploadgoodsPictureActivity picker = next(uploadgoodsPictureActivity.class);
        ((RadioGroup) picker.findViewById(R.id.imageSelectRgroup)).check(source);
        // Checking a radio button makes the picker start the form again; the assertion confirms
        // the next started intent targets the form and nothing else.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(publishgoodsActivity.class.getName(), intent.getComponent().getClassName());
        // Calling onNewIntent by hand delivers that intent the way the singleTask form receives
        // it, and the form then starts the gallery or camera for a result.
        form.onNewIntent(intent);
        return shadowOf(form).getNextStartedActivityForResult();
    }

    private String publish(publishgoodsActivity form) {
        form.findViewById(R.id.publishgoodsSureBT).performClick();
        // The sure button stays disabled while the upload runs, so once it is enabled again the
        // latest toast is this publish's outcome.
        waitUntil(() -> form.findViewById(R.id.publishgoodsSureBT).isEnabled());
        return ShadowToast.getTextOfLatestToast();
    }

    private static String listed(GoogleCardsActivity screen) {
        // The progress bar hiding marks the list as loaded; only the first row's goodstitle is
        // read.
        waitUntil(() -> screen.findViewById(R.id.marketprogressbar).getVisibility() != View.VISIBLE);
        return (String) ((Map<?, ?>) ((ListView) screen.findViewById(R.id.activity_googlecards_listview))
                .getAdapter().getItem(0)).get("goodstitle");
    }

    @Test
    public void aGoodPublishedWithAGalleryPictureIsListedUnderItsKindAndMine() throws Exception {
        logIn("zhangsan", "zs123456");
        publishgoodsActivity form = openForm();
        // Position 6 of the kind spinner is stored as the label 电器 in the Goods table; position 0
        // in the camera test gives 日用.
        fill(form, "台灯", 6);
        IntentForResult gallery = pickPicture(form, R.id.publishPhotoRbutton);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picture = Uri.parse("content://com.android.gallery3d.provider/images/12");
        // The content resolver serves the PNG's bytes for this URI, and the cursor answers every
        // column with a file path, so both a stream read and a path lookup on the URI succeed.
        shadowOf(form.getContentResolver()).registerInputStream(picture, new FileInputStream("stubs/files/goods/1.png"));
        shadowOf(form.getContentResolver()).setCursor(picture, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) { return 0; }
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return "/sdcard/DCIM/12.png"; }
        });
        // The result carries only the picture's URI as data, as a gallery pick does.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals("上传成功", publish(form));

        List<Map<String, String>> goods = CampusService.store().rows("Goods");
        // The last Goods row is taken as the one just published.
        Map<String, String> good = goods.get(goods.size() - 1);
        assertEquals("台灯 电器 zhangsan 13800000001", good.get("Title") + " " + good.get("Labels") + " "
                + good.get("Username") + " " + good.get("MobilePhone"));
        // The uploaded image is named by the good's ID with a .jpg suffix and must not be empty.
        assertTrue(new File("stubs/files/goods/upload/" + good.get("ID") + ".jpg").length() > 0);
        // The find button opens the kind selector, and each of its buttons used below opens a
        // fresh market list whose first entry must be the new good.
        market.findViewById(R.id.find).performClick();
        selectkindactivity kinds = next(selectkindactivity.class);
        kinds.findViewById(R.id.marketdianqiButton).performClick();
        assertEquals("台灯", listed(next(GoogleCardsActivity.class)));
        // The "mine" button reopens the list filtered to the logged-in user's goods, where the new
        // good must also come first.
        kinds.findViewById(R.id.marketmyButton).performClick();
        assertEquals("台灯", listed(next(GoogleCardsActivity.class)));
    }

    @Test
    public void aGoodPublishedWithACameraPictureIsStored() {
        logIn("zhangsan", "zs123456");
        publishgoodsActivity form = openForm();
        fill(form, "篮球", 0);
        IntentForResult camera = pickPicture(form, R.id.publishCamerRbutton);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a 48x48 bitmap in the "data" extra, the shape of an
        // ACTION_IMAGE_CAPTURE result without an output file.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        assertEquals("上传成功", publish(form));
        Map<String, String> good = CampusService.store().find("Goods", "Title", "篮球");
        assertEquals("日用", good.get("Labels"));
        assertTrue(new File("stubs/files/goods/upload/" + good.get("ID") + ".jpg").length() > 0);
    }

    @Test
    public void anIncompleteFormIsRefused() {
        logIn("zhangsan", "zs123456");
        publishgoodsActivity form = openForm();
        fill(form, "台灯", 6);
        // No picture was picked, so the form refuses at once with a toast and the Goods row count
        // stays at 7.
        form.findViewById(R.id.publishgoodsSureBT).performClick();
        assertEquals("亲，信息填写不完整哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(7, CampusService.store().rows("Goods").size());
    }

    @Test
    public void publishingLoggedOutLeadsToTheLoginScreen() {
        launch();
        // Without a log-in, the publish button leads straight to the login screen, with a toast
        // saying so.
        openForm();
        next(nucLoadActivity.class);
        assertEquals("亲，你还没登入哦！", ShadowToast.getTextOfLatestToast());
    }
}
