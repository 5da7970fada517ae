// Stand-in for the support-library class-loader-aware parcelable creator.
package android.support.v4.os;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCompatCreatorHoneycombMR2<T> extends ParcelableCompatCreator<T> implements Parcelable.ClassLoaderCreator<T> {
    public ParcelableCompatCreatorHoneycombMR2(ParcelableCompatCreatorCallbacks<T> callbacks) {
        super(callbacks);
    }

    @Override
    public T createFromParcel(Parcel in, ClassLoader loader) {
        return callbacks.createFromParcel(in, loader);
    }
}
