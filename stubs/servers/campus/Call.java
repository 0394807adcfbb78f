// Part of the stand-in campus web service: see CampusService.
package campus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One SOAP call: the method's name, its parameters by name, and the service's data. */
public final class Call {
    public final String method;
    public final Map<String, String> params;
    public final Store db;

    Call(String method, Map<String, String> params, Store db) {
        this.method = method;
        this.params = params;
        this.db = db;
    }

    /** The parameter's text; null when it was not sent or sent as nil. */
    public String get(String name) {
        return params.get(name);
    }

    /** The parameter as a number; 0 when it was not sent or is empty. */
    public int getInt(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    /** The rows of page pageIndex (from 1) of pageSize, last row first; pageSize 0 gives them all. */
    public List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> found = new ArrayList<>();
        int pageSize = getInt("pageSize");
        int first = pageSize == 0 ? 0 : Math.max(getInt("pageIndex") - 1, 0) * pageSize;
        for (int i = rows.size() - 1 - first; i >= 0 && (pageSize == 0 || found.size() < pageSize); i--) {
            found.add(rows.get(i));
        }
        return found;
    }
}
