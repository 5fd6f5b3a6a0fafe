package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Test-only: reads the feedback the stand-in server holds, which it serves to no client. */
public final class Feedback {

    private Feedback() {
    }

    /** The feedback this user sent, each as "type content". */
    public static List<String> of(StubServer s, String phone) {
        synchronized (s) {
            long id = s.userByPhone(phone).id;
            List<String> sent = new ArrayList<>();
            for (JsonObject f : s.feedback) {
                if (f.has("userId") && f.get("userId").getAsLong() == id) {
                    sent.add(f.get("type").getAsString() + " " + f.get("content").getAsString());
                }
            }
            return sent;
        }
    }
}
