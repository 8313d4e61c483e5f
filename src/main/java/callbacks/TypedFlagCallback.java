package callbacks;

/**
 * Single-method interface taking a value and a flag; usable as a lambda.
 */
public interface TypedFlagCallback<T> {
    void onTypedFlag(T t,boolean flag);
}
