package callbacks;

/**
 * Same shape as TypedFlagCallback, used for change notifications.
 */
public interface TypedFlagListener<T> {
    void onTypedFlagChanged(T t,boolean flag);
}
