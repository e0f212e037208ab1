/*
 * Stand-in for the SMS verification SDK's cn.smssdk.EventHandler (not available here): a plain
 * replacement holding only what the app uses.
 */
package cn.smssdk;

/**
 * Receives the SDK's answers. Called on a background thread.
 */
public class EventHandler {

    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on RESULT_ERROR a Throwable whose message is JSON with "description"
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
