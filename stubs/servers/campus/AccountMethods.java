// Part of the stand-in campus web service (see CampusService): accounts.
package campus;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountMethods {

    /** "1,USERNAME" when the name and password match a student, a refusal otherwise. */
    public static Object ValidateUser(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (student == null || !student.get("Password").equals(call.get("password"))) {
            return "0,用户名或密码错误";
        }
        return "1," + student.get("Username");
    }

    /** The student number bound to the account; empty when none is. */
    public static Object GetStudentNoByUsername(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        return student == null ? "" : student.get("StudentNo");
    }

    /** The student's record, without the password; a field with no value is left out. */
    public static Object GetStudentByUsername(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (student == null) {
            return null;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : student.entrySet()) {
            if (!field.getKey().equals("Password") && !field.getValue().isEmpty()) {
                record.put(field.getKey(), field.getValue());
            }
        }
        return record;
    }
}
