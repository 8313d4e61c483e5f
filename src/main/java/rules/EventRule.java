/*
 * Filled in by EventRules.load; passed starts false, and load never sets it.
 */
package rules;

import java.util.ArrayList;
import java.util.List;

/** An event that the app's event plan asks for, with the parameters it must carry. */
public class EventRule {
    public String eventName;
    public final List<String> requiredParams = new ArrayList<>();
    public boolean passed;
}
