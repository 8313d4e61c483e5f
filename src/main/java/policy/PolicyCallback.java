/*
 * Routes the plain onAction call to onDone, so a PolicyCallback can be passed wherever an
 * ActionListener is expected. The named onAction stays empty.
 */
package policy;

import listener.ActionListener;

/**
 * Told when the play-time notice is done.
 */
public interface PolicyCallback extends ActionListener {
    void onDone();

    @Override
    default void onAction() {
        onDone();
    }
}
