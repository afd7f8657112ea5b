/*
 * Replacement for the app's backend and file host, which no registry serves: a small JDK
 * com.sun.net.httpserver server bound to 127.0.0.1. It answers the JSON endpoints of
 * utils/HttpAddress and the static files under Define.BASEURLIMGAGE. State lives in memory,
 * seeded at start from stubs/server/files/seed.json (relative to the working directory); a restart
 * returns to the seed. For a local test machine only.
 */
package com.stx.chinasight.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementServer {
    static final String FILES = "stubs/server/files";
    static final String DEFAULT_ICON = "/img/avatar/default.png";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Color[] COLOURS = {new Color(0xC0392B), new Color(0x2980B9), new Color(0x27AE60),
            new Color(0x8E44AD), new Color(0xD35400), new Color(0x16A085)};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    // State, guarded by this.
    private final List<M> users, channels, media, videos, subjects, votes, ads, notices, comments, replies;
    private final List<M> praises = new ArrayList<>(), subs = new ArrayList<>(), logs = new ArrayList<>();
    // The first section of each collection and the single videos, newest first.
    private final List<M> listed = new ArrayList<>();
    private final List<Object> startAds, channelGrid, daily, discoverSubject, hotKeywords;
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int startAdIndex, seq = 1000;
    // The request being answered.
    private Map<String, String> params;
    private String host;
    private boolean en;

    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = URI.create(System.getProperty("app.server", "http://127.0.0.1:8080")).getPort();
        if (port < 0) port = 8080;
        start(port);
        System.out.println("ReplacementServer on http://127.0.0.1:" + port);
    }

    private ReplacementServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        M seed = (M) new Json(new String(Files.readAllBytes(new File(FILES, "seed.json").toPath()), UTF_8)).value();
        users = seed.l("users");
        channels = seed.l("channels");
        media = seed.l("media");
        videos = seed.l("videos");
        subjects = seed.l("subjects");
        votes = seed.l("votes");
        ads = seed.l("ads");
        notices = seed.l("notices");
        comments = seed.l("comments");
        replies = seed.l("replies");
        startAds = seed.l("startAds");
        channelGrid = seed.l("channelGrid");
        daily = seed.l("daily");
        discoverSubject = seed.l("discoverSubject");
        hotKeywords = seed.l("hotKeywords");
        // Derived state: praises, reply targets, voters, subscriptions.
        for (M v : newest(videos)) if (sections(v).get(0) == v) listed.add(v);
        for (M c : comments) {
            for (Object u : c.l("praisedBy")) praises.add(obj("commentId", c.s("commentId"), "userId", u, "createDate", c.s("createDate")));
        }
        for (M r : replies) {
            M parent = find(comments, "commentId", r.s("commentId"));
            M to = commentOrReply(r.s("belongId"));
            r.put("videoId", parent.s("videoId"));
            r.put("toUserId", to.s("userId"));
        }
        for (M vote : votes) for (M e : vote.<M>l("entries")) e.put("voters", new ArrayList<M>());
        M seedSubs = (M) seed.getOrDefault("subscriptions", new M());
        for (String userId : seedSubs.keySet()) {
            for (Object mediaId : seedSubs.l(userId)) subs.add(obj("userId", userId, "mediaId", mediaId));
        }

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ReplacementServer");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw target: URI would read a leading "//name" as a host.
            String target = ex.getRequestURI().toString();
            int qi = target.indexOf('?');
            String path = URLDecoder.decode(target.substring(0, qi < 0 ? target.length() : qi).replace("+", "%2B"), UTF_8).replaceAll("/+", "/");
            String rawQuery = qi < 0 ? null : target.substring(qi + 1);
            if (path.startsWith("/ChinaViewService/")) {
                Object answer;
                synchronized (this) {
                    params = query(rawQuery);
                    host = ex.getRequestHeaders().getFirst("Host");
                    en = "en".equals(param("language")) || "2".equals(param("area"));
                    answer = api(path.substring(18), ex);
                }
                if (answer == null) send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
                else send(ex, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes(UTF_8));
            } else {
                file(ex, path, rawQuery);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(String name, HttpExchange ex) throws IOException {
        switch (name) {
            case "main/getStartAdInfo.do": return startAd();
            case "member/login.do": return login();
            case "member/reg.do": return reg();
            case "member/thirdPartyLogin.do": return thirdPartyLogin();
            case "member/editUserName.do": return editUserName();
            case "member/setFeedback.do": return feedback();
            case "member/setSysUserIcon.do": return userIcon(ex);
            case "main/getTimeCompTime.do": return timeCompare();
            case "main/getRecommentVideoList.do": return daily();
            case "main/getChannelList.do": return code(100, "results", refs(channelGrid));
            case "main/getChannelVideoList.do": return channelVideos(find(channels, "channelId", param("channelId")), false);
            case "main/getTagetCodeVcChannel.do": return channelVideos(link(channels, "channelId"), true);
            case "main/getDiscoverMedia.do": return discoverMedia();
            case "member/setMediaSubscribe.do": return subscribe(true);
            case "member/setCancelMediaSubscribe.do": return subscribe(false);
            case "main/getDiscoverSubject.do": return code(100, "results", page(refs(discoverSubject)));
            case "main/getSubjectVcVideoList.do": return subjectVideos(find(subjects, "subjectId", param("subjectId")), false);
            case "main/getTageVcSubjecttCode.do": return subjectVideos(link(subjects, "subjectId"), true);
            case "main/getMediaVcVideoList.do": return mediaVideos(find(media, "mediaId", param("mediaId")));
            case "main/getTagetCodeTmMedia.do": return mediaVideos(link(media, "mediaId"));
            case "main/getVcVideoCollect.do": return detail(find(videos, "videoId", param("videoId")));
            case "main/getTagetCodeVcVideo.do": return detail(link(videos, "videoId"));
            case "main/setVideotCollection.do": return count(find(videos, "videoId", param("videoId")), "collectNum", 1);
            case "main/setVcVideoCancelCollect.do": return count(find(videos, "videoId", param("videoId")), "collectNum", -1);
            case "member/setShareRecordData.do": return share();
            case "main/setVcVideoPlayNum.do": return count(find(videos, "videoCode", param("videoCode")), "playNum", 1);
            case "main/setDiverVideo.do": return diverVideo();
            case "main/getVcVideoComment.do": return videoComments();
            case "main/getWriteVcVideoComment.do": return writeComment();
            case "member/setCommentPraise.do": return praise();
            case "member/setCommentCancelPraise.do": return cancelPraise();
            case "member/getMediaSubscribe.do": return mySubscriptions();
            case "member/getMyComment.do": return myComments();
            case "member/getMyNewsData.do": return code(100, "results", page(myNotices(user())));
            case "main/getVcSearchKeywordList.do": return keywords();
            case "main/getSearchListData.do": return suggestions();
            case "main/getSearchList.do": return search();
            case "main/getVoteViewId.do": return voteView();
            case "main/saveNewVote.do": return saveVote();
            case "main/getSearchVoteView.do": return searchVote();
            default: return null;
        }
    }

    // ---- launch, account, settings ----

    private M startAd() {
        if (startAds.isEmpty()) return code(101);
        M ad = find(ads, "adId", (String) startAds.get(startAdIndex++ % startAds.size()));
        M info = adInfo(ad);
        info.put("adSec", ad.i("adSec"));
        return code(100, "adInfo", info);
    }

    private M login() {
        M u = find(users, "loginName", param("loginName"));
        if (u == null || !u.s("pwd").equals(param("pwd"))) return code(101, "msg", msg("账号或密码错误", "Wrong account or password"));
        return loginAnswer(u, msg("登录成功", "Login successful"));
    }

    private M reg() {
        if (param("loginName").isEmpty() || param("pwd").isEmpty()) {
            return code(101, "msg", msg("账号或密码不能为空", "Account and password required"));
        }
        if (find(users, "loginName", param("loginName")) != null) return code(101, "msg", msg("该账号已注册", "Account already registered"));
        M u = newUser("");
        u.put("loginName", param("loginName"));
        u.put("pwd", param("pwd"));
        return loginAnswer(u, msg("注册成功", "Registered"));
    }

    private M thirdPartyLogin() {
        String type = param("type"), uid = param("UID");
        if (type.isEmpty() || uid.isEmpty()) return code(101, "msg", msg("登录失败", "Login failed"));
        M u = null;
        for (M x : users) if (x.s("type").equals(type) && x.s("UID").equals(uid)) u = x;
        if (u == null) {
            u = newUser(param("userName"));
            u.put("type", type);
            u.put("UID", uid);
            u.put("iconPath", param("iconPath"));
        }
        return loginAnswer(u, msg("登录成功", "Login successful"));
    }

    private M newUser(String userName) {
        String id = "u" + (1001 + users.size());
        M u = obj("userId", id, "userName", userName.isEmpty() ? "用户" + id.substring(1) : userName, "icon", DEFAULT_ICON,
                "token", UUID.randomUUID().toString().replace("-", ""));
        users.add(u);
        notices.add(obj("messageId", "n" + (++seq), "userId", id, "title", msg("欢迎加入", "Welcome"),
                "content", msg("感谢注册，祝你观看愉快。", "Thanks for joining. Enjoy the videos."), "createDate", now()));
        return u;
    }

    private M loginAnswer(M u, String msg) {
        return code(100, "userName", u.s("userName"), "token", u.s("token"), "userId", u.s("userId"), "icon", icon(u), "msg", msg);
    }

    private M editUserName() {
        M u = user();
        if (u == null || param("userName").trim().isEmpty()) return code(101);
        u.put("userName", param("userName").trim());
        return code(100);
    }

    private M feedback() {
        if (param("contact").isEmpty()) return code(101);
        logs.add(obj("log", "feedback", "content", param("content"), "contact", param("contact"), "createDate", now()));
        return code(100);
    }

    private M userIcon(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
        String token = parts.containsKey("token") ? new String(parts.get("token"), UTF_8) : param("token");
        M u = find(users, "token", token);
        byte[] img = parts.get("Img0");
        if (u == null || img == null) return code(101);
        String path = "/img/avatar/" + u.s("userId") + "_" + (++seq) + ".jpg";
        avatars.put(path, img);
        u.put("icon", path);
        return code(100, "icon", path);
    }

    private M timeCompare() {
        M u = user();
        String mess = time(param("messTime")), comm = time(param("commTime"));
        int codeMess = 101, codeComm = 101;
        if (mess != null) for (M n : myNotices(u)) if (n.s("createDate").compareTo(mess) > 0) codeMess = 100;
        if (u != null && comm != null) for (M r : myComments(u)) if (r.s("createDate").compareTo(comm) > 0) codeComm = 100;
        return code(100, "codeMess", codeMess, "codeComm", codeComm);
    }

    // ---- feeds and lists ----

    private M daily() {
        List<M> days = new ArrayList<>();
        for (Object d : daily) {
            if (param("date").isEmpty() || ((M) d).s("date").compareTo(param("date")) <= 0) days.add((M) d);
        }
        days.sort((a, b) -> b.s("date").compareTo(a.s("date")));
        List<M> results = new ArrayList<>();
        for (M d : days.subList(0, Math.min(2, days.size()))) {
            results.add(obj("itemDate", d.s("date"), "headType", d.s("headType"), "itemList", refs(d.l("items"))));
        }
        return code(100, "nextDate", days.size() > 2 ? days.get(2).s("date") : "", "results", results);
    }

    // Expands seed references ({"video":id}, {"ad":id}, ...) to list rows.
    private List<M> refs(List<Object> items) {
        List<M> rows = new ArrayList<>();
        for (Object o : items) {
            M it = (M) o, r;
            if (it.containsKey("video")) {
                r = videoRow(find(videos, "videoId", it.s("video")));
                r.put("typeSub", 1);
                r.put("isAdInfo", 0);
            } else if (it.containsKey("ad")) {
                r = obj("typeSub", 1, "isAdInfo", 1, "adInfo", adInfo(find(ads, "adId", it.s("ad"))));
            } else if (it.containsKey("vote")) {
                r = voteItem(find(votes, "voteId", it.s("vote")));
            } else if (it.containsKey("channel")) {
                M c = find(channels, "channelId", it.s("channel"));
                r = obj("isAdInfo", 0, "channelId", c.s("channelId"), "channelName", c.s("channelName"), "thumb", c.s("thumb"));
            } else {
                M s = find(subjects, "subjectId", it.s("subject"));
                r = obj("typeSub", 1, "subjectId", s.s("subjectId"), "subjectName", s.s("subjectName"), "introduce", s.s("introduce"),
                        "thumbSub", s.s("thumbSub"), "type", s.has("type") ? s.s("type") : "1");
            }
            rows.add(r);
        }
        return rows;
    }

    private M channelVideos(M c, boolean byLink) {
        if (c == null) return byLink ? code(101, "channelName", "", "results", new ArrayList<>()) : code(101, "results", new ArrayList<>());
        List<M> rows = new ArrayList<>();
        for (M v : listed) if (v.s("channelId").equals(c.s("channelId"))) rows.add(videoRow(v));
        return code(100, "channelName", c.s("channelName"), "results", page(rows));
    }

    private M discoverMedia() {
        List<M> rows = new ArrayList<>();
        for (M m : page(media)) {
            List<M> list = new ArrayList<>();
            for (M v : newestOf(m, 3)) {
                M r = videoRow(v);
                r.put("typeSub", 1);
                list.add(r);
            }
            for (M vote : votes) if (vote.s("mediaId").equals(m.s("mediaId"))) list.add(voteItem(vote));
            rows.add(obj("mediaId", m.s("mediaId"), "mediaName", m.s("mediaName"), "icon", m.s("icon"),
                    "isSubscribe", subscribed(m), "listVedio", list));
        }
        return code(100, "results", rows);
    }

    private M subscribe(boolean on) {
        M u = user(), m = find(media, "mediaId", param("mediaId"));
        if (u == null || m == null) return code(101);
        subs.removeIf(x -> isSubscription(x, u, m));
        if (on) subs.add(0, obj("userId", u.s("userId"), "mediaId", m.s("mediaId"), "createDate", now()));
        return code(100);
    }

    private M subjectVideos(M s, boolean byLink) {
        if (s == null) return byLink ? code(101, "subjectName", "", "results", new ArrayList<>()) : code(101, "results", new ArrayList<>());
        List<M> rows = new ArrayList<>();
        for (Object id : s.l("videoIds")) rows.add(videoRow(find(videos, "videoId", (String) id)));
        return code(100, "subjectName", s.s("subjectName"), "results", page(rows));
    }

    private M mediaVideos(M m) {
        if (m == null) return code(101, "results", new ArrayList<>());
        List<M> rows = new ArrayList<>();
        for (M v : newestOf(m, Integer.MAX_VALUE)) rows.add(videoRow(v));
        return code(100, "mediaId", m.s("mediaId"), "mediaName", m.s("mediaName"), "introduce", m.s("introduce"),
                "isSubscribe", subscribed(m), "bkImg", m.s("bkImg"), "results", page(rows));
    }

    // ---- video detail and counters ----

    private M detail(M v) {
        if (v == null) return code(101);
        List<M> secs = sections(v), same = new ArrayList<>(), other = new ArrayList<>();
        for (M x : listed) {
            if (secs.contains(x)) continue;
            (x.s("channelId").equals(v.s("channelId")) ? same : other).add(x);
        }
        same.addAll(other);
        List<M> related = new ArrayList<>(), subjectList = new ArrayList<>();
        for (M x : same.subList(0, Math.min(4, same.size()))) related.add(videoRow(x));
        for (M x : secs) subjectList.add(section(x));
        M m = find(media, "mediaId", v.s("mediaId"));
        M result = obj("VcVideo", related,
                "mediaData", obj("mediaId", m.s("mediaId"), "mediaName", m.s("mediaName"), "icon", m.s("icon"), "isSubscribe", subscribed(m)),
                "subjectList", subjectList, "isAdInfo", v.has("adId") ? 1 : 0);
        if (v.has("adId")) result.put("adInfo", adInfo(find(ads, "adId", v.s("adId"))));
        return code(100, "result", result);
    }

    private M count(M v, String key, int delta) {
        if (v == null) return code(101);
        v.put(key, Math.max(0, v.i(key) + delta));
        return code(100, key, v.i(key));
    }

    private M share() {
        M v = find(videos, "videoId", param("videoId"));
        if (v != null) logs.add(obj("log", "share", "type", param("type"), "videoId", param("videoId"), "code", param("code"), "createDate", now()));
        return count(v, "shareNum", 1);
    }

    private M diverVideo() {
        if (find(videos, "videoId", param("videoId")) == null) return code(101);
        logs.add(obj("log", "play", "code", param("code"), "videoId", param("videoId"), "createDate", now()));
        return code(100);
    }

    // ---- comments ----

    private M videoComments() {
        M v = find(videos, "videoId", param("videoId")), u = user();
        if (v == null) return code(101, "results", new ArrayList<>());
        List<M> rows = new ArrayList<>();
        for (M c : newest(comments)) if (c.s("videoId").equals(v.s("videoId"))) rows.add(comment(c, u));
        return code(100, "results", page(rows));
    }

    private M writeComment() {
        M u = user(), v = find(videos, "videoId", param("videoId"));
        String id = param("commentId");
        if (u == null || v == null || param("content").trim().isEmpty()) return code(101);
        if (id.isEmpty()) {
            M c = obj("commentId", "c" + (++seq), "videoId", v.s("videoId"), "userId", u.s("userId"), "content", param("content"), "createDate", now());
            comments.add(0, c);
            return code(100, "commNum", commentNum(v), "result", comment(c, u));
        }
        M target = commentOrReply(id);
        if (target == null || !target.s("videoId").equals(v.s("videoId"))) return code(101);
        M r = obj("replyCommentId", "r" + (++seq), "commentId", target.s("commentId"),
                "belongId", id, "userId", u.s("userId"), "content", param("content"), "createDate", now(),
                "videoId", v.s("videoId"), "toUserId", target.s("userId"));
        replies.add(r);
        return code(100, "commNum", commentNum(v), "result", reply(r));
    }

    private M praise() {
        M u = user(), c = find(comments, "commentId", param("commentId"));
        if (u == null || c == null || praiseOf(c, u) != null) return code(101);
        praises.add(obj("commentId", c.s("commentId"), "userId", u.s("userId"), "createDate", now()));
        return code(100);
    }

    private M cancelPraise() {
        M u = user(), c = find(comments, "commentId", param("commentId"));
        M pr = u == null || c == null ? null : praiseOf(c, u);
        if (pr == null) return code(101);
        praises.remove(pr);
        return code(100);
    }

    private M comment(M c, M u) {
        M author = find(users, "userId", c.s("userId"));
        int praiseNum = 0;
        for (M pr : praises) if (pr.s("commentId").equals(c.s("commentId"))) praiseNum++;
        List<M> list = new ArrayList<>();
        for (M r : replies) if (r.s("commentId").equals(c.s("commentId"))) list.add(reply(r));
        list.sort((a, b) -> a.s("createDate").compareTo(b.s("createDate")));
        return obj("commentId", c.s("commentId"), "content", c.s("content"), "token", author.s("token"), "userName", author.s("userName"),
                "icon", icon(author), "createDate", c.s("createDate"), "praiseNum", praiseNum,
                "isPraise", u != null && praiseOf(c, u) != null ? 1 : 0, "listResReply", list);
    }

    private M reply(M r) {
        M from = find(users, "userId", r.s("userId")), to = find(users, "userId", r.s("toUserId"));
        return obj("replyCommentId", r.s("replyCommentId"), "userReplyToken", from.s("token"), "userReplyName", from.s("userName"),
                "userByReplyToken", to.s("token"), "userByReplyName", to.s("userName"), "contentReply", r.s("content"),
                "parenVideoCommentId", r.s("commentId"), "belongVideoCommentReply", r.s("belongId"), "createDate", r.s("createDate"));
    }

    private M praiseOf(M c, M u) {
        for (M pr : praises) if (pr.s("commentId").equals(c.s("commentId")) && pr.s("userId").equals(u.s("userId"))) return pr;
        return null;
    }

    private int commentNum(M v) {
        int n = 0;
        for (M c : comments) if (c.s("videoId").equals(v.s("videoId"))) n++;
        for (M r : replies) if (r.s("videoId").equals(v.s("videoId"))) n++;
        return n;
    }

    // ---- subscriptions, my comments, messages ----

    private M mySubscriptions() {
        M u = user();
        if (u == null) return code(101, "results", new ArrayList<>());
        List<M> rows = new ArrayList<>();
        for (M sub : subs) {
            if (!sub.s("userId").equals(u.s("userId"))) continue;
            M m = find(media, "mediaId", sub.s("mediaId"));
            List<M> list = new ArrayList<>();
            for (M v : newestOf(m, 3)) {
                list.add(obj("videoId", v.s("videoId"), "videoName", v.s("videoName"), "createDate", v.s("createDate"),
                        "videoTime", v.i("videoTime")));
            }
            rows.add(obj("mediaId", m.s("mediaId"), "mediaName", m.s("mediaName"), "introduce", m.s("introduce"), "icon", m.s("icon"),
                    "listVedio", list));
        }
        return code(100, "results", page(rows));
    }

    private M myComments() {
        M u = user();
        return u == null ? code(101, "results", new ArrayList<>()) : code(100, "results", page(myComments(u)));
    }

    // What other users did to u's comments: replies to u and praises of u's comments, newest first.
    private List<M> myComments(M u) {
        List<M> rows = new ArrayList<>();
        for (M r : replies) {
            if (!r.s("toUserId").equals(u.s("userId")) || r.s("userId").equals(u.s("userId"))) continue;
            M from = find(users, "userId", r.s("userId"));
            rows.add(obj("type", "评论", "userName", from.s("userName"), "icon", icon(from), "createDate", r.s("createDate"),
                    "content", r.s("content"), "videoId", r.s("videoId"), "commentId", r.s("commentId")));
        }
        for (M pr : praises) {
            M c = find(comments, "commentId", pr.s("commentId")), from = find(users, "userId", pr.s("userId"));
            if (!c.s("userId").equals(u.s("userId")) || from == u) continue;
            rows.add(obj("type", "赞", "userName", from.s("userName"), "icon", icon(from), "createDate", pr.s("createDate"),
                    "content", c.s("content"), "videoId", c.s("videoId"), "commentId", c.s("commentId")));
        }
        return newest(rows);
    }

    private List<M> myNotices(M u) {
        List<M> rows = new ArrayList<>();
        for (M n : notices) {
            if (n.s("userId").isEmpty() || u != null && n.s("userId").equals(u.s("userId"))) {
                rows.add(obj("messageId", n.s("messageId"), "title", n.s("title"), "content", n.s("content"), "createDate", n.s("createDate")));
            }
        }
        return newest(rows);
    }

    // ---- search ----

    private M keywords() {
        List<M> rows = new ArrayList<>();
        for (Object k : hotKeywords.subList(0, Math.min(10, hotKeywords.size()))) rows.add(obj("keyword", k));
        return code(100, "results", rows);
    }

    private M suggestions() {
        String text = param("videoName").trim().toLowerCase();
        Set<String> names = new LinkedHashSet<>();
        if (!text.isEmpty()) {
            for (M v : listed) if (v.s("videoName").toLowerCase().contains(text)) names.add(v.s("videoName"));
            for (M m : media) if (m.s("mediaName").toLowerCase().contains(text)) names.add(m.s("mediaName"));
        }
        List<M> rows = new ArrayList<>();
        for (String n : names) if (rows.size() < 10) rows.add(obj("videoName", n));
        return code(100, "results", rows);
    }

    private List<M> search() {
        String text = param("videoName").trim().toLowerCase();
        List<M> rows = new ArrayList<>();
        if (text.isEmpty()) return rows;
        for (M m : media) {
            if (!m.s("mediaName").toLowerCase().contains(text)) continue;
            rows.add(obj("type", 2, "mediaId", m.s("mediaId"), "mediaName", m.s("mediaName"), "icon", m.s("icon"),
                    "videoNum", newestOf(m, Integer.MAX_VALUE).size(), "introduce", m.s("introduce")));
        }
        for (M v : listed) {
            if (!v.s("videoName").toLowerCase().contains(text)) continue;
            M r = videoRow(v);
            r.put("type", 1);
            rows.add(r);
        }
        return rows;
    }

    // ---- votes ----

    private M voteView() {
        M vote = find(votes, "voteId", param("voteId"));
        if (vote == null) return code(101);
        List<M> rows = new ArrayList<>();
        for (M e : entries(vote)) rows.add(entry(vote, e));
        return code(100, "voteSupport", vote.i("voteSupport"), "shareFlag", vote.s("shareFlag"), "shareImage", vote.s("shareImage"),
                "banner", vote.get("banner"), "result", page(rows));
    }

    private M saveVote() {
        for (M vote : votes) {
            for (M e : vote.<M>l("entries")) {
                if (!e.s("voteViewId").equals(param("voteViewId")) || isVote(vote, e) == 1) continue;
                e.put("ballot", e.i("ballot") + 1);
                if (!param("userId").isEmpty() || !param("deviceId").isEmpty()) e.l("voters").add(obj("userId", param("userId"), "deviceId", param("deviceId")));
                return code(100);
            }
        }
        return code(101, "msg", msg("已投票", "Already voted"));
    }

    private M searchVote() {
        M vote = find(votes, "voteId", param("voteId"));
        if (vote == null) return code(101, "results", new ArrayList<>());
        String text = param("no").trim();
        List<M> rows = new ArrayList<>();
        for (M e : entries(vote)) {
            if (!text.isEmpty() && (e.s("no").equals(text) || e.s("name").toLowerCase().contains(text.toLowerCase()))) rows.add(entry(vote, e));
        }
        return code(100, "results", rows);
    }

    private List<M> entries(M vote) {
        List<M> list = new ArrayList<>(vote.l("entries"));
        list.sort((a, b) -> a.s("no").compareTo(b.s("no")));
        return list;
    }

    private M entry(M vote, M e) {
        return obj("voteViewId", e.s("voteViewId"), "no", e.s("no"), "name", e.s("name"), "img", e.s("img"),
                "introduce", e.s("introduce"), "ballot", e.i("ballot"), "isVote", isVote(vote, e));
    }

    // 1 when the caller (userId or deviceId) voted for e, or, unless voteSupport is 2, for any entry.
    private int isVote(M vote, M e) {
        for (M x : vote.<M>l("entries")) {
            if (x != e && vote.i("voteSupport") == 2) continue;
            for (M r : x.<M>l("voters")) {
                if (!param("userId").isEmpty() && param("userId").equals(r.s("userId"))
                        || !param("deviceId").isEmpty() && param("deviceId").equals(r.s("deviceId"))) return 1;
            }
        }
        return 0;
    }

    // ---- shapes and lookups ----

    private M videoRow(M v) {
        return obj("videoId", v.s("videoId"), "videoName", v.s("videoName"),
                "channelName", find(channels, "channelId", v.s("channelId")).s("channelName"), "videoTime", v.i("videoTime"), "thumb", v.s("thumb"));
    }

    private M section(M v) {
        M r = videoRow(v);
        r.put("videoCode", v.s("videoCode"));
        for (String k : new String[]{"introduce", "filePath_h", "m3u8Path_h"}) r.put(k, v.s(k));
        r.put("collectNum", v.i("collectNum"));
        r.put("commentNum", commentNum(v));
        r.put("shareNum", v.i("shareNum"));
        r.put("playNum", v.i("playNum"));
        return r;
    }

    private M adInfo(M ad) {
        String url = ad.s("linkUrl");
        if (ad.i("linkType") == 5 && url.startsWith("/")) url = "http://" + host + url;
        return obj("img", ad.s("img"), "linkType", ad.i("linkType"), "linkUrl", url);
    }

    private M voteItem(M vote) {
        return obj("typeSub", 2, "voteId", vote.s("voteId"), "title", vote.s("title"), "introduce", vote.s("introduce"),
                "coverImage", vote.s("coverImage"));
    }

    // All sections of v's collection in order, or just v.
    private List<M> sections(M v) {
        List<M> list = new ArrayList<>();
        if (!v.has("collection")) list.add(v);
        else for (M x : videos) if (x.s("collection").equals(v.s("collection"))) list.add(x);
        list.sort((a, b) -> a.i("section") - b.i("section"));
        return list;
    }

    private List<M> newestOf(M m, int max) {
        List<M> list = new ArrayList<>();
        for (M v : listed) if (v.s("mediaId").equals(m.s("mediaId")) && list.size() < max) list.add(v);
        return list;
    }

    private String subscribed(M m) {
        M u = user();
        if (u != null) for (M x : subs) if (isSubscription(x, u, m)) return "1";
        return "0";
    }

    private static boolean isSubscription(M x, M u, M m) {
        return x.s("userId").equals(u.s("userId")) && x.s("mediaId").equals(m.s("mediaId"));
    }

    private M commentOrReply(String id) {
        M target = find(comments, "commentId", id);
        return target != null ? target : find(replies, "replyCommentId", id);
    }

    private M user() {
        return find(users, "token", param("token"));
    }

    // Resolves a link code (or the entity's id) from the linkUrl parameter.
    private M link(List<M> list, String idKey) {
        return link(list, idKey, param("linkUrl"));
    }

    // A video by its videoCode, anything else by its linkCode; failing that, by its id.
    private static M link(List<M> list, String idKey, String code) {
        M m = find(list, idKey.equals("videoId") ? "videoCode" : "linkCode", code);
        return m != null ? m : find(list, idKey, code);
    }

    private static M find(List<M> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (M m : list) if (m.s(key).equals(value)) return m;
        return null;
    }

    private static String icon(M u) {
        return u.s("icon").isEmpty() ? DEFAULT_ICON : u.s("icon");
    }

    // Newest first by createDate; List.sort is stable, so ties keep their order.
    private static List<M> newest(List<M> list) {
        List<M> r = new ArrayList<>(list);
        r.sort((a, b) -> b.s("createDate").compareTo(a.s("createDate")));
        return r;
    }

    private <T> List<T> page(List<T> all) {
        int num = number("pageNum", 1), size = number("pageSize", 10);
        long from = (long) (num - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private int number(String key, int def) {
        try {
            int n = Integer.parseInt(param(key).trim());
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String param(String key) {
        return params.getOrDefault(key, "");
    }

    private String msg(String zh, String english) {
        return en ? english : zh;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // The time normalised for comparison, or null when it does not parse.
    private static String time(String s) {
        try {
            return LocalDateTime.parse(s.trim(), TIME).format(TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static M code(int code, Object... kv) {
        M m = obj("code", code);
        m.putAll(obj(kv));
        return m;
    }

    static M obj(Object... kv) {
        M m = new M();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- HTTP helpers ----

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    // Splits a multipart/form-data body into its named parts.
    static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        String delim = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(delim))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (end < 0 || !m.find() || m.start() > end) continue;
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            parts.put(m.group(1), data.getBytes(ISO_8859_1));
        }
        return parts;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    // ---- static files ----

    private void file(HttpExchange ex, String path, String rawQuery) throws IOException {
        byte[] body;
        synchronized (this) {
            body = avatars.get(path);
        }
        File f = new File(FILES, "static" + path);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        if (body == null && !path.contains("..") && f.isFile()) body = Files.readAllBytes(f.toPath());
        if (body == null && path.equals("/img/sjload/load.html")) body = sharePage(query(rawQuery));
        if (body == null) body = ext.matches("jpe?g|png") ? images.computeIfAbsent(path, k -> generate(k, ext)) : generate(path, ext);
        if (body.length == 0) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        send(ex, 200, switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "html", "htm" -> "text/html; charset=UTF-8";
            case "m3u8" -> "application/vnd.apple.mpegurl";
            case "ts" -> "video/mp2t";
            case "mp4" -> "video/mp4";
            default -> "application/octet-stream";
        }, body);
    }

    // Generated content by extension; empty when there is none.
    static byte[] generate(String path, String ext) {
        switch (ext) {
            case "jpg": case "jpeg": case "png": return image(path, ext.equals("png") ? "png" : "jpg");
            case "html": return page(path.substring(path.lastIndexOf('/') + 1), "");
            case "m3u8": return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:10.0,\nseg0.ts\n#EXT-X-ENDLIST\n").getBytes(UTF_8);
            case "ts": {
                // MPEG-TS null packets.
                byte[] b = new byte[188 * 64];
                for (int i = 0; i < b.length; i++) b[i] = (byte) (i % 188 == 0 ? 0x47 : i % 188 == 1 ? 0x1F : i % 188 == 3 ? 0x10 : 0xFF);
                return b;
            }
            case "mp4": {
                // 1 MiB: an ftyp box, then an mdat box holding a fixed byte pattern.
                byte[] b = new byte[1 << 20];
                byte[] head = "\0\0\0\u0018ftypisom\0\0\u0002\0isommp41\0\u000F\u00FF\u00E8mdat".getBytes(ISO_8859_1);
                for (int i = 32; i < b.length; i++) b[i] = (byte) i;
                System.arraycopy(head, 0, b, 0, head.length);
                return b;
            }
            default: return new byte[0];
        }
    }

    // A placeholder picture of one solid colour, picked by the path: square for icons and avatars.
    static byte[] image(String path, String format) {
        boolean square = format.equals("png") || path.contains("/avatar/");
        int w = square ? 360 : 640, h = 360;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private synchronized byte[] sharePage(Map<String, String> query) {
        M v = link(videos, "videoId", query.getOrDefault("linkUrl", ""));
        if (v == null) return page("Not found", "<p>Not found</p>");
        return page(v.s("videoName"), "<img src=\"" + v.s("thumb") + "\" width=\"100%\"><p>" + html(v.s("introduce"))
                + "</p><p><a href=\"" + v.s("filePath_h") + "\">" + html(v.s("videoName")) + "</a></p>");
    }

    static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>").getBytes(UTF_8);
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- JSON ----

    /** A JSON object with typed getters; missing keys read as "" / 0 / []. */
    static class M extends LinkedHashMap<String, Object> {
        boolean has(String k) {
            return get(k) != null && !get(k).toString().isEmpty();
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : v.toString();
        }

        int i(String k) {
            Object v = get(k);
            return v == null ? 0 : ((Number) v).intValue();
        }

        @SuppressWarnings("unchecked")
        <T> List<T> l(String k) {
            Object v = get(k);
            return v == null ? new ArrayList<>() : (List<T>) v;
        }
    }

    /** A small JSON reader (objects become M, arrays ArrayList, integers Integer) and writer. */
    static class Json {
        private final String t;
        private int p;

        Json(String text) {
            t = text;
        }

        Object value() {
            char c = skip();
            if (c == '{') {
                M m = new M();
                p++;
                if (skip() == '}') { p++; return m; }
                do {
                    String k = (String) value();
                    skip();
                    p++; // ':'
                    m.put(k, value());
                } while (next() == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                p++;
                if (skip() == ']') { p++; return l; }
                do l.add(value()); while (next() == ',');
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (p++; t.charAt(p) != '"'; p++) {
                    char x = t.charAt(p);
                    if (x != '\\') { b.append(x); continue; }
                    x = t.charAt(++p);
                    if (x == 'u') { b.append((char) Integer.parseInt(t.substring(p + 1, p + 5), 16)); p += 4; }
                    else b.append(x == 'n' ? '\n' : x == 't' ? '\t' : x == 'r' ? '\r' : x == 'b' ? '\b' : x == 'f' ? '\f' : x);
                }
                p++;
                return b.toString();
            }
            int start = p;
            while (p < t.length() && "+-0123456789.eEtruefalsn".indexOf(t.charAt(p)) >= 0) p++;
            String w = t.substring(start, p);
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (w.equals("null")) return null;
            if (w.matches("-?\\d+")) return w.length() < 10 ? (Object) Integer.valueOf(w) : (Object) Long.valueOf(w);
            return Double.valueOf(w);
        }

        private char skip() {
            while (Character.isWhitespace(t.charAt(p))) p++;
            return t.charAt(p);
        }

        // Reads the separator or closing bracket after a member.
        private char next() {
            char c = skip();
            p++;
            return c;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else if (v == null || v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
