/*
 * Checks under Robolectric that each ToastUtils kind shows its own background and icon drawables,
 * read back from the latest toast, and that SizeFormatter picks a unit for a byte count.
 */
package com.selvenia.libs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ToastAndSizeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Background and icon of the latest toast as "bg icon", the icon 0 when hidden. */
    private static String shown(String text) {
        View view = ShadowToast.getLatestToast().getView();
        assertEquals(text, ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.toast_extra_icon).getVisibility());
        ImageView icon = view.findViewById(R.id.toast_icon);
        // getCreatedFromResId gives the resource a drawable was inflated from, so the test can
        // compare resource ids instead of bitmaps.
        int iconId = icon.getVisibility() == View.GONE ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
        return shadowOf(view.findViewById(R.id.toast_container).getBackground()).getCreatedFromResId() + " " + iconId;
    }

    @Test
    public void eachToastTypeShowsItsBackgroundAndIcon() throws Exception {
        ToastUtils.showInfo(context, "i");
        assertEquals(R.drawable.bg_toast_info + " " + R.drawable.ic_toast_info, shown("i"));
        ToastUtils.showSuccess(context, "s");
        assertEquals(R.drawable.bg_toast_success + " " + R.drawable.ic_toast_success, shown("s"));
        ToastUtils.showWarning(context, "w");
        assertEquals(R.drawable.bg_toast_warning + " " + R.drawable.ic_toast_warning, shown("w"));
        ToastUtils.showError(context, "e");
        assertEquals(R.drawable.bg_toast_error + " " + R.drawable.ic_toast_error, shown("e"));
        ToastUtils.showCustom(context, "c");
        assertEquals(R.drawable.bg_toast + " 0", shown("c"));

        // createToast is private, so the test reaches it by reflection and shows the toast itself.
        // Kind 6 gets the alt drawables; kind 9 falls back to the plain background with no icon,
        // as showCustom does.
        Method create = ToastUtils.class.getDeclaredMethod("createToast", Context.class, String.class, int.class);
        create.setAccessible(true);
        ((Toast) create.invoke(null, context, "a", 6)).show();
        assertEquals(R.drawable.bg_toast_alt + " " + R.drawable.ic_toast_alt, shown("a"));
        ((Toast) create.invoke(null, context, "o", 9)).show();
        assertEquals(R.drawable.bg_toast + " 0", shown("o"));
    }

    @Test
    public void sizesTakeTheirUnit() {
        assertEquals("900 B", SizeFormatter.formatSize(context, 900));
        // 950 bytes giving 0.95 KB shows a divisor of 1000; dividing by 1024 would give 0.93.
        assertEquals("0.95 KB", SizeFormatter.formatSize(context, 950));
        assertEquals("150 KB", SizeFormatter.formatSize(context, 150000));
        // 2,500,000,000 / 1000³ = 2.5, printed with two decimals, while 150 KB above prints none.
        assertEquals("2.50 GB", SizeFormatter.formatSize(context, 2500000000L));
    }
}
