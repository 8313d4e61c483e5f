/*
 * Checks UnityBridge and GameUtils, the Java side of the Unity channel. Incoming byte messages go
 * through ByteMessageDispatcher to the listeners of their channel. Calls through GameUtils.nAj,
 * nAk and nAl reach the providers set on UnityBridge: nAk answers at once, and nAl files its
 * answer in NativeAgent.answers under the given id. setUp resets the UnityBridge singleton and the
 * sent list and gives UnityPlayer a current activity, so each test starts with a fresh bridge.
 */
package com.ew.unity.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.nativedata.JaldeMexAdsData;
import app.nativedata.StringNativeData;
import jaldemex.DebugJaldeMex;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * Provider calls seen by the proxy, each as a method name and its second argument.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        UnityBridge.instance = null;
        NativeAgent.sent.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityPlayer.currentActivity is static, so each test points it at its own activity.
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Serialises the text and returns the reader handle that the GameUtils calls take.
     */
    private static long payload(String text) {
        return NativeAgent.reader(NativeAgent.bytes(new StringNativeData(text)));
    }

    @Test
    public void byteMessagesReachEveryListenerOfTheirChannelDecodedByType() {
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        // The first listener decodes type 4 as native data and takes the raw value otherwise; the
        // second listener records sub-channels.
        ByteMessageDispatcher.register(31, data -> first.add(data.type == 4
                ? data.getNativeData(StringNativeData.class).text : data.getValue()));
        ByteMessageDispatcher.register(31, data -> second.add(data.subChannel));
        ByteMessageDispatcher.register(32, data -> first.add("other channel"));

        // The last argument is the value type: 1 comes back as the decoded string hi, 2 as raw
        // bytes, 3 with no bytes as null, and 4 through the native format.
        GameUtils.msgCallback(31, 1, ByteBuffer.wrap("hi".getBytes(StandardCharsets.UTF_8)), (byte) 1);
        GameUtils.msgCallback(31, 2, ByteBuffer.wrap(new byte[]{7}), (byte) 2);
        GameUtils.msgCallback(31, 3, ByteBuffer.wrap(new byte[0]), (byte) 3);
        GameUtils.msgCallback(31, 4, ByteBuffer.wrap(NativeAgent.bytes(new StringNativeData("native"))), (byte) 4);

        assertEquals("hi", first.get(0));
        assertEquals(7, ((byte[]) first.get(1))[0]);
        assertEquals(Arrays.asList(null, "native"), first.subList(2, 4));
        // The second listener on channel 31 gets all four messages in order.
        assertEquals(Arrays.asList(1, 2, 3, 4), second);
    }

    @Test
    public void actionsReachTheProviderAndAnswerOnce() {
        // A dynamic proxy implements every provider method: it records each call, answers
        // getConfigValue with a token and completes showIncentiveVideo through its callback, the
        // third argument.
        unity.bridge.UnityBridge provider = (unity.bridge.UnityBridge) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{unity.bridge.UnityBridge.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[1]);
                    if (method.getName().equals("getConfigValue")) return "token of " + args[1];
                    if (method.getName().equals("showIncentiveVideo")) {
                        ((ResultCallback<JaldeMexAdsData>) args[2]).call(new JaldeMexAdsData(0, "shown"));
                    }
                    return null;
                });
        // The same proxy serves as every provider.
        UnityBridge.getInstance().setAllProviders(provider);

        GameUtils.nAj(0x0F000011, payload("banner"));
        // nAk returns its answer as a reader handle straight away.
        long answer = GameUtils.nAk(0x0F000010, payload("ScreenTimeIgnore"));
        // nAl files its answer under the given id, 77, in NativeAgent.answers.
        GameUtils.nAl(0x0F000005, 77L, payload("{\"ID\":3}"));

        assertEquals(Arrays.asList("showBanner banner", "getConfigValue ScreenTimeIgnore", "showIncentiveVideo {\"ID\":3}"), calls);
        assertEquals("token of ScreenTimeIgnore", NativeAgent.read(answer, StringNativeData.class).text);
        JaldeMexAdsData result = NativeAgent.read(NativeAgent.answers.get(77L), JaldeMexAdsData.class);
        assertEquals(0, result.status);
        assertEquals("shown", result.error);

        // A callback answers its id only once: the first call files 0 under 78 for a null result,
        // and the second call throws.
        UnityBridge.NativeResultCallback once = new UnityBridge.NativeResultCallback(1, 78L);
        once.call(null);
        assertEquals(0L, (long) NativeAgent.answers.get(78L));
        assertThrows(IllegalStateException.class, () -> once.call(null));
    }

    @Test
    public void messagesToUnityArriveWithAndWithoutAValue() {
        // A message with a value is recorded as channel/sub, a space and the value; a message
        // without one has nothing after channel/sub.
        UnityMessage.sendMessage(21, 0, "++");
        UnityMessage.sendMessage(115, 0);
        assertEquals(Arrays.asList("21/0 ++", "115/0"), NativeAgent.sent);
    }

    @Test
    public void debugInjectLogsEveryCallToItsTextView() {
        // debugInject installs DebugJaldeMex as the ads provider, and its logView shows the latest
        // call as name-> message: payload.
        JaldeMexLoader.debugInject();
        unity.bridge.UnityAdBridge ads = UnityBridge.getInstance().getAdsProvider();
        TextView log = ((DebugJaldeMex) ads).logView;

        GameUtils.nAj(0x0F000011, payload("bottom"));
        assertEquals("showBanner-> message: bottom", log.getText().toString());
        GameUtils.nAj(0x0F000008, payload("12-1"));
        assertEquals("showInterstitial-> message: 12-1", log.getText().toString());
        // Its config answer is Debug whatever the key.
        assertEquals("Debug", NativeAgent.read(GameUtils.nAk(0x0F000010, payload("any")), StringNativeData.class).text);
    }

    @Test
    public void unknownCodesGoToThePayProviderAndDefaultsAnswer() {
        // With the fresh bridge from setUp, query 100 answers null and a video request answers
        // with status 1.
        assertNull(NativeAgent.read(GameUtils.nAk(100, payload("x")), StringNativeData.class));
        GameUtils.nAl(0x0F000005, 79L, payload("video"));
        assertEquals(1, NativeAgent.read(NativeAgent.answers.get(79L), JaldeMexAdsData.class).status);
    }
}
