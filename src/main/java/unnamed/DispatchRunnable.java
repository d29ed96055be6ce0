/*
 * Defers one of a fixed set of callbacks to whatever executes it as a Runnable. The kind code
 * picks a target, and the two stored objects are cast to that target's argument types. Most kinds
 * forward to static helpers of third-party ad SDK classes. Kind 1 instead stores the player's new
 * video size and notifies its listeners, and kind 2 reports playback counters through the
 * analytics collector.
 */
package unnamed;

import android.content.Context;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.ironsource.R9;
import com.ironsource.Y8;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ironsourceads.banner.BannerAdView;
import com.unity3d.ironsourceads.rewarded.RewardedAd;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.services.ads.UnityAdsImplementation;

import java.util.Map;
import java.util.Set;

public final class DispatchRunnable implements Runnable {
    /**
     * kind selects the branch in run(), and first and second are that branch's arguments. Callers
     * must pass objects of exactly the types the branch casts to, or run() throws
     * ClassCastException.
     */
    public final int kind;
    public final Object first, second;

    public DispatchRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void run() {
        Object a = this.first;
        Object b = this.second;
        // Casts happen only when run() executes, so a mismatched kind and argument pair surfaces
        // on the executing thread, not where the runnable was built.
        switch (this.kind) {
            case 0:
                UnityAdsImplementation.b((IUnityAdsLoadListener) a, (String) b);
                return;
            case 1: {
                final ListenerRelay relay = (ListenerRelay) a;
                VideoSizeInfo size = (VideoSizeInfo) b;
                final PlayerEventListener listener = relay.target;
                int i = Platform.sdkInt;
                final PlayerCore player = listener.player;
                // The size is stored on the player before the broadcast, so listeners handling
                // event 25 that read lastSize see the same value the event carries.
                player.lastSize = size;
                player.listeners.sendEvent(25, new SizeChangedEvent(size));
                return;
            }
            case 2: {
                final ListenerRelay relay = (ListenerRelay) a;
                final CounterSnapshot counters = (CounterSnapshot) b;
                // Acquire and release the counters' lock before reporting them.
                synchronized (counters) {
                }
                final PlayerEventListener listener = relay.target;
                int i = Platform.sdkInt;
                final EventCollector collector = listener.player.analyticsCollector;
                // The event time is taken for the period currently being read from the period
                // queue. The counters are then dispatched under event code 1020 with an action
                // tagged 12.
                final EventTime eventTime = collector.createEventTime((PeriodId) collector.periodQueue.readingPeriod);
                collector.dispatch(eventTime, 1020, new EventAction(eventTime, counters, 12));
                return;
            }
            // Kinds 3 to 28 are thin forwards, and their argument order varies: kinds 9, 11, 16,
            // 17, 24, 25 and 27 pass the receiving object second.
            case 3:
                Y8.e((Y8) a, (Set) b);
                return;
            case 4:
                Y8.d((Y8) a, (LevelPlayImpressionDataListener) b);
                return;
            case 5:
                com.ironsource.ae.i((com.ironsource.ae) a, (IronSourceError) b);
                return;
            case 6:
                com.inmobi.media.b70.d((com.inmobi.media.b70) a, (String) b);
                return;
            case 7:
                com.ironsource.cb.h((com.ironsource.cb) a, (LevelPlayAdInfo) b);
                return;
            case 8:
                com.ironsource.cb.k((com.ironsource.cb) a, (LevelPlayImpressionDataListener) b);
                return;
            case 9:
                com.ironsource.cb.g((com.ironsource.k0) a, (com.ironsource.cb) b);
                return;
            case 10:
                com.ironsource.cb.a.b((com.ironsource.p0) a, (String) b);
                return;
            case 11:
                com.ironsource.cc.M((Throwable) a, (com.ironsource.cc) b);
                return;
            case 12:
                com.ironsource.ce.c((com.ironsource.ce) a, (IronSourceError) b);
                return;
            case 13:
                com.ironsource.ce.b((com.ironsource.ce) a, (R9) b);
                return;
            case 14:
                com.ironsource.cg.b((com.ironsource.cg) a, (String) b);
                return;
            case 15:
                com.ironsource.d9.b((com.ironsource.d9) a, (LevelPlayImpressionData) b);
                return;
            case 16:
                com.inmobi.media.e9.a((com.inmobi.media.n8) a, (com.inmobi.media.e9) b);
                return;
            case 17:
                com.ironsource.ee.b((RewardedAd) a, (com.ironsource.ee) b);
                return;
            case 18:
                com.ironsource.ee.c((com.ironsource.ee) a, (IronSourceError) b);
                return;
            case 19:
                com.ironsource.h0.b((com.ironsource.h0) a, (com.ironsource.c9) b);
                return;
            case 20:
                com.ironsource.h3.c((com.ironsource.h3) a, (IronSourceError) b);
                return;
            case 21:
                // Kinds 21 to 23 share one target method name, overloaded on the first argument
                // (window insets, an Integer or a Map), each paired with a Context.
                com.inmobi.media.ie.b((WindowInsets) a, (Context) b);
                return;
            case 22:
                com.inmobi.media.ie.a((Integer) a, (Context) b);
                return;
            case 23:
                com.inmobi.media.ie.a((Map) a, (Context) b);
                return;
            case 24:
                com.ironsource.j3.b((BannerAdView) a, (com.ironsource.j3) b);
                return;
            case 25:
                com.ironsource.j3.c((IronSourceError) a, (com.ironsource.j3) b);
                return;
            case 26:
                com.inmobi.media.l6.a((com.inmobi.media.l6) a, (RelativeLayout) b);
                return;
            case 27:
                com.inmobi.media.lt.a((com.inmobi.media.b8) a, (com.inmobi.media.lt) b);
                return;
            case 28:
                com.ironsource.m6.L((com.ironsource.m6) a, (AdEvent) b);
                return;
            default:
                // The default branch covers kind 29 and any other unlisted code, negatives
                // included, and treats first as a Throwable.
                com.ironsource.m6.V((Throwable) a, (com.ironsource.m6) b);
        }
    }
}
