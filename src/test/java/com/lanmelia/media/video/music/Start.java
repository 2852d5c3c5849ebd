/*
 * Boots the app the way a launch from the home screen would, then prints and draws the first
 * screen. start sets up Glide, installs MediaStoreStandIn on the given folder and grants storage.
 * It then runs the splash, follows the activity the splash starts, and waits until Home's loading
 * bars are gone. Screens.start calls it for each screen test. The start test runs it on the folder
 * from the media property and writes out the shown texts and a PNG.
 */
package com.lanmelia.media.video.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.google.common.util.concurrent.MoreExecutors;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import mediastore.MediaStoreStandIn;

/**
 * Starts the app as its user would, on the media folder given with -Dmedia=&lt;folder&gt;: the
 * README's start command is {@code mvn -q test -Dtest=Start -Dmedia=<folder>}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class Start {

    /**
     * Does the host's part: the media store, the permission taps, the launcher and its 2 s, Home's load.
     * Glide decodes on the calling thread: Robolectric's native graphics aborts the process when a
     * pool thread decodes beside the main thread's drawing.
     */
    public static MasterActivity start(File folder) throws Exception {
        // This GlideExecutor constructor taking an ExecutorService is reached by reflection, with
        // setAccessible.
        Constructor<GlideExecutor> executor = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
        executor.setAccessible(true);
        // A direct executor service runs each task on the thread that submits it.
        GlideExecutor onCaller = executor.newInstance(MoreExecutors.newDirectExecutorService());
        // Glide.init has to come before the activities load any image, so the executors above are
        // the ones used.
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder().setSourceExecutor(onCaller)
                .setDiskCacheExecutor(onCaller).setAnimationExecutor(onCaller));
        // Installed before the splash runs, so Home's first load reads this folder.
        MediaStoreStandIn.install(folder);
        // Granted before master starts, so no permission prompt interrupts the load.
        MediaTestBase.grantPermissions();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling exactly 2 s lets the splash's delayed start fire, as ShellTest checks to the
        // millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Master is built from the intent the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, next).setup().get();
        // Both loading bars being GONE is taken to mean Home's music and video loads have
        // finished.
        MediaTestBase.idleUntil(() -> master.findViewById(R.id.progressBarMusicLoading).getVisibility() == View.GONE
                && master.findViewById(R.id.progressBarVideoLoading).getVisibility() == View.GONE);
        return master;
    }

    /** The texts of the shown views, in screen order. */
    public static List<String> shownTexts(View view) {
        // Depth first, with a parent's text before its children's.
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE ends the walk, so none of its children's texts are
        // collected either.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, so blank labels add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        // Without -Dmedia, the current directory is used, made absolute.
        MasterActivity master = start(new File(System.getProperty("media", ".")).getAbsoluteFile());
        View screen = master.getWindow().getDecorView();
        System.out.println("Title: " + master.toolbarTitle.getText());
        for (String text : shownTexts(screen)) {
            System.out.println(text);
        }
        // The bitmap takes the laid-out size of the decor view; the class runs in native graphics
        // mode so draw() actually renders.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
    }
}
