// Stand-in for the ad service's SDK (not rebuilt): renders a plain banner in the given colours.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50(50);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /**
     * The ad is ignored: fixed texts replace the title, body and button label the SDK's render
     * shows.
     */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        LinearLayout banner = new LinearLayout(context);
        banner.setBackgroundColor(attributes.backgroundColor);
        banner.setGravity(android.view.Gravity.CENTER_VERTICAL);
        banner.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        TextView title = new TextView(context);
        title.setText("Sponsored");
        title.setTextColor(attributes.titleTextColor);
        title.setPadding(16, 0, 16, 0);
        TextView description = new TextView(context);
        description.setText("Ad");
        description.setTextColor(attributes.descriptionTextColor);
        Button button = new Button(context);
        button.setText("Open");
        button.setBackgroundColor(attributes.buttonColor);
        button.setTextColor(attributes.buttonTextColor);
        banner.addView(title);
        banner.addView(description, new LinearLayout.LayoutParams(0, -2, 1));
        banner.addView(button);
        return banner;
    }
}
