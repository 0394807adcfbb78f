// The stand-in library catalogue: the ASP pages of the library's web catalogue that renvobex reads
// (reader login, loans, renewal, reservations, overdue items, catalogue search, holdings), which can't
// be had. JDK only; pages in and out in GB2312; a session cookie set at login; its data in memory,
// seeded from stubs/library/*.tsv. start() serves it on 127.0.0.1 and points the app's library.base
// setting (renvobex.client.MyClient.BASE) at it.
package library;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class LibraryService {
    /** The system property the app reads the catalogue's address from. */
    public static final String SETTING = "library.base";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final String COOKIE = "ASPSESSIONIDLIB";
    /** Renewals a loan may have; each one makes the loan due this many days from the day it is made. */
    private static final int MAX_RENEWALS = 2;
    private static final int LOAN_DAYS = 30;

    private static HttpServer server;
    private static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** Session cookie value to reader ID. */
    private static final Map<String, String> sessions = new HashMap<>();
    private static LocalDate today;

    /**
     * Starts the catalogue once on 127.0.0.1 (a free port), (re)seeds its data and sessions from
     * stubs/library, and sets the library.base setting to it. Returns that address.
     */
    public static synchronized String start() throws IOException {
        seed(new File("stubs/library"));
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", LibraryService::handle);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(SETTING, base);
        return base;
    }

    /** Each NAME.tsv: '#' comment lines, a header line, then tab-separated rows. Day columns become dates. */
    private static void seed(File folder) throws IOException {
        tables.clear();
        sessions.clear();
        today = LocalDate.now();
        for (File file : folder.listFiles((dir, name) -> name.endsWith(".tsv"))) {
            List<String> header = null;
            List<Map<String, String>> rows = new ArrayList<>();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] values = line.split("\t", -1);
                if (header == null) {
                    header = List.of(values);
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.size(); i++) {
                    String value = i < values.length ? values[i] : "";
                    if (List.of("Borrowed", "Due", "Reserved", "Until").contains(header.get(i))) {
                        value = today.plusDays(Integer.parseInt(value)).toString();
                    }
                    row.put(header.get(i), value);
                }
                rows.add(row);
            }
            tables.put(file.getName().replace(".tsv", ""), rows);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String html;
            synchronized (LibraryService.class) {
                html = page(exchange);
            }
            if (html == null) {
                answer(exchange, 404, "not found");
            } else {
                answer(exchange, 200, html);
            }
        } catch (Exception e) {
            answer(exchange, 500, "<html><body>" + escape(String.valueOf(e)) + "</body></html>");
        }
    }

    private static String page(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String reader = sessions.get(cookie(exchange));
        switch (exchange.getRequestURI().getPath()) {
        case "/pft/dzjs/login.asp":
            return login(exchange, form.get("user"), form.get("pw"));
        case "/pft/dzjs/jhcx.asp":
            return reader == null ? notLoggedIn() : loans(reader);
        case "/pft/dzjs/yycx.asp":
            return reader == null ? notLoggedIn() : reservations(reader);
        case "/pft/dzjs/cqcx.asp":
            return reader == null ? notLoggedIn() : overdue(reader);
        case "/pft/dzxj/dzxj.asp":
            return reader == null ? notLoggedIn() : renew(reader, form.get("nbsl"));
        case "/pft/wxjs/tmjs.asp":
            return search(form);
        case "/pft/showmarc/table.asp":
            return holdings(form.get("nTmpKzh"));
        default:
            return null;
        }
    }

    private static String login(HttpExchange exchange, String user, String password) {
        Map<String, String> reader = find("Readers", "ID", user);
        if (reader == null || !reader.get("Password").equals(password)) {
            return html("读者登录", "<p>读者证号或密码错误，请重新输入。</p>");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; path=/");
        return html("读者登录", "<p>欢迎您，" + escape(reader.get("Name")) + "！</p>"
                + "<p><a href=\"jhcx.asp\">借还查询</a> <a href=\"yycx.asp\">预约查询</a> <a href=\"cqcx.asp\">超期文献</a></p>");
    }

    private static String notLoggedIn() {
        return html("读者信息", "<p>您尚未登录或登录已超时，请重新登录。</p>");
    }

    private static String loans(String reader) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> loan : where("Loans", "Reader", reader)) {
            Map<String, String> book = bookOf(loan.get("Barcode"));
            rows.add(new String[] {escape(book.get("Title")), escape(book.get("Author")), loan.get("Barcode"),
                    loan.get("Borrowed"), loan.get("Due"), loan.get("Renewals"),
                    "<a href=\"../dzxj/dzxj.asp?nbsl=" + loan.get("ID") + "\">续借</a>"});
        }
        return html("借还查询", "<p>当前借阅 " + rows.size() + " 册</p>" + table(
                new String[] {"题名", "责任者", "条码号", "借阅日期", "应还日期", "续借次数", "操作"}, rows));
    }

    private static String renew(String reader, String loanId) {
        Map<String, String> loan = find("Loans", "ID", loanId);
        if (loan == null || !loan.get("Reader").equals(reader)) {
            return html("续借", "<p>没有找到该借阅记录。</p>");
        }
        if (Integer.parseInt(loan.get("Renewals")) >= MAX_RENEWALS) {
            return html("续借", "<p>已到最高续借次数！不能续借！</p>");
        }
        if (LocalDate.parse(loan.get("Due")).isBefore(today)) {
            return html("续借", "<p>该书已超期，不能续借，请到流通台办理还书。</p>");
        }
        loan.put("Due", today.plusDays(LOAN_DAYS).toString());
        loan.put("Renewals", String.valueOf(Integer.parseInt(loan.get("Renewals")) + 1));
        Map<String, String> book = bookOf(loan.get("Barcode"));
        return html("续借", "<p>续借信息：《" + escape(book.get("Title")) + "》续借成功，应还日期 "
                + loan.get("Due") + "。</p>");
    }

    private static String reservations(String reader) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> reservation : where("Reservations", "Reader", reader)) {
            Map<String, String> book = find("Books", "ID", reservation.get("Book"));
            rows.add(new String[] {escape(book.get("Title")), escape(book.get("Author")), escape(book.get("Publisher")),
                    book.get("Year"), escape(book.get("CallNumber")),
                    escape(where("Copies", "Book", book.get("ID")).get(0).get("Location")),
                    reservation.get("Reserved"), reservation.get("Until"), escape(reservation.get("Status")),
                    escape(reservation.get("Pickup"))});
        }
        return html("预约查询", table(new String[] {"题名", "责任者", "出版社", "出版年", "索书号", "馆藏地点",
                "预约日期", "保留截止日期", "预约状态", "取书地点"}, rows));
    }

    private static String overdue(String reader) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> loan : where("Loans", "Reader", reader)) {
            LocalDate due = LocalDate.parse(loan.get("Due"));
            if (due.isBefore(today)) {
                Map<String, String> book = bookOf(loan.get("Barcode"));
                rows.add(new String[] {loan.get("Barcode"), escape(book.get("Title")), escape(book.get("Author")),
                        loan.get("Borrowed"), loan.get("Due"), String.valueOf(ChronoUnit.DAYS.between(due, today))});
            }
        }
        return html("超期文献", table(new String[] {"条码号", "题名", "责任者", "借阅日期", "应还日期", "超期天数"}, rows));
    }

    /**
     * The books of the chosen language whose title (HZ) or title pinyin (PY) starts with (1),
     * contains (2) or equals (3) the keyword, in title order (the sort field cSortFld 正题名; another
     * is refused), one page of nSetPageSize.
     */
    private static String search(Map<String, String> form) {
        String keyword = form.getOrDefault("txtTm", "").toLowerCase();
        String field = "PY".equals(form.get("txtPY")) ? "Pinyin" : "Title";
        String type = form.getOrDefault("txtSearchType", "1");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> book : where("Books", "Language", form.get("txtWxlx"))) {
            String value = book.get(field).toLowerCase();
            if ("2".equals(type) ? value.contains(keyword)
                    : "3".equals(type) ? value.equals(keyword) : value.startsWith(keyword)) {
                found.add(book);
            }
        }
        if (found.isEmpty()) {
            return html("书目检索", "<p>没有检索到相关记录。</p>");
        }
        if (!form.getOrDefault("cSortFld", "正题名").equals("正题名")) {
            throw new IllegalArgumentException("no sort field " + form.get("cSortFld"));
        }
        found.sort(Comparator.comparing(book -> book.get("Title")));
        int size = Integer.parseInt(form.getOrDefault("nSetPageSize", "20"));
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int pages = (found.size() + size - 1) / size;
        List<String[]> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            Map<String, String> book = found.get(i);
            rows.add(new String[] {String.valueOf(i + 1),
                    "<a href=\"../showmarc/table.asp?nTmpKzh=" + book.get("ID") + "\">" + escape(book.get("Title")) + "</a>",
                    escape(book.get("Author")), escape(book.get("Publisher")), book.get("Year"),
                    escape(book.get("CallNumber"))});
        }
        return html("书目检索", "<p>共检索到 " + found.size() + " 条记录，第<font color=\"red\">" + page + "</font>/"
                + pages + "页</p>" + table(new String[] {"序号", "题名", "责任者", "出版社", "出版年", "索书号"}, rows));
    }

    /** A book's record and its copies: on loan (with the due date) or on the shelf. */
    private static String holdings(String bookId) {
        Map<String, String> book = find("Books", "ID", bookId);
        if (book == null) {
            return html("书目信息", "<p>没有找到该书目。</p>");
        }
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> copy : where("Copies", "Book", bookId)) {
            Map<String, String> loan = find("Loans", "Barcode", copy.get("Barcode"));
            rows.add(new String[] {copy.get("Barcode"), escape(book.get("CallNumber")), escape(copy.get("Location")),
                    loan == null ? "可借" : "借出", loan == null ? "" : loan.get("Due")});
        }
        return html("书目信息", "<table><tr><td>题名/责任者</td><td>" + escape(book.get("Title")) + " / "
                + escape(book.get("Author")) + "</td></tr><tr><td>出版发行</td><td>" + escape(book.get("Publisher"))
                + "，" + book.get("Year") + "</td></tr></table>"
                + table(new String[] {"条码号", "索书号", "馆藏地点", "书刊状态", "应还日期"}, rows));
    }

    /** Headings in tdborder2 cells, data in tdborder4 cells: the classes the app reads. Cells are HTML. */
    private static String table(String[] headings, List<String[]> rows) {
        StringBuilder html = new StringBuilder("<table><tr>");
        for (String heading : headings) {
            html.append("<td class=\"tdborder2\">").append(heading).append("</td>");
        }
        html.append("</tr>");
        for (String[] row : rows) {
            html.append("<tr>");
            for (String cell : row) {
                html.append("<td class=\"tdborder4\">").append(cell).append("</td>");
            }
            html.append("</tr>");
        }
        return html.append("</table>").toString();
    }

    private static String html(String title, String body) {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }

    private static Map<String, String> bookOf(String barcode) {
        return find("Books", "ID", find("Copies", "Barcode", barcode).get("Book"));
    }

    private static List<Map<String, String>> where(String table, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (row.get(field).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, String> find(String table, String field, String value) {
        List<Map<String, String>> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The query's and the posted form's fields, %-decoded as GBK (the app sends GB2312 and GBK). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int equals = part.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(part.substring(0, equals), "GBK"),
                        URLDecoder.decode(part.substring(equals + 1), "GBK"));
            }
        }
        return form;
    }

    private static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes(GB2312);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=GB2312");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
