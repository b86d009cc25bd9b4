/*
 * Backend stand-in (see BackendStub): the keyboard's and the floating ball's AI replies — the
 * non-streaming liao/suggest_text, liao/begging and liao/suggest, the SSE streams liao/reply_think
 * ("preamble&&reply||explain@@...&&think"), liao/polish ("text||explain@@...") and liao/athink
 * (think text), and liao/consistency.
 * The screenshot is kept per session_id, so a request without a file reuses the last one.
 */
package com.velroto.backend;

import static com.velroto.backend.BackendStub.map;

import com.velroto.backend.BackendStub.Call;
import com.velroto.backend.Store.ReplySession;
import com.velroto.backend.Store.RoleDef;
import com.velroto.backend.Store.StyleDef;
import com.velroto.backend.Store.Target;
import com.velroto.backend.Store.UserRole;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LiaoApi {
    private LiaoApi() {}

    /** 截图回复的积分：普通 2，大师 3，加载更多 1（与 App 本地预扣一致） */
    static final int NORMAL_COST = 2, MASTER_COST = 3, LOAD_MORE_COST = 1;

    static void register(BackendStub s) {
        s.route("POST", "v1", "liao/suggest_text", true, LiaoApi::suggestText);
        s.route("POST", "v1", "liao/begging", true, LiaoApi::begging);
        s.route("POST", "v1", "liao/suggest", true, LiaoApi::suggest);
        s.route("POST", "v2", "liao/reply_think", true, LiaoApi::replyThink);
        s.route("POST", "v2", "liao/polish", true, LiaoApi::polish);
        s.route("POST", "v1", "liao/athink", true, LiaoApi::athink);
        s.route("GET", "v1", "liao/consistency/{session_id}", true, LiaoApi::consistency);
    }

    /** 该用户的截图会话，每次请求计数加一 */
    private static ReplySession session(Call c, String id) {
        String key = c.user.id + ":" + (id == null ? "" : id);
        ReplySession s = c.store.replySessions.computeIfAbsent(key, k -> new ReplySession());
        s.id = id;
        s.userId = c.user.id;
        s.requests++;
        return s;
    }

    /** style_ids："3" 或 "1,2" 或 "[1,2]"；没有时用收藏的风格 */
    private static List<StyleDef> styles(Call c, String styleIds) {
        List<StyleDef> out = new ArrayList<>();
        if (styleIds != null) {
            Matcher m = Pattern.compile("\\d+").matcher(styleIds);
            while (m.find()) {
                StyleDef s = Store.style(Integer.parseInt(m.group()));
                if (s != null && !out.contains(s)) out.add(s);
            }
        }
        if (out.isEmpty()) for (int id : c.user.favoriteStyles) out.add(Store.style(id));
        if (out.isEmpty()) out.addAll(Store.STYLES.subList(0, 3));
        return out;
    }

    private static Map<String, Object> item(StyleDef s, String[] text) {
        return map("style_id", String.valueOf(s.id), "style_name", s.name, "content", text[0], "explain", text[1]);
    }

    /** 上次用过的对象（开场白、建议没有 target_id 时用它） */
    private static Target lastTarget(Call c, ReplySession s) {
        for (int i = s.targetIds.size() - 1; i >= 0; i--) {
            Target t = TargetApi.owned(c, s.targetIds.get(i));
            if (t != null) return t;
        }
        return null;
    }

    private static void suggestText(Call c) throws IOException {
        String input = c.str("user_input");
        if (input == null || Composer.clean(input).isEmpty()) {
            c.error(422, "user_input is required");
            return;
        }
        synchronized (c.store) {
            ReplySession s = session(c, c.str("session_id"));
            List<Object> items = new ArrayList<>();
            for (StyleDef style : styles(c, c.str("style_ids"))) items.add(item(style, Composer.rewrite(style, input, s.requests)));
            c.ok(map("suggest_chat_response", items));
        }
    }

    /** 开场白：指定一个风格时给三条，否则每个风格一条 */
    private static void begging(Call c) throws IOException {
        synchronized (c.store) {
            ReplySession s = session(c, c.str("session_id"));
            Target t = lastTarget(c, s);
            List<StyleDef> list = styles(c, c.str("style_ids"));
            List<Object> items = new ArrayList<>();
            int count = list.size() == 1 ? 3 : 1;
            for (StyleDef style : list) {
                for (int i = 0; i < count; i++) items.add(item(style, Composer.opener(style, t, s.requests * count + i)));
            }
            c.ok(map("suggest_chat_response", items));
        }
    }

    /** 存下上传的截图；返回本次用的图片，没有时为 null */
    private static Composer.Image image(Call c, ReplySession s, boolean longShot) throws IOException {
        List<BackendStub.Part> files = c.files("file");
        if (!files.isEmpty() && files.get(0).bytes.length > 0) {
            s.image = files.get(0).bytes;
            int[] size = TargetApi.imageSize(s.image);
            s.width = size[0];
            s.height = size[1];
            return new Composer.Image(s.width, s.height, longShot, false);
        }
        return s.image == null ? null : new Composer.Image(s.width, s.height, longShot, true);
    }

    private static Target target(Call c, ReplySession s) throws IOException {
        Integer id = c.integer("target_id");
        if (id == null || id <= 0) return null;
        Target t = TargetApi.owned(c, id);
        if (t != null) s.targetIds.add(id);
        return t;
    }

    private static void suggest(Call c) throws IOException {
        synchronized (c.store) {
            ReplySession s = session(c, c.str("session_id"));
            Composer.Image img = image(c, s, false);
            if (img == null) {
                c.error(400, "请先上传截图");
                return;
            }
            Target t = lastTarget(c, s);
            List<Object> items = new ArrayList<>();
            int k = 0;
            for (StyleDef style : styles(c, c.str("style_ids"))) {
                String[] text = Composer.replies(style.voice, style.intro, t, false, 1, s.requests + k++).get(0);
                items.add(item(style, new String[]{text[0], text[1] + "（" + img.describe() + "）"}));
            }
            Store.Upload u = new Store.Upload();
            u.name = Store.hex(8) + ".jpg";
            u.contentType = "image/jpeg";
            u.bytes = s.image;
            c.store.uploads.put(u.name, u);
            c.ok(map("data", map("fileUrl", c.baseUrl() + "/static/uploads/" + u.name, "promptVersion", "stand-in-1",
                    "llmName", "backend-stand-in"), "suggest_chat_response", items));
        }
    }

    /** role_id 为 0 或未知时用用户排第一的启用角色（识图角色） */
    private static RoleDef role(Call c) throws IOException {
        Integer id = c.integer("role_id");
        RoleDef def = id == null ? null : Store.role(id);
        if (def != null) return def;
        UserRole first = null;
        for (UserRole r : c.user.roles.get(2)) if (r.active && (first == null || r.index < first.index)) first = r;
        return first != null ? first.def : Store.role(101);
    }

    private static void replyThink(Call c) throws IOException {
        boolean master = c.bool("master_model"), loadMore = c.bool("is_loadmore");
        String text;
        synchronized (c.store) {
            ReplySession s = session(c, c.str("session_id"));
            Composer.Image img = image(c, s, c.bool("is_long_image"));
            if (img == null) {
                c.error(400, "请先上传截图");
                return;
            }
            int cost = loadMore ? LOAD_MORE_COST : master ? MASTER_COST : NORMAL_COST;
            if (!AccountApi.spend(c.store, c.user, cost, master ? "大师模式AI回复" : "AI回复")) {
                c.error(403, "积分不足");
                return;
            }
            Target t = target(c, s);
            RoleDef role = role(c);
            text = Composer.replyThink(img, role, t, master, loadMore, s.requests);
            if (c.store.cutReplyStreams > 0) {
                c.store.cutReplyStreams--;
                text = text.substring(0, text.lastIndexOf("&&"));
            }
            if (t != null) {
                t.replies++;
                t.lastReplyAt = Store.now();
            }
        }
        BackendStub.Sse sse = c.sse("type");
        String id = UUID.randomUUID().toString();
        sse.event("chat_start", null, id);
        sse.tokens("chat_token", text, id);
        sse.event("chat_end", null, id);
    }

    /** 润色角色（role_type 1）：role_id 未知时用用户排第一的启用角色 */
    private static RoleDef polishRole(Call c) throws IOException {
        Integer id = c.integer("role_id");
        RoleDef def = id == null ? null : Store.role(id);
        if (def != null && def.type == 1) return def;
        UserRole first = null;
        for (UserRole r : c.user.roles.get(1)) if (r.active && (first == null || r.index < first.index)) first = r;
        return first != null ? first.def : Store.role(1);
    }

    /** 润色输入的文字（键盘润色页、App 润色页），按角色语气流式给出几种说法；每次 1 积分 */
    private static void polish(Call c) throws IOException {
        String input = c.str("user_input");
        if (input == null || Composer.clean(input).isEmpty()) {
            c.error(422, "user_input is required");
            return;
        }
        String text;
        synchronized (c.store) {
            if (!AccountApi.spend(c.store, c.user, LOAD_MORE_COST, "润色")) {
                c.error(403, "积分不足");
                return;
            }
            ReplySession s = session(c, c.str("session_id"));
            text = Composer.polish(polishRole(c), input, s.requests);
        }
        BackendStub.Sse sse = c.sse("type");
        String id = UUID.randomUUID().toString();
        sse.event("chat_start", null, id);
        sse.tokens("chat_token", text, id);
        sse.event("chat_end", null, id);
    }

    private static void athink(Call c) throws IOException {
        String text;
        synchronized (c.store) {
            ReplySession s = session(c, c.str("session_id"));
            Composer.Image img = image(c, s, false);
            if (img == null) {
                c.error(400, "请先上传截图");
                return;
            }
            text = Composer.think(img, role(c), target(c, s), false);
        }
        BackendStub.Sse sse = c.sse("type");
        String id = UUID.randomUUID().toString();
        sse.event("chat_start", null, id);
        sse.tokens("chat_token", text, id);
        sse.event("chat_end", null, id);
    }

    /** 同一截图会话中用过的聊天对象是否一致 */
    private static void consistency(Call c) throws IOException {
        String id = c.path("session_id");
        synchronized (c.store) {
            ReplySession s = c.store.replySessions.get(c.user.id + ":" + id);
            if (s == null) {
                c.error(404, "会话不存在");
                return;
            }
            boolean consistent = s.targetIds.stream().distinct().count() <= 1;
            c.ok(map("session_id", id, "is_consistent", consistent,
                    "message", consistent ? "聊天对象一致" : "这次截图用过不同的聊天对象，请确认回复的是谁"));
        }
    }
}
