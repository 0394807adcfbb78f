// Stand-in for the MobTech SMS verification SDK (a verification service, not rebuilt): see SMSSDK.
package cn.smssdk;

/** Receives the SDK's answers; the app overrides afterEvent. */
public class EventHandler {
    /**
     * One answer: event (2 code sent, 3 code checked), result (-1 complete, 0 error) and data (the
     * number on completion, a Throwable on error). Called on the SDK's own thread.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
