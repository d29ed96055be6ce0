/*
 * Touch listener that consumes every touch event on its view, with whatever kind it was created.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {

	public final int kind;

	public ConsumingTouchListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (this.kind) {
			case 0:{
				return true;
			}
			default:{
				return true;
			}
		}
	}
}
