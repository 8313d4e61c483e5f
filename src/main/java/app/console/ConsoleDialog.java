/*
 * Builds a dialog with a close button and two entries that call
 * MediationDebugger.showMediationDebugger and AdInspector.openAdInspector. Each entry is shown
 * only when FeatureFlags allows it, and itemAdmob also needs RegionHelper.isOverseas. Visibility
 * is decided once, in the constructor.
 */
package app.console;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtafen.lib.ui.console.R;

import feature.FeatureFlags;
import belsarel.AdInspector;
import belsarel.MediationDebugger;
import region.RegionHelper;

public class ConsoleDialog extends Dialog {

    public ConsoleDialog(@NonNull Context context) {
        super(context, R.style.IxtafenSdk_Dialog);
        // Inflating with a null parent means the root's layout_* attributes are not applied.
        setContentView(LayoutInflater.from(context).inflate(R.layout.ixtafen_console_dialog_layout, null));
        View itemMax = findViewById(R.id.itemMax);
        itemMax.setOnClickListener(v -> onMaxItemClick(context, v));
        View itemAdmob = findViewById(R.id.itemAdmob);
        itemAdmob.setOnClickListener(v -> onAdmobItemClick(context, v));

        if (FeatureFlags.isMaxEnabled()) {
            itemMax.setVisibility(View.VISIBLE);
        } else {
            itemMax.setVisibility(View.GONE);
        }
        // Both conditions must hold; otherwise the item is GONE and takes no space.
        if (RegionHelper.isOverseas() && FeatureFlags.isAdmobEnabled()) {
            itemAdmob.setVisibility(View.VISIBLE);
        } else {
            itemAdmob.setVisibility(View.GONE);
        }
        findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
    }

    /**
     * The context is the one the constructor's click lambda captured.
     */
    public static void onMaxItemClick(Context context,View itemMax) {
        MediationDebugger.showMediationDebugger(context);
    }

    public static void onAdmobItemClick(Context context,View itemAdmob) {
        AdInspector.openAdInspector(context);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
