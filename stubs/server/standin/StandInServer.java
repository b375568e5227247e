/*
 * Stand-in for the company's web tool (the PHP endpoints under /fasclad-webtool/mobile/), written for
 * this project: it serves the endpoints the app calls on 127.0.0.1, from the seed data in
 * stubs/server/seed.json, and keeps what the app sends in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** Each table of the seed file: its rows, each a map of column to value. */
    public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final HttpServer server;

    public StandInServer(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        for (Iterator<String> tableNames = seed.keys(); tableNames.hasNext(); ) {
            String table = tableNames.next();
            List<Map<String, String>> rows = new ArrayList<>();
            JSONArray array = seed.getJSONArray(table);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, String> row = new LinkedHashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, object.getString(key));
                }
                rows.add(row);
            }
            tables.put(table, rows);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fasclad-webtool/mobile/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1).replace(".php", ""), form);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String endpoint, Map<String, String> form) {
        Map<String, String> employee = find("employees", "employeeNo", form.get("employee_no"));
        switch (endpoint) {
            case "login_searchacc":
                for (Map<String, String> row : tables.get("employees")) {
                    if (row.get("emailAddress").equals(form.get("email")) && row.get("password").equals(form.get("password"))) {
                        return row.get("employeeNo");
                    }
                }
                return "1";
            case "check_device_id":
                if (employee == null || employee.get("device_id").isEmpty()) {
                    return "0";
                }
                return employee.get("device_id").equals(form.get("device_id")) ? "Success" : "1";
            case "add_device_id":
                if (employee == null) {
                    return "1";
                }
                employee.put("device_id", form.get("device_id"));
                return "0";
            case "get_employee":
                if (employee == null) {
                    return "1";
                }
                Map<String, String> record = new LinkedHashMap<>(employee);
                record.remove("coor");
                record.remove("device_id");
                return new JSONArray().put(new JSONObject(record)).toString();
            case "get_expensetype":
                return json(tables.get("expense_types"));
            case "get_leavetype":
                return json(tables.get("leave_types"));
            case "get_storenames":
                return json(tables.get("stores"));
            case "get_storeareas":
                return json(tables.get("store_areas"));
            case "add_timeinout":
                for (Map<String, String> row : tables.get("time_records")) {
                    if (row.get("employee_no").equals(form.get("employee_no")) && row.get("date_in").equals(form.get("date_in"))
                            && row.get("time_in").equals(form.get("time_in"))) {
                        return "0";
                    }
                }
                tables.get("time_records").add(form);
                return "0";
            case "add_expenses":
                add("expense_requests", form, "dt_sync");
                return "0";
            case "add_overtimerequest":
                add("ot_requests", form, "dt_added");
                return "0";
            case "add_storegpstag":
                tables.get("store_tags").add(form);
                return "0";
            case "get_otrequest":
                return orNone(rows("ot_requests", "employee_no", form.get("employee_no")));
            case "get_approvalleaverequest":
                return approvals("leave_requests", "requested_by", form);
            case "get_approvalotrequest":
                return approvals("ot_requests", "requested_by", form);
            case "get_approvalexpenserequest":
                return approvals("expense_requests", "added_by", form);
            case "update_leaverequest":
                return update("leave_requests", form);
            case "update_otrequest":
                return update("ot_requests", form);
            case "update_expenserequest":
                return update("expense_requests", form);
            default:
                return "";
        }
    }

    /** The requests of the employees whom form's coor coordinates, with form's status, each named by its employee. */
    private String approvals(String table, String nameKey, Map<String, String> form) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows(table, "status_name", form.get("status_name"))) {
            Map<String, String> employee = find("employees", "employeeNo", row.get("employee_no"));
            if (employee != null && employee.get("coor").equals(form.get("coor"))) {
                Map<String, String> named = new LinkedHashMap<>(row);
                named.put(nameKey, employee.get("firstName") + " " + employee.get("lastName"));
                found.add(named);
            }
        }
        return orNone(found);
    }

    private String update(String table, Map<String, String> form) {
        Map<String, String> row = find(table, "id", form.get("id"));
        if (row == null) {
            return "1";
        }
        row.put("status_name", form.get("status_name"));
        return "0";
    }

    /** A new Pending request with the next id, filed now. */
    private void add(String table, Map<String, String> form, String filedKey) {
        Map<String, String> row = new LinkedHashMap<>(form);
        row.put("id", String.valueOf(tables.get(table).size() + 1));
        row.put("status_name", "Pending");
        row.put(filedKey, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        tables.get(table).add(row);
    }

    private List<Map<String, String>> rows(String table, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (row.get(key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private Map<String, String> find(String table, String key, String value) {
        List<Map<String, String>> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String orNone(List<Map<String, String>> rows) {
        return rows.isEmpty() ? "1" : json(rows);
    }

    private static String json(List<Map<String, String>> rows) {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) {
            array.put(new JSONObject(row));
        }
        return array.toString();
    }
}
