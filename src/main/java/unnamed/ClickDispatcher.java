/*
 * Routes a view click to one of eight static methods on l30, picked by the kind fixed at
 * construction, passing along the handler and the clicked view.
 */
package unnamed;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
      public final ClickHandler handler;
      public final int kind;

      public ClickDispatcher(int i, ClickHandler handler) {
         this.kind = i;
         this.handler = handler;
      }

      @Override
      public final void onClick(View view) {
         // Kinds 0 to 6 map to a through g; 7 and any other value, including negatives, fall to h,
         // so an unknown kind still produces a call.
         switch (this.kind) {
            case 0:
               com.inmobi.media.l30.a(this.handler, view);
               return;
            case 1:
               com.inmobi.media.l30.b(this.handler, view);
               return;
            case 2:
               com.inmobi.media.l30.c(this.handler, view);
               return;
            case 3:
               com.inmobi.media.l30.d(this.handler, view);
               return;
            case 4:
               com.inmobi.media.l30.e(this.handler, view);
               return;
            case 5:
               com.inmobi.media.l30.f(this.handler, view);
               return;
            case 6:
               com.inmobi.media.l30.g(this.handler, view);
               return;
            default:
               com.inmobi.media.l30.h(this.handler, view);
               return;
         }
      }
   }
