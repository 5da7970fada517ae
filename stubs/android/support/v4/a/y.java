// Stand-in for the short-named support-library FragmentTransaction, over android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class y {
    private final FragmentTransaction transaction;

    y(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public y a(int containerId, e fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public y a(int containerId, e fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public y a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public y a(e fragment) {
        transaction.detach(fragment);
        return this;
    }

    public y b(e fragment) {
        transaction.attach(fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }

    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
