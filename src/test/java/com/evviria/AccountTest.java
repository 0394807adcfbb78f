/*
 * Covers the account flows around the personal tab: log-in, registration, password recovery and
 * change, profile editing and profile photo upload. State moves through SharedPreferences that
 * log-in writes and log-out clears ("load", "username", "touxiang", "bind"), and through
 * CampusService's tables, which tests read back to confirm what a screen sent. Requests run in the
 * background, so before asserting, each test waits for the toast count to rise, for a screen to
 * finish, or for a progress bar to hide.
 */
package com.evviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import com.valmevik.nucMethod;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import campus.CampusService;

public class AccountTest extends AppTest {

    /** The launcher's "personal" tab, built as the tab host would build it. */
    private ActivityController<nucPersonalActivity> personalTab() {
        // tabScreen hands back the controller instead of the activity, so the photo test can
        // deliver new intents to the personal tab.
        return tabScreen(launcher(), "personal");
    }

    private nucLoadActivity loginScreen() {
        // The launcher has to be running before its personal tab can be built.
        launch();
        personalTab().get().findViewById(R.id.nucPersonalLoginBT).performClick();
        return next(nucLoadActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE, matching how the app's screens are read back in these
        // tests.
        return app.getSharedPreferences(name, 0);
    }

    /** Runs the action, then what it posts, until it has shown a toast. */
    private static void untilToast(Runnable action) {
        // The count is taken before the action so a toast already on screen does not satisfy the
        // wait; counting also works when the new toast has the same text as the previous one.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void logInWritesThePrefsOpensTheTabsAndMovesOnWhenBroughtBack() {
        launch();
        personalTab().get().findViewById(R.id.nucPersonalLoginBT).performClick();
        ActivityController<nucLoadActivity> controller = nextScreen(nucLoadActivity.class);
        nucLoadActivity login = controller.get();
        type(login, R.id.nucUsernameEdit, "lisi");
        type(login, R.id.nucUserPassword, "ls654321");
        login.findViewById(R.id.nucloadSureBT).performClick();
        // Log-in finishes in the background, so this flag is polled and the other preferences are
        // checked only once it is true.
        waitUntil(() -> prefs("load").getBoolean("isload", false));
        assertEquals("lisi", prefs("username").getString("username", ""));
        assertTrue(prefs("touxiang").getBoolean("touxiang", false));
        assertTrue(prefs("bind").contains("bind"));
        // After log-in the tab host opens; sending the still-running login screen a new intent
        // must then move on to the personal screen.
        next(NUCmainTabActivity.class);
        controller.newIntent(new Intent(app, nucLoadActivity.class));
        next(nucPersonalActivity.class);
    }

    @Test
    public void logInRefusesAnEmptyFieldAndAWrongPassword() {
        nucLoadActivity login = loginScreen();
        type(login, R.id.nucUsernameEdit, "zhangsan");
        View sure = login.findViewById(R.id.nucloadSureBT);
        sure.performClick();
        assertEquals("亲，信息没填写完整哦！", ShadowToast.getTextOfLatestToast());
        // The refusal toast alone does not show that no request was sent; the button staying
        // enabled does.
        assertTrue(sure.isEnabled()); // no call was started
        // A password that belongs to a different account, so the username and password pair is
        // wrong.
        type(login, R.id.nucUserPassword, "ls654321");
        untilToast(sure::performClick);
        assertEquals("亲，登入失败！", ShadowToast.getTextOfLatestToast());
        // A failed log-in leaves both preferences at their defaults.
        assertFalse(prefs("load").getBoolean("isload", false));
        assertEquals("", prefs("username").getString("username", ""));
    }

    @Test
    public void registerCreatesAUserWhoCanThenLogIn() {
        loginScreen().findViewById(R.id.nucloadregisterBT).performClick();
        nucCreateUserActivity register = next(nucCreateUserActivity.class);
        type(register, R.id.nucCreatenickNameET, "wangwu");
        type(register, R.id.nucCreatenickNiChengET, "小王");
        type(register, R.id.nucCreateRealNameET, "王五");
        type(register, R.id.nucCreatePasswordET, "ww112233");
        type(register, R.id.nucCreateRepeatED, "ww112233");
        type(register, R.id.nucCreatePhoneED, "13800000003");
        // Choosing the girl option is stored as Sex 女 in the Students table.
        register.findViewById(R.id.nucCreateGIRL).performClick();
        register.findViewById(R.id.nucCreateSureBT).performClick();
        // The screen finishes only after a successful registration, so this wait also covers the
        // request.
        waitUntil(register::isFinishing);
        assertEquals("亲，注册成功了", ShadowToast.getTextOfLatestToast());
        assertEquals("女", CampusService.store().find("Students", "Username", "wangwu").get("Sex"));
        // The new account must then pass a real log-in with the password it was registered with.
        logIn("wangwu", "ww112233");
        assertEquals("wangwu", prefs("username").getString("username", ""));
    }

    @Test
    public void recoveringThePasswordNeedsTheStoredPhone() {
        loginScreen().findViewById(R.id.nucloadGetPasswordBT).performClick();
        nucGetPasswordBackActivity recover = next(nucGetPasswordBackActivity.class);
        type(recover, R.id.getPasswordusernameET, "lisi");
        type(recover, R.id.getPasswordPhoneET, "13800000001"); // zhangsan's
        untilToast(recover.findViewById(R.id.getPasswordSureBT)::performClick);
        assertEquals("手机号码与注册时的不一致", ShadowToast.getTextOfLatestToast());
        // A mismatched phone keeps the recovery screen open so the user can try again.
        assertFalse(recover.isFinishing());
        type(recover, R.id.getPasswordPhoneET, "13800000002");
        recover.findViewById(R.id.getPasswordSureBT).performClick();
        // With the stored phone the screen finishes, and its toast is checked only after that.
        waitUntil(recover::isFinishing);
        assertEquals("亲，找回密码成功，将短信通知您", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        logIn("zhangsan", "zs123456");
        nucPersonalActivity personal = personalTab().get();
        personal.findViewById(R.id.nucChangepasswordBT).performClick();
        nucChangePasswordActivity change = next(nucChangePasswordActivity.class);
        // The change screen comes prefilled with the logged-in username.
        assertEquals("zhangsan", text(change, R.id.nucChangeusernameET));
        type(change, R.id.nucChangeOldPwordET, "zs123456");
        type(change, R.id.nucChangePnewPwordET, "zs000000");
        type(change, R.id.nucChangePrepeatPwordET, "zs000000");
        change.findViewById(R.id.nucChangePwordBT).performClick();
        waitUntil(change::isFinishing);
        assertEquals("亲，密码修改成功，要记住哦！", ShadowToast.getTextOfLatestToast());
        // Checked directly against the service: the old password's reply must now start with "0".
        assertTrue(nucMethod.validateUser(CampusService.ENDPOINT, 0, "", "", "zhangsan", "zs123456").startsWith("0"));
        personal.findViewById(R.id.nucpersonalexitBT).performClick();
        // The default is true, so the assertion passes only if the exit button actually wrote
        // false.
        assertFalse(prefs("load").getBoolean("isload", true));
        // The replaced password must now work for a fresh log-in.
        logIn("zhangsan", "zs000000");
    }

    @Test
    public void editedProfileIsWhatTheServiceReturnsNext() {
        logIn("zhangsan", "zs123456");
        nucPersonalActivity personal = personalTab().get();
        personal.findViewById(R.id.nucEditPersonalInforBT).performClick();
        nucEditPersonalInforActivity edit = next(nucEditPersonalInforActivity.class);
        // The edit screen loads the profile in the background, so its fields are read only after
        // the progress bar hides.
        waitUntil(() -> edit.findViewById(R.id.nuceditinforProgress).getVisibility() != View.VISIBLE);
        assertEquals("小张", text(edit, R.id.nuceditpersonNichengET));
        assertEquals("13800000001", text(edit, R.id.nuceditpersonPhoneET));
        type(edit, R.id.nuceditpersonNichengET, "张三丰");
        type(edit, R.id.nuceditpersonSignatureET, "天天锻炼");
        type(edit, R.id.nuceditpersonPhoneET, "13900000001");
        edit.findViewById(R.id.nuceditpersonSureBT).performClick();
        waitUntil(edit::isFinishing);
        // Reopening the screen loads the profile from the service again, so the new values show
        // the save reached the store and did not just stay in the old screen's fields.
        personal.findViewById(R.id.nucEditPersonalInforBT).performClick();
        nucEditPersonalInforActivity again = next(nucEditPersonalInforActivity.class);
        waitUntil(() -> again.findViewById(R.id.nuceditinforProgress).getVisibility() != View.VISIBLE);
        assertEquals("张三丰", text(again, R.id.nuceditpersonNichengET));
        assertEquals("天天锻炼", text(again, R.id.nuceditpersonSignatureET));
        assertEquals("13900000001", text(again, R.id.nuceditpersonPhoneET));
    }

    /** The profile picture as the service stored it. */
    private static BufferedImage storedPicture() throws IOException {
        // PicCode holds the image Base64-encoded; decoding it and reading it with ImageIO gives
        // the stored picture, so its width can be compared with the picture sent.
        String picCode = CampusService.store().find("Students", "Username", "zhangsan").get("PicCode");
        return ImageIO.read(new ByteArrayInputStream(Base64.decode(picCode, Base64.DEFAULT)));
    }

    @Test
    public void personalTabShowsTheUserStartsItsScreensAndUploadsThePhoto() throws IOException {
        logIn("zhangsan", "zs123456");
        ActivityController<nucPersonalActivity> controller = personalTab();
        nucPersonalActivity personal = controller.get();
        assertEquals("zhangsan", text(personal, R.id.nucpersonalUsernameTV));
        // The saying arrives after the tab is shown, so the test waits for the text.
        waitUntil(() -> text(personal, R.id.nucPersonalSayingTextView).equals("好好学习"));
        personal.findViewById(R.id.nucPersonalGetPasswordbackBT).performClick();
        next(nucGetPasswordBackActivity.class);
        personal.findViewById(R.id.registerTV).performClick();
        next(nucCreateUserActivity.class);

        // a picture from the gallery
        personal.findViewById(R.id.nucPersonalImagine).performClick();
        uploadPersonalImageAcvity upload = next(uploadPersonalImageAcvity.class);
        // The upload screen's gallery button starts the personal screen again; the controller
        // delivers that intent, and the personal screen then starts the gallery pick for a result.
        upload.findViewById(R.id.publishPhotoRbutton).performClick();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // This makes Robolectric decode the URI as a 40x30 bitmap, so a stored width of 40 traces
        // back to this picture.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 40, 30); // the gallery's picture
        untilToast(() -> shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo)));
        assertEquals("亲，头像上传成功哦！", ShadowToast.getTextOfLatestToast());
        assertNotNull(((ImageView) personal.findViewById(R.id.nucPersonalImagine)).getDrawable());
        // The stored picture is 40 wide, like the gallery picture, so the upload kept its size.
        assertEquals(40, storedPicture().getWidth());

        // a picture from the camera
        upload.findViewById(R.id.publishCamerRbutton).performClick();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        IntentForResult capture = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // 20x50 differs from the gallery's 40x30, so a stored width of 20 proves the camera
        // picture replaced the earlier one.
        Bitmap taken = Bitmap.createBitmap(20, 50, Bitmap.Config.ARGB_8888);
        untilToast(() -> shadowOf(personal).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", taken)));
        assertEquals("亲，头像上传成功哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(20, storedPicture().getWidth());
    }
}
