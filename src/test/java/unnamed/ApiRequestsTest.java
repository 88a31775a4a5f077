/*
 * Tests two request helpers. Pages subclasses BufferedRequest and writes each hook call into log,
 * so the tests can compare the whole order of calls. A second test checks that ApiCall.copyWith
 * adds new parameters and keeps the ones already set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;

public class ApiRequestsTest {

    /** A list whose ids load first, then its pages by those ids: records what it asks for and hears. */
    private static final class Pages extends BufferedRequest {
        final Vector log = new Vector();

        Pages() {
            super(1, null, "");
            // An answer of null reaches the result listener, which the test records as "empty".
            setResultListener(reply -> log.addElement("empty"));
        }

        protected void fetchIds() {
            log.addElement("ids");
        }

        protected void fetchItems(String ids) {
            log.addElement(ids);
        }

        protected void onLoaded(Vector data, int total) {
            log.addElement("loaded " + total);
        }
    }

    private static Vector vector(Object... items) {
        Vector v = new Vector();
        for (Object o : items) {
            v.addElement(o);
        }
        return v;
    }

    @Test
    public void pagesWaitForTheIdsAndAnEmptyAnswerLoadsThemAgain() {
        Pages pages = new Pages();
        pages.fetchRange(0, 2);
        pages.fetchRange(2, 2); // while the ids load
        // The expected log shows the ids fetched once, then both ranges that were waiting served
        // in order as comma-joined ids.
        pages.onResult(null, vector("1", "2", "3", "4"));
        assertEquals(vector("ids", "1,2", "3,4"), pages.log);

        pages = new Pages();
        pages.fetchRange(0, 2);
        pages.onResult(null, new Vector()); // no ids
        pages.fetchRange(0, 2);
        pages.onResult(null, null); // no answer
        pages.fetchRange(0, 2);
        // Traced: an empty id list gives onLoaded with total 0, and the next fetchRange asks for
        // the ids again. A null answer goes to the listener, and the next fetchRange again asks
        // for ids.
        assertEquals(vector("ids", "loaded 0", "ids", "empty", "ids"), pages.log);
    }

    @Test
    public void aCopyKeepsTheCallsParameters() {
        Hashtable uploaded = new Hashtable();
        uploaded.put("hash", "h1");
        // The int 5 is expected back as the string "5", next to the copied hash.
        String call = new ApiCall("photos.save").putParam("aid", 5).copyWith(uploaded).toCallString();
        assertTrue(call, call.contains("\"aid\":\"5\"") && call.contains("\"hash\":\"h1\""));
    }
}
