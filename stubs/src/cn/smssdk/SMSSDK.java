// Stand-in for the MobTech SMS verification SDK (a verification service, not rebuilt): it makes a
// code for a number, "sends" it by logging the text message the phone would get (tag SMSSDK), and
// checks a submitted code against it. Answers go to the registered EventHandlers on another thread.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    /** The code last sent to each "country phone". */
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    /** The app's key and secret would identify it to the service; the stand-in needs neither. */
    public static void initSDK(Context context, String key, String secret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Makes a new 4-digit code for the number (the earlier one no longer holds) and sends it; a
     * number that is no mainland mobile number (1 and ten digits) is refused with an error.
     */
    public static void getVerificationCode(String country, String phone) {
        if (!phone.matches("1\\d{10}")) {
            answer(2, RESULT_ERROR, new IllegalArgumentException("invalid phone number"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + " " + phone, code);
        Log.i("SMSSDK", "SMS to +" + country + " " + phone + ": 您的验证码是 " + code);
        answer(2, RESULT_COMPLETE, number(country, phone));
    }

    /** Completes with the number when the code is the one last sent to it, which then is used up. */
    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && codes.remove(country + " " + phone, code)) {
            answer(3, RESULT_COMPLETE, number(country, phone));
        } else {
            answer(3, RESULT_ERROR, new IllegalArgumentException("wrong verification code"));
        }
    }

    private static HashMap<String, Object> number(String country, String phone) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("country", country);
        data.put("phone", phone);
        return data;
    }

    /** Event 2: a code was sent; event 3: a code was checked (the numbers the app's handlers test). */
    private static void answer(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
