/*
 * Holds either plain text or a ranked list of candidates, each pairing text with the condition
 * that produced it. getString always returns the first candidate's text. takeFallback walks past
 * leading candidates whose window has not opened and builds a new value from the rest.
 */
package config.value;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.config.EwConfigSDK;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import model.ConfigCondition;

/**
 * A text value, or the candidates of a conditional value, best first: the first candidate is the
 * value, and while its condition's time window has not opened yet (enableAbTest false) the next
 * candidate takes its place.
 */
public class StringConfigValue extends LayeredConfigValue {
    private final String text;
    private final List<Pair<String, ConfigCondition>> candidates;

    public StringConfigValue(@NonNull EwConfigSDK.ValueSource source, @Nullable String text) {
        super(source);
        // A null text becomes "", so getString never returns null.
        this.text = text == null ? "" : text;
        this.candidates = new ArrayList<>();
    }

    public StringConfigValue(@NonNull EwConfigSDK.ValueSource source, @NonNull ArrayList<Pair<String, ConfigCondition>> candidates) {
        super(source);
        // An empty list gives "" as the text.
        this.text = candidates.isEmpty() ? "" : candidates.get(0).getFirst();
        this.candidates = candidates;
    }

    @NonNull
    @Override
    public String getString() {
        return text;
    }

    @Nullable
    @Override
    public LayeredConfigValue takeFallback() {
        // Only an explicit false skips; null (no window) and true keep this value, and
        // Boolean.FALSE.equals also covers a null enableAbTest.
        if (candidates.isEmpty() || !Boolean.FALSE.equals(candidates.get(0).getSecond().getEnableAbTest())) return null;
        // The new value keeps this one's source, and works on a copy of the remaining candidates.
        StringConfigValue next = new StringConfigValue(getSource(), new ArrayList<>(candidates.subList(1, candidates.size())));
        LayeredConfigValue further = next.takeFallback();
        // For example, with flags [false, false, true] the first two are skipped and the third
        // candidate's text is returned. With all false the walk ends on an empty list and returns
        // a value whose text is "".
        return further != null ? further : next;
    }
}
