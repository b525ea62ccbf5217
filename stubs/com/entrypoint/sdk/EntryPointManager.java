// Stand-in for the entry-point events of an outside SDK that can't be had here: it only logs
// the name of each entry.
package com.entrypoint.sdk;

import android.util.Log;

public class EntryPointManager {
    private static final EntryPointManager instance = new EntryPointManager();

    public static EntryPointManager getInstance() {
        return instance;
    }

    public void onEntry(String entry) {
        Log.i("EntryPointManager", "onEntry: " + entry);
    }
}
