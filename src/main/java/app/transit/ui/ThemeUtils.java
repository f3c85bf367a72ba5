/*
 * Resolves a theme attribute to a color by using the attribute's resolved value as a style and
 * reading the same attribute from it; returns -1 when no color is found.
 */
package app.transit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public final class ThemeUtils
{
    public static int resolveThemeColor(Context context, int id)
    {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(id, typedValue, true);
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{id});
        int resultColor = typedArray.getColor(0, -1);
        typedArray.recycle();
        return resultColor;
    }
}
