/*
 * Clickable span for the purchase screen's legal links. Kind 0 opens the terms of service page and
 * any other kind opens the privacy policy, both through AppUtils.openUrl.
 */
package app.ui.listeners;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

import app.permissions.AppUtils;

public final class LegalLinkSpan extends ClickableSpan {
    public final InAppProActivity activity;
    public final TypedValue value;
    public final int kind;

    public LegalLinkSpan(InAppProActivity activity, TypedValue value, int kind) {
        this.kind     = kind;
        this.activity = activity;
        this.value    = value;
    }

    @Override
    public void onClick(View widget) {
        switch (kind) {
            case 0 -> {
                Uri url;
                url = Uri.parse("https://studio.example/terms_of_service.html");
                AppUtils.openUrl(activity, url);
            }
            default -> {
                Uri url;
                url = Uri.parse("https://studio.example/privacypolicy.html");
                AppUtils.openUrl(activity, url);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        switch (kind) {
            case 0 -> {
                super.updateDrawState(ds);
                // The link colour is value.data, so the TypedValue must already hold a resolved
                // colour. The default link styling from super is applied first, and this colour
                // then overrides its colour.
                ds.setColor(value.data);
            }
            default -> {
                super.updateDrawState(ds);
                ds.setColor(value.data);
            }
        }
    }
}
