package policy.consent;

import android.content.Context;

import com.ixtafen.lib.console.IxtafenConsole;

public class ConsoleInitializer {
    /**
     * The context goes to IxtafenConsole.init as given. It is not reduced to the application
     * context.
     */
    public static void initConsole(Context context) {
        IxtafenConsole.init(context);
    }
}
