// Stand-in for the short-named support-library parcelable creator callbacks (ParcelableCompatCreatorCallbacks).
package android.support.v4.c;

import android.os.Parcel;

public interface c<T> {
    T a(Parcel in, ClassLoader loader);

    T[] a(int size);
}
