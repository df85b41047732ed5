package com.linecorp.sodacam.android.scheme;

import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * Single-instance broadcaster of scheme events, delivered to listeners in list order.
 */
public enum SchemeSender {
    INSTACNCE;

    protected final static Logger LOG = LoggerHolder.SENDER;

    private List<SchemeListener> listeners = new ArrayList<>();

    public void dispatch(String url) {
        // Runs on the caller's thread, unlike the send methods, which post to
        // BackgroundTask.handler.
        SchemeRequest req = SchemeRequest.Companion.parse(url);
        try {
            // A listener that throws is logged, and delivery goes on to the rest of the list.
            for (SchemeListener listener : listeners) {
                try {
                    listener.onSchemeRequest(req);
                } catch (Exception ex) {
                    LOG.info("SchemeSender dispatch listener error : " + ex);
                }
            }
        } catch (Exception ex) {
            // Nothing
        }
    }

    public void addListenerFirst(SchemeListener listener) {
        // Index 0 makes this listener the first one notified.
        listeners.add(0, listener);
    }

    public void addListener(SchemeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SchemeListener listener) {
        // Removes only the first equal entry, so a listener added twice stays registered once.
        listeners.remove(listener);
    }

    public void sendStyleId(final String styleId) {
        BackgroundTask.handler.post(() -> {
            try {
                // "12" delivers 12, but a null or non-numeric id throws before the first listener,
                // so no one is notified and nothing is logged. A listener that throws is logged,
                // and delivery goes on to the rest of the list.
                int id = Integer.parseInt(styleId);
                for (SchemeListener listener : listeners) {
                    try {
                        listener.onStyleId(id);
                    } catch (Exception ex) {
                        LOG.info("SchemeSender styleId listener error : " + ex);
                    }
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
                int id = Integer.parseInt(categoryId);
                for (SchemeListener listener : listeners) {
                    try {
                        listener.onStyleCategoryId(id);
                    } catch (Exception ex) {
                        LOG.info("SchemeSender styleCategoryId listener error : " + ex);
                    }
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
                int id = Integer.parseInt(filterId);
                for (SchemeListener listener : listeners) {
                    try {
                        listener.onGoFilter(id);
                    } catch (Exception ex) {
                        LOG.info("SchemeSender goFilter listener error : " + ex);
                    }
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
                int id = Integer.parseInt(makeupId);
                for (SchemeListener listener : listeners) {
                    try {
                        listener.onMakeupId(id);
                    } catch (Exception ex) {
                        LOG.info("SchemeSender makeupId listener error : " + ex);
                    }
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
                    // A null tab notifies nobody and does not throw.
                    if (tab != null) {
                        try {
                            listener.onTabSelected(tab);
                        } catch (Exception ex) {
                            LOG.info("SchemeSender selectTab listener error : " + ex);
                        }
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
