// Part of the stand-in campus web service (see CampusService): the phone bill of a number, with
// one entry per package (what it holds, how much of it is used and left).
package campus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillMethods {

    /** The bill of phoneNo: holder, period (yyyyMMdd), fees, and its packages under Fees. */
    public static Object GetBillsByPhones(Call call) {
        Map<String, String> bill = call.db.find("Bills", "Phone", call.get("phoneNo"));
        if (bill == null) {
            return null;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Name", bill.get("Name"));
        item.put("BeginTime", bill.get("BeginTime"));
        item.put("EndTime", bill.get("EndTime").isEmpty() ? null : bill.get("EndTime"));
        item.put("UsedFee", bill.get("UsedFee"));
        item.put("RemainFee", bill.get("RemainFee"));
        List<Map<String, Object>> fees = new ArrayList<>();
        for (Map<String, String> row : call.db.where("BillFees", "Phone", call.get("phoneNo"))) {
            int total = Integer.parseInt(row.get("Total"));
            int used = Integer.parseInt(row.get("Used"));
            Map<String, Object> fee = new LinkedHashMap<>();
            fee.put("STMP", row.get("STMP"));
            fee.put("Total", total + row.get("Unit"));
            fee.put("Used", used + row.get("Unit"));
            fee.put("Remain", (total - used) + row.get("Unit"));
            fees.add(fee);
        }
        item.put("Fees", CampusService.list("NUCFee", fees));
        return item;
    }
}
