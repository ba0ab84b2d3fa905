/*
 * Requires each page indicator to supply a text label and a way to reset itself.
 */
package app.ui.indicator;

public abstract class PageIndicatorBase {
    public abstract String getLabel();

    public abstract void reset();
}
