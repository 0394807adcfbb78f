// Part of the stand-in campus web service (see CampusService): meal ordering, the menu, the saved
// delivery addresses and the orders.
package campus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MealMethods {

    /** The menu. */
    public static Object GetDishes(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Dishes")) {
            items.add(new LinkedHashMap<String, Object>(row));
        }
        return CampusService.list("NUCDish", items);
    }

    /** The newest notice; empty when there is none. */
    public static Object GetNotice(Call call) {
        List<Map<String, String>> notices = call.db.rows("Notices");
        return notices.isEmpty() ? "" : notices.get(notices.size() - 1).get("Content");
    }

    /** The delivery regions, in one line. */
    public static Object GetRegions(Call call) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : call.db.rows("Regions")) {
            names.add(row.get("Name"));
        }
        return String.join("、", names);
    }

    /** The addresses the user has ordered to. */
    public static Object GetAddressByUsername(Call call) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> row : call.db.where("Addresses", "Username", call.get("username"))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", row.get("ID"));
            item.put("Address", row.get("Address"));
            item.put("Phone", row.get("Phone"));
            items.add(item);
        }
        return CampusService.list("NUCAddress", items);
    }

    /**
     * Stores an order (dishIDs and amounts: comma lists, one amount a dish) and answers its new ID;
     * 0 for an unknown user or dish, an amount that is not a positive number, or no region, address
     * or phone. An address not saved yet for the user (addressID 0) is saved.
     */
    public static Object AddOrder(Call call) {
        String username = call.get("username");
        String region = call.get("region");
        String address = call.get("address");
        String phone = call.get("phone");
        if (call.db.find("Students", "Username", username) == null || empty(region) || empty(address) || empty(phone)
                || empty(call.get("dishIDs")) || empty(call.get("amounts"))) {
            return 0;
        }
        String[] dishIDs = call.get("dishIDs").split(",");
        String[] amounts = call.get("amounts").split(",");
        if (dishIDs.length != amounts.length) {
            return 0;
        }
        for (int i = 0; i < dishIDs.length; i++) {
            if (call.db.find("Dishes", "DishID", dishIDs[i]) == null || !amounts[i].matches("[1-9][0-9]*")) {
                return 0;
            }
        }
        Map<String, String> saved = null;
        for (Map<String, String> row : call.db.where("Addresses", "Username", username)) {
            if (row.get("ID").equals(call.get("addressID"))
                    || (row.get("Address").equals(address) && row.get("Phone").equals(phone))) {
                saved = row;
            }
        }
        if (saved == null) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Username", username);
            row.put("Address", address);
            row.put("Phone", phone);
            saved = call.db.insert("Addresses", row);
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("Username", username);
        order.put("DishIDs", call.get("dishIDs"));
        order.put("Amounts", call.get("amounts"));
        order.put("AddressID", saved.get("ID"));
        order.put("Region", region);
        order.put("Address", address);
        order.put("Phone", phone);
        order.put("Remarks", call.get("remarks"));
        order.put("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("State", "0");
        return Integer.parseInt(call.db.insert("Orders", order).get("ID"));
    }

    /**
     * The user's orders, newest first: those in the given state (state 2: in any state), each with
     * its dishes when loadDetails is true.
     */
    public static Object GetOrdersByUsername(Call call) {
        List<Map<String, String>> orders = call.db.where("Orders", "Username", call.get("username"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, String> row = orders.get(i);
            if (call.getInt("state") != 2 && !row.get("State").equals(call.get("state"))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("DishOrderID", row.get("ID"));
            if ("true".equals(call.get("loadDetails"))) {
                String[] dishIDs = row.get("DishIDs").split(",");
                String[] amounts = row.get("Amounts").split(",");
                List<Map<String, Object>> dishes = new ArrayList<>();
                for (int d = 0; d < dishIDs.length; d++) {
                    Map<String, String> dish = call.db.find("Dishes", "DishID", dishIDs[d]);
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("DishName", dish.get("DishName"));
                    line.put("Amount", amounts[d]);
                    line.put("TotalAmount", String.valueOf(Integer.parseInt(amounts[d]) * Double.parseDouble(dish.get("RealPrice"))));
                    dishes.add(line);
                }
                item.put("DishOrderDishes", CampusService.list("NUCDishOrderDish", dishes));
            }
            item.put("OrderTime", row.get("OrderTime"));
            items.add(item);
        }
        return CampusService.list("NUCDishOrder", items);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
