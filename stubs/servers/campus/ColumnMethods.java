// Part of the stand-in campus web service (see CampusService): the columns (the Columns table),
// their likes and dislikes, and their papers (the Papers table). A paper's remarks are the shared
// remarks of table 2, type 3 (MainMethods.GetRemarkLogs/AddRemarkLog).
package campus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ColumnMethods {

    /** Every column, in order. */
    public static Object GetColumns(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Columns")) {
            items.add(new LinkedHashMap<String, Object>(row));
        }
        return CampusService.list("NUCColumn", items);
    }

    /**
     * A like (remark 1) or a dislike (remark -1) of a column; answers the new count of that kind,
     * 0 when there is no such column or the remark is neither.
     */
    public static Object RemarkColumn(Call call) {
        Map<String, String> column = call.db.find("Columns", "ColumnID", call.get("columnID"));
        String field = call.getInt("remark") == 1 ? "Positive" : call.getInt("remark") == -1 ? "Negative" : null;
        if (column == null || field == null) {
            return 0;
        }
        int count = Integer.parseInt(column.get(field)) + 1;
        column.put(field, String.valueOf(count));
        return count;
    }

    public static Object GetPapersCountByColumn(Call call) {
        return call.db.where("Papers", "ColumnID", call.get("columnID")).size();
    }

    /** One page (pageIndex from 1) of a column's papers, newest first, with their remark counts. */
    public static Object GetPapersByColumn(Call call) {
        List<Map<String, String>> papers = call.db.where("Papers", "ColumnID", call.get("columnID"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.newestFirst(papers)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ColumnPaperID", row.get("ColumnPaperID"));
            item.put("Title", row.get("Title"));
            item.put("RemarkCount", MainMethods.remarkCount(call, "2", "3", row.get("ColumnPaperID")));
            item.put("Hits", row.get("Hits"));
            item.put("UpdateTime", row.get("UpdateTime"));
            items.add(item);
        }
        return CampusService.list("NUCColumnPaper", items);
    }

    public static Object GetPaper(Call call) {
        Map<String, String> row = call.db.find("Papers", "ColumnPaperID", call.get("paperID"));
        return row == null ? null : new LinkedHashMap<String, Object>(row);
    }
}
