// Part of the stand-in campus web service (see CampusService): the search tab (scores, phone book,
// study rooms) and the conference call. The conference server that rings the phones is not
// rebuilt: StartPhoneMeeting answers from the numbers it was sent and keeps the request.
package campus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchMethods {

    /** The student's courses and scores; a refusal text when the number or password is wrong. */
    public static Object GetStudentScores(Call call) {
        Map<String, String> account = call.db.find("ScoreAccounts", "StudentNo", call.get("studentNo"));
        if (account == null || !account.get("Password").equals(call.get("password"))) {
            return "0,学号或密码错误";
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.where("Scores", "StudentNo", call.get("studentNo"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CourseName", row.get("CourseName"));
            item.put("Score", row.get("Score"));
            items.add(item);
        }
        return CampusService.list("Score", items);
    }

    /** The sections whose department and section names hold the words sent (an empty word: any). */
    public static Object GetPhones(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Phones")) {
            if (holds(row.get("Depart"), call.get("depart")) && holds(row.get("Section"), call.get("section"))) {
                items.add(new LinkedHashMap<>(row));
            }
        }
        return CampusService.list("Phone", items);
    }

    /** The building's rooms with no lesson in that week, on that day, in that section. */
    public static Object GetFreeClassrooms(Call call) {
        List<String> rooms = new ArrayList<>();
        int week = call.getInt("week");
        for (Map<String, String> room : call.db.where("Classrooms", "Building", call.get("building"))) {
            boolean taken = false;
            for (Map<String, String> lesson : call.db.where("Lessons", "Room", room.get("Room"))) {
                taken |= lesson.get("Building").equals(room.get("Building"))
                        && Integer.parseInt(lesson.get("FirstWeek")) <= week
                        && week <= Integer.parseInt(lesson.get("LastWeek"))
                        && lesson.get("Day").equals(call.get("day"))
                        && lesson.get("Section").equals(call.get("section"));
            }
            if (!taken) {
                rooms.add(room.get("Room"));
            }
        }
        return CampusService.list("string", rooms);
    }

    /** Where and when the lessons whose course and teacher hold the words sent take place. */
    public static Object GetCourseClassrooms(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Lessons")) {
            if (holds(row.get("Course"), call.get("course")) && holds(row.get("Teacher"), call.get("teacher"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Course", row.get("Course"));
                item.put("Teacher", row.get("Teacher"));
                item.put("Building", row.get("Building"));
                item.put("Room", row.get("Room"));
                item.put("Weeks", row.get("FirstWeek") + "-" + row.get("LastWeek"));
                item.put("Day", row.get("Day"));
                item.put("Section", row.get("Section"));
                items.add(item);
            }
        }
        return CampusService.list("Lesson", items);
    }

    /**
     * Takes a conference call request: the numbers sent, split at commas or spaces. Fewer than
     * two numbers, or one that is not a phone number, is refused; else the request is kept and
     * the answer names the numbers being called.
     */
    public static Object StartPhoneMeeting(Call call) {
        String sent = call.get("phones") == null ? "" : call.get("phones").trim();
        String[] phones = sent.isEmpty() ? new String[0] : sent.split("[,，;；\\s]+");
        if (phones.length < 2) {
            return "至少要两个号码才能发起多方通话";
        }
        for (String phone : phones) {
            if (!phone.matches("\\+?[0-9-]{3,20}")) {
                return "号码有误：" + phone;
            }
        }
        Map<String, String> meeting = new LinkedHashMap<>();
        meeting.put("Phones", String.join(",", phones));
        meeting.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String id = call.db.insert("PhoneMeetings", meeting).get("ID");
        return "多方通话" + id + "已发起，正在呼叫" + phones.length + "个号码：" + String.join("、", phones);
    }

    private static boolean holds(String value, String word) {
        return word == null || value.contains(word.trim());
    }
}
