/*
 * Static helpers: resource lookup by name, a shared Gson instance, a subtraction-based gcd, a
 * blank-text test and per-channel ARGB colour blending.
 */
package biz.i20.campuzcore.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.calendar.util.ResourceUtils;

public class ZalveroUtils {
    /**
     * HTML escaping is off, so characters such as <, > and & are written as-is in JSON output.
     */
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static  int getDrawableId(@NonNull Context context, @NonNull String name) {
        return getResourceId(context, "drawable", ResourceUtils.toResourceName(name));
    }

    /**
     * E.g. gcd(12, 8): 12 drops to 4, gcd(4, 8) drops 8 to 4, and gcd(4, 4) returns 4. A zero
     * argument returns the other argument.
     */
    public static int gcd(int a, int b) {
        if (a == b)
            return a;

        int larger = Math.max(a, b);
        int smaller = Math.min(a, b);
        if (smaller == 0)
            return larger;

        // reduce by repeated subtraction
        while (larger > smaller) {
            larger -= smaller;
        }

        if (larger != 0)
            return gcd(larger, smaller);
        return smaller;
    }

    public static int getResourceId(Context context, @NonNull String resType, @NonNull String name) {
        // getIdentifier returns 0 when the app's package has no resource of that type and name.
        return context.getResources().getIdentifier(name, resType, context.getPackageName());
    }

    public static boolean isBlank(CharSequence chars) {
        // Null, empty and whitespace-only text all count as blank.
        return chars == null || TextUtils.getTrimmedLength(chars) == 0;
    }

    /**
     * Each ARGB channel moves from a toward b by ratio, with the step truncated toward zero; e.g.
     * ratio 0.5 from a channel of 0x00 to 0xFF gives 127. A ratio at or below 0 returns a, and one
     * at or above 1 returns b.
     */
    public static int blendColors(float ratio, int a, int b) {
        if (ratio <= 0) return a;
        if (ratio >= 1) return b;

        final int aA = (a >> 24) & 0xFF;
        final int bA = (b >> 24) & 0xFF;
        final int rA =  aA + (int) ((bA - aA) * ratio);

        final int aR = (a >> 16) & 0xFF;
        final int bR = (b >> 16) & 0xFF;
        final int rR = aR + (int)((bR - aR) * ratio);

        final int aG = (a >> 8) & 0xFF;
        final int bG = (b >> 8) & 0xFF;
        final int rG = aG + ((int) ((bG - aG) * ratio));

        final int aB = a & 0xFF;
        final int bB = b & 0xFF;
        final int rB = aB + ((int) ((bB - aB) * ratio));

        return rA << 24 | rR << 16 | rG << 8 | rB;
    }
}
