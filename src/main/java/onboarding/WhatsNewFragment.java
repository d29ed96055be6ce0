package onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hd.uhd.wallpapers.best.quality.R;

import fragment.BaseFragment;

public class WhatsNewFragment extends BaseFragment {

    @Override
    public final View onCreateView( LayoutInflater inflater,  ViewGroup container) {
        // Static page. attachToRoot is false, so the caller attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_on_boarding_whats_new, container, false);
    }
}
