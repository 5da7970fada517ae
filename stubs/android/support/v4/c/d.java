// Stand-in for the short-named support-library class-loader-aware parcelable creator.
package android.support.v4.c;

import android.os.Parcel;
import android.os.Parcelable;

public class d<T> extends b<T> implements Parcelable.ClassLoaderCreator<T> {
    public d(c<T> callbacks) {
        super(callbacks);
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        return callbacks.a(in, loader);
    }
}
