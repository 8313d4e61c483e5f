/*
 * Constant parameter names, all lower-case snake_case strings, shared so senders and readers use
 * the same keys.
 */
package tracking;

/** The parameter names of the facade's ad events. */
public final class ParamKeys {
    public static final String SCENE_ID = "scene_id";
    public static final String AD_ID = "ad_id";
    public static final String AD_TYPE = "ad_type";
    public static final String HAS_AD = "has_ad";
    public static final String PLATFORM = "platform";
    public static final String AD_CODE = "ad_code";
    public static final String REGION = "region";
    public static final String REVENUE = "revenue";

    private ParamKeys() {
    }
}
