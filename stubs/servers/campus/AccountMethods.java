// Part of the stand-in campus web service (see CampusService): accounts, profiles and feedback.
package campus;

import java.text.SimpleDateFormat;
import java.util.Date;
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

    /** The student number bound to the account; none (a null result) when none is. */
    public static Object GetStudentNoByUsername(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        return student == null || student.get("StudentNo").isEmpty() ? null : student.get("StudentNo");
    }

    /** Adds an account: "1:..." once stored, "-1:..." when the name is taken. */
    public static Object CreateUser(Call call) {
        if (call.db.find("Students", "Username", call.get("username")) != null) {
            return "-1:用户名已存在";
        }
        Map<String, String> student = new LinkedHashMap<>();
        student.put("Username", call.get("username"));
        student.put("Password", call.get("password"));
        student.put("Name", call.get("name"));
        student.put("NiCheng", call.get("nicheng"));
        student.put("Sex", call.get("sex"));
        student.put("MobilePhone", call.get("mobilephone"));
        student.put("PersonnelType", call.get("personnelType"));
        call.db.insert("Students", student);
        return "1:注册成功";
    }

    /**
     * Checks the phone against the account's stored one: "1:..." when they match (the service
     * then texts the password to that phone), a refusal otherwise.
     */
    public static Object RecoveryPassword(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (student == null) {
            return "-1:用户不存在";
        }
        if (!student.get("MobilePhone").equals(call.get("mobilePhone"))) {
            return "-2:手机号码与注册时的不一致";
        }
        return "1:密码已发送到" + student.get("MobilePhone");
    }

    /** Replaces the password when the old one matches: "1:..." or a refusal. */
    public static Object ChangePassword(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (student == null || !student.get("Password").equals(call.get("oldPassword"))) {
            return "-1:用户名或原密码错误";
        }
        student.put("Password", call.get("newPassword"));
        return "1:修改成功";
    }

    /** The account's profile; a field that is empty is left out. */
    public static Object GetStudentByUsername(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (student == null) {
            return null;
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String field : new String[] {"Username", "Name", "NiCheng", "Sex", "MobilePhone", "Signature",
                "PictureUrl", "StudentNo"}) {
            String value = student.get(field);
            profile.put(field, value.isEmpty() ? null : value);
        }
        return profile;
    }

    /**
     * Changes the profile fields that were sent; one sent as nil stays as it is. picCode is the
     * profile picture (Base64 JPEG). "1:..." or a refusal.
     */
    public static Object UpdateStudent(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (student == null) {
            return "-1:用户不存在";
        }
        String[][] fields = {{"nicheng", "NiCheng"}, {"name", "Name"}, {"signture", "Signature"},
                {"mobilephone", "MobilePhone"}, {"studentNo", "StudentNo"}, {"picCode", "PicCode"}};
        for (String[] field : fields) {
            if (call.get(field[0]) != null) {
                student.put(field[1], call.get(field[0]));
            }
        }
        return "1:修改成功";
    }

    /** Stores a feedback; answers its new ID. */
    public static Object AddFeedback(Call call) {
        Map<String, String> feedback = new LinkedHashMap<>();
        feedback.put("Username", call.get("username"));
        feedback.put("Contents", call.get("contents"));
        feedback.put("FeedbackType", call.get("feedbackType"));
        feedback.put("IMEI", call.get("imei"));
        feedback.put("VersionID", call.get("versionID"));
        feedback.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return call.db.insert("Feedbacks", feedback).get("ID");
    }
}
