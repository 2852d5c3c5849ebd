package com.selvenia.libs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Helper class to manage and show Toasts coded for app.
 */
public final class ToastUtils extends Toast {
    /**
     * Only the latest toast is kept, so a new one cancels the previous toast instead of queuing
     * behind it.
     */
    private static Toast currentToast;

    /**
     * Create a new toast to show on current window.
     *
     * @param context Context to use
     * @param msg     Message to show
     * @param type    Int flag to set the toast type/style
     * @return Toast to show
     */
    private static Toast createToast(Context context, String msg, int type) {
        // Dismiss previous notification's if exists
        if (currentToast != null) {
            currentToast.cancel();
        }

        currentToast = new Toast(context);
        currentToast.setDuration(Toast.LENGTH_SHORT);

        // Inflated without a parent, so layout attributes on the root element of the layout are
        // not applied.
        View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_layout,null,false);
        TextView view = toastLayout.findViewById(R.id.toast_text);
        LinearLayout linearLayout = toastLayout.findViewById(R.id.toast_container);

        ImageView icon = toastLayout.findViewById(R.id.toast_icon);
        ImageView extraIcon = toastLayout.findViewById(R.id.toast_extra_icon);

        view.setText(msg);
        // The extra icon is hidden for every type.
        extraIcon.setVisibility(View.GONE);
        // Types 1 to 4 and 6 have their own style. Any other value, including 5, gets the plain
        // background and no icon.
        switch (type) {
            case 1:
                linearLayout.setBackgroundResource(R.drawable.bg_toast_info);
                icon.setImageResource(R.drawable.ic_toast_info);
                break;
            case 2:
                linearLayout.setBackgroundResource(R.drawable.bg_toast_success);
                icon.setImageResource(R.drawable.ic_toast_success);
                break;
            case 3:
                linearLayout.setBackgroundResource(R.drawable.bg_toast_warning);
                icon.setImageResource(R.drawable.ic_toast_warning);
                break;
            case 4:
                linearLayout.setBackgroundResource(R.drawable.bg_toast_error);
                icon.setImageResource(R.drawable.ic_toast_error);
                break;
            case 6:
                linearLayout.setBackgroundResource(R.drawable.bg_toast_alt);
                icon.setImageResource(R.drawable.ic_toast_alt);
                break;
            default:
                linearLayout.setBackgroundResource(R.drawable.bg_toast);
                icon.setVisibility(View.GONE);
                break;
        }

        currentToast.setView(toastLayout);

        return currentToast;
    }

    /**
     * Show Info Toast.
     * @param context Context
     * @param msg     Message to show
     */
    public static void showInfo(Context context, String msg) {
        createToast(context, msg, 1).show();
    }

    /**
     * Show Success Toast.
     * @param context Context
     * @param msg     Message to show
     */
    public static void showSuccess(Context context, String msg) {
        createToast(context, msg, 2).show();
    }

    /**
     * Show Warning Toast.
     * @param context Context
     * @param msg     Message to show
     */
    public static void showWarning(Context context, String msg) {
        createToast(context, msg, 3).show();
    }

    /**
     * Show Basic Error Toast.
     * @param context Context
     * @param msg     Message to show
     */
    public static void showError(Context context, String msg) {
        createToast(context, msg, 4).show();
    }

    /**
     * Show Custom toast info.
     * @param context Context
     * @param msg Message to show
     */
    public static void showCustom(Context context, String msg) {
        // Type 5 has no case in createToast, so this shows the default style.
        createToast(context, msg, 5).show();
    }

    /**
     * All use goes through the static methods.
     */
    protected ToastUtils() {
        super(null);
    }

}
