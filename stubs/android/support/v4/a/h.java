// Stand-in for the short-named support-library FragmentActivity, over android.app.Activity.
package android.support.v4.a;

import android.app.Activity;

public class h extends Activity {
    public n d() {
        return new n(getFragmentManager());
    }
}
