package im.crisp.client.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;

import im.crisp.client.Crisp;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.ids.IdPrefixes.UniqueIdSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Static helpers that read app state through Crisp.getContext() and the default locale and time
 * zone.
 */
public final class CrispUtils {

  /**
   * The suffix used for upload FileProvider authority.
   */
  private static final String UPLOAD_PROVIDER_SUFFIX = ".im.crisp.client.uploadfileprovider";

  /**
   * System message ID used for identifying specific system actions.
   */
  public static final long SYSTEM_ID_1 = -10001;

  /**
   * Another system message ID for a different type of system action.
   */
  public static final long SYSTEM_ID_2 = -10002;

  /**
   * Another system message ID for a different type of system action.
   */
  public static final long SYSTEM_ID_3 = -10003;

  /**
   * Another system message ID for a different type of system action.
   */
  public static final long SYSTEM_ID_4 = -10004;

  /**
   * Another system message ID for a different type of system action.
   */
  public static final long SYSTEM_ID_5 = -10005;

  /**
   * A list of all known system message IDs.
   */
  private static final List<Long> SYSTEM_IDS = Arrays.asList(
      SYSTEM_ID_1,
      SYSTEM_ID_2,
      SYSTEM_ID_3,
      SYSTEM_ID_4,
      SYSTEM_ID_5);

  /**
   * Maximum bound value for generating random numbers to be used in creating
   * unique identifiers.
   */
  private static final int RANDOM_BOUND = 100_000;

  /**
   * A counter used for generating unique IDs. It increments with each
   * new ID.
   */
  private static int messageCounter = 0;

  /**
   * The date format used for timestamps.
   */
  @SuppressLint("SimpleDateFormat")
  private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

  /**
   * The minimum possible date value (i.e., the earliest representable date).
   */
  public static final Date MIN_DATE = new Date(Long.MIN_VALUE);

  /**
   * The maximum possible date value (i.e., the farthest representable date).
   */
  public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

  /**
   * Generates the current timestamp in a formatted string using the predefined
   * {@link #timestampFormat}.
   *
   * @return The current timestamp formatted as a string.
   */
  public static String currentTimestamp() {
    return timestampFormat.format(new Date());
  }

  /**
   * Returns the file provider authority used for file uploads.
   *
   * @param context The context used to access the package name.
   * @return The fully qualified authority for the file provider.
   */
  public static String getUploadAuthority(@NonNull Context context) {
    // Package name plus a fixed suffix gives each host app its own authority.
    return context.getPackageName() + UPLOAD_PROVIDER_SUFFIX;
  }

  /**
   * Returns a list of locales based on the given parameter.
   *
   * @param languageOnly Indicates whether the country code should be left out.
   * @return A List of locale codes.
   */
  public static List<String> getLocales(final boolean languageOnly) {
    final Context context = Crisp.getContext();
    // With no context, an empty list is returned.
    if (context == null) {
      return Collections.emptyList();
    }

    // SDK >= 24
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList localeList = context.getResources().getConfiguration().getLocales();
      int localeCount = localeList.size();
      List<String> locales = new ArrayList<>(localeCount);

      for (int i = 0; i < localeCount; i++) {
        Locale locale = localeList.get(i);
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Locales with an empty language are skipped. Entries look like "en-US", or "en" when
        // languageOnly is set or the country is empty.
        if (!language.isEmpty()) {
          locales.add(language + (languageOnly || country.isEmpty() ? "" : "-" + country));
        }
      }

      return locales;
    }

    // SDK < 24
    List<String> locales = new ArrayList<>(1);
    // Before API 24 only the single configuration locale exists, formatted the same way as above.
    Locale locale = context.getResources().getConfiguration().locale;
    String language = locale.getLanguage();
    String country = locale.getCountry();

    if (!language.isEmpty()) {
      locales.add(language + (languageOnly || country.isEmpty() ? "" : "-" + country));
    }

