// Part of the stand-in campus web service (see CampusService): the letters to the school (the
// Letters table) and their replies.
package campus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LetterMethods {
    /** What the service sends for a date it does not have (a reply not yet written). */
    static final String NO_DATE = "0001-01-01T00:00:00";

    /** How many letters match the title (a part of it) and the kind; null or empty matches all. */
    public static Object GetLettersCount(Call call) {
        return matching(call).size();
    }

    /** One page (pageIndex from 1) of the matching letters, newest first. */
    public static Object GetLetters(Call call) {
        List<Map<String, String>> letters = matching(call);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(letters)) {
            items.add(title(row));
        }
        return CampusService.list("NUCLetter", items);
    }

    /** The letters one user wrote, newest first. */
    public static Object GetLettersByUsername(Call call) {
        List<Map<String, String>> letters = call.db.where("Letters", "Username", call.get("username"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = letters.size() - 1; i >= 0; i--) {
            items.add(title(letters.get(i)));
        }
        return CampusService.list("NUCLetter", items);
    }

    /** A letter with its reply; a letter not yet answered has an empty reply and no reply date. */
    public static Object GetLetter(Call call) {
        Map<String, String> row = call.db.find("Letters", "ID", call.get("letterID"));
        if (row == null) {
            return null;
        }
        Map<String, Object> letter = title(row);
        letter.put("Contents", row.get("Contents"));
        letter.put("ReplyContents", row.get("ReplyContents"));
        letter.put("ReplyTime", row.get("ReplyTime").isEmpty() ? NO_DATE : row.get("ReplyTime"));
        return letter;
    }

    /** Stores a student's letter, not yet answered; answers its new ID, 0 for an unknown user. */
    public static Object AddLetter(Call call) {
        if (call.db.find("Students", "Username", call.get("username")) == null) {
            return 0;
        }
        Map<String, String> letter = new LinkedHashMap<>();
        letter.put("Title", call.get("title"));
        letter.put("Contents", call.get("contents"));
        letter.put("Username", call.get("username"));
        letter.put("SubmitTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        return call.db.insert("Letters", letter).get("ID");
    }

    private static List<Map<String, String>> matching(Call call) {
        String title = call.get("title");
        String kind = call.get("letterType");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Letters")) {
            if ((title == null || row.get("Title").contains(title))
                    && (kind == null || kind.isEmpty() || kind.equals(row.get("LetterType")))) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, Object> title(Map<String, String> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", row.get("ID"));
        item.put("LetterType", row.get("LetterType"));
        item.put("Title", row.get("Title"));
        item.put("SubmitTime", row.get("SubmitTime"));
        return item;
    }
}
