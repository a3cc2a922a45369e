/*
 * Stand-in for the Google Calendar v3 server, which can't be had here: the few paths that the
 * app's SyncDueDatesTask calls (calendars insert, events list, insert and update), kept
 * in memory, on loopback and a port the OS gives. A request without a bearer token is refused.
 */
package com.telrivio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class CalendarServer {

    private static final String ROOT = "/calendar/v3/";

    private final HttpServer server;
    /** calendar id -> (event id -> event) */
    private final Map<String, Map<String, JsonObject>> calendars = new LinkedHashMap<>();
    private int nextId = 1;

    public CalendarServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ROOT, this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
    }

    /** The root URL a Calendar client is given. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> calendarIds() {
        return new ArrayList<>(calendars.keySet());
    }

    /** The user deletes a calendar. */
    public synchronized void deleteCalendar(String calendarId) {
        calendars.remove(calendarId);
    }

    /** The user deletes an event. */
    public synchronized void deleteEvent(String calendarId, String eventId) {
        calendars.get(calendarId).remove(eventId);
    }

    public synchronized List<JsonObject> events(String calendarId) {
        return new ArrayList<>(calendars.get(calendarId).values());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any bearer token that isn't empty passes here, while the real Calendar API checks the
        // token and answers 401 for one it does not accept.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
            CourseSiteServer.send(exchange, 401, error(401, "Login Required"));
            return;
        }
        String method = exchange.getRequestMethod();
        String[] parts = exchange.getRequestURI().getPath().substring(ROOT.length()).split("/");
        if (!parts[0].equals("calendars")) {
            CourseSiteServer.send(exchange, 404, error(404, "Not Found"));
        } else if (parts.length == 1 && method.equals("POST")) {
            JsonObject calendar = body(exchange);
            String id = "cal" + nextId++;
            calendar.addProperty("id", id);
            calendars.put(id, new LinkedHashMap<String, JsonObject>());
            CourseSiteServer.send(exchange, 200, calendar);
        } else if (!calendars.containsKey(parts[1])) {
            CourseSiteServer.send(exchange, 404, error(404, "Not Found"));
        } else if (parts.length == 3 && parts[2].equals("events") && method.equals("GET")) {
            // Every event of the calendar comes back in one answer and the query parameters are
            // ignored, unlike the real events list, which pages its results and filters on
            // parameters such as timeMin.
            JsonArray items = new JsonArray();
            for (JsonObject event : calendars.get(parts[1]).values()) {
                items.add(event);
            }
            JsonObject list = new JsonObject();
            list.addProperty("kind", "calendar#events");
            list.add("items", items);
            CourseSiteServer.send(exchange, 200, list);
        } else if (parts.length == 3 && parts[2].equals("events") && method.equals("POST")) {
            JsonObject event = body(exchange);
            String id = "evt" + nextId++;
            event.addProperty("id", id);
            calendars.get(parts[1]).put(id, event);
            CourseSiteServer.send(exchange, 200, event);
        } else if (parts.length == 4 && method.equals("PUT") && calendars.get(parts[1]).containsKey(parts[3])) {
            JsonObject event = body(exchange);
            event.addProperty("id", parts[3]);
            calendars.get(parts[1]).put(parts[3], event);
            CourseSiteServer.send(exchange, 200, event);
        } else {
            // Other calls the real API serves, such as getting or deleting a calendar or an event,
            // get 404 here.
            CourseSiteServer.send(exchange, 404, error(404, "Not Found"));
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        // The API client gzips what it sends.
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }
}
