package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in support (not a real SDK): the data that the outside services' stand-ins answer from,
 * read from stubs/standin-data.json or the file that -Dstandin.data names, and the stand-ins'
 * shared state for one run. reset() starts a new run.
 */
public final class StandInData {
    private static JSONObject data;
    private static final Map<String, Object> shared = new HashMap<>();

    private StandInData() {
    }

    /** One section of the data file, for example "facebook" or "tapjoy". */
    public static synchronized JSONObject section(String name) {
        if (data == null) {
            String path = System.getProperty("standin.data", "stubs/standin-data.json");
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in data " + path + ": " + e, e);
            }
        }
        return data.optJSONObject(name) == null ? new JSONObject() : data.optJSONObject(name);
    }

    /** The run's one object under key, made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T shared(String key, Supplier<T> make) {
        return (T) shared.computeIfAbsent(key, k -> make.get());
    }

    public static synchronized void reset() {
        data = null;
        shared.clear();
    }
}
