/* Stand-in for the game's native library (not rebuilt): Java bodies for NativeBindings' native
 * methods, as a Robolectric shadow. Every message and result sent to the game is printed on a
 * line of its own ("GAME <- ...") and kept in sent. */
package standin;

import com.privera.android.horque.NativeBindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Implements(NativeBindings.class)
public class ShadowNativeBindings {
    /** What reached the game, one entry each: "WHAT arg..." or "RESULT value". */
    public static final List<String> sent = new ArrayList<>();

    private static void toGame(String line) {
        sent.add(line);
        System.out.println("GAME <- " + line);
    }

    @Implementation
    protected static void SendNativeMessage(String what, Object... args) {
        StringBuilder line = new StringBuilder(what);
        for (Object arg : args) {
            line.append(' ').append(format(arg));
        }
        toGame(line.toString());
    }

    @Implementation
    protected static void PostNativeResult(boolean result) {
        toGame("RESULT " + result);
    }

    @Implementation
    protected static void PostNativeResult(String result) {
        toGame("RESULT " + format(result));
    }

    /** A placeholder made from the number: the game's strings are not decoded here. */
    @Implementation
    protected static String At(int index) {
        return "At(" + index + ")";
    }

    @Implementation
    protected static String GetThirdpartyId(String name) {
        return StandInData.section("ids").optString(name, "");
    }

    @Implementation
    protected static String GetAppVersion() {
        return GetThirdpartyId("APP_VERSION");
    }

    /** Strings and byte arrays quoted, with a NUL shown as \0; other values as they print. */
    static String format(Object arg) {
        if (arg instanceof byte[]) {
            return "bytes" + format(new String((byte[]) arg, StandardCharsets.UTF_8));
        }
        if (arg instanceof String) {
            return '"' + ((String) arg).replace("\\", "\\\\").replace("\"", "\\\"").replace("\0", "\\0") + '"';
        }
        return String.valueOf(arg);
    }
}
