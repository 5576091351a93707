/* Stand-in for the game (not rebuilt): starts HorqueActivity under Robolectric and reads the
 * game's messages from standard input, one a line: WHAT arg0 arg1 ... (true/false a boolean, a
 * whole number an int, one ending in L a long, @path the bytes of that file, a quoted token or any
 * other word a string). ":press TEXT" presses the button with that text on the top screen or
 * dialog, ":back" presses back there, ":wait MILLIS" lets time pass. After each line it runs the
 * main looper, runs screens started for result and hands their results back, and prints what
 * reached the game (GAME <-), the log (tag: message), and each dialog and toast that appeared. */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privera.android.horque.HorqueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameConsole {
    /** A screen started for result, with the intent that started it. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    private final Deque<Screen> screens = new ArrayDeque<>();
    private int dialogsSeen = 0;
    private int toastsSeen = 0;
    private int threadsAtStart;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (!line.matches("./(LifecycleMonitor|WindowOnBackDispatcher):.*")) {
                    super.println(line);
                }
            }
        };
        ActivityController<HorqueActivity> game = Robolectric.buildActivity(HorqueActivity.class).setup();
        screens.push(new Screen(game, null));
        threadsAtStart = Thread.activeCount();
        settle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !game.get().isFinishing(); line = in.readLine()) {
            if (line.trim().startsWith("#")) {
                continue;
            }
            List<Object> words = parse(line.trim());
            if (words.isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            String what = String.valueOf(words.remove(0));
            if (what.equals(":press")) {
                press(String.join(" ", words.stream().map(String::valueOf).toArray(String[]::new)));
            } else if (what.equals(":back")) {
                back();
            } else if (what.equals(":wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(((Number) words.get(0)).longValue()));
            } else {
                HorqueActivity.sendMessage(what, words.toArray());
            }
            settle();
        }
        while (!screens.isEmpty()) {
            screens.pop().controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Splits a line into the game's argument values. */
    static List<Object> parse(String line) throws Exception {
        List<Object> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (Character.isWhitespace(line.charAt(i))) {
                i++;
            } else if (line.charAt(i) == '"') {
                int end = line.indexOf('"', i + 1);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end++;
                }
                words.add(value(line.substring(i, end)));
                i = end;
            }
        }
        return words;
    }

    private static Object value(String word) throws Exception {
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        } else if (word.matches("-?\\d+")) {
            return Integer.valueOf(word);
        } else if (word.matches("-?\\d+L")) {
            return Long.valueOf(word.substring(0, word.length() - 1));
        } else if (word.startsWith("@")) {
            return Files.readAllBytes(Paths.get(word.substring(1)));
        }
        return word;
    }

    /** Runs the main looper (and waits a little for background work) until nothing changes. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = screens.peek().controller.get();
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                screens.peek().controller.pause();
                Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(new Screen(Robolectric.buildActivity(type, started.intent).setup(), started.intent));
                System.out.println("SCREEN " + type.getSimpleName() + " started for request " + started.requestCode);
            } else if (screens.size() > 1 && top.isFinishing()) {
                Screen done = screens.pop();
                ShadowActivity finished = shadowOf(top);
                System.out.println("SCREEN " + top.getClass().getSimpleName() + " finished with result " + finished.getResultCode());
                done.controller.pause().stop().destroy();
                shadowOf(screens.peek().controller.get()).receiveResult(done.intent, finished.getResultCode(), finished.getResultIntent());
                screens.peek().controller.resume();
            } else if (Thread.activeCount() > threadsAtStart && round < 10) {
                Thread.sleep(100);
            } else {
                break;
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
            System.out.println("DIALOG " + shadowOf(dialog).getTitle() + (message == null ? "" : ": " + message));
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing()) ? dialog : null;
    }

    private void press(String text) {
        Dialog dialog = shownDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : screens.peek().controller.get().getWindow().getDecorView();
        View button = find(root, text);
        if (button == null) {
            System.out.println("NO BUTTON " + text);
        } else {
            button.performClick();
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void back() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            screens.peek().controller.get().onBackPressed();
        }
    }
}
