// Part of the stand-in campus web service: see CampusService.
package campus;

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
}
