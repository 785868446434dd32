/*
 * Styles a dialog list item can carry; ColorArrayAdapter looks up text colors by them.
 */
package app.dialog;

public enum ItemStyle {
	PRIMARY_ITEM, ERROR_ITEM
}
