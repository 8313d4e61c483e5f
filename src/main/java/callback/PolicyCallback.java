/*
 * Accept and disagree must be implemented; back press has an empty default and may be left out.
 */
package callback;

/**
 * The answer to a privacy consent dialog.
 */
public interface PolicyCallback {
    void onAccept();

    void onDisagree();

    default void onBackPressed() {
    }
}
