package com.lanmelia.media.video.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmelia.media.video.music.activity.MasterActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Steps on the running app shared by the screen tests: taps, rows, toasts, dialogs and popup menus. */
@Config(qualifiers = "w360dp-h780dp")
public abstract class Screens extends MediaTestBase {

    protected MasterActivity master;

    protected MasterActivity start() throws Exception {
        master = Start.start(media);
        return master;
    }

    /** Taps the view and lets the main looper run (ButterKnife re-enables its clicks there). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the master screen, then waits until the shown list (if any) has loaded. */
    protected void tap(int id) {
        tap(master.findViewById(id));
        idleUntil(() -> master.getCurrentFragment().getView() != null && loaded(master.getCurrentFragment().getView()));
    }

    /** Back, then waits as tap(id) does. */
    protected void back() {
        master.onBackPressed();
        idleUntil(() -> master.getCurrentFragment().getView() != null && loaded(master.getCurrentFragment().getView()));
    }

    /** Whether the media store still has the row. */
    public static boolean exists(Uri uri, String id) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, "_id = ?", new String[]{id}, null)) {
            return cursor.moveToNext();
        }
    }

    private static boolean loaded(View view) {
        for (int id : new int[]{R.id.progressBarMusicLoading, R.id.progressBarVideoLoading}) {
            View bar = view.findViewById(id);
            if (bar != null && bar.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Opens the song row's panel (if closed) and taps its button. */
    public static View act(RecyclerView list, int position, int button) {
        View row = row(list, position);
        if (row.findViewById(R.id.layoutMusicItemFunction).getVisibility() != View.VISIBLE) {
            tap(row.findViewById(R.id.music_layout));
        }
        tap(row.findViewById(button));
        return row;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's button (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE). */
    public static void press(int button) {
        tap(dialog().getButton(button));
    }

    public static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the entry with this title in the shown popup menu, as a tap on it would. */
    public static void pickMenu(String title) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = find(roots.get(r), ListView.class);
            if (list != null) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i).toString().equals(title)) {
                        list.performItemClick(null, i, i);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("No menu entry " + title);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
