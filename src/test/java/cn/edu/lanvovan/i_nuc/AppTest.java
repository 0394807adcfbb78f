package cn.edu.lanvovan.i_nuc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evviria.NUCmainTabActivity;
import com.evviria.nucLoadActivity;
import com.evviria.nucMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import campus.CampusService;

/**
 * Runs the app as the device would: the stand-ins started and seeded afresh, the manifest's
 * permissions granted as the installer grants them, and screens opened from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        CampusService.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Leaves the app as the user does, back twice on the main screen, and ends the screens that
     * the test opened, so that no worker of theirs (the picture bar's, a list's) runs on into the
     * next test. Woken from its sleep, the picture bar's worker posts its last turn now, while the
     * app still runs, and not into Robolectric's start of the next test, where it would fail it.
     */
    @After
    public void leaveApp() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() instanceof nucMainActivity) {
                screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
                screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
                Thread pictureBar = ReflectionHelpers.getField(screen.get(), "autoThread");
                pictureBar.interrupt();
                pictureBar.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Starts a screen with its intent, as Android does, and keeps it to end with the test. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Opens the launcher and waits until the main screen's start-up calls have finished. */
    protected nucMainActivity launch() {
        nucMainActivity main = (nucMainActivity) openTab(launcher(), "main");
        waitUntil(() -> main.getSharedPreferences("checkappid", 0).getLong("checkappid", 0) != 0
                && main.findViewById(R.id.nucScrollPB).getVisibility() != View.VISIBLE);
        return main;
    }

    protected NUCmainTabActivity launcher() {
        return open(NUCmainTabActivity.class, null).get();
    }

    protected Activity openTab(TabActivity tabs, String tag) {
        return tabScreen(tabs, tag).get();
    }

    /**
     * Opens a tab's screen. Robolectric's TabHost keeps the tabs' intents but starts no screen:
     * this does the host's part.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> tabScreen(TabActivity tabs, String tag) {
        Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(screen, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T next(Class<T> expected) {
        return nextScreen(expected).get();
    }

    /** Opens the screen that the app last asked to start, with the intent it was given. */
    protected <T extends Activity> ActivityController<T> nextScreen(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return open(expected, intent);
    }

    /** Logs in through the login screen, as the user does. */
    protected void logIn(String username, String password) {
        launch();
        nucLoadActivity login = open(nucLoadActivity.class, null).get();
        ((EditText) login.findViewById(R.id.nucUsernameEdit)).setText(username);
        ((EditText) login.findViewById(R.id.nucUserPassword)).setText(password);
        login.findViewById(R.id.nucloadSureBT).performClick();
        waitUntil(() -> login.getSharedPreferences("load", 0).getBoolean("isload", false));
        shadowOf(app).clearNextStartedActivities();
    }

    /** Runs what the workers post to the main thread until the condition holds (20 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