    return locales;
  }

  /**
   * Checks if the provided Chat message is considered a system message.
   * <p>
   * This is determined by checking whether the message ID is found in the list of
   * system message IDs.
   * </p>
   *
   * @param m The message to check.
   * @return {@code true} if the message is a system message, {@code false}
   *         otherwise.
   */
  public static boolean isSystemMessage(final ChatMessage m) {
    // Matches by equals against the five Long IDs.
    return SYSTEM_IDS.contains(m.getMessageId());
  }

  /**
   * Returns the system locales, including their country codes.
   *
   * @return A list of locale strings.
   */
  public static List<String> getDefaultLocales() {
    return getLocales(false);
  }

  /**
   * Generates a time-based unique ID.
   * Combines the current timestamp with a random number to create a
   * probabilistically unique ID.
   *
   * @param date The date for which to generate the ID.
   * @return A unique time-based ID.
   */
  public static long createTimeBasedId(final Date date) {
    // Milliseconds are scaled by 100 and 0..63 is added, so 1,000 ms gives 100,000 to 100,063. IDs
    // from different milliseconds never overlap. Two IDs from the same millisecond collide with a
    // 1 in 64 chance.
    return date.getTime() * 100 + new Random().nextInt(64);
  }

  /**
   * Builds a unique ID.
   * <p>
   * Combines the source's value, a random number, and a counter to ensure the
   * ID is unique.
   * </p>
   *
   * @param source The source providing the ID prefix.
   * @return A unique string identifier.
   */
  public static String buildUniqueId(final UniqueIdSource source) {
    int randomPart = new Random().nextInt(RANDOM_BOUND);
    // Gives "<value>/<0..99999>/<counter>", for example "<value>/42017/1".
    return source.getValue() + "/" + randomPart + "/" + ++messageCounter;
  }

  /**
   * Returns the current timezone offset in minutes, adjusted by Daylight Saving
   * Time (DST).
   * <p>
   * This method retrieves the default timezone offset for the current time, which
   * may
   * change between standard time and DST, depending on the geographical location.
   * The offset is converted to minutes and includes both the raw offset and any
   * applied DST adjustments.
   * </p>
   *
   * @return The current timezone offset in minutes.
   */
  public static int getTimezoneOffsetMinutes() {
    TimeZone defaultTimeZone = TimeZone.getDefault();
    // Offset at the current instant, so daylight saving time is included.
    int offset = defaultTimeZone.getOffset(new Date().getTime());
    // For example, +19,800,000 ms gives 330 and -18,000,000 ms gives -300. Leftover seconds are
    // dropped toward zero.
    return (offset / 1000) / 60;
  }

  /**
   * Retrieves the user agent string for the app.
   * <p>
   * The user agent includes the app name, version, device version, and build
   * version.
   * </p>
   *
   * @return The user agent string.
   */
  public static String getUserAgent() {
    final Context context = Crisp.getContext();
    if (context != null) {
      try {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        String appName = context.getApplicationInfo().loadLabel(pm).toString();
        long versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);

        // A long version code keeps its major part in the upper 32 bits. The int cast below keeps
        // the lower 32 bits. Major 1 with low part 5 gives "1.5", and major 0 gives just "5".
        int versionCodeMajor = (int) (versionCode >> 32);
        String deviceVersion = Build.VERSION.RELEASE;
        String buildVersion = Build.VERSION.INCREMENTAL;
        return appName + '/' + (versionCodeMajor != 0 ? versionCodeMajor + "." : "") + (int) versionCode +
            " (Version " + deviceVersion + " (Build " + buildVersion + "))";
      } catch (PackageManager.NameNotFoundException exc) {
        final String defaultAgent = "<unknown>";
        new StringBuilder()
            .append("Unable to retrieve app versionCode, set userAgent to ")
            .append(defaultAgent);
        // A missing package gives the same "<unknown>" as a missing context.
        return defaultAgent;
      }
    }
    return "<unknown>";
  }

  /**
   * Checks if the system locale is set to right-to-left (RTL).
   * <p>
   * The method uses {@link TextUtils} to determine the layout direction,
   * returning {@code true} if the locale is RTL.
   * </p>
   *
   * @return {@code true} if the system locale is RTL, otherwise {@code false}.
   */
  public static boolean isRtl() {
    // Follows the JVM default locale, not the resource configuration.
    return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
  }

}
