/*
 * Declares a class with no members of its own.
 */
package net.dalnonex.determination.utils;

public class DConstant {
}
