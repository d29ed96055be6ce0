/*
 * Inflates the what's-new onboarding page layout into the given container without attaching it,
 * and adds no behaviour of its own.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hd.uhd.wallpapers.best.quality.R;

import androidx.fragment.app.Fragment;

public class WhatsNewFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_on_boarding_whats_new, container, false);
    }
}
