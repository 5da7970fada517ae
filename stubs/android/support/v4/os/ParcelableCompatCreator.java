// Stand-in for the support-library parcelable creator, handing on to its callbacks.
package android.support.v4.os;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCompatCreator<T> implements Parcelable.Creator<T> {
    final ParcelableCompatCreatorCallbacks<T> callbacks;

    public ParcelableCompatCreator(ParcelableCompatCreatorCallbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel in) {
        return callbacks.createFromParcel(in, null);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.newArray(size);
    }
}
