/*
 * Declares an empty Settings type with no fields or methods.
 */
package net.syvator.android.hoversweeper;

public class Settings {
}
