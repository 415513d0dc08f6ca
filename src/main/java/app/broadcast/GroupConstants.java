/*
 * Empty class with no fields or methods.
 */
package app.broadcast;

public class GroupConstants {
}
