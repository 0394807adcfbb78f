// Stand-in for the Bmob push SDK (a push service, not rebuilt): only the two constants the app's
// receiver reads. A push arrives as a broadcast with this action and the message in this extra.
package cn.bmob.push;

public class PushConstants {
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
    public static final String EXTRA_PUSH_MESSAGE_STRING = "msg";
}
