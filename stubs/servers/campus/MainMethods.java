// Part of the stand-in campus web service (see CampusService): the main screen's calls, and the
// remarks that several screens share.
package campus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainMethods {

    public static Object GetUrl(Call call) {
        return CampusService.ENDPOINT;
    }

    /** Registers an install; answers its new application ID. */
    public static Object Register(Call call) {
        Map<String, String> app = new LinkedHashMap<>();
        app.put("IMEI", call.get("imei"));
        app.put("Username", call.get("username"));
        app.put("Version", call.get("version"));
        app.put("State", call.get("state"));
        return call.db.insert("Applications", app).get("ID");
    }

    /** The news marked for the picture bar, newest first, at most pageSize of them. */
    public static Object GetPictureNews(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(call.db.where("News", "PictureNews", "1"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", row.get("ID"));
            item.put("TitlePicture", row.get("TitlePicture"));
            item.put("Title", row.get("Title"));
            item.put("RemarkCount", remarkCount(call, "3", "3", row.get("ID")));
            items.add(item);
        }
        return CampusService.list("NUCNews", items);
    }

    /** The newest version of the asked type. */
    public static Object GetLastAPP(Call call) {
        Map<String, Object> last = null;
        for (Map<String, String> row : call.db.where("Versions", "VersionType", call.get("versionType"))) {
            if (last == null || Integer.parseInt(row.get("VersionID")) > Integer.parseInt((String) last.get("VersionID"))) {
                last = new LinkedHashMap<>();
                last.put("VersionID", row.get("VersionID"));
                last.put("Url", row.get("Url"));
                last.put("Forced", row.get("Forced"));
            }
        }
        return last;
    }

    /** The remarks on one item (table, type, work), newest first; pageSize 0 gives them all. */
    public static Object GetRemarkLogs(Call call) {
        List<Map<String, String>> remarks = remarks(call, call.get("tableID"), call.get("typeID"), call.get("workID"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(remarks)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", row.get("ID"));
            item.put("Username", row.get("Username"));
            item.put("NiCheng", row.get("NiCheng"));
            item.put("Remarks", row.get("Remarks"));
            item.put("CreateTime", row.get("CreateTime"));
            items.add(item);
        }
        return CampusService.list("NUCRemarkLog", items);
    }

    /** Stores a remark under the user's nickname; answers its new ID. */
    public static Object AddRemarkLog(Call call) {
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        Map<String, String> remark = new LinkedHashMap<>();
        remark.put("TableID", call.get("tableID"));
        remark.put("TypeID", call.get("typeID"));
        remark.put("WorkID", call.get("workID"));
        remark.put("Username", call.get("username"));
        remark.put("NiCheng", student == null ? "" : student.get("NiCheng"));
        remark.put("IMEI", call.get("imei"));
        remark.put("Remarks", call.get("remarks"));
        remark.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return call.db.insert("Remarks", remark).get("ID");
    }

    static List<Map<String, String>> remarks(Call call, String table, String type, String work) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : call.db.where("Remarks", "WorkID", work)) {
            if (row.get("TableID").equals(table) && row.get("TypeID").equals(type)) {
                found.add(row);
            }
        }
        return found;
    }

    static String remarkCount(Call call, String table, String type, String work) {
        return String.valueOf(remarks(call, table, type, work).size());
    }
}
