/*
 * Serves the app's POST endpoints from one synchronized handler, so requests run one at a time
 * over the shared record, OTP and counter state. handle reads the form body, takes the endpoint
 * from the last path segment and calls answer. Its three switches split endpoints needing no
 * lookup, those needing a user or a record, and those needing both; an unknown name gives 404 and
 * other methods 405. moveTo sets a record's stage: an all-1 checklist goes to dispatch, other
 * answers wait for a comment that sends the record to workshop, and a dispatch approval advances
 * current.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server answering the 20
 * POST endpoints of ApiEndPoints, taking form parameters as the app's request classes send them
 * and answering the JSON its listeners read.
 * Users, trucks, trailers and the questions of each inspection come from seed.json beside it;
 * records, answers, comments, passwords and OTPs live in memory for the server's life. The OTP of
 * forgot-password is printed on this server's console in place of an SMS.
 * Run alone with main(port); the tests start it in-process on a free port.
 */
public class BackendServer {

    static class User {
        String id, name, phone_no, password, role_id, user_role, user_type;
    }

    static class Truck {
        String id, reg_no;
    }

    static class Trailer {
        String id, trailer_no;
    }

    static class Question {
        String id, value;
    }

    static class Inspection {
        String key, role, title;
        List<Question> questions;
    }

    static class Seed {
        List<User> users;
        List<Truck> trucks;
        List<Trailer> trailers;
        List<Inspection> inspections;
    }

    static class Record {
        String id, driverId, driver, vehicle, trailer, stage, actionBy, hasWaf = "0";
        int current;
        Map<String, String> waf = new HashMap<>();
        Map<String, Map<String, String>> answers = new HashMap<>();
        Map<String, String> comments = new HashMap<>();
    }

