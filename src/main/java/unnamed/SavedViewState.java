/*
 * Saved view state that adds two ints and a nested Parcelable on top of View.BaseSavedState.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SavedViewState extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedViewState> CREATOR = new SavedViewStateCreator(10);
    public int first;
    public int second;
    public Parcelable superState;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Superclass data goes first, then first, second and superState in that order; whatever
        // reads this parcel must consume the values in the same order.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.first);
        parcel.writeInt(this.second);
        parcel.writeParcelable(this.superState, flags);
    }

    public SavedViewState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.first = parcel.readInt();
        this.second = parcel.readInt();
        this.superState = parcel.readParcelable(loader);
    }

    public SavedViewState(Parcelable parcelable) {
        super(parcelable);
    }
}
