package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test-only: changes one field of a catalogue item on the stand-in server, as its operator would (an item taken
 *  off sale, a new price, no specifications); the tests put the old value back. */
public final class Catalog {

    private Catalog() {
    }

    /** Sets the field (null removes it) of the item of this id in the list, and returns the value it had. */
    public static JsonElement set(StubServer s, String list, long id, String field, JsonElement value) {
        synchronized (s) {
            JsonObject item = s.find(list, id);
            JsonElement old = item.get(field);
            if (value == null) {
                item.remove(field);
            } else {
                item.add(field, value);
            }
            return old;
        }
    }
}
