/*
 * Groups static notify methods named after EventCallback's events, each taking a callback and the
 * value the event concerns, some also an interactive flag or a message. Every method body here is
 * empty, so a call neither reaches the callback nor changes any state.
 */
package callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResultNotifiers<T> {

    public static void notifyConnected(EventCallback callback,@NonNull Object any){
    }

    public static void notifyChanged(EventCallback callback,@NonNull Object any,boolean interactive){
    }

    public static void notifyFailed(EventCallback callback,@NonNull Object any){
    }

    public static void notifyFailedWithMessage(EventCallback callback,@NonNull Object any,@Nullable String message) {
    }

    public static void notifyCancelled(EventCallback callback,@NonNull Object any){
    }

    public static void notifyUpdated(EventCallback callback,@NonNull Object any){
    }

    public static void notifyRestored(EventCallback callback,@NonNull Object any){
    }

    public static void notifyCompleted(EventCallback callback,@NonNull Object any){
    }

    public static void notifyErrorWithMessage(EventCallback callback,@NonNull Object any,@Nullable String message){
    }

}
