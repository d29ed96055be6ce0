/*
 * Runnable that shows a BottomSheetDialog in the style picked by step: most steps create the
 * dialog, expand its sheet and show it; steps 1, 5 and 14 create and show without changing the
 * state; step 10 shows without calling create; and step 13 wraps create in a try so show still
 * runs.
 */
package app.ui.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Task runnable loaded by different Dialogs
 */
public final class DialogShowTask implements Runnable
{
    /**
     * Values 0 to 16 are matched one by one, and any other value takes the expand-and-show
     * default.
     */
    public final int step;
    public final BottomSheetDialog dialog;

    public DialogShowTask(BottomSheetDialog dialog,int step)
    {
        this.step           = step;
        this.dialog         = dialog;
    }

    @Override
    public final void run()
    {
        switch ( step )
        {

            case 0:
                dialog.create();
                // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded
                // rather than at its peek height; it is set before show so the sheet appears
                // already expanded.
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 1:
                // No state is set here, so the sheet shows in whatever state its behavior already
                // holds.
                dialog.create();
                dialog.show();
                return;

            case 2:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 3:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 4:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;


            case 5:
                dialog.create();
                dialog.show();
                return;

            case 6:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;


            case 7:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 8:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 9:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 10:
                // Skipping create is fine here because Dialog.show calls onCreate itself when the
                // dialog has not been created yet.
                dialog.show();
                return;

            case 11:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;


            case 12:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 13:

                // An exception from create is caught, so show is still called afterwards.
                try
                {
                    dialog.create();
                }
                catch ( Exception e)
                {
                    e.getMessage();
                }
                dialog.show();
                return;

            case 14:
                dialog.create();
                dialog.show();
                return;

            case 15:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            case 16:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;

            // Steps above 16 or below 0 also expand and show.
            default:
                dialog.create();
                dialog.getBehavior().setState( 3 );
                dialog.show();
                return;
        }


    }
}
