/*
 * Stand-in for the course site's REST server, which can't be had here. It serves, on loopback and
 * a port the OS gives, the paths of the app's DomainUriService, LoginService and UserService that
 * the app calls (not UserService's getCourseModulesByBlock, which nothing calls), working each
 * answer out from its data file (course-site.json: users, courses, topics, modules) and the request.
 * Times in the data are days from now, so current, past and upcoming stay true.
 */
package com.telrivio.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CourseSiteServer {

    static class Data {
        List<User> users;
        List<Course> courses;
    }

    static class User {
        int id;
        String username, password, firstname, lastname, email;
        List<Integer> courses;
    }

    static class Course {
        int id;
        String role, fullname, displayname, subject, institution;
        double start_days, end_days;
        List<Topic> topics;
    }

    static class Topic {
        String title;
        List<Module> modules;
    }

    static class Module {
        int id, type, started, complete;
        int visible = 1;
        String title, resource;
        Double due_days, points, total;
        boolean hide_score;
    }

    private static final int DAY = 24 * 60 * 60;

    private final Data data;
    private final HttpServer server;
    private final Set<String> failingPaths = ConcurrentHashMap.newKeySet();

    public CourseSiteServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                CourseSiteServer.class.getResourceAsStream("/course-site.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Requests whose path starts with the prefix get a server error from now on.
     */
    public void failPath(String prefix) {
        failingPaths.add(prefix);
    }

    /**
     * Every path answers again.
     */
    public void recover() {
        failingPaths.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (String prefix : failingPaths) {
            if (path.startsWith(prefix)) {
                send(exchange, 500, error("server error"));
                return;
            }
        }
        if (path.equals("/v1/domainuri/all")) {
            send(exchange, 200, domainUris());
            return;
        }
        User user = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            send(exchange, 401, error("unauthorized"));
            return;
        }
        long now = System.currentTimeMillis() / 1000L;
        String[] parts = path.split("/");
        if (path.equals("/v1/login")) {
            send(exchange, 200, login(user));
        } else if (path.equals("/v1/courses/current")) {
            send(exchange, 200, currentCourses(user, now));
        } else if (path.equals("/v1/courses/past")) {
            send(exchange, 200, pastCourses(user, now));
        } else if (path.equals("/v1/assignmentduedates")) {
            send(exchange, 200, dueDates(user, now));
        } else if (path.equals("/v2/session")) {
            send(exchange, 200, session());
        } else if (parts.length == 4 && (path.startsWith("/v1/topics/") || path.startsWith("/v3/modules/"))) {
            Course course = userCourse(user, parts[3]);
            if (course == null) {
                send(exchange, 404, error("no such course"));
            } else if (parts[2].equals("topics")) {
                send(exchange, 200, topics(course));
            } else {
                send(exchange, 200, modules(course, now));
            }
        } else {
            send(exchange, 404, error("not found"));
        }
    }

    private User authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        if (colon < 0) {
            return null;
        }
        for (User user : data.users) {
            if (user.username.equals(decoded.substring(0, colon)) && user.password.equals(decoded.substring(colon + 1))) {
                return user;
            }
        }
        return null;
    }

    private Course userCourse(User user, String id) {
        for (Course course : data.courses) {
            if (String.valueOf(course.id).equals(id) && user.courses.contains(course.id)) {
                return course;
            }
        }
        return null;
    }

    private List<Course> coursesOf(User user) {
        List<Course> courses = new ArrayList<>();
        for (Course course : data.courses) {
            if (user.courses.contains(course.id)) {
                courses.add(course);
            }
        }
        return courses;
    }

    private static long at(long now, double days) {
        return now + Math.round(days * DAY);
    }

    private static long due(Module module, long now) {
        return module.due_days == null ? 0 : at(now, module.due_days);
    }

    private static boolean isAssignment(Module module) {
        return module.type == 1 || module.type == 7 || module.type == 22 || module.type == 23;
    }

    private JsonObject domainUris() {
        JsonObject uris = new JsonObject();
        for (String region : new String[]{"he", "ca", "hs", "dev"}) {
            uris.addProperty(region, url());
            uris.addProperty(region + "Resource", url() + "/resource");
        }
        return wrap("domainUri", uris);
    }

    private static JsonObject login(User user) {
        JsonObject body = new JsonObject();
        body.addProperty("id", user.id);
        body.addProperty("username", user.username);
        body.addProperty("firstname", user.firstname);
        body.addProperty("lastname", user.lastname);
        body.addProperty("email", user.email);
        return body;
    }

    private static JsonObject course(Course course, long now) {
        long nextDue = 0;
        int numDue = 0;
        for (Topic topic : course.topics) {
            for (Module module : topic.modules) {
                long due = due(module, now);
                if (isAssignment(module) && module.visible == 1 && module.complete != 1 && due > now) {
                    numDue++;
                    nextDue = nextDue == 0 ? due : Math.min(nextDue, due);
                }
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", course.id);
        json.addProperty("startdate", at(now, course.start_days));
        json.addProperty("enddate", at(now, course.end_days));
        json.addProperty("visible", 1);
        json.addProperty("numassignmentsdue", numDue);
        json.addProperty("nextassignmentdue", nextDue);
        json.addProperty("fullname", course.fullname);
        json.addProperty("role", course.role);
        json.addProperty("subject", course.subject);
        json.addProperty("displayname", course.displayname);
        json.addProperty("institution", course.institution);
        return json;
    }

    private JsonObject currentCourses(User user, long now) {
        JsonArray courses = new JsonArray();
        for (Course course : coursesOf(user)) {
            if (at(now, course.end_days) >= now) {
                courses.add(course(course, now));
            }
        }
        return wrap("courses", courses);
    }

    private JsonObject pastCourses(User user, long now) {
        // Newest start year first.
        Map<Integer, JsonArray> byYear = new TreeMap<>((a, b) -> b - a);
        for (Course course : coursesOf(user)) {
            if (at(now, course.end_days) < now) {
                Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                start.setTimeInMillis(at(now, course.start_days) * 1000L);
                byYear.computeIfAbsent(start.get(Calendar.YEAR), year -> new JsonArray()).add(course(course, now));
            }
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<Integer, JsonArray> entry : byYear.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("year", entry.getKey());
            group.add("courses", entry.getValue());
            groups.add(group);
        }
        return wrap("coursesByStartYear", groups);
    }

    private static JsonObject topics(Course course) {
        JsonArray topics = new JsonArray();
        for (int i = 0; i < course.topics.size(); i++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("id", course.id * 100 + i);
            topic.addProperty("section", i);
            topic.addProperty("visible", 1);
            topic.addProperty("role", course.role);
            topic.addProperty("text_raw", course.topics.get(i).title);
            topic.addProperty("text_stripped", course.topics.get(i).title);
            topics.add(topic);
        }
        return wrap("topics", topics);
    }

    private static JsonObject modules(Course course, long now) {
        JsonArray modules = new JsonArray();
        for (int i = 0; i < course.topics.size(); i++) {
            for (Module module : course.topics.get(i).modules) {
                JsonObject json = new JsonObject();
                json.addProperty("id", module.id);
                json.addProperty("parentcourse", course.id);
                // The topic's position in the topics list.
                json.addProperty("parentblock", i);
                json.addProperty("moduletype", module.type);
                json.addProperty("instanceid", module.id);
                json.addProperty("section", i);
                json.addProperty("displaytext_raw", module.title);
                json.addProperty("visible", module.visible);
                json.addProperty("timeavailable", at(now, course.start_days));
                json.addProperty("timedue", due(module, now));
                json.addProperty("finalgrade_points", module.points == null ? -1 : module.points);
                json.addProperty("finalgrade_total", module.total == null ? 0 : module.total);
                json.addProperty("hide_score", module.hide_score);
                json.addProperty("ibis_complete", module.complete);
                json.addProperty("ibis_started", module.started);
                if (module.resource != null) {
                    json.addProperty("resource_type", "file");
                    json.addProperty("resource_reference", module.resource);
                    json.addProperty("resource_text", module.title);
                }
                modules.add(json);
            }
        }
        return wrap("modules", modules);
    }

    private JsonObject dueDates(User user, long now) {
        JsonArray dueDates = new JsonArray();
        for (Course course : coursesOf(user)) {
            for (int i = 0; i < course.topics.size(); i++) {
                for (Module module : course.topics.get(i).modules) {
                    if (module.due_days == null) {
                        continue;
                    }
                    JsonObject json = new JsonObject();
                    json.addProperty("assignment_timeavailable", at(now, course.start_days));
                    json.addProperty("assignment_timedue", due(module, now));
                    json.addProperty("ibis_timeavailable", at(now, course.start_days));
                    json.addProperty("ibis_timedue", due(module, now));
                    json.addProperty("coursename", course.displayname);
                    json.addProperty("displaytext_raw", module.title);
                    json.addProperty("id", module.id);
                    json.addProperty("moduletype", module.type);
                    json.addProperty("parentblock", i);
                    json.addProperty("parentcourse", course.id);
                    json.addProperty("role", course.role);
                    json.addProperty("visible", module.visible);
                    dueDates.add(json);
                }
            }
        }
        return wrap("duedates", dueDates);
    }

    private JsonObject session() {
        JsonObject body = new JsonObject();
        body.addProperty("ttl", 3600);
        body.addProperty("resource_cookie_name", "ResourceSession");
        body.addProperty("resource_cookie_value", UUID.randomUUID().toString());
        body.addProperty("falcon_cookie_name", "FalconSession");
        body.addProperty("falcon_cookie_value", UUID.randomUUID().toString());
        body.addProperty("session_uri", url() + "/v2/session");
        return body;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject body = new JsonObject();
        body.add(name, value);
        return body;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body;
    }

    static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
