/*
 * Confirm and cancel callback. The nested abstract adapter leaves onCancel empty, so subclasses
 * need only implement onConfirm.
 */
package app.listener;

public interface CancelableListener {
    void onConfirm();
    void onCancel();

    abstract class CancelableListenerAdapter implements CancelableListener {
        @Override
        public void onCancel() {

        }
    }
}
