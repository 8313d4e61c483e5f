/*
 * Generic in the data handed over, with one abstract method, so Java lambdas fit it.
 */
package callbacks;

/**
 * Told when an interstitial closes; usable as a lambda.
 */
public interface InterstitialCallback<T> {
    void onInterstitial(T data);
}
