/*
 * Runs the app's home screen. It lays out a grid of image buttons that each open another activity.
 * A background thread asks the server for an interface name, registers the install once, fetches
 * picture news and checks for a newer version. That thread hands its results to the main thread
 * through picHandler and versionHandler. picHandler builds the swipeable picture bar, and
 * versionHandler offers to download the new package with DownloadTash when the server's version id
 * is higher than the installed versionCode. Once the bar is built, autoThread and autoHandler
 * rotate its pages, and setBlackPoint keeps four indicator dots in step. times and code are made
 * once in onCreate and passed with every server call here and with some onward intents.
 */
package com.evviria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import jalnetra.com.jalnetraContentAcvity;
import jalnetra.com.jalnetraTitleActivity;

import torsator.com.jalnetra_2;

import cn.edu.lanvovan.i_nuc.R;

import com.Run.PhoneMeeting.PhoneMeetingMainActivity;
import com.android.newmap.mapMainActivity;
import com.lanmeren.ColumnMainActivity;
import com.valmevik.nucMethod;
import com.valmevik.picture;
import com.veldelor.MealsActivity;
import com.syrafen.OfficialBlockActivity;
import com.valdetor.MyApplication;
import com.valdetor.writeLetterTabActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import prisaBex.MicroZoneActivity;

import zenraLin.phoneBillMainActivity;

public class nucMainActivity extends Activity {

    float distance = (float) 0.0;
    float x1 = (float) 0.0;
    float x2 = (float) 0.0;
    int screenWidth = 0;
    /**
     * These flags are read by autoThread and written on the main thread, which is why they are
     * volatile. autoIn gates each page advance and autoOut keeps the worker's outer loop alive.
     * Both are cleared in onDestroy and on the exiting back press.
     */
    volatile boolean autoIn = true;
    volatile boolean autoOut = true;
    int display = 0;
    /**
     * Shared with DownloadTash, which posts this one notification under id 1. Its custom view
     * shows download progress and is swapped for the finished layout on success.
     */
    NotificationManager manager;
    Notification notification;

    /**
     * FINISH and FAIL are the result codes returned by DownloadTash.doInBackground and matched in
     * onPostExecute. DOWNLOAD is the dialog id handled by onCreateDialog.
     */
    public final int FINISH = 101;
    /**
     * These paths are computed once at class load from the external storage root. saveFile writes
     * here, while the picture bar images live under PICTUREBARPATH, each file named by its picture
     * id with no extension.
     */
    public static String NEWSPATH = getSDPath() + "/mynuc/image/news/";
    /**
     * Target directory of the update download. The package is always written here as nuc.apk, and
     * both the notification's intent and the install dialog open that same file.
     */
    public static String DOWNPATH = getSDPath() + "/" + "download/";
    public static final String PICTUREBARPATH = getSDPath()
            + "/mynuc/image/picturebar/";
    public final int DOWNLOAD = 102;
    public final int HEADPAGE = 103;
    public final int COLUMN = 104;
    public final int FAIL = 105;

    ProgressDialog pDialog;
    private AlphaAnimation alphaAnimation;
    Bitmap touxiangBitmap;
    ProgressBar picProgressBar;
    ImageView xndcbt;
    ImageView xxggbt;
    ImageView wkjbt;
    ImageView xypdbt;
    ImageView xsbgbt;
    ImageView zbdtbt;
    ImageView dzzwbt;
    ImageView usualsearchButton;
    ImageView letterButton;
    String headString = "首页";
    ImageView grzdbt;
    ImageView dfthbt;
    ImageView zlbt;
    int currentVersionCode;
    ConnectivityManager connectionManager;
    NetworkInfo networkInfo;

    /**
     * versionid and versionUrl are filled from versionMap by versionHandler. versiontype is the
     * string sent to nucMethod.getVersion.
     */
    String versionid = "";
    String versionUrl = "";
    String versiontype = "release";

    /**
     * Label numbers are sent as the label extra in string form (1 becomes "1") when the channel
     * buttons open jalnetraTitleActivity.
     */
    int campassLabel = 1;
    String headpageLabels = "00";
    int chaloulabels = 2;
    int reportString = 3;
    int joblabels = 4;
    int specialdiscount = 5;
    int gonggao = 7;

