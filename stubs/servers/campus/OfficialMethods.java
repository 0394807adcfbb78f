// Part of the stand-in campus web service (see CampusService): the official news (sections of
// notices, their articles) and the meeting schedule.
package campus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfficialMethods {

    /** How many articles the section (blockID) has. */
    public static Object GetTitleCount(Call call) {
        return call.db.where("OfficialNews", "BlockID", call.get("blockID")).size();
    }

    /** One page (pageIndex from 1, pageSize items) of the section's titles, newest first. */
    public static Object GetTitle(Call call) {
        List<Map<String, String>> news = call.db.where("OfficialNews", "BlockID", call.get("blockID"));
        news.sort((a, b) -> b.get("PublishTime").compareTo(a.get("PublishTime")));
        int pageSize = call.getInt("pageSize");
        int first = (call.getInt("pageIndex") - 1) * pageSize;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = Math.max(first, 0); i < news.size() && i < first + pageSize; i++) {
            Map<String, String> row = news.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", row.get("ID"));
            item.put("Title", row.get("Title"));
            item.put("PublishTime", row.get("PublishTime"));
            item.put("Hits", row.get("Hits"));
            item.put("RemarkCount", MainMethods.remarkCount(call, "3", "3", row.get("ID")));
            items.add(item);
        }
        return CampusService.list("NUCOfficeNews", items);
    }

    /** One article, its text last; reading it counts a hit. */
    public static Object GetOfficeContent(Call call) {
        Map<String, String> row = call.db.find("OfficialNews", "ID", call.get("id"));
        if (row == null) {
            return null;
        }
        row.put("Hits", String.valueOf(Integer.parseInt(row.get("Hits")) + 1));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", row.get("ID"));
        item.put("Title", row.get("Title"));
        item.put("PublishTime", row.get("PublishTime"));
        item.put("Contents", row.get("Contents"));
        return item;
    }

    /** The meetings held on the day ("yyyy-MM-dd"), in time order. */
    public static Object GetMeetings(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Meetings")) {
            if (row.get("MeetingTime").startsWith(call.get("day") + " ")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("ID", row.get("ID"));
                item.put("MeetingTime", row.get("MeetingTime"));
                item.put("Place", row.get("Place"));
                item.put("Title", row.get("Title"));
                items.add(item);
            }
        }
        items.sort((a, b) -> ((String) a.get("MeetingTime")).compareTo((String) b.get("MeetingTime")));
        return CampusService.list("NUCMeeting", items);
    }
}
