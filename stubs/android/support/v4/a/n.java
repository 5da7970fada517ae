// Stand-in for the short-named support-library FragmentManager, over android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class n {
    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    public y a() {
        return new y(manager.beginTransaction());
    }

    public e a(String tag) {
        return (e) manager.findFragmentByTag(tag);
    }

    public boolean b() {
        return manager.executePendingTransactions();
    }

    public int c() {
        return manager.getBackStackEntryCount();
    }

    public Entry a(int index) {
        return new Entry(manager.getBackStackEntryAt(index));
    }

    public void a(int id, int flags) {
        manager.popBackStack(id, flags);
    }

    /** A back-stack entry; a() is its id. */
    public static class Entry {
        private final FragmentManager.BackStackEntry entry;

        Entry(FragmentManager.BackStackEntry entry) {
            this.entry = entry;
        }

        public int a() {
            return entry.getId();
        }
    }
}
