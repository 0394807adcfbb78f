// Part of the stand-in campus web service (see CampusService): the news and the micro zone's posts
// (table News; type 2 is the micro zone), posting to them, and the promotions.
package campus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsMethods {

    /** How many news there are of the asked type (the app's label). */
    public static Object GetNewsCount(Call call) {
        return call.db.where("News", "Type", call.get("type")).size();
    }

    /**
     * One page of the news of a label ("labels") or of a type ("type"), newest first; with
     * loadDetails their contents too. RemarkCount and Positive count the remarks and the likes.
     */
    public static Object GetNewsTitle(Call call) {
        List<Map<String, String>> news = call.get("labels") != null
                ? call.db.where("News", "Labels", call.get("labels"))
                : call.db.where("News", "Type", call.get("type"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(news)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", row.get("ID"));
            item.put("Title", row.get("Title"));
            item.put("TitlePicture", row.get("TitlePicture").isEmpty() ? null : row.get("TitlePicture"));
            item.put("PublishTime", row.get("PublishTime"));
            item.put("Hits", row.get("Hits"));
            item.put("RemarkCount", MainMethods.remarkCount(call, remarkTable(row), "3", row.get("ID")));
            item.put("NiCheng", row.get("NiCheng"));
            item.put("Positive", MainMethods.remarkCount(call, remarkTable(row), "1", row.get("ID")));
            if ("true".equals(call.get("loadDetails"))) {
                item.put("Contents", row.get("Contents"));
            }
            items.add(item);
        }
        return CampusService.list("NUCNews", items);
    }

    /** One article. Contents come before Labels: the app keeps the reply's text between the two. */
    public static Object GetInfomation(Call call) {
        Map<String, String> row = call.db.find("News", "ID", call.get("id"));
        if (row == null) {
            return null;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ID", row.get("ID"));
        item.put("Title", row.get("Title"));
        item.put("Contents", row.get("Contents"));
        item.put("Labels", row.get("Labels"));
        item.put("Hits", row.get("Hits"));
        item.put("PublishTime", row.get("PublishTime"));
        item.put("NiCheng", row.get("NiCheng"));
        return item;
    }

    /**
     * A student's post to a zone (table NewsZones gives its type): the text, then each picture
     * (comma-separated Base64 JPEGs) inline. Answers the new ID; 0 for an unknown zone or user.
     */
    public static Object AddNews(Call call) {
        Map<String, String> zone = call.db.find("NewsZones", "Zone", call.get("zone"));
        Map<String, String> student = call.db.find("Students", "Username", call.get("username"));
        if (zone == null || student == null) {
            return 0;
        }
        StringBuilder contents = new StringBuilder("<p>")
                .append(CampusService.escape(String.valueOf(call.get("contents")))).append("</p>");
        for (String picture : String.valueOf(call.get("pictures")).split(",")) {
            if (!picture.isEmpty() && !picture.equals("null")) {
                contents.append("<img src=\"data:image/jpeg;base64,").append(picture).append("\"/>");
            }
        }
        Map<String, String> news = new LinkedHashMap<>();
        news.put("Type", zone.get("Type"));
        news.put("Labels", zone.get("Type"));
        news.put("Title", call.get("title"));
        news.put("Contents", contents.toString());
        news.put("PublishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        news.put("Hits", "0");
        news.put("Username", student.get("Username"));
        news.put("NiCheng", student.get("NiCheng"));
        news.put("PictureNews", "0");
        return call.db.insert("News", news).get("ID");
    }

    /** The promotions, in order. */
    public static Object GetPromotions(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Promotions")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("PromotionID", row.get("PromotionID"));
            item.put("Title", row.get("Title"));
            item.put("RetailName", row.get("RetailName"));
            item.put("StartTime", row.get("StartTime"));
            item.put("EndTime", row.get("EndTime"));
            items.add(item);
        }
        return CampusService.list("NUCPromotion", items);
    }

    /** One promotion with its contents. */
    public static Object GetPromotion(Call call) {
        Map<String, String> row = call.db.find("Promotions", "PromotionID", call.get("promotionID"));
        if (row == null) {
            return null;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("PromotionID", row.get("PromotionID"));
        item.put("Title", row.get("Title"));
        item.put("RetailName", row.get("RetailName"));
        item.put("Contents", row.get("Contents"));
        return item;
    }

    /** The remarks' table: 4 for the micro zone's posts, 3 for the news. */
    private static String remarkTable(Map<String, String> news) {
        return "2".equals(news.get("Type")) ? "4" : "3";
    }
}
