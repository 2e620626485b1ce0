/*
 * Checks DateFormatter's duration and relative-time strings against the app's own string and
 * plural resources, plus its same-day checks. Each case picks an input on one side of a bucket
 * boundary, so the expected resource shows which unit was chosen. Relative times are measured from
 * the real clock, so their inputs sit well inside their buckets.
 */
package im.crisp.client.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;


import im.crisp.client.R;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void durationsPickTheLargestWholeUnit() {
        // Durations up to 15 s, and negative ones such as -5 minutes, read as "now", and 16 s
        // switches to the seconds string.
        assertEquals(res.getString(R.string.crisp_duration_now), DateFormatter.formatDuration(context, 15 * SECOND));
        assertEquals(res.getString(R.string.crisp_duration_now), DateFormatter.formatDuration(context, -5 * MINUTE));
        assertEquals(res.getString(R.string.crisp_duration_second), DateFormatter.formatDuration(context, 16 * SECOND));
        // The count is the largest whole unit, rounded down. HOUR - 1 is 59 min 59.999 s, which
        // gives 59 minutes, and 24 * HOUR - 1 gives 23 hours.
        assertEquals(res.getQuantityString(R.plurals.crisp_duration_minute, 1, 1), DateFormatter.formatDuration(context, MINUTE));
        assertEquals(res.getQuantityString(R.plurals.crisp_duration_minute, 59, 59), DateFormatter.formatDuration(context, HOUR - 1));
        assertEquals(res.getQuantityString(R.plurals.crisp_duration_hour, 23, 23), DateFormatter.formatDuration(context, 24 * HOUR - 1));
        // A full 24 hours moves to the days string, which takes no count.
        assertEquals(res.getString(R.string.crisp_duration_days), DateFormatter.formatDuration(context, 24 * HOUR));
    }

    @Test
    public void relativeTimesCountBackFromNow() {
        // "now" is read once. Inputs such as 2 min 5 s and 3 h 1 min leave room for time passing
        // before the call, so the bucket cannot change.
        long now = System.currentTimeMillis();
        // A time an hour in the future reads as "now" rather than as a negative count.
        assertEquals(res.getString(R.string.crisp_date_now), DateFormatter.formatRelativeTime(context, new Date(now + HOUR)));
        assertEquals(res.getString(R.string.crisp_date_second), DateFormatter.formatRelativeTime(context, new Date(now - 30 * SECOND)));
        assertEquals(res.getQuantityString(R.plurals.crisp_date_minute, 2, 2), DateFormatter.formatRelativeTime(context, new Date(now - 2 * MINUTE - 5 * SECOND)));
        assertEquals(res.getQuantityString(R.plurals.crisp_date_hour, 3, 3), DateFormatter.formatRelativeTime(context, new Date(now - 3 * HOUR - MINUTE)));
        Date old = new Date(now - 48 * HOUR);
        // After 48 hours the relative form gives way to the default locale's medium date format.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(old), DateFormatter.formatRelativeTime(context, old));
    }

    @Test
    public void dayComparisonsIgnoreTheTime() {
        Date now = new Date();
        assertTrue(DateFormatter.isToday(now));
        assertFalse(DateFormatter.isToday(new Date(now.getTime() - 48 * HOUR)));

        // The Date constructor counts years from 1900 and months from 0, so this is January 5,
        // 2024 at 00:01 local time. Comparing it with 23:59 on the same day and on the day before
        // shows that only the calendar day counts.
        Date morning = new Date(2024 - 1900, 0, 5, 0, 1);
        assertTrue(DateFormatter.isSameDay(morning, new Date(2024 - 1900, 0, 5, 23, 59)));
        assertFalse(DateFormatter.isSameDay(morning, new Date(2024 - 1900, 0, 4, 23, 59)));
    }
}
