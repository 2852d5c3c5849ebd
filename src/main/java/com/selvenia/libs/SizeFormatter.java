package com.selvenia.libs;

import android.content.Context;
import android.content.res.Resources;

/**
 * Helper class to format size values like:
 * - File size
 * - Data bandwidth size
 * - Disk size
 */
public final class SizeFormatter {
    private static final long K = 1000;

    // Largest value displayed before switching to the next unit
    private static final float LIMIT = 900f;

    /**
     * Uses decimal steps of 1000 and moves to the next unit once the value exceeds 900. For
     * example, 950 bytes gives "0.95" kilobytes and 150000 gives "150" kilobytes. A null context
     * returns "".
     */
    public static String formatSize(Context context, long size) {
        if (context == null) {
            return "";
        }
        final Resources res = context.getResources();

        // Set mathematic behavior
        boolean negative = size < 0;

        // Absolute value as float
        float value = negative ? -size : size;

        long divisor = 1;
        int resIndex = R.string.size_bytes;
        if (value > LIMIT) {
            divisor = K;
            value /= K;
            resIndex = R.string.size_kilobytes;
        }
        if (value > LIMIT) {
            divisor *= K;
            value /= K;
            resIndex = R.string.size_megabytes;
        }
        if (value > LIMIT) {
            divisor *= K;
            value /= K;
            resIndex = R.string.size_gigabytes;
        }
        if (value > LIMIT) {
            divisor *= K;
            value /= K;
            resIndex = R.string.size_terabytes;
        }
        if (value > LIMIT) {
            divisor *= K;
            value /= K;
            // Petabytes is the last unit, so larger values stay in petabytes above 900.
            resIndex = R.string.size_petabytes;
        }

        // Plain bytes and values from 100 on get no decimals, the rest two
        String base = (divisor == 1 || value >= 100) ? "%.0f" : "%.2f";
        // No locale is passed, so the decimal separator follows the device's default locale.
        String formatted = String.format(base, negative ? -value : value);

        // Format string resource
        FormattedSize result = new FormattedSize(formatted, res.getString(resIndex));
        return context.getString(R.string.size_format, result.text, result.unit);
    }

    public static final class FormattedSize {
        public final long size;
        public final String text;
        public final String unit;

        public FormattedSize(String text, String unit) {
            // size is always 0; only text and unit are read.
            this.size = 0;
            this.text = text;
            this.unit = unit;
        }

    }
}
