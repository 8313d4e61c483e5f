/*
 * Implements the unity.bridge UnityBridge interface so that each call arriving from Unity is
 * logged to a TextView and to Logcat under the tag "JaldeMex" instead of doing real work. Every
 * log line goes through logMessage, which posts to the main thread so calls from any thread can
 * update the view. Availability checks answer false or zero, getConfigValue answers a fixed
 * string, and the rewarded video and callback calls reply at once. Query, tracking, privacy,
 * feedback and error calls are handed to static helpers together with this instance. TestPayload
 * exercises a range of field types of the native reader and writer for scope 0.
 */
package jaldemex;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeObjectHolder;
import com.ew.unity.android.NativeSerializable;
import com.ew.unity.android.ResultCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.nativedata.JaldeMexAdsData;

import unity.bridge.UnityBridge;
import unity.bridge.UnityEventStatics;
import unity.bridge.UnityMessageStatics;
import unity.bridge.UnityQueryStatics;

public final class DebugJaldeMex implements UnityBridge {

    public final TextView logView;

    /**
     * The view is kept for the object's lifetime and turned green once here; each log line later
     * replaces its text.
     */
    public DebugJaldeMex(@NonNull TextView view) {
        logView = view;
        view.setTextColor(Color.GREEN);
    }

    /**
     * setText replaces the previous content, so only the latest message is visible while Logcat
     * keeps the full history. It touches the view, so it must run on the main thread, which is why
     * it is reached only through logMessage.
     */
    private void setLogText(String message) {
        logView.setText(message);
        Log.d("JaldeMex", message);
    }

    @Override
    public void returnHome(@NonNull Activity unityPlayerActivity, int funId, long address) {
        logMessage("returnHome-> state: " + funId + ", code: " + address);
    }

    @Override
    @Nullable
    public NativeSerializable unityCallReturn(@NonNull Activity unityPlayerActivity, int scope, @NonNull NativeObjectHolder inObjectHolder) {
        logMessage("unityCallReturn-> key: " + scope);
        // Scope 0 returns a fresh TestPayload with its default values, letting the Unity side
        // check its reader against known contents; any other scope returns null after logging the
        // key.
        if (scope == 0) {
            return new TestPayload();
        }
        return null;
    }

    @Override
    public void unityCall(@NonNull Activity unityPlayerActivity, int scope, final @NonNull NativeObjectHolder inObjectHolder) {
        // Scope 0 expects the holder to contain a TestPayload and logs its toString; if the read
        // yields null nothing is logged for that call.
        if (scope == 0) {
            TestPayload code = inObjectHolder.readObject(TestPayload.class);
            if (null != code) {
                logMessage(code.toString());
            }
        } else {
            logMessage("unityCall-> key: " + scope);
        }
    }

    @Override
    public void hideBanner(@NonNull Activity unityPlayerActivity, @Nullable String placement) {
        logMessage("hideBanner-> message: " + placement);
    }


    @Override
    public void save(@NonNull Activity unityPlayerActivity, String filePath, int media, boolean dirty) {
        logMessage("save-> filePath: " + filePath + ", media: " + media);
    }

    @Override
    public void showInterstitial(@NonNull Activity unityPlayerActivity, @Nullable String placement) {
        logMessage("showInterstitial-> message: " + placement);
    }

    @Override
    public void showBanner(@NonNull Activity unityPlayerActivity, @Nullable String placement) {
        logMessage("showBanner-> message: " + placement);
    }

    @Override
    public void share(@NonNull Activity unityPlayerActivity, String filePath, int media, int platform, boolean dirty) {
        logMessage("share-> filePath: " + filePath + ", media: " + media + ", platform: " + platform);
    }

    @Override
    public void unityStarted(@NonNull Activity unityPlayerActivity) {
        logMessage("unityStarted");
    }

    @Override
    @AnyThread
    public void showIncentiveVideo(@NonNull Activity unityPlayerActivity, @Nullable String placement, @NonNull ResultCallback<JaldeMexAdsData> resultCallback) {
        // Replies synchronously on the calling thread with a JaldeMexAdsData built from 1 and "Not
        // Impl", so the caller's callback runs before this method returns.
        logMessage("showIncentiveVideo-> message: " + placement);
        resultCallback.call(new JaldeMexAdsData(1, "Not Impl"));
    }

    @Override
    public String getConfigValue(@NonNull Activity unityPlayerActivity, @NonNull String s) {
        // Every key gets the same answer, whatever s contains.
        return "Debug";
    }

    @Override
    public boolean hasIncentiveVideo(@NonNull Activity unityPlayerActivity) {
        // Together with hasInterstitial and hasBanner returning false and getBannerHeight
        // returning 0, this reports that no ad is ever ready in this debug bridge.
        return false;
    }

    @Override
    public float getBannerHeight(@NonNull Activity unityPlayerActivity, boolean in) {
        return 0;
    }

