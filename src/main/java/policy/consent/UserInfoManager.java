/*
 * Keeps one process-wide UserInfo. Its uuid is read from KeyValueStore under user_info, or
 * generated and written back when nothing usable is stored. initUserInfo restores the value and
 * then logs the uuid.
 */
package policy.consent;

import android.content.Context;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.info.UserInfo;

import java.util.UUID;

import nativead.manager.GsonHolder;
import util.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages user information (UUID etc.)
 */
public class UserInfoManager {
    public static final UserInfo userInfo = new UserInfo();

    public static void generateUuid() {
        // A random UUID string that replaces any previous uuid.
        userInfo.uuid = UUID.randomUUID().toString();
    }

    public static void initUserInfo(Context context) {
        restoreUserInfo(context);
        IxtafenLog.logSdkInfo("【用户id】" + userInfo.uuid);
    }

    public static void restoreUserInfo(Context context) {
        String value = KeyValueStore.getString("user_info", null);
        // Null and empty stored text both count as absent and lead to a new uuid that is saved at
        // once.
        if (value == null || value.isEmpty()) {
            generateUuid();
            saveUserInfo(context);
        } else {
            parseUserInfo(context, value);
        }
    }

    public static void saveUserInfo(Context context) {
        // Writes the whole UserInfo as Gson JSON, which parseUserInfo reads back with org.json.
        KeyValueStore.putString("user_info", GsonHolder.getGson().toJson(userInfo));
    }

    public static void parseUserInfo(Context context, String userInfoText) {
        try {
            JSONObject object = new JSONObject(userInfoText);
            // Only the uuid field is read back. Text that parses but lacks uuid is not
            // regenerated; only a JSONException leads to a new uuid.
            String uuid = object.optString("uuid");
            userInfo.uuid = uuid;
        } catch (JSONException e) {
            generateUuid();
            saveUserInfo(context);
        }
    }
}