    /**
     * headpageThread replaces this list wholesale with the server's list. picHandler and
     * myImageClicListener read it on the main thread only after the hand-off message.
     */
    ArrayList<picture> picUrlList;
    ViewPager pager;
    PagerAdapter pagerAdapter;
    Button firstButton;
    Button secondButton;
    Button thirdButton;
    Button forthButton;
    /**
     * totalpic is set from the list size in picHandler and bounds the wrap in autoHandler.
     * picIndex is the page currently shown, moved by both swipes and the timer.
     */
    int totalpic;
    int picIndex;
    Thread autoThread;
    Handler autoHandler;
    ArrayList<Drawable> picDrawablelist;
    ArrayList<myImageview> myImageviews;

    /**
     * Delay in milliseconds between automatic page turns of the picture bar.
     */
    long jiangeTime = 4000;

    /**
     * times is the request timestamp and code its MD5 signature. Both are made once in onCreate
     * and reused for all server calls.
     */
    String times;
    String code;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    long exitTime;
    HashMap<String, Object> versionMap;
    boolean clear = true;
    String username = "";

    SharedPreferences userPreferences;
    SharedPreferences checkPreferences;
    SharedPreferences usernamePreferences;
    SharedPreferences interPreferences;
    /**
     * Server-assigned id cached in the checkappid preferences. A value of 0 means not yet
     * registered, which makes headpageThread register and store the new id.
     */
    long appid = 0;
    String imei;
    Thread headpageThread;
    Thread picThread;
    Thread versionThread;
    /**
     * Both handlers are created on the main thread in onCreate. Their handleMessage therefore runs
     * there, even though headpageThread sends the messages.
     */
    Handler picHandler;
    Handler versionHandler;

