// Stand-in for the Flutter embedding (io.flutter): engines kept by id for later screens.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    /**
     * A null engine is stored here, unlike Flutter, where it removes the id.
     */
    public void put(String engineId, FlutterEngine engine) {
        engines.put(engineId, engine);
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public boolean contains(String engineId) {
        return engines.containsKey(engineId);
    }
}
