/*
 * Saved view state that carries named Bundles on top of the state AbsSavedState already holds.
 * writeToParcel appends a count, a string array of keys and a typed array of Bundles after the
 * superclass data. The parcel constructor reads them back in that same order and pairs keys with
 * values by index. CREATOR routes both parcel paths into that constructor.
 */
package ui.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Creates a state without any extended states on top of the given super state.
     *
     * @param superState existing view state.
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Both arrays are sized from this count because readStringArray and readTypedArray fail
        // when the written length differs.
        final int extensionSize = in.readInt();
        final String[] keys = new String[extensionSize];
        in.readStringArray(keys);
        final Bundle[] values = new Bundle[extensionSize];
        in.readTypedArray(values, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(extensionSize);
        for (int i = 0; i < extensionSize; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    @Override
    public String toString() {
        // Prints an identity hash in hex, so two states with equal maps still print differently.
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Copying into parallel arrays keeps key i aligned with value i, which the reading
        // constructor relies on.
        final int s = states.size();
        out.writeInt(s);
        final String[] keys = new String[s];
        final Bundle[] values = new Bundle[s];
        for (int i = 0; i < s; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }
}
