/*
 * Holds the shared key name used for a notification id.
 */
package app.constants;

public class NotificationConstants {
    public static final String notificationIdKey="NOTIFICATION_ID";
}
