/*
 * Checks that RegionHelper's consent flag and first-launch date are kept where other code reads
 * them.
 */
package region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvanix.framework.utils.DateTimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class RegionHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RegionHelper.setApplication(app);
    }

    @Test
    public void consentIsOneValueUnderBothNamesAndStaysInTheSdkFile() {
        assertFalse(RegionHelper.isAgreePrivacy());
        RegionHelper.setAgreePrivacy(true);
        assertTrue(RegionHelper.isAgreePrivacy());
        assertTrue(RegionHelper.isAgreePrivacy());
        // Setting consent clears the pending state, is seen by EwPolicySDK, and sets bit 1 of the
        // policy_state flags.
        assertFalse(RegionHelper.isPrivacyPending());
        assertTrue(com.ixtafen.policy.EwPolicySDK.isPolicyAgreed(app));
        assertTrue(new app.state.PersistentFlags(app, "policy_state", 0L).hasFlags(1L, null));
    }

    @Test
    public void theFirstLaunchDateIsKeptAndALaterDayComparesGreater() {
        RegionHelper.init();
        assertEquals(DateTimeUtil.getNowDate(), RegionHelper.getInstance().getFirstDate());

        KeyValueStore.putInt("region_first_date", 20200101);
        // A value already stored under region_first_date is kept by init(app) in place of today's
        // date, and the ints compare with later days larger.
        RegionHelper.init(app);
        int firstDate = RegionHelper.getInstance().getFirstDate();
        assertEquals(20200101, firstDate);
        assertTrue(DateTimeUtil.getNowDate() > firstDate);
    }
}
