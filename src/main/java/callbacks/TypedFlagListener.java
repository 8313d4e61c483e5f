package callbacks;

/**
 * Same shape as TypedFlagCallback; IxtafenAd calls it when a video closes.
 */
public interface TypedFlagListener<T> {
    void onClose(T t,boolean flag);
}
