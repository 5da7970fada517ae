// Stand-in for the short-named support-library class-loader-aware parcelable creator.
package android.support.v4.c;

import android.os.Parcel;
import android.os.Parcelable;

public class d<T> implements Parcelable.ClassLoaderCreator<T> {
    private final c<T> callbacks;

    public d(c<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel in) {
        return callbacks.a(in, null);
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        return callbacks.a(in, loader);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.a(size);
    }
}
