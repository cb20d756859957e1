/*
 * Enumerates two activity targets; the constants carry no fields.
 */
package app.history;

public enum ActivityTarget {
    ACTIVITY_NOTIFICATION,
    ACTIVITY_HOMEPAGE
}
