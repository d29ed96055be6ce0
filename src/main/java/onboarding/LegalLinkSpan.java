/*
 * Clickable span for the premium screen's legal texts. Mode 0 opens the terms of service page and
 * any other mode opens the privacy policy page, through the owner's activity. Both modes draw in
 * the theme color passed in.
 */
package onboarding;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import app.permissions.AppUtils;

public final class LegalLinkSpan extends ClickableSpan {
    public final int mode;
    public final PremiumPreviewFragment owner;
    public final TypedValue colorValue;

    public LegalLinkSpan(PremiumPreviewFragment f, TypedValue colorValue, int mode) {
        this.mode = mode;
        owner = f;
        this.colorValue = colorValue;
    }

    @Override
    public final void onClick( View view) {
        switch (mode) {
            case 0:
                AppUtils.openUri(owner.activity, Uri.parse("https://app-backend.example/terms_of_service.html"));
                break;
            default:
                AppUtils.openUri(owner.activity, Uri.parse("https://app-backend.example/privacypolicy.html"));
                break;
        }
    }

    @Override
    public final void updateDrawState( TextPaint paint) {
        // super applies ClickableSpan's default link styling, including the underline. Then only
        // the color is replaced with colorValue.data, the resolved theme color; both branches do
        // the same.
        switch (mode) {
            case 0:
                super.updateDrawState(paint);
                paint.setColor(colorValue.data);
                break;
            default:
                super.updateDrawState(paint);
                paint.setColor(colorValue.data);
                break;
        }
    }
}
