/*
 * Draws each rounded layout into a bitmap and reads pixels. RoundCornerFramelayout and
 * RoundCornerLinearLayout clip their red background, so with 30 px left radii and 0 px right radii
 * the left corner pixels stay transparent and the right ones red. Drawing again at 200 by 200
 * shows the clip is rebuilt for the new size. RoundCornerConstrantLayout paints its own rounded
 * background from the colorBackground attribute, so it is checked for transparent corners, a red
 * centre and a single pass of a translucent colour.
 */
package com.lanvelor.mobiletour.base.foundation.widget.layout;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.draw;
import static com.alsaria.android.ui.WidgetsTest.layout;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.lanvelor.mobiletour.base.R;
import com.lanvelor.mobiletour.base.foundation.widget.dialog.RoundCornerLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rounded layouts clip (or paint) each corner with its own radius. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerTest {

    /** Draws the layout filled red and returns the four corner pixels: LT, RT, RB, LB. */
    static int[] corners(ViewGroup layout) {
        // Lays out at 100 by 100. Pixels 1 and 98 sit one pixel in from each edge: inside a 30 px
        // curve, but on a square 0 px corner.
        layout(layout, 100, 100);
        Bitmap bitmap = draw(layout);
        return new int[]{bitmap.getPixel(1, 1), bitmap.getPixel(98, 1), bitmap.getPixel(98, 98), bitmap.getPixel(1, 98)};
    }

    @Test
    public void eachCornerIsRoundedByItsOwnRadius() {
        int red = 0xFFFF0000;
        // Order LT, RT, RB, LB. Only the two left corners have a 30 px radius, so only they stay
        // transparent.
        int[] expected = {0, red, red, 0};

        // Radii are given in px, so the expected pixels do not depend on screen density.
        RoundCornerFramelayout frame = new RoundCornerFramelayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTopCorner, "30px").addAttribute(R.attr.rightTopCorner, "0px")
                .addAttribute(R.attr.rightBottomCorner, "0px").addAttribute(R.attr.leftBottomCorner, "30px").build());
        frame.setBackgroundColor(red);
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(corners(frame)));

        // RoundCornerLinearLayout takes the same four radii under snake_case attribute names.
        RoundCornerLinearLayout linear = new RoundCornerLinearLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.left_top_corner, "30px").addAttribute(R.attr.right_top_corner, "0px")
                .addAttribute(R.attr.right_bottom_corner, "0px").addAttribute(R.attr.left_bottom_corner, "30px").build());
        linear.setBackgroundColor(red);
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(corners(linear)));

        // Resized after the first draw: the clip follows the new size.
        layout(frame, 200, 200);
        // Point (150,150) lies outside the first 100 by 100 area, so red there shows the clip was
        // recomputed for 200 by 200.
        assertEquals(red, draw(frame).getPixel(150, 150));
        layout(linear, 200, 200);
        assertEquals(red, draw(linear).getPixel(150, 150));
    }

    @Test
    public void constraintLayoutPaintsARoundedBackground() {
        RoundCornerConstrantLayout layout = new RoundCornerConstrantLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corners, "30px").addAttribute(android.R.attr.colorBackground, "#FF0000").build());
        // With a 30 px radius on every corner, all four corner pixels stay transparent, while the
        // centre below is red.
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(corners(layout)));
        assertEquals(0xFFFF0000, draw(layout).getPixel(50, 50));

        // A translucent colour is painted once, not once in draw and again in dispatchDraw.
        RoundCornerConstrantLayout translucent = new RoundCornerConstrantLayout(ctx(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.colorBackground, "#80FF0000").build());
        layout(translucent, 100, 100);
        // Painting #80FF0000 twice would give alpha about 0.5 + 0.5 × 0.5 = 0.75, near 0xC0, so
        // exactly 0x80 means one pass.
        assertEquals(0x80, android.graphics.Color.alpha(draw(translucent).getPixel(50, 50)));
    }
}
