// Part of the stand-in campus web service: see CampusService.
package campus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service's tables, in memory. Each stubs/data/NAME.tsv seeds table NAME: a header line of
 * column names, then one row a line, tab-separated ("\n" in a value stands for a line break).
 */
public final class Store {
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, List<String>> columns = new HashMap<>();

    Store(File folder) throws IOException {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".tsv"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            String table = file.getName().substring(0, file.getName().length() - 4);
            List<String> header = List.of(lines.get(0).split("\t", -1));
            List<Map<String, String>> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] values = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.size(); i++) {
                    row.put(header.get(i), i < values.length ? values[i].replace("\\n", "\n") : "");
                }
                rows.add(row);
            }
            columns.put(table, header);
            tables.put(table, rows);
        }
    }

    /** The table's rows, in order; changes to the list are kept. */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) {
            throw new IllegalArgumentException("no table " + table);
        }
        return rows;
    }

    /** The rows whose field has this value. */
    public synchronized List<Map<String, String>> where(String table, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows(table)) {
            if (String.valueOf(value).equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field has this value, or null. */
    public synchronized Map<String, String> find(String table, String field, String value) {
        List<Map<String, String>> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds a row: the table's columns, each from the given values or empty; an "ID" column not
     * given gets the next number. Returns the row as stored.
     */
    public synchronized Map<String, String> insert(String table, Map<String, String> values) {
        List<Map<String, String>> rows = rows(table);
        Map<String, String> row = new LinkedHashMap<>();
        for (String column : columns.get(table)) {
            String value = values.get(column);
            row.put(column, value == null ? "" : value);
        }
        if (columns.get(table).contains("ID") && row.get("ID").isEmpty()) {
            int next = 1;
            for (Map<String, String> other : rows) {
                next = Math.max(next, Integer.parseInt(other.get("ID")) + 1);
            }
            row.put("ID", String.valueOf(next));
        }
        rows.add(row);
        return row;
    }
}
