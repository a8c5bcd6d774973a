package app.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.welvanor.album.activity.Waits;

import stub.server.AdRoutes;
import stub.server.FeedRoutes;
import stub.server.StubServer;

/**
 * The start: plays Android's part under Robolectric. Starts the stand-in server before the app
 * is created, launches the launcher activity as Android would, follows each started activity, prints each screen's views
 * and saves a PNG of it under target/screens. Each argument is the id name of a view to tap on the
 * screen then shown (e.g. btn_agreen on the privacy dialog). At the end it prints the requests
 * that the server got.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    static Deque<String> taps = new ArrayDeque<>();
    static StubServer server;

    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the taps go there as a property.
        System.setProperty("start.taps", String.join(",", args));
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs this before it creates the application, so the app's first requests reach the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        FeedRoutes.install(server);
        AdRoutes.install(server);
    }

    @Test
    public void run() throws Exception {
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.isEmpty()) {
                taps.add(tap);
            }
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent next = main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            String name = screen + "-" + type.getSimpleName();
            next = settle(activity, name, 60);
            save(activity.getWindow().getDecorView(), name);
            for (String tapped; next == null && (tapped = tap(activity)) != null; ) {
                next = settle(activity, name, 20);
                if (next == null) {
                    save(activity.getWindow().getDecorView(), name + "-" + tapped);
                }
            }
        }
        server.stop();
        System.out.println("== requests to the stand-in server");
        for (StubServer.Request request : new ArrayList<>(server.requests)) {
            System.out.println("  " + request.method + " " + request.path);
        }
    }

    /**
     * Pumps the main looper (simulated and real time) until an activity is started; saves each
     * dialog or popup that shows meanwhile.
     */
    static Intent settle(Activity activity, String name, int steps) throws Exception {
        for (int step = 0; step < steps; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            Intent next = next(activity);
            if (next != null) {
                return next;
            }
            for (View window : windows()) {
                if (saved.add(window)) {
                    save(window, name + "-" + (window.getRootView() == window ? "dialog" : "popup"));
                }
            }
        }
        return null;
    }

    static Set<View> saved = new HashSet<>();

    /** The content of the showing popup and the showing dialog. */
    static List<View> windows() {
        List<View> windows = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            windows.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    /** The next activity started, printing the intents that go out of the app (no component). */
    static Intent next(Activity activity) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return intent;
            }
            System.out.println("started " + intent);
        }
        return null;
    }

    /** Taps the next view named in the arguments, in a popup, a dialog or the screen; its name. */
    static String tap(Activity activity) {
        if (taps.isEmpty()) {
            return null;
        }
        int id = activity.getResources().getIdentifier(taps.peek(), "id", activity.getPackageName());
        List<View> roots = windows();
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null) {
                String name = taps.poll();
                System.out.println("tap " + name);
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return name;
            }
        }
        return null;
    }

    static void save(View root, String name) throws Exception {
        boolean window = name.endsWith("dialog") || name.endsWith("popup");
        root.measure(View.MeasureSpec.makeMeasureSpec(window ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                window ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        : View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        File file = Waits.screenshot(root, name);
        System.out.println("== " + name + " (" + file + ")");
        print(root, "  ");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
