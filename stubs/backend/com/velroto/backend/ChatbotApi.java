/*
 * Backend stand-in (see BackendStub): the chat with AI masters — masters, sample questions,
 * sessions (create, list, statistics, title, delete), the history kept per session, and the SSE
 * stream chatbot/chat/stream, whose messages are stored in the session as they are streamed.
 */
package com.velroto.backend;

import static com.velroto.backend.BackendStub.map;

import com.velroto.backend.BackendStub.Call;
import com.velroto.backend.Store.ChatSession;
import com.velroto.backend.Store.MasterDef;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatbotApi {
    private ChatbotApi() {}

    /** 每条消息消耗的积分（会员不消耗） */
    static final int MESSAGE_COST = 1;

    static void register(BackendStub s) {
        s.route("GET", "v2", "chatbot/masters", false, ChatbotApi::masters);
        s.route("GET", "v2", "chatbot/sample-questions", false, ChatbotApi::questions);
        s.route("POST", "v2", "chat-sessions/create", true, ChatbotApi::create);
        s.route("GET", "v2", "chat-sessions/statistics", true, ChatbotApi::statistics);
        s.route("GET", "v2", "chat-sessions/list", true, ChatbotApi::list);
        s.route("GET", "v2", "chat-sessions/{session_id}", true, ChatbotApi::get);
        s.route("DELETE", "v2", "chat-sessions/{session_id}", true, ChatbotApi::delete);
        s.route("GET", "v2", "chatbot/history/{session_id}", true, ChatbotApi::history);
        s.route("POST", "v2", "chatbot/history/update-title", true, ChatbotApi::updateTitle);
        s.route("POST", "v2", "chatbot/chat/stream", true, ChatbotApi::stream);
    }

    /** 消息的文字部分（content 为字符串或 text/image_url 数组） */
    static String textOf(Map<String, Object> message) {
        Object content = message.get("content");
        if (content instanceof String) return ((String) content).isEmpty() ? null : (String) content;
        if (content instanceof List) {
            for (Object part : (List<?>) content) {
                Map<?, ?> p = (Map<?, ?>) part;
                if ("text".equals(p.get("type"))) return (String) p.get("text");
            }
        }
        return null;
    }

    private static ChatSession owned(Call c, String id) {
        ChatSession s = id == null ? null : c.store.chatSessions.get(id);
        return s != null && s.userId == c.user.id ? s : null;
    }

    private static void masters(Call c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (MasterDef m : Store.MASTERS) {
            list.add(map("id", m.id, "name", m.name, "description", m.description,
                    "avatar_url", c.baseUrl() + "/static/img/master-" + m.id + ".png",
                    "rag_collection_id", "rag-" + m.id, "llm_config_id", m.sortOrder, "sort_order", m.sortOrder));
        }
        c.ok(map("success", true, "masters", list));
    }

    private static void questions(Call c) throws IOException {
        String master = c.query("emotion_master_id"), l1 = c.query("category_level1"), l2 = c.query("category_level2");
        int limit = Math.max(0, c.queryInt("limit", 100));
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (Store.QuestionDef q : Store.QUESTIONS) {
            if ((master != null && !master.equals(q.masterId)) || (l1 != null && !l1.equals(q.level1))
                    || (l2 != null && !l2.equals(q.level2))) continue;
            total++;
            if (list.size() < limit) {
                list.add(map("id", q.id, "category_level1", q.level1, "category_level2", q.level2,
                        "question_text", q.text, "emotion_master_id", q.masterId));
            }
        }
        c.ok(map("success", true, "questions", list, "total", total));
    }

    private static ChatSession newSession(Call c, String id, String masterId, String title) {
        ChatSession s = new ChatSession();
        s.id = id;
        s.userId = c.user.id;
        s.masterId = masterId;
        s.title = title;
        s.createdAt = Store.now();
        s.updatedAt = s.createdAt;
        c.store.chatSessions.put(s.id, s);
        return s;
    }

    private static void create(Call c) throws IOException {
        String masterId = c.str("emotion_master_id"), title = c.str("title");
        if (masterId != null && Store.master(masterId) == null) {
            c.error(404, "导师不存在");
            return;
        }
        synchronized (c.store) {
            ChatSession s = newSession(c, UUID.randomUUID().toString(), masterId, title);
            c.ok(map("success", true, "session_id", s.id, "title", s.title == null ? "" : s.title,
                    "created_at", s.createdAt, "message", "会话已创建"));
        }
    }

    private static List<ChatSession> mine(Call c) {
        List<ChatSession> out = new ArrayList<>();
        for (ChatSession s : c.store.chatSessions.values()) if (s.userId == c.user.id) out.add(s);
        out.sort(Comparator.comparing((ChatSession s) -> s.updatedAt).reversed());
        return out;
    }

    private static void statistics(Call c) throws IOException {
        synchronized (c.store) {
            List<ChatSession> all = mine(c);
            String weekAgo = LocalDateTime.now().minusDays(7).format(Store.TIME);
            int withSummary = 0, recent = 0;
            for (ChatSession s : all) {
                if (s.summary != null) withSummary++;
                if (s.updatedAt.compareTo(weekAgo) >= 0) recent++;
            }
            double rate = all.isEmpty() ? 0 : Math.round(withSummary * 1000.0 / all.size()) / 10.0;
            c.ok(map("success", true, "statistics", List.of(map("total_sessions", all.size(),
                    "sessions_with_summary", withSummary, "recent_sessions_7days", recent, "summary_rate", rate))));
        }
    }

    private static void list(Call c) throws IOException {
        int limit = Math.max(0, c.queryInt("limit", 20)), offset = Math.max(0, c.queryInt("offset", 0));
        synchronized (c.store) {
            List<ChatSession> all = mine(c);
            List<Object> page = new ArrayList<>();
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i).view());
            c.ok(map("success", true, "sessions", page, "total_count", all.size(), "limit", limit, "offset", offset,
                    "has_more", offset + limit < all.size()));
        }
    }

    private static void get(Call c) throws IOException {
        synchronized (c.store) {
            ChatSession s = owned(c, c.path("session_id"));
            if (s == null) c.error(404, "会话不存在");
            else c.ok(map("success", true, "session", s.view()));
        }
    }

    private static void delete(Call c) throws IOException {
        synchronized (c.store) {
            ChatSession s = owned(c, c.path("session_id"));
            if (s == null) {
                c.error(404, "会话不存在");
                return;
            }
            c.store.chatSessions.remove(s.id);
            c.ok(map("success", true, "session_id", s.id, "message", "会话已删除"));
        }
    }

    private static void history(Call c) throws IOException {
        synchronized (c.store) {
            ChatSession s = owned(c, c.path("session_id"));
            if (s == null) {
                c.error(404, "会话不存在");
                return;
            }
            c.ok(map("success", true, "session_id", s.id, "messages", new ArrayList<>(s.messages),
                    "summary", s.summary, "title", s.title, "emotion_master_id", s.masterId));
        }
    }

    private static void updateTitle(Call c) throws IOException {
        String title = c.str("title");
        if (title == null || title.trim().isEmpty()) {
            c.error(422, "title is required");
            return;
        }
        synchronized (c.store) {
            ChatSession s = owned(c, c.str("session_id"));
            if (s == null) {
                c.error(404, "会话不存在");
                return;
            }
            s.title = title.trim();
            s.updatedAt = Store.now();
            c.ok(map("success", true, "message", "标题已更新", "session_id", s.id, "new_title", s.title));
        }
    }

    /**
     * multipart：session_id、emotion_master_id、user_input、url、file×n。会话不存在时按该 id 建立
     * （App 本地生成的 UUID）。用户消息先存入历史，AI 回复边流式输出边写入历史。
     */
    private static void stream(Call c) throws IOException {
        String sessionId = c.str("session_id"), masterId = c.str("emotion_master_id");
        String input = c.str("user_input"), url = c.str("url");
        List<BackendStub.Part> files = c.files("file");
        if (sessionId == null || sessionId.isEmpty() || ((input == null || input.trim().isEmpty()) && files.isEmpty())) {
            c.error(422, "session_id and user_input or file are required");
            return;
        }
        String id = UUID.randomUUID().toString();
        String[] composed;
        Map<String, Object> answer;
        boolean paid;
        ChatSession s;
        synchronized (c.store) {
            s = c.store.chatSessions.get(sessionId);
            if (s != null && s.userId != c.user.id) {
                c.error(404, "会话不存在");
                return;
            }
            if (s == null) s = newSession(c, sessionId, null, null);
            if (masterId != null && !masterId.isEmpty() && Store.master(masterId) != null) s.masterId = masterId;
            MasterDef m = s.masterId == null ? Store.MASTERS.get(0) : Store.master(s.masterId);
            paid = AccountApi.spend(c.store, c.user, MESSAGE_COST, "和" + m.name + "聊天");
            if (paid) {
                List<String> imageUrls = new ArrayList<>();
                for (BackendStub.Part f : files) {
                    Store.Upload u = new Store.Upload();
                    u.name = Store.hex(8) + ".jpg";
                    u.contentType = "image/jpeg";
                    u.bytes = f.bytes;
                    c.store.uploads.put(u.name, u);
                    imageUrls.add(c.baseUrl() + "/static/uploads/" + u.name);
                }
                if (url != null && !url.isEmpty()) imageUrls.add(url);
                String text = input == null ? "" : input.trim();
                Object content = text;
                if (!imageUrls.isEmpty()) {
                    List<Object> parts = new ArrayList<>();
                    if (!text.isEmpty()) parts.add(map("type", "text", "text", text));
                    for (String u : imageUrls) parts.add(map("type", "image_url", "image_url", map("url", u)));
                    content = parts;
                }
                s.messages.add(map("role", "user", "content", content));
                if (s.title == null || s.title.isEmpty()) s.title = text.isEmpty() ? "图片对话" : Composer.shorten(text, 12);
                composed = Composer.chatbot(m, text, imageUrls.size(), s.lastTopic, s.messages.size());
                s.lastTopic = composed[3];
                answer = map("role", "assistant", "content", "", "reasoning_content", composed[0]);
                s.messages.add(answer);
                s.updatedAt = Store.now();
            } else {
                composed = null;
                answer = null;
            }
        }
        BackendStub.Sse sse = c.sse("event_type");
        sse.event("chat_start", null, id);
        if (!paid) {
            sse.event("error", "积分不足，请开通会员或完成任务获取积分", id);
            return;
        }
        final ChatSession session = s;
        sse.tokens("reasoning_token", composed[0], id);
        sse.tokens("chat_token", composed[1], id, token -> {
            synchronized (c.store) {
                answer.put("content", answer.get("content") + token);
            }
        });
        sse.event("suggested_questions", composed[2], id);
        sse.event("chat_end", null, id);
        synchronized (c.store) {
            int rounds = session.messages.size() / 2;
            if (rounds >= 2) {
                session.summary = "聊了" + rounds + "轮，主要关于" + session.lastTopic + "：" + Composer.shorten(session.title, 12);
            }
        }
    }
}
