/*
 * Builds the double wallpapers onboarding page from its layout. The introducing label is shown
 * only when the activity's selected page name matches this fragment.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.OnBoardingActivity;

import androidx.fragment.app.Fragment;

public class DoubleFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View rootView = inflater.inflate(R.layout.fragment_on_boarding_double_wallpapers, container, false);
        // The match uses the runtime simple class name, so it is "DoubleFragment" here.
        boolean isCurrentPage = OnBoardingActivity.selectedPageName.equals(getClass().getSimpleName());
        rootView.findViewById(R.id.introducing_text).setVisibility(isCurrentPage ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
