/*
 * Robolectric tests that fix how Utility formats amounts, distances and the current date, masks
 * text, reads network state and reads JSON fields. Each test calls Utility with fixed input and
 * compares exact strings or booleans. The shared Context supplies the date pattern resource and
 * the connectivity service, whose active network is swapped through Robolectric's shadow.
 */
package com.ralbemex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huishuakapa6.credit.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /**
     * Robolectric's application, so getString and getSystemService work without a device.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void amountsAndNumbersShowTwoDecimals() {
        // HousePrepayResultActivity: money with thousands separators.
        assertEquals("1,234,567.80", Utility.formatAmount("1234567.8"));
        // FragmentTax, WuXianResultActivity: plain two decimals, no separators.
        assertEquals("1234.50", Utility.formatFloatTwoDecimals(1234.5f));
        // CustomCityActivity: rates from the server as text; text that is no number stays.
        assertEquals("8.00", Utility.formatNumberTwoDecimals("8"));
        assertEquals("", Utility.formatNumberTwoDecimals(""));
    }

    @Test
    public void distancesShowInMetresOrKilometres() {
        // Input is in metres. Anything under 100 shows as <100m. 356.7 shows as 356m, so the
        // fraction is dropped. 2345 is 2.345 km and shows with one decimal as 2.3km. A negative or
        // null distance gives an empty string.
        assertEquals("<100m", Utility.formatDistance("99.9"));
        assertEquals("356m", Utility.formatDistance("356.7"));
        assertEquals("2.3km", Utility.formatDistance("2345"));
        assertEquals("", Utility.formatDistance("-1"));
        assertEquals("", Utility.formatDistance(null));
    }

    @Test
    public void currentDateFollowsTheScreensPattern() {
        // MainActivity.checkUpgrade compares this text with the date it stored last.
        String date = Utility.formatCurrentDate(context, context.getString(R.string.time_fortmat_nyr));
        // The expected pattern is built from the current year, with a two-digit month and day; the
        // date itself is passed as the failure message.
        assertTrue(date, date.matches(Calendar.getInstance().get(Calendar.YEAR) + "年\\d{2}月\\d{2}日"));
    }

    @Test
    public void maskKeepsHeadAndTail() {
        // ApplyCardInformationActivity masks the phone (3, 3) and the id card (2, 2).
        assertEquals("138*****678", Utility.maskString("13812345678", 3, 3));
        // Keeping 2 characters at each end of a 4-character string leaves nothing to mask, so it
        // comes back unchanged, while 11 digits keeping 3 and 3 mask the middle 5.
        assertEquals("1234", Utility.maskString("1234", 2, 2));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        // The shadow lets each step below replace the active network that the manager reports.
        ShadowConnectivityManager cm = shadowOf(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utility.isNetworkAvailable(context));
        // A connected mobile network counts as available but not as Wi-Fi.
        assertFalse(Utility.isWifiConnected(context));

        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Utility.isNetworkAvailable(context));

        cm.setActiveNetworkInfo(null);
        // Having no active network at all must give false rather than fail.
        assertFalse(Utility.isNetworkAvailable(context));
    }

    @Test
    public void jsonReadsGiveEmptyOrZeroForMissingAndNull() throws Exception {
        JSONObject json = new JSONObject(
                "{\"ccardname\":\"金卡\",\"cardstotal\":\"15\",\"score_tag\":null,\"desc\":\"x\"}");
        assertEquals("金卡", Utility.getJsonString(json, "ccardname"));
        // A JSON null reads as an empty string, not as the text null.
        assertEquals("", Utility.getJsonString(json, "score_tag"));

        // The text "15" parses to 15, while text that is no number and a missing key both give 0.
        assertEquals(15, Utility.getJsonInt(json, "cardstotal"));
        assertEquals(0, Utility.getJsonInt(json, "desc"));
        assertEquals(0, Utility.getJsonInt(json, "missing"));
    }
}
