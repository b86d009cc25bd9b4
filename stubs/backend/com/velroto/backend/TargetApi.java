/*
 * Backend stand-in (see BackendStub): chat targets (CRUD, default avatars, memory, avatar upload,
 * the guided creation chat and its SSE stream), styles (config, favourites and their order), roles
 * per type, and the static files it hands out (generated pictures, uploaded avatars).
 */
package com.velroto.backend;

import static com.velroto.backend.BackendStub.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velroto.backend.BackendStub.Call;
import com.velroto.backend.Store.Target;
import com.velroto.backend.Store.TargetDraft;
import com.velroto.backend.Store.User;
import com.velroto.backend.Store.UserRole;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class TargetApi {
    private TargetApi() {}

    static void register(BackendStub s) {
        s.route("GET", "v1", "users/me/chat-targets", true, TargetApi::list);
        s.route("POST", "v1", "users/me/chat-targets", true, c -> save(c, false));
        s.route("POST", "v1", "users/me/update-chat-targets", true, c -> save(c, true));
        s.route("DELETE", "v1", "users/me/chat-targets/{target_id}", true, TargetApi::delete);
        s.route("GET", "v1", "users/default-avatars", false, TargetApi::avatars);
        s.route("GET", "v1", "liao/memory/{target_id}", true, TargetApi::memory);
        s.route("POST", "v1", "users/me/upload-avatar", true, TargetApi::uploadAvatar);
        s.route("POST", "v2", "users/me/chat-targets/create-session", true, TargetApi::createDraft);
        s.route("POST", "v2", "users/me/chat-targets/chat/stream", true, TargetApi::draftStream);
        s.route("POST", "v1", "users/me/create-chat-target-from-session", true, TargetApi::fromDraft);
        s.route("GET", "v1", "config/style", false, TargetApi::configStyle);
        s.route("GET", "v1,v2", "users/me/favorite-styles", true, TargetApi::favorites);
        s.route("POST", "v1", "users/me/favorite-styles", true, c -> changeFavorites(c, true));
        s.route("DELETE", "v1", "users/me/favorite-styles", true, c -> changeFavorites(c, false));
        s.route("POST", "v2", "users/me/favorite-styles/update", true, TargetApi::orderFavorites);
        s.route("GET", "v2", "users/roles/{role_type}", true, TargetApi::roles);
        s.route("POST", "v2", "users/roles", true, TargetApi::updateRoles);
    }

    /** 当前用户的对象；不存在或不属于他时为 null */
    static Target owned(Call c, Integer id) {
        Target t = id == null ? null : c.store.targets.get(id);
        return t != null && t.userId == c.user.id ? t : null;
    }

    // ---------- 聊天对象 ----------
    private static void list(Call c) throws IOException {
        String state = c.query("state");
        int skip = Math.max(0, c.queryInt("skip", 0)), limit = Math.max(0, c.queryInt("limit", 100));
        synchronized (c.store) {
            List<Object> out = new ArrayList<>();
            for (Target t : c.store.targets.values()) {
                if (t.userId != c.user.id || (state != null && !state.isEmpty() && !state.equals(t.state))) continue;
                if (skip > 0) {
                    skip--;
                } else if (out.size() < limit) {
                    out.add(t.view());
                }
            }
            c.ok(out);
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 创建（postTarget）或更新（updateTarget）；同类同名且未 forcecreate 时 400 */
    private static void save(Call c, boolean update) throws IOException {
        JsonObject b = c.json();
        String name = text(b, "target_name"), type = text(b, "profile_type");
        if (type == null || !(type.equals("Person") || type.equals("GroupChat"))) {
            c.error(422, "profile_type must be Person or GroupChat");
            return;
        }
        if (!update && (name == null || name.trim().isEmpty())) {
            c.error(422, "target_name is required");
            return;
        }
        boolean force = b.has("forcecreate") && b.get("forcecreate").getAsBoolean();
        synchronized (c.store) {
            Target t = null;
            if (update) {
                t = owned(c, b.has("target_id") ? b.get("target_id").getAsInt() : null);
                if (t == null) {
                    c.error(404, "聊天对象不存在");
                    return;
                }
            }
            if (name != null && !force) {
                for (Target x : c.store.targets.values()) {
                    if (x != t && x.userId == c.user.id && x.name.equals(name.trim()) && type.equals(x.type)) {
                        c.error(400, "同名聊天对象已存在");
                        return;
                    }
                }
            }
            if (t == null) t = c.store.newTarget(c.user);
            if (name != null) t.name = name.trim();
            t.type = type;
            if (b.has("target_platform") && b.get("target_platform").isJsonArray()) {
                t.platforms = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray("target_platform")) t.platforms.add(e.getAsString());
            }
            if (b.has("profile_avatar_url")) t.avatarUrl = text(b, "profile_avatar_url");
            if (b.has("profile_user_notes")) t.notes = text(b, "profile_user_notes");
            if (b.has("person_gender")) t.gender = text(b, "person_gender");
            if (b.has("person_birth_year")) t.birthYear = b.get("person_birth_year").getAsInt();
            if (b.has("person_birth_month_day")) t.birthMonthDay = text(b, "person_birth_month_day");
            if (b.has("person_mbti_type")) t.mbti = text(b, "person_mbti_type");
            if (b.has("group_purpose")) t.purpose = text(b, "group_purpose");
            if (b.has("group_rules")) t.rules = text(b, "group_rules");
            t.updateTime = Store.now();
            c.ok(t.view());
        }
    }

    private static void delete(Call c) throws IOException {
        synchronized (c.store) {
            Target t = owned(c, Integer.valueOf(c.path("target_id")));
            if (t == null) {
                c.error(404, "聊天对象不存在");
                return;
            }
            c.store.targets.remove(t.id);
            c.ok(map("message", "聊天对象已删除", "target_id", t.id));
        }
    }

    private static void avatars(Call c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Store.AvatarDef a : Store.AVATARS) {
            list.add(map("id", a.id, "name", a.name, "avatar_url", c.baseUrl() + "/static/img/avatar-" + a.id + ".png",
                    "type", a.type));
        }
        c.ok(map("code", 0, "message", "ok", "data", map("avatars", list)));
    }

    /** 对象的记忆：来自资料、备注和用它生成回复的记录 */
    private static void memory(Call c) throws IOException {
        synchronized (c.store) {
            Target t = owned(c, Integer.valueOf(c.path("target_id")));
            if (t == null) {
                c.error(404, "聊天对象不存在");
                return;
            }
            List<String> facts = new ArrayList<>();
            facts.add((t.isGroup() ? "群聊：" : "称呼：") + t.name);
            if (!t.platforms.isEmpty()) facts.add("聊天平台：" + String.join("、", t.platforms));
            if (t.gender != null) facts.add("性别：" + ("Male".equals(t.gender) ? "男" : "Female".equals(t.gender) ? "女" : t.gender));
            if (t.birthYear != null || t.birthMonthDay != null) {
                facts.add("生日：" + (t.birthYear == null ? "" : t.birthYear + "-") + (t.birthMonthDay == null ? "" : t.birthMonthDay));
            }
            if (t.mbti != null) facts.add("MBTI：" + t.mbti);
            if (t.purpose != null) facts.add("群类型：" + t.purpose);
            if (t.rules != null) facts.add("群规：" + t.rules);
            if (t.notes != null && !t.notes.isEmpty()) facts.add("备注：" + t.notes);
            String stage = t.replies < 3 ? "初识" : t.replies < 10 ? "熟悉" : "亲密";
            String summary = "已为" + Composer.describe(t) + "生成过" + t.replies + "次回复，关系处于" + stage + "阶段。";
            c.ok(map("data", map("semantic_memory", map(
                            "current_state", map("pending_task", t.lastInput, "relationship_stage", stage),
                            "key_facts", facts, "last_summarized_ts", t.lastReplyAt != null ? t.lastReplyAt : t.updateTime,
                            "summary", summary), "target_id", t.id),
                    "message", "ok", "status", "success"));
        }
    }

    private static void uploadAvatar(Call c) throws IOException {
        List<BackendStub.Part> files = c.files("file");
        if (files.isEmpty() || files.get(0).bytes.length == 0) {
            c.error(422, "file is required");
            return;
        }
        BackendStub.Part f = files.get(0);
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : ".jpg";
        String name = Store.hex(8) + ext;
        Store.Upload u = new Store.Upload();
        u.name = name;
        u.contentType = f.contentType == null ? "image/jpeg" : f.contentType;
        u.bytes = f.bytes;
        synchronized (c.store) {
            c.store.uploads.put(name, u);
        }
        c.ok(map("message", "上传成功", "url", c.baseUrl() + "/static/uploads/" + name, "filename", name));
    }

    // ---------- 对话式创建 ----------
    private static void createDraft(Call c) throws IOException {
        TargetDraft d = new TargetDraft();
        d.sessionId = UUID.randomUUID().toString();
        d.userId = c.user.id;
        synchronized (c.store) {
            c.store.drafts.put(d.sessionId, d);
        }
        c.ok(map("session_id", d.sessionId, "message", "会话已创建"));
    }

    private static final String DONE = "(?s).*(没有了|没了|就这些|完成|好了|可以了).*";

    private static void draftStream(Call c) throws IOException {
        JsonObject b = c.json();
        String input = text(b, "user_input");
        String reasoning, reply;
        Target created = null;
        synchronized (c.store) {
            TargetDraft d = c.store.drafts.get(text(b, "session_id"));
            if (d == null || d.userId != c.user.id) {
                c.error(404, "会话不存在");
                return;
            }
            if (b.has("target_name")) d.name = text(b, "target_name");
            if (b.has("profile_type")) d.type = text(b, "profile_type");
            if (b.has("profile_platform")) d.platform = text(b, "profile_platform");
            if (b.has("person_gender")) d.gender = text(b, "person_gender");
            if (b.has("person_birth_year")) d.birthYear = b.get("person_birth_year").getAsInt();
            if (b.has("person_birth_month_day")) d.birthMonthDay = text(b, "person_birth_month_day");
            if (b.has("person_mbti_type")) d.mbti = text(b, "person_mbti_type");
            if (b.has("group_purpose")) d.purpose = text(b, "group_purpose");
            if (input != null && !input.trim().isEmpty() && d.targetId == null) d.answers.add(Composer.clean(input));
            int answered = d.answers.size();
            reasoning = "已知：" + Composer.draftFacts(d) + "，已回答" + answered + "个问题。";
            if (d.name == null) {
                reply = "先告诉我Ta的称呼吧。";
            } else if (d.targetId != null) {
                created = c.store.targets.get(d.targetId);
                reply = d.name + "已经创建好了。";
            } else if (answered == 0) {
                reply = Composer.draftOpening(d) + Composer.draftQuestion(d, 0);
            } else if (answered == 1 && (input == null || !input.matches(DONE))) {
                reply = "了解，「" + Composer.shorten(input, 16) + "」。" + Composer.draftQuestion(d, 1);
            } else {
                created = createFromDraft(c, d, d.type);
                reply = "好的，" + Composer.describe(created) + "的资料整理好了：" + String.join("；", d.answers) + "。";
            }
        }
        BackendStub.Sse sse = c.sse("event_type");
        String id = UUID.randomUUID().toString();
        sse.event("chat_start", null, id);
        sse.tokens("reasoning_token", reasoning, id);
        sse.tokens("chat_token", reply, id);
        if (created != null) {
            sse.event("chat_target_created", BackendStub.GSON.toJson(map("target_id", created.id, "target_name", created.name)), id);
        }
        sse.event("chat_end", null, id);
    }

    private static Target createFromDraft(Call c, TargetDraft d, String type) {
        Target t = c.store.newTarget(c.user);
        t.name = d.name;
        t.type = type == null ? "Person" : type;
        if (d.platform != null) t.platforms.add(d.platform);
        t.gender = d.gender;
        t.birthYear = d.birthYear;
        t.birthMonthDay = d.birthMonthDay;
        t.mbti = d.mbti;
        t.purpose = d.purpose;
        t.notes = d.answers.isEmpty() ? null : String.join("；", d.answers);
        if (t.isGroup() && d.answers.size() > 1) t.rules = d.answers.get(1);
        d.targetId = t.id;
        BackendStub.log("chat target " + t.id + " created from session " + d.sessionId);
        return t;
    }

    /** target_type：1 个人，2 群聊 */
    private static void fromDraft(Call c) throws IOException {
        Integer type = c.integer("target_type");
        synchronized (c.store) {
            TargetDraft d = c.store.drafts.get(c.str("session_id"));
            if (d == null || d.userId != c.user.id) {
                c.error(404, "会话不存在");
                return;
            }
            Target t = d.targetId == null ? null : c.store.targets.get(d.targetId);
            if (t == null) {
                if (d.name == null) {
                    c.error(400, "会话中还没有对象的称呼");
                    return;
                }
                t = createFromDraft(c, d, type == null ? d.type : type == 2 ? "GroupChat" : "Person");
            }
            c.ok(t.view());
        }
    }

    // ---------- 风格 ----------
    private static Map<String, Object> gridItem(Call c, Store.StyleDef s, boolean collected) {
        return map("id", s.id, "style_intro", s.intro, "style_name", s.name,
                "style_pic", c.baseUrl() + "/static/img/style-" + s.id + ".png", "is_collected", collected, "tag", s.tags);
    }

    private static void configStyle(Call c) throws IOException {
        synchronized (c.store) {
            User u = c.bearerUser(); // 键盘不带令牌请求，此时都未收藏
            List<Object> config = new ArrayList<>();
            for (Store.StyleDef s : Store.STYLES) config.add(gridItem(c, s, u != null && u.favoriteStyles.contains(s.id)));
            c.ok(map("config", config));
        }
    }

    /** v1：收藏的风格（按收藏顺序）；v2：全部风格，收藏的在前并带 index */
    private static void favorites(Call c) throws IOException {
        synchronized (c.store) {
            List<Object> out = new ArrayList<>();
            List<Integer> favs = c.user.favoriteStyles;
            if (c.version.equals("v1")) {
                for (int id : favs) out.add(gridItem(c, Store.style(id), true));
            } else {
                int index = 0;
                for (int id : favs) out.add(helloStyle(c, Store.style(id), true, index++));
                for (Store.StyleDef s : Store.STYLES) if (!favs.contains(s.id)) out.add(helloStyle(c, s, false, index++));
            }
            c.ok(out);
        }
    }

    private static Map<String, Object> helloStyle(Call c, Store.StyleDef s, boolean collected, int index) {
        Map<String, Object> m = gridItem(c, s, collected);
        m.put("favorite_time", collected ? c.user.favoriteTimes.getOrDefault(s.id, c.user.registeredAt) : "");
        m.put("extra", "");
        m.put("index", index);
        return m;
    }

    private static List<Integer> styleIds(Call c, String key) throws IOException {
        List<Integer> ids = new ArrayList<>();
        JsonElement e = c.json().get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsInt());
        return ids;
    }

    private static void changeFavorites(Call c, boolean add) throws IOException {
        List<Integer> ids = styleIds(c, "style_id");
        for (int id : ids) {
            if (Store.style(id) == null) {
                c.error(404, "风格不存在：" + id);
                return;
            }
        }
        synchronized (c.store) {
            for (Integer id : ids) {
                if (add && !c.user.favoriteStyles.contains(id)) {
                    c.user.favoriteStyles.add(id);
                    c.user.favoriteTimes.put(id, Store.now());
                } else if (!add) {
                    c.user.favoriteStyles.remove(id);
                }
            }
            c.ok(map("success", true, "message", add ? "已收藏" : "已取消收藏", "style_id", c.user.favoriteStyles));
        }
    }

    /** 按 index 重排收藏 */
    private static void orderFavorites(Call c) throws IOException {
        JsonElement e = c.json().get("styles");
        List<int[]> pairs = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject o = x.getAsJsonObject();
                int id = o.get("id").getAsInt();
                if (Store.style(id) == null) {
                    c.error(404, "风格不存在：" + id);
                    return;
                }
                pairs.add(new int[]{id, o.get("index").getAsInt()});
            }
        }
        pairs.sort(Comparator.comparingInt(p -> p[1]));
        synchronized (c.store) {
            List<Integer> favs = c.user.favoriteStyles;
            favs.clear();
            for (int[] p : pairs) if (!favs.contains(p[0])) favs.add(p[0]);
            c.ok(map("success", true, "message", "排序已保存", "style_id", favs));
        }
    }

    // ---------- 角色 ----------
    private static Map<String, Object> roleView(Call c, UserRole r) {
        return map("id", r.id, "user_id", c.user.id, "role_id", r.def.roleId, "role_type", r.def.type, "index", r.index,
                "active", r.active, "role_name", r.def.name, "role_description", r.def.description,
                "role_image", c.baseUrl() + "/static/img/role-" + r.def.roleId + ".png", "tags", r.def.tags);
    }

    private static Map<String, Object> rolesOf(Call c, int type) {
        List<UserRole> list = new ArrayList<>(c.user.roles.get(type));
        list.sort(Comparator.comparingInt(r -> r.index));
        List<Object> out = new ArrayList<>();
        for (UserRole r : list) out.add(roleView(c, r));
        return map("role_type", type, "user_roles", out);
    }

    private static Integer roleType(String s) {
        return "1".equals(s) ? Integer.valueOf(1) : "2".equals(s) ? Integer.valueOf(2) : null;
    }

    private static void roles(Call c) throws IOException {
        Integer type = roleType(c.path("role_type"));
        if (type == null) {
            c.error(404, "角色类型不存在");
            return;
        }
        synchronized (c.store) {
            c.ok(rolesOf(c, type));
        }
    }

    private static void updateRoles(Call c) throws IOException {
        Integer type = roleType(c.str("role_type"));
        JsonElement e = c.json().get("user_roles");
        if (type == null || e == null || !e.isJsonArray()) {
            c.error(422, "role_type and user_roles are required");
            return;
        }
        synchronized (c.store) {
            JsonArray items = e.getAsJsonArray();
            for (JsonElement x : items) {
                int roleId = x.getAsJsonObject().get("role_id").getAsInt();
                if (c.user.roles.get(type).stream().noneMatch(r -> r.def.roleId == roleId)) {
                    c.error(404, "角色不存在：" + roleId);
                    return;
                }
            }
            for (JsonElement x : items) {
                JsonObject o = x.getAsJsonObject();
                for (UserRole r : c.user.roles.get(type)) {
                    if (r.def.roleId != o.get("role_id").getAsInt()) continue;
                    if (o.has("index")) r.index = o.get("index").getAsInt();
                    if (o.has("active")) r.active = o.get("active").getAsBoolean();
                }
            }
            Map<String, Object> out = rolesOf(c, type);
            out.put("success", true);
            out.put("message", "角色已更新");
            c.ok(out);
        }
    }

    // ---------- 图片 ----------
    /** 读出图片宽高；不是图片时为 {0, 0} */
    static int[] imageSize(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            if (it.hasNext()) {
                ImageReader r = it.next();
                try {
                    r.setInput(in);
                    return new int[]{r.getWidth(0), r.getHeight(0)};
                } finally {
                    r.dispose();
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // 不是可读的图片
        }
        return new int[]{0, 0};
    }

    /** /static/uploads/{name}：上传的头像；/static/img/{key}.png：按 key 生成的纯色圆形图 */
    static void serveStatic(Call c) throws IOException {
        String path = c.ex.getRequestURI().getPath();
        if (path.startsWith("/static/uploads/")) {
            Store.Upload u;
            synchronized (c.store) {
                u = c.store.uploads.get(path.substring("/static/uploads/".length()));
            }
            if (u == null) c.error(404, "Not Found");
            else c.bytes(u.contentType, u.bytes);
        } else if (path.matches("/static/img/[\\w-]+\\.png")) {
            c.bytes("image/png", picture(path.substring("/static/img/".length())));
        } else if (path.matches("/static/(user|privacy|recharge)\\.html")) {
            // 协议页（用户协议、隐私政策、充值协议），由 WebView 打开
            String title = path.contains("user") ? "用户协议" : path.contains("privacy") ? "隐私政策" : "充值协议";
            c.bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } else {
            c.error(404, "Not Found");
        }
    }

    private static byte[] picture(String key) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float hue = (key.hashCode() & 0xffff) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.95f));
        g.fillOval(0, 0, 96, 96);
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.7f));
        g.fillOval(28, 28, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