    /**
     * Interface name fetched by headpageThread and cached in the interface preferences. It is the
     * first argument of every nucMethod call below.
     */
    String interString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newmainlayout);
        // Registers this activity with MyApplication, whose exit() is what the double back press
        // calls.
        MyApplication.getInstance().addActivity(this);
        checkPreferences = getSharedPreferences("checkappid",
                Activity.MODE_PRIVATE);
        appid = checkPreferences.getLong("checkappid", 0);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Download progress notification. FLAG_ONGOING_EVENT keeps it from being swiped away.
        // Tapping it sends ACTION_VIEW for DOWNPATH/nuc.apk with the package-archive MIME type.
        notification = new Notification(R.drawable.newlogo, "爱中北下载",
                System.currentTimeMillis());
        // A 100 ms fade from transparent to opaque, replayed on button taps.
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(DOWNPATH + "nuc.apk");
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.notificationlayout);
        notification.contentIntent = PendingIntent.getActivity(this, 0, intent,
                0);
        firstButton = (Button) findViewById(R.id.firstpointButton);
        secondButton = (Button) findViewById(R.id.secondpointButton);
        thirdButton = (Button) findViewById(R.id.thirdpointButton);
        forthButton = (Button) findViewById(R.id.forthpointButton);
        // The first indicator dot stays hidden until picHandler has built the picture bar.
        firstButton.setVisibility(View.INVISIBLE);
        interPreferences = getSharedPreferences("interface",
                Activity.MODE_PRIVATE);
        usernamePreferences = getSharedPreferences("username",
                Activity.MODE_PRIVATE);
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        picProgressBar = (ProgressBar) findViewById(R.id.nucScrollPB);
        xndcbt = (ImageView) findViewById(R.id.NUCxndcbt);
        xxggbt = (ImageView) findViewById(R.id.NUCxnggbt);
        xypdbt = (ImageView) findViewById(R.id.NUCxypdbt);
        xsbgbt = (ImageView) findViewById(R.id.NUCxsbgbt);
        wkjbt = (ImageView) findViewById(R.id.NUCwkjbt);
        zbdtbt = (ImageView) findViewById(R.id.NUCzbdtbt);
        dzzwbt = (ImageView) findViewById(R.id.NUCdzzwbt);
        zlbt = (ImageView) findViewById(R.id.NUCzlbt);
        dfthbt = (ImageView) findViewById(R.id.NUCdfthbt);
        grzdbt = (ImageView) findViewById(R.id.NUCgrzdbt);
        usualsearchButton = (ImageView) findViewById(R.id.NUCusualSearchbt);
        letterButton = (ImageView) findViewById(R.id.NUCxzxxbt);

        dip2px(getApplicationContext(), 5);
        int ScreenW = getResources().getDisplayMetrics().widthPixels;
        // Three buttons per row, with 8 pixels left for gaps. A 1080 px wide screen gives (1080 -
        // 8) / 3 = 357 px per button, and getButtonImage makes each image 214 px tall.
        int buttonWidth = (ScreenW - 8) / 3;
        xndcbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.xndc));
        dzzwbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.dzzw));
        xypdbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.xypd));
        xsbgbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.xsbg));
        wkjbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.wkj));
        xxggbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.xngg));
        zlbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.zl));
        usualsearchButton.setImageBitmap(getButtonImage(buttonWidth,
                R.drawable.cycx));
        letterButton.setImageBitmap(getButtonImage(buttonWidth, R.drawable.xzxx));
        zbdtbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.zbdt));
        dfthbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.dfth));
        grzdbt.setImageBitmap(getButtonImage(buttonWidth, R.drawable.grzd));

        // Most grid buttons replay the shared fade-in and then open their own activity. Only the
        // three channel buttons test the network first.
        dfthbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dfthbt.startAnimation(alphaAnimation);
                Intent cpIntent = new Intent(nucMainActivity.this,
                        PhoneMeetingMainActivity.class);
                startActivity(cpIntent);

            }
        });
        grzdbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the request timestamp and signature on in a bundle under the nuc key.
                Intent cpIntent = new Intent(nucMainActivity.this,
                        phoneBillMainActivity.class);
                Bundle data = new Bundle();
                data.putString("time", times);
                data.putString("code", code);
                cpIntent.putExtra("nuc", data);
                startActivity(cpIntent);

            }
        });
        dzzwbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dzzwbt.startAnimation(alphaAnimation);
                Intent personcenterIntent = new Intent(nucMainActivity.this,
                        OfficialBlockActivity.class);
                startActivity(personcenterIntent);

            }
        });
        checkPreferences = getSharedPreferences("checkappid",
                Activity.MODE_PRIVATE);
        appid = checkPreferences.getLong("checkappid", 0);
        exitTime = 0;
        versionMap = new HashMap<String, Object>();

        connectionManager = (ConnectivityManager) nucMainActivity.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state is read once here. The click handlers test this snapshot, so a
        // connection gained or lost later is not seen by them.
        networkInfo = connectionManager.getActiveNetworkInfo();

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission. The value is sent when headpageThread
        // registers the app.
        imei = tm.getDeviceId();

        xndcbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xndcbt.startAnimation(alphaAnimation);
                Intent cpIntent = new Intent(nucMainActivity.this,
                        MealsActivity.class);
                startActivity(cpIntent);

            }
        });
        xypdbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xypdbt.startAnimation(alphaAnimation);

                // The channel buttons open the same title list activity and differ only in the
                // title and label they pass. With no network at startup they show a toast instead.
                if (networkInfo == null) {
                    Toast.makeText(nucMainActivity.this, "亲，网络不可用", 2000).show();
                } else {
                    Intent cpIntent = new Intent(nucMainActivity.this,
                            jalnetraTitleActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "校园频道");
                    data.putString("label", campassLabel + "");
                    cpIntent.putExtra("nuc", data);
                    startActivity(cpIntent);
                }

            }
        });

        xsbgbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xsbgbt.startAnimation(alphaAnimation);
                if (networkInfo == null) {
                    Toast.makeText(nucMainActivity.this, "亲，网络不可用", 2000).show();
                } else {
                    Intent cpIntent = new Intent(nucMainActivity.this,
                            jalnetraTitleActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "学术报告");
                    data.putString("label", reportString + "");
                    cpIntent.putExtra("nuc", data);
                    startActivity(cpIntent);
                }

            }
        });

        xxggbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                xxggbt.startAnimation(alphaAnimation);
                if (networkInfo == null) {
                    Toast.makeText(nucMainActivity.this, "亲，网络不可用", 2000).show();
                } else {
                    Intent cpIntent = new Intent(nucMainActivity.this,
                            jalnetraTitleActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "校内公告");
                    data.putString("label", gonggao + "");
                    cpIntent.putExtra("nuc", data);
                    startActivity(cpIntent);
                }

            }
        });
        zbdtbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                zbdtbt.startAnimation(alphaAnimation);
                Intent cpIntent = new Intent(nucMainActivity.this,
                        mapMainActivity.class);
                startActivity(cpIntent);

            }
        });
        zlbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                zlbt.startAnimation(alphaAnimation);
                Intent cpIntent = new Intent(nucMainActivity.this,
                        ColumnMainActivity.class);
                startActivity(cpIntent);
            }
        });
        wkjbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wkjbt.startAnimation(alphaAnimation);
                Intent intentMicroZoneMain = new Intent();
                intentMicroZoneMain.setClass(nucMainActivity.this, MicroZoneActivity.class);
                startActivity(intentMicroZoneMain);
            }
        });



        pager = (ViewPager) findViewById(R.id.nucImageViewPager);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Keeps picIndex in step with swipes. The timer then continues from the page the user
            // chose, and the click listener reads the right title.
            @Override
            public void onPageSelected(int arg0) {
                setBlackPoint(arg0);
                picIndex = arg0;
            }
        });

        // Swiping stays off until picHandler has attached the adapter.
        pager.setEnabled(false);
        myImageviews = new ArrayList<myImageview>();
        picUrlList = new ArrayList<picture>();
        picDrawablelist = new ArrayList<Drawable>();
        autoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the main thread for each timer tick. With totalpic 4 and picIndex 3,
                // picIndex becomes 4, wraps to 0 and the first page is shown.
                picIndex++;
                if (picIndex > totalpic - 1) {
                    picIndex = 0;
                }
                pager.setCurrentItem(picIndex);
                setBlackPoint(picIndex);
            }
        };
        // Advances the picture bar every jiangeTime milliseconds while autoIn is set
        autoThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The outer loop keeps the thread alive while autoOut is set, and the inner one
                // sends a tick after each sleep. An interrupt from onDestroy cuts the current
                // sleep short and one more tick is sent. The cleared flags then end both loops.
                while (autoOut) {
                    while (autoIn) {
                        try {
                            Thread.sleep(jiangeTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = autoHandler.obtainMessage();
                        autoHandler.sendMessage(msg);
                    }
                }
            }
        });

        usualsearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                usualsearchButton.startAnimation(alphaAnimation);
                Intent searchIntent = new Intent(nucMainActivity.this,
                        nucSearchTabActivity.class);
                startActivity(searchIntent);

            }
        });

        letterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                letterButton.startAnimation(alphaAnimation);
                Intent letterIntent = new Intent(nucMainActivity.this,
                        writeLetterTabActivity.class);
                startActivity(letterIntent);

            }
        });

        Date d = new Date();
        // The timestamp is hashed into code, and the two are always sent together in server calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        times = sdf.format(d);
        // Request signature: MD5 of the shared salt followed by the timestamp
        code = Md5("YOUR_API_SALT" + times);

        try {
            // versionCode is compared with the server's version id later. versionName is stored in
            // the versionname preferences.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            currentVersionCode = info.versionCode;
            String vername = info.versionName;
            getSharedPreferences("versionname", Activity.MODE_PRIVATE).edit()
                    .putString("versionname", vername).commit();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // versionid must parse as a decimal integer. The update offer appears only when it
                // is strictly greater than the installed versionCode: server 12 against installed
                // 11 asks, an equal value shows nothing.
                int lastcode = Integer.parseInt(versionMap.get("versionid")
                        .toString());
                versionid = versionMap.get("versionid").toString();
                versionUrl = versionMap.get("versionurl").toString();

                if (lastcode > currentVersionCode) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            nucMainActivity.this);
                    builder1.setTitle("爱中北");
                    builder1.setMessage("发现新版本，需要更新吗？");

                    builder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // Starts the download on an AsyncTask. Its progress goes to
                                    // the ongoing notification, not to a dialog.
                                    new DownloadTash()
                                            .execute(new String[] { versionUrl });
                                }
                            });
                    builder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            });
                    builder1.create().show();
                }
            }
        };

        picHandler = new Handler() {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Drawable drawable;
                picture p;
                // Runs on the main thread after headpageThread has replaced picUrlList and saved
                // the images. Each entry gets a page whose background is decoded from the file at
                // PICTUREBARPATH plus its id.
                totalpic = picUrlList.size();
                for (int i = 0; i < totalpic; i++) {
                    p = picUrlList.get(i);

                    Bitmap bitmap = BitmapFactory.decodeFile(PICTUREBARPATH+p.getID());
                    drawable= new BitmapDrawable(bitmap);
                    // The view keeps the picture id so the click listener can send it as newsID.
                    myImageview m = new myImageview(nucMainActivity.this,
                            p.getID());
                    m.setBackgroundDrawable(drawable);
                    m.setOnClickListener(new myImageClicListener());
                    myImageviews.add(m);
                }

                // The adapter holds the myImageviews list itself, not a copy.
                pagerAdapter = new mypagerAdapter(myImageviews);
                pager.setAdapter(pagerAdapter);
                pager.setEnabled(true);
                firstButton.setVisibility(View.VISIBLE);
                picProgressBar.setVisibility(View.INVISIBLE);
                // The rotation thread starts only here, so pages turn automatically only once the
                // bar has content. headpageThread sends one message per onCreate, so this start
                // runs once.
                autoThread.start();
            }
        };

        headpageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Network calls run on this thread. Results reach the UI only through the two
                // handler messages below.
                interString = jalnetra_2.getInterfaceName(times, code, 0);
                interPreferences.edit()
                        .putString("interface", interString)
                        .commit();
                // Registration happens once per install, because the returned id is saved and
                // later launches find it non-zero.
                if (appid == 0) {
                    appid = nucMethod.registerApp(interString, code, times, imei,
                            username, 1, currentVersionCode);
                    checkPreferences.edit().putLong("checkappid", appid)
                            .commit();
                }
                // Replaces the list object that picHandler will read. It must be assigned before
                // msg1 is sent.
                picUrlList = nucMethod.getPictureNews(interString, appid, times, code, 4);
                int l = picUrlList.size();
                for (int i = 0; i < l; i++) {
                    String picUrl = picUrlList.get(i).geturl();
                    String id = picUrlList.get(i).getID();
                    File file = new File(PICTUREBARPATH + id);
                    byte[] data;
                    // Any failure skips just this picture and the loop goes on. That includes a
                    // non-200 reply, where getImage returns null and reading its length throws.
                    try {
                        data = getImage(picUrl);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                        savePicturbarTitle(bitmap, id);
                    } catch (Exception e1) {

                    }
                }
                // The picture bar is handed over before the version query, so the bar can appear
                // while that request is still running.
                Message msg1 = picHandler.obtainMessage();
                picHandler.sendMessage(msg1);

                // versionMap is reassigned before msg5 is sent. versionHandler reads its versionid
                // and versionurl keys, so both must be present.
                versionMap = nucMethod.getVersion(interString, appid, times, code,
                        versiontype);
                Message msg5 = versionHandler.obtainMessage();
                versionHandler.sendMessage(msg5);
            }
        });
        // Without a network at startup nothing is fetched, the pager stays disabled and autoThread
        // is never started.
        if (networkInfo == null) {
            Toast.makeText(this, "亲，网络不可用", 2000).show();
        } else {
            picProgressBar.setVisibility(View.VISIBLE);
            headpageThread.start();
        }

    }

    @Override
    protected void onDestroy() {
        // Clearing both flags lets autoThread's loops end, and interrupt wakes it from its sleep.
        // If the pictures never arrived the thread was never started, and the interrupt has no
        // effect.
        autoIn = false;
        autoOut = false;
        autoThread.interrupt();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Two back presses within 2000 ms exit. A first press at time t shows the hint and
            // stores t. A second press at t + 1500 exits, while one at t + 2500 just shows the
            // hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                autoIn = false;
                autoOut = false;
                MyApplication.getInstance().exit();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public static String Md5(String plainText) {
        // Hashes the default-charset bytes of plainText and returns 32 lowercase hex digits. If
        // hashing throws, the exception is dropped and the text built so far is returned, which is
        // empty when it fails before the loop.
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so -1 becomes 255 and prints as ff. Values below 16 get a
                // leading 0, so 10 prints as 0a rather than a.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
        } catch (Throwable e) {
        }
        return buf.toString();
    }

    class mypagerAdapter extends PagerAdapter {
        ArrayList<myImageview> imageviews;

        public mypagerAdapter(ArrayList<myImageview> views) {
            imageviews = views;
        }

        @Override
        public int getCount() {

            return imageviews.size();

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageviews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageviews.get(position), 0);
            return imageviews.get(position);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no state, so the adapter restores nothing after recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    public static String getSDPath() {
        // 存储未挂载时也给出它的路径：类加载时算出的路径在挂载后仍然可用
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Downloads the update package on a worker thread into DOWNPATH/nuc.apk. It reports percent
     * progress to the notification and returns FINISH or FAIL to onPostExecute on the main thread.
     */
    private class DownloadTash extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The bar has a maximum of 100 and takes the percentage from doInBackground. Each
            // update re-posts notification id 1.
            notification.contentView.setProgressBar(R.id.notiPb, 100,
                    values[0], false);
            manager.notify(1, notification);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            int state = result;
            switch (state) {

            // On success, swaps in the finished layout and asks whether to open the downloaded
            // file with the installer.
            case FINISH:
                notification.contentView = new RemoteViews(getPackageName(),
                        R.layout.downloadfinishlayout);
                manager.notify(1, notification);

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        nucMainActivity.this);
                builder1.setTitle("爱中北");
                builder1.setMessage("下载完毕,确定要安装吗？");
                builder1.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent2 = new Intent();
                                intent2.setAction(Intent.ACTION_VIEW);
                                File file = new File(DOWNPATH + "nuc.apk");
                                intent2.setDataAndType(Uri.fromFile(file),
                                        "application/vnd.android.package-archive");
                                startActivity(intent2);
                            }
                        });
                builder1.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        });
                builder1.create().show();
                break;
            // On failure, removes the notification and shows the same no-network toast for any
            // IOException.
            case FAIL:
                manager.cancel(1);
                Toast.makeText(nucMainActivity.this, "亲，网络不可用", 2000).show();
            }
        }

        @Override
        protected Integer doInBackground(String... params) {

            URL picURL;
            try {
                picURL = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) picURL
                        .openConnection();
                // Creates the download directory first, because FileOutputStream does not create
                // missing parent directories.
                new File(DOWNPATH).mkdirs();
                FileOutputStream outputStream = new FileOutputStream(DOWNPATH
                        + "nuc.apk");
                InputStream inputStream = connection.getInputStream();
                byte[] perin;
                // Progress is totalRead divided by one percent of the length. For 2,000,000 bytes
                // avercount is 20,000, so after 102,400 bytes p is 5. When the length is unknown
                // (-1) or under 100 bytes, avercount is 0 and progress stays 0.
                int count = connection.getContentLength();
                int avercount = count / 100;
                int p, perRead, totalRead = 0;
                // Reads in chunks of up to 100 KiB and pauses 500 ms after each one.
                perin = new byte[1024 * 100];
                while ((perRead = inputStream.read(perin)) > 0) {
                    totalRead += perRead;
                    outputStream.write(perin, 0, perRead);
                    p = avercount > 0 ? totalRead / avercount : 0;
                    publishProgress(p);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return FAIL;
            }
            return FINISH;
        }

    }

    /**
     * Fetches a URL with a 5 second connect timeout. It returns the whole body, or null for any
     * status other than 200. The finally block runs after readStream has drained and closed the
     * stream, so disconnect does not cut the read short.
     */
    public static byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        try {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readStream(conn.getInputStream());
            } else {
                return null;
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies the stream into memory in 1 KiB reads until end of stream, then closes both streams.
     * Callers must not use inStream afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Writes bm as JPEG at quality 80 into NEWSPATH under fileName, overwriting any file already
     * there. The directory is created on first use, and the stream is closed even if compress
     * throws.
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(NEWSPATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myImage = new File(NEWSPATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myImage));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * Same as saveFile but into PICTUREBARPATH. headpageThread saves each picture here under its
     * id, and picHandler decodes it back from that path.
     */
    public static void savePicturbarTitle(Bitmap bm, String fileName)
            throws IOException {
        File dirFile = new File(PICTUREBARPATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File myImage = new File(PICTUREBARPATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myImage));

        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * Parses both strings with the yyyy/MM/dd pattern and returns true only when nowtime is a
     * later day than backtime. The same day gives false.
     */
    public static boolean compareTime(String nowtime, String backtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date dback = null;
        Date dnow = null;
        try {
            dback = sdf.parse(backtime);
            dnow = sdf.parse(nowtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dnow.after(dback);
    }

    /**
     * Holds the views of one column row: a title, an image, a remark and two more text views.
     */
    final class ViewHold {
        public TextView columnTitle;
        public ImageView columnImage;
        public TextView columnRemark;
        public TextView columnCai;
        public TextView columnZan;
    }

    /**
     * Decodes a file with RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4. The
     * purgeable and input-shareable options let older platform versions reclaim the pixel memory.
     */
    public static Bitmap readBitMap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            if (is != null)
                is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Marks the dot for position 0 to 3 black and the other three white. Any other position leaves
     * the dots unchanged.
     */
    public void setBlackPoint(int position) {
        switch (position) {
        case 0:
            firstButton.setBackgroundResource(R.drawable.blackpoint);
            secondButton.setBackgroundResource(R.drawable.whitepoint);
            thirdButton.setBackgroundResource(R.drawable.whitepoint);
            forthButton.setBackgroundResource(R.drawable.whitepoint);
            break;
        case 1:
            firstButton.setBackgroundResource(R.drawable.whitepoint);
            secondButton.setBackgroundResource(R.drawable.blackpoint);
            thirdButton.setBackgroundResource(R.drawable.whitepoint);
            forthButton.setBackgroundResource(R.drawable.whitepoint);
            break;
        case 2:
            firstButton.setBackgroundResource(R.drawable.whitepoint);
            secondButton.setBackgroundResource(R.drawable.whitepoint);
            thirdButton.setBackgroundResource(R.drawable.blackpoint);
            forthButton.setBackgroundResource(R.drawable.whitepoint);
            break;
        case 3:
            firstButton.setBackgroundResource(R.drawable.whitepoint);
            secondButton.setBackgroundResource(R.drawable.whitepoint);
            thirdButton.setBackgroundResource(R.drawable.whitepoint);
            forthButton.setBackgroundResource(R.drawable.blackpoint);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Builds a horizontal progress dialog on a 0 to 100 scale for the DOWNLOAD id. Other ids fall
     * through to the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DOWNLOAD:

            pDialog = new ProgressDialog(this, AlertDialog.THEME_TRADITIONAL);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setTitle("安装包下载");
            pDialog.setMessage("下载中...");
            pDialog.setMax(100);
            pDialog.setIndeterminate(false);
            pDialog.show();
            return pDialog;

        default:
            return super.onCreateDialog(id);
        }
    }
    /**
     * Converts density-independent pixels to pixels, rounding to the nearest by adding 0.5 before
     * truncating: 5 dp at density 1.5 is 7.5 + 0.5 = 8 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Scales a drawable resource to the given width and 60 percent of it in height, with
     * filtering. A 357 px width gives 357 by 214 (214.2 truncated), whatever the source's aspect
     * ratio.
     */
    public Bitmap getButtonImage(int width, int ImagID) {

        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), ImagID);
        return Bitmap.createScaledBitmap(srcBitmap, width,
                (int) (width * 0.6), true);

    }

    public void unusefulNotice() {
        Toast.makeText(getApplicationContext(), "此功能尚未开放，预期下个版本推出", 100).show();
    }

    /**
     * Opens the content screen for the tapped page. The news id comes from the view, and the title
     * from picUrlList at picIndex, which onPageSelected and the timer keep equal to the shown
     * page.
     */
    class myImageClicListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent jalnetraIntent = new Intent(nucMainActivity.this,
                    jalnetraContentAcvity.class);
            String newsIDs = ((myImageview) v).getNewsID();
            Bundle bundle = new Bundle();
            bundle.putString("newsID", newsIDs);
            bundle.putString("newsTitle", picUrlList.get(picIndex).getTitle());
            bundle.putString("times", times);
            bundle.putString("code", code);
            bundle.putString("headtitle", "热点新闻");
            // The bundle goes under the jalnetra key, together with times and code for that
            // screen's own requests.
            jalnetraIntent.putExtra("jalnetra", bundle);
            startActivity(jalnetraIntent);

        }

    }

}
