package im.crisp.client.internal.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import im.crisp.client.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility class for formatting dates in a human-readable way.
 */
public final class DateFormatter {

  /**
   * Returns the date formatted as "FULL".
   *
   * @param date The date to format.
   * @return string containing the formatted date.
   */
  public static String formatFullDate(final Date date) {
    // Uses the default locale and time zone.
    return DateFormat.getDateInstance(DateFormat.FULL).format(date);
  }

  /**
   * Returns the date formatted as "MEDIUM".
   *
   * @param date The date to format.
   * @return A string containing the formatted date.
   */
  private static String formatMediumDate(final Date date) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
  }

  /**
   * Returns the duration formatted in days, hours, minutes, or seconds.
   *
   * @param context    The context for accessing string resources.
   * @param durationMs The duration in milliseconds to format.
   * @return A string containing the formatted duration.
   */
  public static String formatDuration(@NonNull final Context context, long durationMs) {
    final Resources resources = context.getResources();

    // Integer division already floors non-negative values, so Math.floor changes nothing. For
    // example, 90,061,000 ms gives 90,061 s, then 1,501 min, then 25 h, which is shown as days.
    // Negative durations give 0 in every unit and fall through to "now".
    final int diffInSeconds = (int) Math.floor(durationMs / 1000);
    final int diffInMinutes = (int) Math.floor(diffInSeconds / 60);
    final int diffInHours = (int) Math.floor(diffInMinutes / 60);

    // More or one day
    if (diffInHours >= 24) {
      return resources.getString(R.string.crisp_duration_days);
    }

    // Hours
    if (diffInHours > 0) {
      // The first count picks the plural form and the second fills the format argument.
      return resources.getQuantityString(
          R.plurals.crisp_duration_hour,
          diffInHours,
          diffInHours);
    }

    // Minutes
    if (diffInMinutes > 0) {
      return resources.getQuantityString(
          R.plurals.crisp_duration_minute,
          diffInMinutes,
          diffInMinutes);
    }

    // Seconds
    if (diffInSeconds > 15) {
      // 16 to 59 seconds share one string with no number.
      return resources.getString(R.string.crisp_duration_second);
    }

    // 15 seconds or less
    return resources.getString(R.string.crisp_duration_now);
  }

  /**
   * Returns a relative time for the given date.
   *
   * @param context The context for accessing string resources.
   * @param date    The date to format.
   * @return string describing the time passed since the given date.
   */
  public static String formatRelativeTime(@NonNull final Context context, final Date date) {
    // Uses the device clock. A future date gives a negative difference and is shown as "now".
    final long diffInMs = new Date().getTime() - date.getTime();
    final Resources resources = context.getResources();

    // For example, 3,599,999 ms gives 3,599 s and 59 min, so the minute plural with 59 is
    // returned.
    final int diffInSeconds = (int) Math.floor(diffInMs / 1000);
    final int diffInMinutes = (int) Math.floor(diffInSeconds / 60);
    final int diffInHours = (int) Math.floor(diffInMinutes / 60);

    // More or one day
    if (diffInHours >= 24) {
      // At 24 hours or more the date itself is shown instead of a relative time.
      return formatMediumDate(date);
    }

    // Hours
    if (diffInHours > 0) {
      return resources.getQuantityString(
          R.plurals.crisp_date_hour,
          diffInHours,
          diffInHours);
    }

    // Minutes
    if (diffInMinutes > 0) {
      return resources.getQuantityString(
          R.plurals.crisp_date_minute,
          diffInMinutes,
          diffInMinutes);
    }

    // Seconds
    if (diffInSeconds > 15) {
      return resources.getString(R.string.crisp_date_second);
    }

    // 15 seconds or less
    return resources.getString(R.string.crisp_date_now);
  }

  /**
   * Checks if the given date is the same day as another given date, ignoring the time of day.
   *
   * @param date        The date to check.
   * @param compareDate The date to compare with.
   * @return true if both dates are on the same day, false otherwise.
   */
  public static boolean isSameDay(final Date date, final Date compareDate) {
    // Both calendars come from Calendar.getInstance, so they share the default zone and settings.
    // Only the clearing of time fields can make equals differ.
    Calendar dayRef = toCalendar(date);
    Calendar day = toCalendar(compareDate);

    // Compare dates while ignoring the time fields
    return clearTimeFields(dayRef).equals(clearTimeFields(day));
  }

  /**
   * Checks if the given date is today.
   *
   * @param date The date to check.
   * @return true if the date is today, false otherwise.
   */
  public static boolean isToday(final Date date) {
    Calendar dateRef = toCalendar(date);
    Calendar today = Calendar.getInstance();

    // Compare dates while ignoring the time fields
    return clearTimeFields(dateRef).equals(clearTimeFields(today));
  }

  /**
   * Converts a date to a {@link Calendar} instance.
   *
   * @param date The date to convert.
   * @return a {@link Calendar} object representing the given date.
   */
  private static Calendar toCalendar(final Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar;
  }

  /**
   * Utility method to clear the time fields in a Calendar instance.
   *
   * @param calendar The calendar instance to clear the time fields from.
   * @return the Calendar instance with time fields cleared.
   */
  private static Calendar clearTimeFields(Calendar calendar) {
    // Mutates the calendar passed in. Callers always pass a fresh instance. AM_PM and HOUR are
    // cleared along with HOUR_OF_DAY so no 12-hour field is left to set the hour. The result then
    // stands for the start of that day.
    calendar.clear(Calendar.AM_PM);
    calendar.clear(Calendar.HOUR);
    calendar.clear(Calendar.HOUR_OF_DAY); // Clear hour for 24-hour format
    calendar.clear(Calendar.MINUTE);
    calendar.clear(Calendar.SECOND);
    calendar.clear(Calendar.MILLISECOND);
    return calendar;
  }

}
