/*
 * Declares an empty abstract class with no members, which can only be extended.
 */
package im.crisp.client.internal.util;

public abstract class ReservedBaseA {}