    private static final String DISPATCH = "dispatch";
    private static final String WORKSHOP = "workshop";
    private static final String OBSERVER = "observer";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Record> records = new LinkedHashMap<>();
    private final Map<String, String> otpUsers = new HashMap<>();
    private int nextRecordId = 1;
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the app as its api.base.url property. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/api/data/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening; start the app with -Dapi.base.url=" + backend.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String answer;
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            answer = gson.toJson(failure("POST only"));
        } else {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object reply = answer(path.substring(path.lastIndexOf('/') + 1), params);
            if (reply == null) {
                code = 404;
                reply = failure("Unknown endpoint " + path);
            }
            answer = gson.toJson(reply);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "login":
                return login(p.get("phone_no"), p.get("password"));
            case "forgot-password":
                return forgotPassword(p.get("phone"));
            case "verify-otp":
                return verifyOtp(p.get("otp_code"));
            case "edit-password":
                return editPassword(p.get("user_id"), p.get("new_password"));
            case "create-record":
                return createRecord(p.get("truck"), p.get("trailer"), p.get("driver"), p.get("created_by"), p.get("user_id"));
            default:
                break;
        }
        User user = user(p.get("user_id"));
        Record record = records.get(p.get("inspection_record_id"));
        switch (endpoint) {
            case "truck":
                return user == null ? failure("Unknown user") : seed.trucks;
            case "trailer":
                return user == null ? failure("Unknown user") : seed.trailers;
            case "driver":
                return user == null ? failure("Unknown user") : drivers();
            case "inspection-record":
                return user == null ? failure("Unknown user") : recordsOf(user);
            case "search":
                return user == null ? failure("Unknown user") : search(p.get("entity"));
            case "driver-check":
                return user == null ? failure("Unknown user") : questionsFor(user);
            case "ins-comment":
                return record == null || user(p.get("driver")) == null ? failure("Unknown record or user") : comment(record, p.get("comment"));
            case "workshop-checklist":
                return record == null ? failure("Unknown record") : flaggedAnswers(record);
            default:
                break;
        }
        if (record == null || user == null) {
            return endpoint.matches("create-checked|request-waf|create-waf|approve|checklist-by|view-checklist|end-record")
                    ? failure("Unknown record or user") : null;
        }
        switch (endpoint) {
            case "create-checked":
                return createChecked(record, p.get("checklist"));
            case "request-waf":
                record.waf.put(inspection(record).key, "2");
                moveTo(record, DISPATCH);
                return success();
            case "create-waf":
                record.waf.put(inspection(record).key, "1");
                record.hasWaf = "1";
                moveTo(record, WORKSHOP);
                return success();
            case "approve":
                return approve(record, user);
            case "checklist-by":
                Map<String, Object> by = success();
                by.put("checklist_by", inspection(record).title);
                return by;
            case "view-checklist":
                return viewChecklist(record, p.get("stage"));
            case "end-record":
                records.remove(record.id);
                return success();
            default:
                return null;
        }
    }

    private Object login(String phone, String password) {
        for (User user : seed.users) {
            if (user.phone_no.equals(phone) && user.password.equals(password)) {
                Map<String, Object> reply = userFields(user, "id");
                reply.put("user_type", user.user_type);
                return reply;
            }
        }
        return failure("Invalid phone number or password");
    }

    private Object forgotPassword(String phone) {
        for (User user : seed.users) {
            if (user.phone_no.equals(phone)) {
                otpUsers.values().removeIf(user.id::equals);
                String otp = String.format("%06d", random.nextInt(1000000));
                otpUsers.put(otp, user.id);
                System.out.println("OTP for " + phone + ": " + otp);
                return success();
            }
        }
        return failure("Unknown phone number");
    }

    private Object verifyOtp(String otp) {
        User user = user(otpUsers.remove(otp));
        return user == null ? failure("Invalid OTP") : userFields(user, "user_id");
    }

    private Object editPassword(String userId, String newPassword) {
        User user = user(userId);
        if (user == null || newPassword == null || newPassword.isEmpty()) {
            return failure("Unknown user or empty password");
        }
        user.password = newPassword;
        return success();
    }

    private Object createRecord(String truckId, String trailerId, String driverId, String createdBy, String userId) {
        User driver = user(driverId);
        Truck truck = null;
        Trailer trailer = null;
        for (Truck t : seed.trucks) {
            if (t.id.equals(truckId)) truck = t;
        }
        for (Trailer t : seed.trailers) {
            if (t.id.equals(trailerId)) trailer = t;
        }
        if (truck == null || trailer == null || driver == null || !"driver".equals(driver.user_role) || user(userId) == null
                || createdBy == null || createdBy.isEmpty()) {
            return failure("Unknown truck, trailer, driver or user, or no creator");
        }
        Record record = new Record();
        record.id = String.valueOf(nextRecordId++);
        record.driverId = driver.id;
        record.driver = driver.name;
        record.vehicle = truck.reg_no;
        record.trailer = trailer.trailer_no;
        moveTo(record, seed.inspections.get(0).role);
        records.put(record.id, record);
        return success();
    }

    private List<Map<String, String>> drivers() {
        List<Map<String, String>> drivers = new ArrayList<>();
        for (User user : seed.users) {
            if ("driver".equals(user.user_role)) {
                Map<String, String> driver = new LinkedHashMap<>();
                driver.put("id", user.id);
                driver.put("name", user.name);
                drivers.add(driver);
            }
        }
        return drivers;
    }

    private List<Map<String, String>> recordsOf(User user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Record record : records.values()) {
            if (record.stage.equalsIgnoreCase(user.user_role)
                    && (!"driver".equals(user.user_role) || record.driverId.equals(user.id))) {
                list.add(json(record));
            }
        }
        return list;
    }

    private List<Map<String, String>> search(String entity) {
        String needle = entity == null ? "" : entity.toLowerCase();
        List<Map<String, String>> list = new ArrayList<>();
        for (Record record : records.values()) {
            for (String field : new String[]{record.id, record.driver, record.vehicle, record.trailer}) {
                if (field.toLowerCase().contains(needle)) {
                    list.add(json(record));
                    break;
                }
            }
        }
        return list;
    }

    private List<Question> questionsFor(User user) {
        for (Inspection inspection : seed.inspections) {
            if (inspection.role.equals(user.user_role)) {
                return inspection.questions;
            }
        }
        return new ArrayList<>();
    }

    private Object createChecked(Record record, String checklist) {
        List<Map<String, String>> items;
        try {
            items = gson.fromJson(checklist, new TypeToken<List<Map<String, String>>>() { }.getType());
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.isEmpty()) {
            return failure("No checklist answers");
        }
        Map<String, String> answers = new LinkedHashMap<>();
        boolean allYes = true;
        for (Map<String, String> item : items) {
            answers.put(item.get("questionId"), item.get("value"));
            allYes &= "1".equals(item.get("value"));
        }
        record.answers.put(inspection(record).key, answers);
        if (!allYes) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", "need_comment");
            return reply;
        }
        moveTo(record, DISPATCH);
        return success();
    }

    private Object comment(Record record, String comment) {
        record.comments.put(inspection(record).key, comment);
        moveTo(record, WORKSHOP);
        return success();
    }

    private Object approve(Record record, User user) {
        if (WORKSHOP.equals(user.user_role)) {
            record.hasWaf = "0";
            moveTo(record, DISPATCH);
        } else if (DISPATCH.equals(user.user_role)) {
            record.current++;
            moveTo(record, record.current < seed.inspections.size() ? inspection(record).role : OBSERVER);
        } else {
            return failure("Only workshop or dispatch approve");
        }
        return success();
    }

    private List<Map<String, String>> flaggedAnswers(Record record) {
        List<Map<String, String>> list = answersOf(record, inspection(record).key);
        list.removeIf(answer -> "1".equals(answer.get("status")));
        return list;
    }

    private Object viewChecklist(Record record, String stage) {
        Map<String, Object> reply = success();
        reply.put("checklist", answersOf(record, stage));
        String comment = record.comments.get(stage);
        reply.put("comment", comment == null ? "" : comment);
        return reply;
    }

    /** The answers given at one inspection as {value (question), status (answer), comment}. */
    private List<Map<String, String>> answersOf(Record record, String key) {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> answers = record.answers.get(key);
        if (answers == null) {
            return list;
        }
        String comment = record.comments.get(key);
        for (Inspection inspection : seed.inspections) {
            if (!inspection.key.equals(key)) {
                continue;
            }
            for (Question question : inspection.questions) {
                if (answers.containsKey(question.id)) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("value", question.value);
                    item.put("status", answers.get(question.id));
                    item.put("comment", comment == null ? "" : comment);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** The inspection the record is at; an ended (observer) record stays on its last one. */
    private Inspection inspection(Record record) {
        return seed.inspections.get(Math.min(record.current, seed.inspections.size() - 1));
    }

    private static void moveTo(Record record, String role) {
        record.stage = role;
        record.actionBy = role;
    }

    private Map<String, String> json(Record record) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("id", record.id);
        json.put("driver", record.driver);
        json.put("vehicle", record.vehicle);
        json.put("trailer", record.trailer);
        json.put("stage", record.stage);
        json.put("action_by", record.actionBy);
        json.put("has_waf", record.hasWaf);
        for (Inspection inspection : seed.inspections) {
            String waf = record.waf.get(inspection.key);
            json.put(inspection.key + "_waf", waf == null ? "0" : waf);
        }
        return json;
    }

    private User user(String id) {
        for (User user : seed.users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> userFields(User user, String idKey) {
        Map<String, Object> reply = success();
        reply.put(idKey, user.id);
        reply.put("name", user.name);
        reply.put("phone_no", user.phone_no);
        reply.put("role_id", user.role_id);
        reply.put("user_role", user.user_role);
        return reply;
    }

    private static Map<String, Object> success() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "success");
        return reply;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "failure");
        reply.put("message", message);
        return reply;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
