// Stand-in for the app's audit server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the endpoints the app calls from the data file it loads. Not the real server.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String NEVER = "1900-01-01 12:00:00";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] LISTS = {"Cities", "Divisions", "branches", "PersonalWorkSchedules", "SupplierTypes",
            "Suppliers", "Users", "defForms", "Categories", "SubCategories", "Questions", "QuestionDeatils", "ScoreHeads",
            "ScoreBody", "ScoreDetails", "ScoreType", "Files", "TrackEvents", "Groups", "Areas"};
    private static final String[] RELATIONS = {"BranchesForDivision", "CategoriesAndSubCategories", "FormsAndCategories",
            "FormsAndDivisions", "QuestionsAndSubCategories", "ScoreFiles", "TrackEventFileMapping", "SignDataFiles",
            "PersonalScheduleStatus", "SubGroups", "refFileAndBranchesMaps", "refWorkAssign"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Path baseDir;       // folder of the data file; FileSources paths are relative to it
    private final JsonObject data;    // the whole data file; uploads change its Package for the rest of the run
    private final JsonObject pkg;
    private final JsonObject rel;
    private final Map<Integer, byte[]> uploads = new HashMap<>();
    private long nextScoreSNO = 1;
    private int nextFileId = 1;
    /** Commands (lower case, e.g. uploadtasksign) that a test makes the stand-in refuse, as a failing server would. */
    public final Set<String> refused = ConcurrentHashMap.newKeySet();

    private StubServer(int port, Path dataFile) throws IOException {
        baseDir = dataFile.toAbsolutePath().getParent();
        // Dates in the data file may contain {month} (the current yyyy-MM) or {month-N}/{month+N}; resolved here at load.
        Matcher m = Pattern.compile("\\{month([+-]\\d+)?\\}").matcher(Files.readString(dataFile, StandardCharsets.UTF_8));
        StringBuilder text = new StringBuilder();
        while (m.find()) {
            long shift = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(text, YearMonth.now().plusMonths(shift).toString());
        }
        data = JsonParser.parseString(m.appendTail(text).toString()).getAsJsonObject();
        pkg = data.getAsJsonObject("Package");
        if (!pkg.has("Relations")) pkg.add("Relations", new JsonObject());
        rel = pkg.getAsJsonObject("Relations");
        for (String key : LISTS) if (!key.equals("Users") && !pkg.has(key)) pkg.add(key, new JsonArray());
        for (String key : RELATIONS) if (!rel.has(key)) rel.add(key, new JsonArray());
        // The app unboxes these without null checks.
        JsonPrimitive no = new JsonPrimitive(false);
        for (String list : new String[]{"branches", "defForms", "Questions", "QuestionDeatils", "Suppliers"}) fill(pkg, list, "Void", no);
        for (String key : new String[]{"BranchBoss", "Chief", "Assistant"}) fill(pkg, "branches", key, new JsonPrimitive(""));
        for (String key : new String[]{"IsFolder", "IsHidden"}) fill(pkg, "Files", key, no);
        for (String key : new String[]{"Status", "IsAddtionalEvent"}) fill(rel, "PersonalScheduleStatus", key, no);
        fill(pkg, "defForms", "IsCheckMode", no);
        fill(pkg, "TrackEvents", "TrackEventFileMapping", new JsonArray());
        for (JsonElement e : pkg.getAsJsonArray("ScoreHeads")) nextScoreSNO = Math.max(nextScoreSNO, num(e, "ScoreSNO") + 1);
        for (JsonElement e : rel.getAsJsonArray("PersonalScheduleStatus")) nextScoreSNO = Math.max(nextScoreSNO, num(e, "ScoreSNO") + 1);
        for (JsonElement e : pkg.getAsJsonArray("Files")) nextFileId = (int) Math.max(nextFileId, num(e, "FileId") + 1);
        if (data.has("FileSources")) for (String id : data.getAsJsonObject("FileSources").keySet()) nextFileId = Math.max(nextFileId, Integer.parseInt(id) + 1);
        if (data.has("APKFile")) nextFileId = (int) Math.max(nextFileId, num(data.get("APKFile"), "FileId") + 1);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static StubServer start(int port, String dataPath) throws IOException {
        return new StubServer(port, Paths.get(dataPath));
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/api/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(Integer.getInteger("stub.port", 8080), System.getProperty("stub.data", "stubs/data.json"));
        System.out.println("Stub server (not the real server) at " + stub.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String command = ex.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+$", "").toLowerCase();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (command.equals("getfile")) {
                getFile(ex, q);
                return;
            }
            JsonObject answer;
            try {
                switch (refused.contains(command) ? "refused" : command) {
                    case "refused": answer = result(false, "伺服器拒絕"); break;
                    case "appversion": answer = appVersion(); break;
                    case "login": answer = login(q); break;
                    case "logout": answer = user(param(q, "MemberId")) != null ? result(true, "") : result(false, "查無此使用者"); break;
                    case "downloadpackage": answer = downloadPackage(param(q, "MemberID")); break;
                    case "uploadtaskdata": answer = uploadTaskData(q, part(ex, body)); break;
                    case "uploadtaskimage": answer = uploadFile(q, part(ex, body), false); break;
                    case "uploadtasksign": answer = uploadFile(q, part(ex, body), true); break;
                    case "gethistory": answer = getHistory(q); break;
                    case "uploadtracking": answer = uploadTracking(part(ex, body)); break;
                    default:
                        ex.sendResponseHeaders(404, -1);
                        return;
                }
            } catch (RuntimeException e) {
                answer = result(false, "伺服器錯誤: " + e);
            }
            byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject appVersion() {
        JsonObject d = new JsonObject();
        d.add("Version", data.get("Version"));
        d.add("APKFile", data.get("APKFile"));
        JsonObject r = result(true, "");
        r.add("Data", d);
        return r;
    }

    private JsonObject login(Map<String, String> q) {
        for (JsonElement u : data.getAsJsonArray("Users")) {
            JsonObject user = u.getAsJsonObject();
            if (str(user, "Login").equals(q.get("Login")) && str(user, "Password").equals(q.get("password"))) {
                JsonObject r = result(true, "");
                r.add("Data", profile(user));
                return r;
            }
        }
        return result(false, "帳號或密碼錯誤");
    }

    private JsonObject downloadPackage(Long memberId) {
        JsonObject me = user(memberId);
        if (me == null) return result(false, "查無此使用者");
        Set<Long> ids = new HashSet<>();
        ids.add(memberId);
        if (me.has("Related")) for (JsonElement e : me.getAsJsonArray("Related")) ids.add(e.getAsLong());

        JsonObject p = pkg.deepCopy();
        JsonObject r = p.getAsJsonObject("Relations");
        JsonArray users = new JsonArray();
        for (JsonElement u : data.getAsJsonArray("Users")) if (ids.contains(num(u, "MemberID"))) users.add(profile(u.getAsJsonObject()));
        p.add("Users", users);
        JsonArray schedules = new JsonArray(), work = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("PersonalScheduleStatus")) {
            JsonObject s = e.getAsJsonObject();
            if (!ids.contains(num(s, "UserId"))) continue;
            // A done row's last finish is its own; an open row shows the latest audit of that branch and form.
            s.addProperty("LastFinishTime", s.get("Status").getAsBoolean() ? str(s, "FinishTime")
                    : audits(num(s, "BranchId"), num(s, "FormId")).stream().findFirst().map(StubServer::finishedAt).orElse(NEVER));
            schedules.add(s);
            JsonObject w = new JsonObject();
            for (String k : new String[]{"ScheduleDay", "UserId", "BranchId", "DivisionId", "IsAddtionalEvent"}) w.add(k, s.get(k));
            w.add("PreScheduleDay", s.get("ScheduleDay"));
            work.add(w);
        }
        r.add("PersonalScheduleStatus", schedules);
        p.add("PersonalWorkSchedules", work);
        JsonArray assign = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("refWorkAssign")) if (ids.contains(num(e, "UserId"))) assign.add(e);
        r.add("refWorkAssign", assign);
        JsonArray open = new JsonArray();   // closed follow-ups (State 2) are no longer handed out
        for (JsonElement e : p.getAsJsonArray("TrackEvents")) if (num(e, "State") != 2) open.add(e);
        p.add("TrackEvents", open);
        JsonObject res = result(true, "");
        res.add("Data", p);
        return res;
    }

    private JsonObject uploadTaskData(Map<String, String> q, byte[] part) {
        if (user(param(q, "MemberID")) == null) return result(false, "查無此使用者");
        JsonObject head;
        JsonArray bodies, details, events;
        JsonObject form, branch;
        try {
            JsonObject d = JsonParser.parseString(new String(part, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Data");
            head = d.getAsJsonArray("ScoreHeads").get(0).getAsJsonObject();
            bodies = listOr(d, "ScoreBodies");
            details = listOr(d, "ScoreDetails");
            events = listOr(d, "refTrackEvents");
            form = find(pkg.getAsJsonArray("defForms"), "FormID", num(head, "FormID"));
            branch = find(pkg.getAsJsonArray("branches"), "BranchID", num(head, "BranchID"));
            for (JsonElement e : bodies) num(e, "QuestionID");
            for (JsonElement e : events) num(e, "QuestionID");
        } catch (RuntimeException e) {
            return result(false, "上傳資料格式錯誤");
        }
        if (form == null || branch == null) return result(false, "查無此表單或店別");

        long plannedSNO = head.has("ScoreSNO") ? num(head, "ScoreSNO") : -1;
        long sno = nextScoreSNO++;
        String now = LocalDateTime.now().format(STAMP);
        head.addProperty("ScoreSNO", sno);
        head.add("FiliterToken", form.get("FiliterToken"));
        head.add("IsCheckMode", form.get("IsCheckMode"));
        if (str(head, "FinishTime").isEmpty()) head.addProperty("FinishTime", now);
        if (str(head, "CheckDate").isEmpty()) head.addProperty("CheckDate", now.substring(0, 10));
        if (!head.has("Freeze")) head.addProperty("Freeze", false);
        if (!head.has("SummaryNote")) head.addProperty("SummaryNote", "");
        head.addProperty("LastUpdate", now);
        pkg.getAsJsonArray("ScoreHeads").add(head);
        for (JsonElement e : bodies) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("ScoreSNO", sno);
            if (!b.has("Memo")) b.addProperty("Memo", "");
            pkg.getAsJsonArray("ScoreBody").add(b);
        }
        for (JsonElement e : details) {
            e.getAsJsonObject().addProperty("ScoreSNO", sno);
            if (!e.getAsJsonObject().has("Selected")) e.getAsJsonObject().addProperty("Selected", false);
            pkg.getAsJsonArray("ScoreDetails").add(e);
        }
        // Questions given a completion day become open follow-ups of this branch.
        for (JsonElement e : events) pkg.getAsJsonArray("TrackEvents").add(followUp(e.getAsJsonObject(), head, branch, form, bodies));
        // The visit this audit was planned as (cyclic forms) is marked done.
        for (JsonElement e : rel.getAsJsonArray("PersonalScheduleStatus")) {
            JsonObject s = e.getAsJsonObject();
            if (plannedSNO > 0 && num(s, "ScoreSNO") == plannedSNO && num(s, "BranchId") == num(head, "BranchID")
                    && num(s, "FormId") == num(head, "FormID") && !s.get("Status").getAsBoolean()) {
                String checkDate = str(head, "CheckDate");
                s.addProperty("ScoreSNO", sno);
                s.addProperty("Status", true);
                s.add("TotalScore", head.get("TotalScore"));
                s.add("FinishTime", head.get("FinishTime"));
                s.add("LastFinishTime", head.get("FinishTime"));
                s.add("StartTime", head.has("StartTime") ? head.get("StartTime") : head.get("FinishTime"));
                s.addProperty("CheckDate", checkDate.length() == 10 ? checkDate + " 00:00:00" : checkDate);
                if (head.has("AgentID")) s.add("AgentID", head.get("AgentID"));
                break;
            }
        }
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(sno);
        d.add("ScoreSNO", list);
        JsonObject r = result(true, "");
        r.add("Data", d);
        return r;
    }

    private JsonObject followUp(JsonObject ev, JsonObject head, JsonObject branch, JsonObject form, JsonArray bodies) {
        long qid = num(ev, "QuestionID");
        JsonObject question = find(pkg.getAsJsonArray("Questions"), "QuestionID", qid);
        JsonObject qs = find(rel.getAsJsonArray("QuestionsAndSubCategories"), "QuestionID", qid);
        JsonObject sub = qs == null ? null : find(pkg.getAsJsonArray("SubCategories"), "SubcategoryID", num(qs, "SubCategoryID"));
        JsonObject cs = qs == null ? null : find(rel.getAsJsonArray("CategoriesAndSubCategories"), "SubCategoryID", num(qs, "SubCategoryID"));
        JsonObject cat = cs == null ? null : find(pkg.getAsJsonArray("Categories"), "CategoryID", num(cs, "CategoryID"));
        JsonObject body = find(bodies, "QuestionID", qid);
        boolean checkMode = form.get("IsCheckMode").getAsBoolean();
        ev.addProperty("ScoreSNO", num(head, "ScoreSNO"));
        ev.add("BranchID", branch.get("BranchID"));
        ev.add("BranchName", branch.get("Name"));
        ev.addProperty("CheckDate", str(head, "FinishTime"));
        ev.addProperty("Category", cat == null ? "" : str(cat, "Name"));
        ev.addProperty("Subcategory", sub == null ? "" : str(sub, "Name"));
        ev.addProperty("Content", question == null ? "" : str(question, "Content"));
        ev.addProperty("ExecuteStandard", question == null ? "" : str(question, "ExecuteStandard"));
        ev.addProperty("Index", question == null ? 0 : num(question, "Index"));
        // Pass/fail forms show X for a score above 0, i.e. a failed item (body score 0).
        ev.addProperty("Score", body == null ? 0 : checkMode ? (num(body, "Score") == 0 ? 1 : 0) : num(body, "Score"));
        ev.addProperty("IsCheckMode", checkMode);
        ev.addProperty("State", 0);
        for (String k : new String[]{"Details", "Memo", "TrackerResponse", "ImporveDescription"}) if (!ev.has(k)) ev.addProperty(k, "");
        for (String k : new String[]{"ReadyDate", "FinishedDate", "ImprovementOrderDate"}) if (!ev.has(k)) ev.addProperty(k, "1900-01-01 00:00:00");
        ev.add("TrackEventFileMapping", new JsonArray());
        return ev;
    }

    private JsonObject uploadFile(Map<String, String> q, byte[] part, boolean signature) {
        Long sno = param(q, "ScoreSNO");
        if (sno == null || find(pkg.getAsJsonArray("ScoreHeads"), "ScoreSNO", sno) == null) return result(false, "查無此檢核單");
        if (part == null || part.length == 0) return result(false, "未收到檔案");
        int fileId = nextFileId++;
        uploads.put(fileId, part);
        JsonObject link = new JsonObject();
        link.addProperty("ScoreSNO", sno);
        link.addProperty("FileId", fileId);
        if (signature) {
            Long company = param(q, "CompanyID");
            link.addProperty("CompanyID", company == null ? -1 : company);
            rel.getAsJsonArray("SignDataFiles").add(link);
        } else {
            Long question = param(q, "questionID");
            int index = 1;
            for (JsonElement e : rel.getAsJsonArray("ScoreFiles")) if (num(e, "ScoreSNO") == sno) index++;
            link.addProperty("QuestionID", question == null ? -1 : question);
            link.addProperty("DetailID", -1);
            link.addProperty("Index", index);
            rel.getAsJsonArray("ScoreFiles").add(link);
        }
        return result(true, "");
    }

    private JsonObject getHistory(Map<String, String> q) {
        Long branch = param(q, "branchID"), form = param(q, "formID"), index = param(q, "historyIndex");
        if (branch == null || form == null || index == null) return result(false, "參數錯誤");
        List<JsonObject> audits = audits(branch, form);
        if (index < 1 || index > audits.size()) return result(true, "");
        JsonObject head = audits.get((int) (index - 1)).deepCopy();
        long sno = num(head, "ScoreSNO");
        JsonObject d = new JsonObject();
        JsonArray heads = new JsonArray();
        heads.add(head);
        d.add("ScoreHeads", heads);
        JsonArray bodies = bySNO(pkg.getAsJsonArray("ScoreBody"), sno);
        boolean checkMode = head.has("IsCheckMode") && head.get("IsCheckMode").getAsBoolean();
        for (JsonElement b : bodies) {
            b.getAsJsonObject().add("ScoreDetails", new JsonArray());   // the app attaches ScoreDetails itself
            if (!b.getAsJsonObject().has("Memo")) b.getAsJsonObject().addProperty("Memo", "");
            // Pass/fail forms: the app shows X for a score above 0, so a failed item (stored score 0) goes out as 1.
            if (checkMode) b.getAsJsonObject().addProperty("Score", num(b, "Score") == 0 ? 1 : 0);
        }
        d.add("ScoreBodies", bodies);
        d.add("ScoreDetails", bySNO(pkg.getAsJsonArray("ScoreDetails"), sno));
        d.add("refTrackEvents", bySNO(pkg.getAsJsonArray("TrackEvents"), sno));
        JsonArray files = new JsonArray();
        for (JsonElement e : bySNO(rel.getAsJsonArray("ScoreFiles"), sno)) {
            JsonObject f = new JsonObject();
            f.add("FileId", e.getAsJsonObject().get("FileId"));
            f.addProperty("Name", "Q" + num(e, "QuestionID") + "-" + num(e, "FileId"));
            f.addProperty("IsFolder", false);
            f.addProperty("IsHidden", false);
            f.addProperty("CreateTime", str(head, "FinishTime"));
            f.addProperty("LastUpdateTime", str(head, "FinishTime"));
            files.add(f);
        }
        d.add("files", files);
        JsonObject r = result(true, "");
        r.add("Data", d);
        return r;
    }

    private JsonObject uploadTracking(byte[] part) {
        JsonObject ev;
        try {
            ev = JsonParser.parseString(new String(part, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("Data").getAsJsonArray("refTrackEvents").get(0).getAsJsonObject();
            num(ev, "ScoreSNO");
            num(ev, "QuestionID");
        } catch (RuntimeException e) {
            return result(false, "上傳資料格式錯誤");
        }
        for (JsonElement e : pkg.getAsJsonArray("TrackEvents")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "ScoreSNO") == num(ev, "ScoreSNO") && num(t, "QuestionID") == num(ev, "QuestionID")
                    && (!ev.has("DetailID") || num(t, "DetailID") == num(ev, "DetailID"))) {
                t.addProperty("State", ev.has("State") ? num(ev, "State") : 2);
                t.addProperty("TrackerResponse", str(ev, "TrackerResponse"));
                t.addProperty("FinishedDate", str(ev, "FinishedDate").isEmpty() ? LocalDateTime.now().format(STAMP) : str(ev, "FinishedDate"));
                return result(true, "");
            }
        }
        return result(false, "查無此追蹤單");
    }

    private void getFile(HttpExchange ex, Map<String, String> q) throws IOException {
        Long id = param(q, "fileID");
        byte[] bytes = id == null ? null : uploads.get(id.intValue());
        String type = bytes == null ? null : URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        if (type == null) type = "application/octet-stream";
        JsonObject sources = data.has("FileSources") ? data.getAsJsonObject("FileSources") : new JsonObject();
        if (bytes == null && id != null && sources.has(id.toString())) {
            String source = sources.get(id.toString()).getAsString();
            Path file = baseDir.resolve(source);
            if (Files.isRegularFile(file)) bytes = Files.readAllBytes(file);
            if (source.endsWith(".pdf")) type = "application/pdf";
            if (source.endsWith(".png")) type = "image/png";
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    // ---------------------------------------------------------------- helpers

    /** Stored audits of a branch and form, latest first (finish time, else check date; newer ScoreSNO on ties). */
    private List<JsonObject> audits(long branch, long form) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : pkg.getAsJsonArray("ScoreHeads"))
            if (num(e, "BranchID") == branch && num(e, "FormID") == form) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing(StubServer::finishedAt).thenComparing(h -> num(h, "ScoreSNO")).reversed());
        return list;
    }

    private static String finishedAt(JsonObject head) {
        String t = str(head, "FinishTime");
        return (t.isEmpty() || t.startsWith("1900") ? str(head, "CheckDate") : t).replace('/', '-');
    }

    private JsonObject user(Long memberId) {
        return memberId == null ? null : find(data.getAsJsonArray("Users"), "MemberID", memberId);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("Login");
        p.remove("Password");
        p.remove("Related");
        return p;
    }

    private static JsonObject result(boolean ok, String error) {
        JsonObject r = new JsonObject();
        r.addProperty("Success", ok);
        r.addProperty("ErrorMessage", error);
        return r;
    }

    private static void fill(JsonObject holder, String list, String key, JsonElement value) {
        for (JsonElement e : holder.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has(key) || o.get(key).isJsonNull()) o.add(key, value.deepCopy());
        }
    }

    private static JsonObject find(JsonArray list, String key, long value) {
        for (JsonElement e : list) if (e.getAsJsonObject().has(key) && num(e, key) == value) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray bySNO(JsonArray list, long sno) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (num(e, "ScoreSNO") == sno) out.add(e.deepCopy());
        return out;
    }

    private static JsonArray listOr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static long num(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsLong();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Long param(Map<String, String> q, String name) {
        try {
            return Long.valueOf(q.get(name).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Query parameters, names case-insensitive (the app mixes MemberID and MemberId). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // the app does not URL-encode; keep the raw text
            }
            q.put(name, value);
        }
        return q;
    }

    /** Bytes of the multipart/form-data part named "Data", or null. */
    private static byte[] part(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!m.find()) return null;
        String delimiter = "--" + m.group(1).trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte, so indices are byte offsets
        int pos = s.indexOf(delimiter);
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            int headers = pos + delimiter.length();
            int start = s.indexOf("\r\n\r\n", headers);
            int end = start < 0 ? -1 : s.indexOf("\r\n" + delimiter, start + 4);
            if (end < 0) return null;
            if (Pattern.compile("(?i)[;\\s]name=\"?Data\"?(;|\\s|$)").matcher(s.substring(headers, start)).find())
                return Arrays.copyOfRange(body, start + 4, end);
            pos = end + 2;
        }
        return null;
    }
}
