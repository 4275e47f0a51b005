/*
 * Pairs a context with a listener that receives an update url. with() starts a Builder that holds
 * only the context, and neither class here runs a check or calls the listener.
 */
package app.shows.core;

import android.content.Context;

/**
 * Carries the context and listener of the force-update check, which MainActivity.checkForUpdate
 * runs against Remote Config.
 */
public class UpdateChecker {
    public Context context;
    public OnUpdateNeededListener listener;

    public UpdateChecker(Context context, OnUpdateNeededListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String url);
    }

    public static class Builder {
        public Context context;
        public OnUpdateNeededListener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
