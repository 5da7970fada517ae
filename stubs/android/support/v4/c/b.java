// Stand-in for the short-named support-library parcelable creator, handing on to its callbacks.
package android.support.v4.c;

import android.os.Parcel;
import android.os.Parcelable;

public class b<T> implements Parcelable.Creator<T> {
    final c<T> callbacks;

    public b(c<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel in) {
        return callbacks.a(in, null);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.a(size);
    }
}
