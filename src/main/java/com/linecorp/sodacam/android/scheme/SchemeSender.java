/*
 * Single-instance relay that forwards scheme-driven requests to registered SchemeListener objects.
 * dispatch parses a URL into a SchemeRequest and notifies listeners on the calling thread. Each
 * send method instead parses or checks its argument inside a task posted to
 * BackgroundTask.handler, then notifies listeners in list order. Every notification goes through
 * deliver, so one failing listener does not stop the others.
 */
package com.linecorp.sodacam.android.scheme;

import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.LoggerHolder;

public enum SchemeSender {
    INSTACNCE;

    protected final static Logger LOG = LoggerHolder.SENDER;

    /**
     * List order decides who is notified first. add does not check for duplicates, so a listener
     * added twice is called twice, and removeListener drops only one copy.
     */
    private List<SchemeListener> listeners = new ArrayList<>();

    public void dispatch(String url) {
        // Parsing happens outside the try, so an exception from SchemeRequest.Companion.parse
        // reaches the caller and no listener is notified.
        SchemeRequest req = SchemeRequest.Companion.parse(url);
        try {
            // A listener that throws is logged, and delivery goes on to the rest of the list.
            for (SchemeListener listener : listeners) {
                deliver("dispatch", () -> listener.onSchemeRequest(req));
            }
        } catch (Exception ex) {
            // Nothing
        }
    }

    /**
     * A listener that throws is logged, and delivery goes on to the rest of the list.
     */
    private static void deliver(String event, Runnable call) {
        try {
            call.run();
        } catch (Exception ex) {
            LOG.info("SchemeSender " + event + " listener error : " + ex);
        }
    }

    public void addListenerFirst(SchemeListener listener) {
        // Index 0 puts this listener ahead of all current ones for later deliveries.
        listeners.add(0, listener);
    }

    public void addListener(SchemeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SchemeListener listener) {
        listeners.remove(listener);
    }

    public void sendStyleId(final String styleId) {
        BackgroundTask.handler.post(() -> {
            try {
                // "12" delivers 12, but a null or non-numeric id throws before the first listener,
                // so no one is notified and nothing is logged.
                int id = Integer.parseInt(styleId);
                for (SchemeListener listener : listeners) {
                    deliver("styleId", () -> listener.onStyleId(id));
                    // The log line runs once per listener, after each delivery attempt.
                    LOG.info("SchemeSender styleId : " + styleId);
                }
            } catch (Exception ex) {
                // Nothing
            }
        });
    }

    public void sendStyleCategoryId(final String categoryId) {
        BackgroundTask.handler.post(() -> {
            try {
                // Same rule as sendStyleId: a null or non-numeric id is dropped silently before
                // any listener is called.
                int id = Integer.parseInt(categoryId);
                for (SchemeListener listener : listeners) {
                    deliver("styleCategoryId", () -> listener.onStyleCategoryId(id));
                    LOG.info("SchemeSender styleCategoryId : " + categoryId);
                }
            } catch (Exception ex) {
                // Nothing
            }
        });
    }

    public void sendGoFilter(final String filterId) {
        BackgroundTask.handler.post(() -> {
            try {
                // Parsing comes before the loop, so "7" notifies every listener with 7 while "7a"
                // notifies none.
                int id = Integer.parseInt(filterId);
                for (SchemeListener listener : listeners) {
                    deliver("goFilter", () -> listener.onGoFilter(id));
                    LOG.info("SchemeSender goFilter : " + filterId);
                }
            } catch (Exception ex) {
                // Nothing
            }
        });
    }

    public void sendMakeupId(final String makeupId) {
        BackgroundTask.handler.post(() -> {
            try {
                // Integer.parseInt also rejects values beyond int range, such as "3000000000", and
                // these are dropped like other bad ids.
                int id = Integer.parseInt(makeupId);
                for (SchemeListener listener : listeners) {
                    deliver("makeupId", () -> listener.onMakeupId(id));
                    LOG.info("SchemeSender makeupId : " + makeupId);
                }
            } catch (Exception ex) {
                // Nothing
            }
        });
    }

    public void sendSelectTab(final SchemeTab tab) {
        BackgroundTask.handler.post(() -> {
            try {
                for (SchemeListener listener : listeners) {
                    // A null tab makes the loop run without notifying or logging anything.
                    if (tab != null) {
                        deliver("selectTab", () -> listener.onTabSelected(tab));
                        LOG.info("SchemeSender selectTab: " + tab.name());
                    }
                }
            } catch (Exception ex) {
                // Nothing
            }
        });
    }

    public interface SchemeListener {
        void onStyleId(int id);
        void onStyleCategoryId(int id);
        void onGoFilter(int filterId);
        void onMakeupId(int makeupId);
        void onTabSelected( SchemeTab tab);
        void onSchemeRequest( SchemeRequest request );
    }
}
