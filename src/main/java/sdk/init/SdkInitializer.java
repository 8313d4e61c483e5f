/*
 * Runs a fixed chain of seven starters once per instance, each with the same context, in this
 * order: ServiceBootstrap, ModuleStarter, LibraryStarter, ModuleRegistrar, ComponentRegistrar,
 * ServiceStarter and ComponentStarter.
 */
package sdk.init;

import android.content.Context;

import services.ComponentStarter;
import services.ModuleStarter;
import services.ServiceBootstrap;
import services.ServiceStarter;

import support.ArgumentChecker;
import support.ComponentRegistrar;
import support.LibraryStarter;
import support.ModuleRegistrar;

public class SdkInitializer {
    public boolean initialized;

    public void initialize(Context context) {
        checkContext(context);
        if (!isInitialized()) {
            // The flag is set before the chain runs. A nested call during startup returns at once,
            // and if a starter throws, the flag stays true and later calls do not rerun the chain.
            setInitialized(true);
            ServiceBootstrap.getInstance()
                    .init(context);
            ModuleStarter.getInstance()
                    .init(context);
            LibraryStarter.init(context);
            ModuleRegistrar.init(context);
            ComponentRegistrar.init(context);
            ServiceStarter.getInstance()
                    .init(context);
            ComponentStarter.getInstance()
                    .init(context);
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public final void checkContext(Context context) {
        // The context is checked before the flag, so a null context fails even after
        // initialization.
        ArgumentChecker.checkNotNull(context, "Application Context cannot be null");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
