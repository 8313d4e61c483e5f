/*
 * Callback receiving a single success flag when an operation finishes.
 */
package callbacks;

public interface BoolCallback {
    void onResult(boolean success);
}
