/*
 * Maps each running request's id to its tag and call wrapper. remove drops one entry when its
 * callback finishes. cancel sweeps the map for a tag: it cancels each matching OkHttp call and
 * removes main-thread messages posted with that wrapper as token.
 */
package app.http;

import com.alsaria.android.http.OkCallWrapper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.http.callback.HttpCallback;
import kit.http.android.app.RequestTag;

/**
 * 进行中的请求，按 id 登记；回调结束时移除，按标签取消
 */
public final class RequestTracker {
    /**
     * A concurrent map lets cancel remove entries through its iterator while add and remove run
     * from other threads.
     */
    private static final Map<Long, Entry> CALLS = new ConcurrentHashMap<>();

    private static final class Entry {
        final RequestTag tag;
        final OkCallWrapper wrapper;

        Entry(RequestTag tag, OkCallWrapper wrapper) {
            this.tag = tag;
            this.wrapper = wrapper;
        }
    }

    public static void add(long id, RequestTag tag, OkCallWrapper wrapper) {
        CALLS.put(id, new Entry(tag, wrapper));
    }

    public static void remove(long id) {
        CALLS.remove(id);
    }

    /**
     * 取消并移除标签值相同的全部请求，连同已在主线程消息队列里等待分发的回调
     */
    public static void cancel(RequestTag tag) {
        for (Iterator<Entry> it = CALLS.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            // Entries registered with a null tag are never matched by cancel.
            if (entry.tag != null && entry.tag.tag() == tag.tag()) {
                entry.wrapper.getCall().cancel();
                HttpCallback.MAIN_HANDLER.removeCallbacksAndMessages(entry.wrapper);
                // Dropping the entry here makes a later remove(id) for the same call a no-op.
                it.remove();
            }
        }
    }
}
