/*
 * Drives a PagingController over a SmartRefreshLayout hosted in an activity window and records
 * each page number its callback is asked for. A reload asks for page 1 and a load-more asks for
 * the next page. After finishLoading(true, true), further load-more is refused. A later reload
 * starts again at page 1.
 */
package app.ui;

import static com.alsaria.android.ui.WidgetsTest.ctx;
import static com.alsaria.android.ui.WidgetsTest.host;
import static com.alsaria.android.ui.WidgetsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pull to refresh asks for the first page, load more for the next, until there is no more. */
@RunWith(RobolectricTestRunner.class)
public class PagingControllerTest {

    /**
     * Gives the layout both a header and a footer from one bare component; the TextView is only
     * the view it wraps.
     */
    static class Part extends SimpleComponent implements RefreshHeader, RefreshFooter {
        Part() { super(new TextView(ctx())); }
    }

    @Test
    public void refreshAndLoadMoreRequestPagesInTurn() {
        SmartRefreshLayout layout = new SmartRefreshLayout(ctx());
        layout.addView(new TextView(ctx()));
        layout.setRefreshHeader(new Part());
        layout.setRefreshFooter(new Part());
        host(layout, 300, 600);
        final List<Integer> requested = new ArrayList<>();
        // Written in Java, the Kotlin callback has to return Unit.INSTANCE itself.
        PagingController paging = new PagingController(layout, 1, page -> { requested.add(page); return kotlin.Unit.INSTANCE; });
        paging.reload();
        // Advancing the main looper by three seconds lets the layout's posted work and animations
        // settle before the next step.
        idle(3000);
        paging.finishLoading(true, false);
        idle(3000);
        layout.autoLoadMore();
        idle(3000);
        // After pages 1 and 2 were requested, the page reads 3 and autoLoadMore returns false.
        paging.finishLoading(true, true);
        idle(3000);
        assertEquals(Arrays.asList(1, 2), requested);
        assertEquals(3, paging.getPage());
        assertFalse(layout.autoLoadMore());

        // A reload after the last page still asks for page 1 and sets the page back to 1.
        paging.reload();
        idle(3000);
        assertEquals(Arrays.asList(1, 2, 1), requested);
        assertEquals(1, paging.getPage());
    }
}
