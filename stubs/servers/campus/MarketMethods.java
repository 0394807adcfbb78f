// Part of the stand-in campus web service (see CampusService): the second-hand market's calls.
// Goods, their labels and remarks are the tables Goods, GoodLabels and GoodRemarks; a published
// good's picture is saved under stubs/files/goods/upload and served from there.
package campus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MarketMethods {

    /** One page of the goods with this label (all goods when no label is given), newest first. */
    public static Object GetGoods(Call call) {
        return CampusService.list("Good", page(call, labelled(call)));
    }

    public static Object GetGoodsCount(Call call) {
        return labelled(call).size();
    }

    /** One page of the goods a user published, newest first; pageSize 0 gives them all. */
    public static Object GetGoodsByUsername(Call call) {
        return CampusService.list("Good", page(call, call.db.where("Goods", "Username", call.get("username"))));
    }

    public static Object GetGoodLabels(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("GoodLabels")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("LabelName", row.get("LabelName"));
            items.add(item);
        }
        return CampusService.list("GoodLabel", items);
    }

    /** The remarks on a good, newest first; pageSize 0 gives them all. */
    public static Object GetGoodRemarks(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(call.db.where("GoodRemarks", "GoodID", call.get("goodID")))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Contact", row.get("Contact"));
            item.put("RemarkTime", row.get("RemarkTime"));
            item.put("Remarks", row.get("Remarks"));
            items.add(item);
        }
        return CampusService.list("GoodRemark", items);
    }

    /** Stores a remark on a good; answers its new ID. */
    public static Object AddGoodRemarks(Call call) {
        Map<String, String> remark = new LinkedHashMap<>();
        remark.put("GoodID", call.get("goodID"));
        remark.put("Username", call.get("username"));
        remark.put("Contact", call.get("contact"));
        remark.put("Remarks", call.get("remarks"));
        remark.put("RemarkTime", now());
        remark.put("IP", call.get("ip"));
        remark.put("IMEI", call.get("imei"));
        return call.db.insert("GoodRemarks", remark).get("ID");
    }

    /** Stores a good and its picture (picCode: the picture's bytes in base64); answers its new ID. */
    public static Object AddGood(Call call) throws IOException {
        Map<String, String> good = new LinkedHashMap<>();
        good.put("Title", call.get("title"));
        good.put("Labels", call.get("labels"));
        good.put("Description", call.get("description"));
        good.put("Price", call.get("price"));
        good.put("PublishTime", now());
        good.put("TradeStateID", "1");
        good.put("Username", call.get("username"));
        good.put("Contact", call.get("contact"));
        good.put("MobilePhone", call.get("mobilephone"));
        good.put("PublicMobilephone", call.get("publicMobilephone"));
        Map<String, String> row = call.db.insert("Goods", good);
        String path = "goods/upload/" + row.get("ID") + ".jpg";
        Files.write(new File("stubs/files", path).toPath(), Base64.getMimeDecoder().decode(call.get("picCode")));
        row.put("PictureUrl", "http://" + CampusService.HOST + "/" + path);
        return row.get("ID");
    }

    private static List<Map<String, String>> labelled(Call call) {
        String labels = call.get("labels");
        return labels == null || labels.isEmpty() ? call.db.rows("Goods") : call.db.where("Goods", "Labels", labels);
    }

    private static List<Map<String, Object>> page(Call call, List<Map<String, String>> goods) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(goods)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("GoodID", row.get("ID"));
            item.put("Title", row.get("Title"));
            item.put("Description", row.get("Description"));
            item.put("Price", row.get("Price"));
            item.put("PublishTime", row.get("PublishTime"));
            item.put("TradeStateID", row.get("TradeStateID"));
            item.put("Contact", row.get("Contact"));
            item.put("MobilePhone", "true".equals(row.get("PublicMobilephone")) ? row.get("MobilePhone") : "");
            item.put("RemarkCount", call.db.where("GoodRemarks", "GoodID", row.get("ID")).size());
            item.put("PictureUrl", row.get("PictureUrl"));
            items.add(item);
        }
        return items;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
