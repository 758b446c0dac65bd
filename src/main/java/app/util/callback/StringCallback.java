/*
 * Callback that receives one string of text through onText.
 */
package app.util.callback;

public interface StringCallback {
    void onText(String txt);
}
