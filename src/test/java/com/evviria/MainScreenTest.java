/*
 * Tests the main launcher screen: what start-up stores and registers, the auto-scrolling picture
 * bar and its worker thread, the version check with its download and install dialogs, the grid
 * buttons that start other screens, news buttons refusing when offline, exit on a double back
 * press, and push-message notifications. Results are read from SharedPreferences, CampusService's
 * tables, files under the screen's picture-bar and download paths, and Robolectric shadows of
 * toasts, dialogs, notifications and started intents.
 */
package com.evviria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import cn.bmob.push.PushConstants;
import cn.edu.lanvovan.i_nuc.AppTest;
import cn.edu.lanvovan.i_nuc.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import campus.CampusService;

public class MainScreenTest extends AppTest {

    @Test
    public void startUpStoresTheEndpointRegistersAndFillsThePictureBar() {
        nucMainActivity main = launch();
        // Start-up saves the service endpoint under the "interface" preference.
        assertEquals(CampusService.ENDPOINT,
                main.getSharedPreferences("interface", 0).getString("interface", ""));
        // The id saved under checkappid must equal the ID of the first Applications row, so
        // start-up registered itself with the service.
        long appid = main.getSharedPreferences("checkappid", 0).getLong("checkappid", 0);
        assertEquals(String.valueOf(appid), CampusService.store().rows("Applications").get(0).get("ID"));
        ViewPager pager = (ViewPager) main.findViewById(R.id.nucImageViewPager);
        // Four pages, and each has a non-empty cached file named PICTUREBARPATH plus its id, 1 to
        // 4.
        assertEquals(4, pager.getAdapter().getCount());
        for (String id : new String[] {"1", "2", "3", "4"}) {
            assertTrue(new File(nucMainActivity.PICTUREBARPATH + id).length() > 0);
        }
        // Reaching page 1 without any input shows the bar advances on its own.
        waitUntil(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void thePictureBarStopsWhenItsScreenIsDestroyed() throws InterruptedException {
        ActivityController<nucMainActivity> screen = tabScreen(launcher(), "main");
        // Waits for the progress bar to hide, so the picture bar has set up its worker before the
        // field is read.
        waitUntil(() -> screen.get().findViewById(R.id.nucScrollPB).getVisibility() != View.VISIBLE);
        // autoThread is read by reflection and kept, so it can still be checked after the screen
        // is destroyed.
        Thread pictureBar = ReflectionHelpers.getField(screen.get(), "autoThread");
        ReflectionHelpers.<Thread>getField(screen.get(), "headpageThread").join(); // its version check ends in this test
        screen.pause().stop().destroy();
        // Allows up to one second for the worker to stop after destroy; if it is still alive
        // afterwards, the test fails.
        pictureBar.join(1000);
        assertFalse(pictureBar.isAlive());
    }

    @Test
    public void aPictureOpensItsNews() {
        nucMainActivity main = launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.nucImageViewPager);
        myImageview page = (myImageview) pager.getChildAt(0);
        // Clicking the first page must start the news content screen and pass this page's news id
        // and the fixed head title in the "jalnetra" bundle.
        page.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("jalnetra.com.jalnetraContentAcvity", intent.getComponent().getClassName());
        Bundle news = intent.getBundleExtra("jalnetra");
        assertEquals(page.getNewsID(), news.getString("newsID"));
        assertEquals("热点新闻", news.getString("headtitle"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        launch();
        // The version check runs in the background, and the update dialog appears only once it has
        // answered.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，需要更新吗？", shadowOf(update).getMessage());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A different dialog appearing means the download has ended.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载完毕,确定要安装吗？", shadowOf(install).getMessage());
        File apk = new File(nucMainActivity.DOWNPATH + "nuc.apk");
        // A byte-for-byte comparison with the served file shows nuc.apk at DOWNPATH is exactly
        // what was downloaded.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/download/nuc-2.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification exists once the download is done.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The installer is started with ACTION_VIEW and the APK MIME type.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void aDownloadThatFailsIsNotOfferedForInstall() {
        // Adding version 3 makes it the newest, so the check offers it; this test expects its
        // download to fail.
        CampusService.store().insert("Versions", Map.of("VersionID", "3", "VersionType", "release",
                "Url", "http://www.service-host.example/download/nuc-3.apk"));
        launch();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for either outcome, a toast or a new dialog, so the wait ends either way; the
        // assertions then require the toast and the same update dialog.
        waitUntil(() -> ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != update);
        assertEquals("亲，网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(update, ShadowAlertDialog.getLatestAlertDialog());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed download leaves no notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void eachGridButtonStartsItsScreen() {
        nucMainActivity main = launch();
        // Each pair is a view id name, resolved at run time with getIdentifier, and the class name
        // its click must start.
        String[][] targets = {
                {"NUCdfthbt", "com.Run.PhoneMeeting.PhoneMeetingMainActivity"},
                {"NUCgrzdbt", "zenraLin.phoneBillMainActivity"},
                {"NUCdzzwbt", "com.syrafen.OfficialBlockActivity"},
                {"NUCxndcbt", "com.veldelor.MealsActivity"},
                {"NUCxypdbt", "jalnetra.com.jalnetraTitleActivity"},
                {"NUCxsbgbt", "jalnetra.com.jalnetraTitleActivity"},
                {"NUCxnggbt", "jalnetra.com.jalnetraTitleActivity"},
                {"NUCzbdtbt", "com.android.newmap.mapMainActivity"},
                {"NUCzlbt", "com.lanmeren.ColumnMainActivity"},
                {"NUCwkjbt", "prisaBex.MicroZoneActivity"},
                {"NUCusualSearchbt", "com.evviria.nucSearchTabActivity"},
                {"NUCxzxxbt", "com.valdetor.writeLetterTabActivity"}};
        String labels = "";
        for (String[] target : targets) {
            main.findViewById(main.getResources().getIdentifier(target[0], "id", main.getPackageName())).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(target[1], intent.getComponent().getClassName());
            // Only intents whose "nuc" bundle holds a label add to the string, and the labels
            // found, joined in grid order, must read "137".
            if (intent.hasExtra("nuc") && intent.getBundleExtra("nuc").containsKey("label")) {
                labels += intent.getBundleExtra("nuc").getString("label");
            }
        }
        assertEquals("137", labels);
    }

    @Test
    public void withNoNetworkTheNewsButtonsRefuse() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen finds no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        nucMainActivity main = (nucMainActivity) openTab(launcher(), "main");
        for (int button : new int[] {R.id.NUCxypdbt, R.id.NUCxsbgbt, R.id.NUCxnggbt}) {
            // Reset before each click, so the assertion reads this button's toast and not the
            // previous one's.
            ShadowToast.reset();
            main.findViewById(button).performClick();
            assertEquals("亲，网络不可用", ShadowToast.getTextOfLatestToast());
        }
        // None of the three buttons started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        nucMainActivity main = launch();
        // Waiting more than two seconds after launch makes the first press a first press and not
        // the second of a pair.
        Thread.sleep(2100);
        // The first press only shows the hint toast and leaves the screen running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // A second press within two seconds of the first finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPushMessageIsNotified() {
        // The broadcast carries JSON whose alert value must become the notification's text.
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE)
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "{\"alert\":\"明天停水\"}"));
        waitUntil(() -> true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message is expected to be posted under notification id 1.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("明天停水", shadowOf(notification).getContentText());
    }
}
