/*
 * Runs the program from its launcher and records two screens: the terms screen, and the main page
 * after the terms are accepted and a location fix is given. For each, the visible view tree is
 * printed to standard output and the window is drawn into a PNG under target. Native graphics mode
 * is what lets the drawing produce real pixels.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program from its launcher under Robolectric (`mvn test -Dtest=StartProgram`): the
 * replacement servers on this machine, the terms screen (view tree printed, screenshot
 * target/start-terms.png), then tick + OK, a location fix, and the main page (target/start-main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        show(Boot.launch(), "start-terms.png");
        Activity main = Boot.toMainPage();
        Boot.fix(39.9087, 116.3975);
        // Twenty settles, each at least 50 ms of real time plus half a second of looper time, give
        // the fix time to reach the main page before the screenshot.
        for (int i = 0; i < 20; i++) {
            Boot.settle();
        }
        show(main, "start-main.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size. Quality 100 is passed for PNG, a
        // lossless format that ignores it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", png);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a name.
        String id = view.getId() > 0 ? " #" + name(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // An id with no resource entry prints as its number.
            return String.valueOf(view.getId());
        }
    }
}
