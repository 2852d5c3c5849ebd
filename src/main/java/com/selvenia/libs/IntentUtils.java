package com.selvenia.libs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Provides utility methods to do commons Intents within an Activity or Application.
 */
public final class IntentUtils {

    /**
     * Redirect the view to the corresponding app in the PlayStore.
     * @param activity  Activity
     */
    public static void openMarket(Context activity) {
        final String appPackage = activity.getPackageName();
        // If no installed app handles the market scheme, nothing opens and that is logged.
        try {
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage))
            );
        } catch (ActivityNotFoundException e) {
            Logger.logMessage("openMarket: " + e.getMessage());
        }
    }

    /**
     * Creates and starts an intent to share plain text content.
     * @param context Context
     * @param title   Share title
     * @param subject Content subject
     * @param text    Content to share
     */
    public static void shareText(final Context context, String title, String subject, String text) {
        // Create/Start intents
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser is always shown, with title as its heading, so the user picks a target on
        // every share.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Creates and starts an intent to share local file contents on File Uri.
     * @param context Context
     * @param path    File to share
     */
    public static void shareFile(final Context context, Uri path) {
        // Nothing to share
        if (path == null) {
            return;
        }
        // Only the path part of the given Uri is used, so its scheme is ignored. The authority is
        // the package name plus ".provider".
        Uri content = FileProvider.getUriForFile(
                context, context.getPackageName() + ".provider", new File(path.getPath()));

        // Prepare and detect intents
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, content);

        // The MIME type comes from the content resolver for the converted Uri, not from the
        // original path.
        intent.setType(context.getContentResolver().getType(content));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "Share");
        // The grant flags are repeated on the chooser because the chooser is the intent that
        // actually gets started.
        chooser.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Give read/write permission on the shared content to every app able to handle it
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no app matches, nothing is granted and the chooser still opens.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, content, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        context.startActivity(chooser);
    }

    /**
     * Starts the given Activity with his own animation.
     * @param activity          Activity
     * @param destinationClass  Next Activity
     * @param clearTop          Flag to set if the current task is cleared before starting the next Activity
     */
    public static void startActivityWithTransition(androidx.appcompat.app.AppCompatActivity activity, Class<?> destinationClass, boolean clearTop) {
        Intent intent = new Intent(activity, destinationClass);
        // The receiving side reads this value; it is passed through unchanged.
        intent.putExtra("ANIM_TYPE", 2);
        if (clearTop) {
            // Despite the parameter name, this clears the whole current task, so the destination
            // becomes its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        // This must follow startActivity to apply to that transition.
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * Toggle (open/close) the keyboard with focus on the given edit text..
     * @param context   Context
     * @param editText  EditText with focus to
     */
    public static void toggleKeyboard(final Context context, EditText editText) {
        // Focus is cleared first. toggleSoftInput flips the keyboard's current state, so this
        // opens it when hidden and closes it when shown.
        editText.clearFocus();
        final InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input method service nothing happens.
        if (mgr != null) {
            mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

}