    @Override
    public void queryProducts(Activity unityPlayerActivity, int type, List items, ResultCallback callback) {
        // Passing this lets the static helper log or reply through this bridge; the other
        // forwarding methods below follow the same pattern.
        UnityQueryStatics.queryProducts(this, unityPlayerActivity, type, items, callback);
    }

    @Override
    public void queryPurchases(Activity unityPlayerActivity, int type, ResultCallback callback) {
        UnityQueryStatics.queryPurchases(this, unityPlayerActivity, type, callback);
    }

    @Override
    public void trackEvent(Activity unityPlayerActivity, int type, String message) {
        UnityMessageStatics.trackEvent(this, unityPlayerActivity, type, message);
    }

    @Override
    public void queryProductStatus(Activity unityPlayerActivity, String name, int type, ResultCallback callback) {
        UnityQueryStatics.queryProductStatus(this, unityPlayerActivity, name, type, callback);
    }

    @Override
    public boolean hasInterstitial(@NonNull Activity unityPlayerActivity) {
        return false;
    }

    @Override
    public void showPrivacyPolicy(Activity unityPlayerActivity, String message) {
        UnityMessageStatics.showPrivacyPolicy(this, unityPlayerActivity, message);
    }

    @Override
    public void reportError(Activity unityPlayerActivity, int type, String name) {
        UnityEventStatics.reportError(this, unityPlayerActivity, type, name);
    }

    @Override
    public boolean hasBanner(@NonNull Activity unityPlayerActivity) {
        return false;
    }

    @Override
    public void trackEventWithParams(Activity unityPlayerActivity, int type, String name, Map params) {
        UnityMessageStatics.trackEventWithParams(this, unityPlayerActivity, type, name, params);
    }

    @Override
    public void showFeedback(Activity unityPlayerActivity, String name) {
        UnityMessageStatics.showFeedback(this, unityPlayerActivity, name);
    }

    @Override
    public void unityCallCallback(@NonNull Activity unityPlayerActivity, int scope, @NonNull NativeObjectHolder inObjectHolder, final @NonNull com.ew.unity.android.UnityBridge.NativeResultCallback callback) {
        logMessage("unityCallCallback-> key: " + scope);
        // Answers immediately with null, so the Unity side gets a completed call that carries no
        // object.
        callback.call(null);
    }

    /**
     * runOnMainThread comes from the com.ew.unity.android UnityBridge, not the interface this
     * class implements; the message is captured by the lambda and written once the main thread
     * runs it.
     */
    public final void logMessage(String message) {
        com.ew.unity.android.UnityBridge.runOnMainThread(() -> setLogText(message));
    }

    /**
     * reader and writer must handle the fields in the same order: byte, string, int, long, float,
     * double, short, int array, boolean, nested object. Reordering one without the other misaligns
     * every value after the change.
     */
    public static class TestPayload implements NativeSerializable {
        public byte b = 111;
        public String s = "Test测试...Java";
        public int i = 10086;
        public long l = 20190729;
        public float f = -2019.0728f;
        public double d = 3.14159265358979d;
        public short h = Short.MAX_VALUE;
        public int[] a = new int[]{2, 4, 6, 8};
        public boolean z = false;
        public TestItem t = new TestItem();

        @Override
        public void reader(@NonNull NativeDataReader reader) {
            b = reader.readByte();
            s = reader.readString();
            i = reader.readInt();
            l = reader.readLong();
            f = reader.readFloat();
            d = reader.readDouble();
            h = reader.readShort();
            a = reader.readIntArray();
            z = reader.readBoolean();
            // readObject may return null, in which case t is null and toString prints "t=null".
            t = reader.readObject(TestItem.class);
        }

        @NonNull
        @Override
        public String toString() {
            return "Test{" +
                    "b=" + b +
                    ", s='" + s + '\'' +
                    ", i=" + i +
                    ", l=" + l +
                    ", f=" + f +
                    ", d=" + d +
                    ", h=" + h +
                    ", a=" + Arrays.toString(a) +
                    ", z=" + z +
                    ", t=" + t +
                    '}';
        }

        @Override
        public void writer(@NonNull NativeDataWriter writer) {
            writer.writeByte(b);
            writer.writeString(s);
            writer.writeInt(i);
            writer.writeLong(l);
            writer.writeFloat(f);
            writer.writeDouble(d);
            writer.writeShort(h);
            writer.writeIntArray(a);
            writer.writeBoolean(z);
            writer.writeObject(t);
        }

        /**
         * Nested object used to test readObject and writeObject; s starts null, so a fresh item
         * writes a null string.
         */
        public static class TestItem implements NativeSerializable {

            public String s = null;

            @Override
            public void reader(@NonNull NativeDataReader reader) {
                s = reader.readString();
            }

            @Override
            @NonNull
            public String toString() {
                return "TestItem{" +
                        "s='" + s + '\'' +
                        '}';
            }

            @Override
            public void writer(@NonNull NativeDataWriter writer) {
                writer.writeString(s);
            }
        }
    }
}
