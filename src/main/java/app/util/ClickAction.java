/*
 * Declares the single execute() action that the dialog click listeners hold.
 */
package app.util;

public abstract class ClickAction {
    public abstract void execute();
}
