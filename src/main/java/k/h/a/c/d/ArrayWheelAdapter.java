/*
 * Fixed-length string list for a wheel, indexed from zero.
 */
package k.h.a.c.d;

/**
 * 滚轮的文字适配器：每一项是一个字符串
 */
public class ArrayWheelAdapter {
    public final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        // Indices outside 0 to length-1 return null instead of throwing.
        return index >= 0 && index < items.length ? items[index] : null;
    }
}
