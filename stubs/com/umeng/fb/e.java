// Stand-in for the Umeng feedback thread: its id (b) and its entries.
package com.umeng.fb;

import org.json.JSONArray;

public class e {
    public String b;
    private JSONArray entries;

    public e(JSONArray entries) {
        this.entries = entries;
        b = entries.length() > 0 ? entries.optJSONObject(0).optString("feedback_id") : null;
    }

    /** Removes the entry at index. */
    public void b(int index) {
        entries.remove(index);
    }
}
