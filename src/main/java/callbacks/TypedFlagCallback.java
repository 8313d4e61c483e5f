package callbacks;

/**
 * Single-method interface taking a value and a flag; usable as a lambda. IxtafenAd calls it when
 * a splash closes.
 */
public interface TypedFlagCallback<T> {
    void onClose(T t,boolean flag);
}
