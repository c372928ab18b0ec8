/*
 * Declares an empty class in the utils package, with no fields or methods.
 */
package de.norlefen.android.logisticboss.utils;

public class AntiCheatChecker {

}
