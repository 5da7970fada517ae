// Stand-in for the Umeng feedback thread: its id and its entries.
package com.umeng.fb;

import org.json.JSONArray;

public class FeedbackThread {
    public String id;
    private JSONArray entries;

    public FeedbackThread(JSONArray entries) {
        this.entries = entries;
        id = entries.length() > 0 ? entries.optJSONObject(0).optString("feedback_id") : null;
    }

    /** Removes the entry at index. */
    public void remove(int index) {
        entries.remove(index);
    }
}
