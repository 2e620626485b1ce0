/*
 * Checks several CrispUtils helpers: locale lists taken from the configured context, unique and
 * time-based ids, recognition of system messages, the timestamp format, the time zone offset,
 * right-to-left detection and the user agent. The tests change the process-wide default time zone
 * and locale, so the values captured when the class is instantiated are put back after each test.
 */
package im.crisp.client.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;


import im.crisp.client.Crisp;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.ids.IdPrefixes.UniqueIdSource;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrispUtilsTest {

    /**
     * The default zone and locale are captured here at construction, before any test changes them,
     * so restore can reset them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * Builds an operator text message whose only relevant part is the fingerprint, for the
     * isSystemMessage checks.
     */
    private static ChatMessage message(long fingerprint) {
        return new ChatMessage(new TextContent("x"), fingerprint, ChatMessage.MessageSender.OPERATOR, false,
                ChatMessage.MessageOrigin.CHAT, null, new Date(), ChatMessage.MessageType.TEXT, false, null, false);
    }

    @Test
    public void localesComeFromTheConfiguredContext() {
        Resources resources = app.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // The locales are set on the application's resources before Crisp.configure, so CrispUtils
        // reads them through the configured context.
        configuration.setLocales(new LocaleList(new Locale("fr", "CA"), new Locale("de")));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Crisp.configure(app, "site-1");

        // getDefaultLocales keeps the full tags in configuration order, while getLocales(true)
        // reduces each one to its language, so "fr-CA" becomes "fr".
        assertEquals(Arrays.asList("fr-CA", "de"), CrispUtils.getDefaultLocales());
        assertEquals(Arrays.asList("fr", "de"), CrispUtils.getLocales(true));
    }

    @Test
    public void idsAndSystemMessages() {
        // An id has the form source/number/counter. The middle number is below 100000, and the
        // counter goes up by one between two calls in a row.
        String first = CrispUtils.buildUniqueId(UniqueIdSource.MESSAGE);
        String second = CrispUtils.buildUniqueId(UniqueIdSource.MESSAGE);
        String[] a = first.split("/");
        String[] b = second.split("/");
        assertEquals("message", a[0]);
        assertTrue(Integer.parseInt(a[1]) < 100_000);
        assertEquals(Integer.parseInt(a[2]) + 1, Integer.parseInt(b[2]));

        // A time of 1000 ms gives a value between 100000 and 100063, so the id is derived from the
        // time with only a small spread on top.
        long id = CrispUtils.createTimeBasedId(new Date(1000L));
        assertTrue(id >= 100_000L && id <= 100_063L);

        // The SYSTEM_ID_3 constant counts as a system message, while the nearby negative value
        // -10006 does not.
        assertTrue(CrispUtils.isSystemMessage(message(CrispUtils.SYSTEM_ID_3)));
        assertFalse(CrispUtils.isSystemMessage(message(-10006L)));

        // Year, month, day, hour and minute.
        String stamp = CrispUtils.currentTimestamp();
        // Five numeric fields separated by dashes, for example 2024-01-05-09-30.
        assertTrue(stamp, stamp.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"));
    }

    @Test
    public void timezoneDirectionAndUserAgent() {
        // The offset is in minutes and signed: GMT+05:30 gives 5*60+30 = 330, and GMT-05:00 gives
        // -300.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        assertEquals(330, CrispUtils.getTimezoneOffsetMinutes());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        assertEquals(-300, CrispUtils.getTimezoneOffsetMinutes());

        // The direction follows the default locale, so Arabic is right-to-left and English is not.
        Locale.setDefault(new Locale("ar"));
        assertTrue(CrispUtils.isRtl());
        Locale.setDefault(Locale.ENGLISH);
        assertFalse(CrispUtils.isRtl());

        Crisp.configure(app, "site-1");
        String label = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        // The user agent starts with the app's label, then "/1 (Version ". On failure the actual
        // string is shown as the assertion message.
        assertTrue(CrispUtils.getUserAgent(), CrispUtils.getUserAgent().startsWith(label + "/1 (Version "));
    }
}
