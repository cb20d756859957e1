/*
 * Declares an empty class with no members of its own.
 */
package ui.drawable;

public class EmptyHolder {
}
