/*
 * Renders a com.facebook.ads native banner into a container once the ad loads, styled to match the
 * current theme; other ad events are only logged. The ad given to the constructor is the one
 * drawn. The container's earlier children are removed first, so each load leaves exactly one
 * banner view.
 */
package app.transit.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public final class NativeAdBannerListener implements NativeAdListener {
    public final Context context;
    public final NativeBannerAd ad;
    public final LinearLayout container;

    public NativeAdBannerListener(Context context, NativeBannerAd ad, LinearLayout container) {
        this.context = context;
        this.ad = ad;
        this.container = container;
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {
        Log.e("k", "Native ad finished downloading all assets.");
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        // On a load failure only the SDK's message is logged, and the container keeps whatever it
        // already showed.
        Log.e("k", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        Log.d("k", "Native ad is loaded and ready to be displayed!");

        // Night mode chooses only the secondary text gray: light on dark themes and dark
        // otherwise. The title and background colors come from theme attributes.
        boolean isDarkTheme = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int textColor = ThemeUtils.resolveThemeColor(context, android.R.attr.textColorPrimary);
        int textColorSecondary = isDarkTheme ? Color.LTGRAY : Color.DKGRAY;
        int backgroundColor = ThemeUtils.resolveThemeColor(context, android.R.attr.colorBackground);

        NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes().setBackgroundColor(backgroundColor)
                .setTitleTextColor(textColor).setDescriptionTextColor(textColorSecondary)
                .setButtonColor(Color.parseColor("#1569c7")).setButtonTextColor(Color.WHITE);

        // Draws the ad held in the field, not the callback argument, with the fixed-height
        // HEIGHT_50 template.
        View adView = NativeBannerAdView.render(context, this.ad, NativeBannerAdView.Type.HEIGHT_50, viewAttributes);

        container.removeAllViews();

        // Add the ad view to the container layout
        container.addView(adView);
    }

    @Override
    public final void onAdClicked(Ad ad) {
        Log.d("k", "Native ad clicked!");
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        Log.d("k", "Native ad impression logged!");
    }
}
