/*
 * Clickable span for the splash screen's legal text. Kind 1 opens the terms of service page, and
 * kind 0 or any other kind opens the privacy policy, each through AppUtils.openUrl. Every kind
 * draws the link with the default span styling and a grey that depends on the theme: lighter when
 * the current theme equals the black-blue theme string, darker otherwise.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

import app.permissions.AppUtils;

public final class SplashLinkSpan extends ClickableSpan {
    public final SplashScreen screen;
    public final int kind;

    public SplashLinkSpan(SplashScreen screen, int kind) {
        this.kind   = kind;
        this.screen = screen;
    }

    @Override
    public void onClick(View widget) {
        // Kind 0 and the default case open the same page, so only kind 1 has a different target.
        switch (kind) {
            case 0 -> {
                Uri url;
                url = Uri.parse("https://studio.example/privacypolicy.html");
                AppUtils.openUrl(screen, url);
            }
            case 1 -> {
                Uri url;
                url = Uri.parse("https://studio.example/terms_of_service.html");
                AppUtils.openUrl(screen, url);
            }
            default -> {
                Uri url;
                url = Uri.parse("https://studio.example/privacypolicy.html");
                AppUtils.openUrl(screen, url);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        switch (kind) {
            case 0 -> {
                // super keeps the default link underline, and the colour set after it replaces the
                // link colour the span would otherwise use.
                super.updateDrawState(ds);
                // The theme is checked on every redraw, so a theme change shows on the next draw.
                // getCurrentTheme must not return null, or equals throws.
                if (screen.themeHelper.getCurrentTheme()
                        .equals(screen.getString(R.string.black_blue_theme))) {
                    ds.setColor(Color.parseColor("#bdbdbd"));
                } else {
                    ds.setColor(Color.parseColor("#525252"));
                }
            }
            case 1 -> {
                super.updateDrawState(ds);
                if (screen.themeHelper.getCurrentTheme()
                        .equals(screen.getString(R.string.black_blue_theme))) {
                    ds.setColor(Color.parseColor("#bdbdbd"));
                } else {
                    ds.setColor(Color.parseColor("#525252"));
                }
            }
            default -> {
                super.updateDrawState(ds);
                if (screen.themeHelper.getCurrentTheme()
                        .equals(screen.getString(R.string.black_blue_theme))) {
                    ds.setColor(Color.parseColor("#bdbdbd"));
                } else {
                    ds.setColor(Color.parseColor("#525252"));
                }
            }
        }
    }
}
