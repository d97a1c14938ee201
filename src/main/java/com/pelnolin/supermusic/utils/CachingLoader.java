/*
 * AsyncTaskLoader base whose subclasses only write loadInBackground; caching and reload decisions
 * live here, keyed on the last delivered object.
 */
package com.pelnolin.supermusic.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/** Keeps its last result and hands it again when started again; loads when it has none or is forced. */
public abstract class CachingLoader extends AsyncTaskLoader<Object> {
    private Object result;

    public CachingLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // takeContentChanged also clears the flag, so a change noted while stopped triggers
        // exactly one reload.
        if (result == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Object data) {
        // Cached before super delivers, so a later start replays this same object, which
        // BaseSearchFragment recognises by identity.
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // After a reset the cache is empty, so the next start loads afresh.
        result = null;
    }
}
