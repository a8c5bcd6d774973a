/*
 * Gives one shared EventDispatcher through a holder class whose static field is created when the
 * holder is first initialized, on first use; dispatch takes an event name, parameters and extra
 * JSON.
 */
package app.ads.config.analytics;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;

public class EventDispatcher {

    public static class InstanceHolder {

        public static final EventDispatcher instance = new EventDispatcher();

        public static EventDispatcher getInstance() {
            return instance;
        }
    }

    public static EventDispatcher getInstance() {

        return InstanceHolder.getInstance();
    }

    public EventDispatcher() {
        new HashSet<>();
    }

    public void dispatch(String eventName, final Map<String, String> params, JsonObject extra) {
    }
}
