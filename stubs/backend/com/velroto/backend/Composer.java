/*
 * Backend stand-in (see BackendStub): writes the AI texts from what each request carries — the
 * user's words, the chosen style or role and its voice, master mode, the chat target's profile, the
 * image's size, the time of day and the conversation so far. A counter per session (load-more)
 * moves every list on, so no two answers in a row are the same.
 */
package com.velroto.backend;

import com.velroto.backend.Store.MasterDef;
import com.velroto.backend.Store.RoleDef;
import com.velroto.backend.Store.Target;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

final class Composer {
    private Composer() {}

    // ---------- 语气 ----------
    private static String[] prefixes(String voice) {
        switch (voice) {
            case "humor": return new String[]{"哈哈，", "笑死，", "我宣布，", "讲真，"};
            case "gentle": return new String[]{"嗯嗯，", "我懂的，", "抱抱，", ""};
            case "poetic": return new String[]{"像晚风一样，", "悄悄说一句，", "今天的云很好看，", ""};
            case "cool": return new String[]{"", "嗯。", "行，", ""};
            case "cute": return new String[]{"嘿嘿，", "呜呜，", "诶嘿，", ""};
            case "cheesy": return new String[]{"你知道吗，", "偷偷告诉你，", "我发现，", ""};
            case "boss": return new String[]{"听我的，", "这事定了，", "", "放心，"};
            default: return new String[]{"说真的，", "", "坦白讲，", "我想了想，"};
        }
    }

    private static String[] suffixes(String voice) {
        switch (voice) {
            case "humor": return new String[]{"😄", "，别问，问就是天赋", "（认真脸）", "，我先笑为敬"};
            case "gentle": return new String[]{"～", "，慢慢来就好", "，我一直在", "，别太累啦"};
            case "poetic": return new String[]{"。", "，像一首没写完的诗。", "，连风都温柔了。", "。"};
            case "cool": return new String[]{"。", "。", "，你自己体会。", "。"};
            case "cute": return new String[]{"嘛～", "呀～", "，好不好嘛", "～(｡･ω･｡)"};
            case "cheesy": return new String[]{"，不过比起这个，我更想你", "，因为是你呀", "，心动了吗", "，这句话只说给你听"};
            case "boss": return new String[]{"。", "，其他的交给我。", "，就这么办。", "，别担心。"};
            default: return new String[]{"。", "，这是我的真心话。", "。", "，你觉得呢？"};
        }
    }

    /** 用某种语气说出一句话 */
    static String voiced(String voice, String core, int variant) {
        String[] pre = prefixes(voice), suf = suffixes(voice);
        String c = core;
        if ("cool".equals(voice)) {
            int cut = c.indexOf('，');
            if (cut > 4) c = c.substring(0, cut);
        }
        return pre[Math.floorMod(variant, pre.length)] + c + suf[Math.floorMod(variant * 3 + 1, suf.length)];
    }

    /** 去掉首尾空白和句末标点 */
    static String clean(String input) {
        String s = input == null ? "" : input.trim().replaceAll("\\s+", " ");
        return s.replaceAll("[。！？!?.，,~～]+$", "");
    }

    static String shorten(String s, int max) {
        String c = clean(s);
        return c.length() <= max ? c : c.substring(0, max) + "…";
    }

    static String timeOfDay() {
        int h = LocalTime.now().getHour();
        return h < 5 ? "深夜" : h < 11 ? "早上" : h < 14 ? "中午" : h < 18 ? "下午" : h < 23 ? "晚上" : "深夜";
    }

    static String callName(Target t) {
        return t == null || t.name == null || t.name.isEmpty() ? "" : t.name;
    }

    /** 例如 "小雨（微信，INFP，女）" */
    static String describe(Target t) {
        List<String> bits = new ArrayList<>(t.platforms);
        if (t.mbti != null) bits.add(t.mbti);
        if ("Male".equals(t.gender)) bits.add("男");
        if ("Female".equals(t.gender)) bits.add("女");
        if (t.purpose != null) bits.add(t.purpose);
        return t.name + (bits.isEmpty() ? "" : "（" + String.join("，", bits) + "）");
    }

    private static String mbtiTip(Target t) {
        if (t == null || t.mbti == null || t.mbti.isEmpty()) return null;
        return t.mbti.toUpperCase().startsWith("E") ? "对方偏外向，回应热情一些、节奏快一些"
                : "对方偏内向，别追问太紧，给对方留出回复的空间";
    }

    private static String activity(Target t) {
        if (t != null && t.isGroup()) return "聚一聚";
        switch (timeOfDay()) {
            case "早上": return "吃早餐";
            case "中午": return "吃午饭";
            case "下午": return "喝杯咖啡";
            case "晚上": return "吃个饭";
            default: return "吃夜宵";
        }
    }

    // ---------- 键盘：建议、开场白 ----------
    /** 按风格改写用户输入（liao/suggest_text） */
    static String[] rewrite(Store.StyleDef style, String input, int variant) {
        String content = voiced(style.voice, clean(input), variant);
        String explain = style.name + "：" + style.intro + "，保留了你想表达的「" + shorten(input, 12) + "」";
        return new String[]{content, explain};
    }

    /** 润色（liao/polish）：按角色语气给出三种说法，"说法||说明@@说法||说明@@说法||说明" */
    static String polish(RoleDef role, String input, int variant) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (i > 0) sb.append("@@");
            sb.append(voiced(role.voice, clean(input), variant * 3 + i)).append("||").append(role.name).append("：")
                    .append(role.description).append("，保留了你想表达的「").append(shorten(input, 12)).append("」");
        }
        return sb.toString();
    }

    /** 开场白（liao/begging） */
    static String[] opener(Store.StyleDef style, Target t, int variant) {
        String name = callName(t);
        List<String> cores = new ArrayList<>();
        switch (timeOfDay()) {
            case "早上": cores.add(name + "早呀，今天起得这么早"); break;
            case "中午": cores.add(name + "午饭吃的什么呀"); break;
            case "下午": cores.add(name + "下午是不是有点犯困"); break;
            case "晚上": cores.add(name + "今天过得怎么样"); break;
            default: cores.add(name + "这么晚还没睡呀"); break;
        }
        if (t != null && t.isGroup()) cores.add("群里今天好安静，大家都在忙什么");
        if (t != null && t.notes != null && !t.notes.isEmpty()) cores.add("上次说到「" + shorten(t.notes, 10) + "」，后来怎么样了");
        if (t != null && t.mbti != null && t.mbti.toUpperCase().startsWith("E")) cores.add("周末有没有什么好玩的安排");
        else cores.add("最近有没有在追什么剧或者看什么书");
        cores.add("突然想起你，" + name + "最近还好吗");
        cores.add("改天一起" + activity(t) + "吧");
        String core = cores.get(Math.floorMod(variant, cores.size()));
        String explain = "结合" + (t == null ? timeOfDay() + "的时间" : "你对" + describe(t) + "的了解")
                + "，用" + style.name + "的方式开启话题";
        return new String[]{voiced(style.voice, core, variant), explain};
    }

    // ---------- 截图回复 ----------
    /** 截图的尺寸信息 */
    static final class Image {
        final int width, height;
        final boolean longShot, reused;

        Image(int width, int height, boolean longShot, boolean reused) {
            this.width = width;
            this.height = height;
            this.longShot = longShot;
            this.reused = reused;
        }

        String describe() {
            String kind = longShot ? "长截图" : "截图";
            if (width <= 0 || height <= 0) return "一张" + kind;
            int screens = Math.max(1, Math.round(height / (width * 2.0f)));
            return "一张" + width + "×" + height + "的" + kind + (screens > 1 ? "（约" + screens + "屏）" : "");
        }
    }

    private static final String[][] APPROACHES = {
            {"接住话题", "{n}你说的这个我很有共鸣，多讲讲"},
            {"表达关心", "{n}{t}还在忙吗，记得照顾好自己"},
            {"轻松调侃", "{n}你这么说，我可要当真了"},
            {"提出邀约", "{n}改天一起{a}吧"},
            {"真诚回应", "我认真看完了，想先听听{n}你怎么想"},
            {"转移话题", "说到这个，我{t}刚好遇到一件有意思的事"},
            {"表示认同", "确实，换我也会这么想"},
            {"适度示弱", "这个我不太懂，{n}教教我"},
            {"制造期待", "我有个想法，等{n}有空告诉你"},
    };

    /** 帮我回的 count 条，每条 {回复, 解释}；voice/description 来自角色或风格 */
    static List<String[]> replies(String voice, String description, Target t, boolean master, int count, int variant) {
        List<String[]> out = new ArrayList<>();
        String name = callName(t);
        for (int i = 0; i < count; i++) {
            String[] a = APPROACHES[Math.floorMod(variant * count + i, APPROACHES.length)];
            String core = a[1].replace("{n}", name).replace("{t}", timeOfDay()).replace("{a}", activity(t));
            String explain = a[0] + "：" + description;
            String tip = mbtiTip(t);
            if (master) explain += "。大师提示：" + (tip != null ? tip : "先确认对方的情绪，再推进话题");
            out.add(new String[]{voiced(voice, core, variant + i), explain});
        }
        return out;
    }

    /** liao/reply_think 的全文：前言&&回复@@回复…&&我想 */
    static String replyThink(Image img, RoleDef role, Target t, boolean master, boolean loadMore, int variant) {
        StringBuilder sb = new StringBuilder();
        sb.append("识别到").append(img.describe()).append("，")
                .append(t == null ? "未选择聊天对象" : "对象：" + describe(t))
                .append("，风格：").append(role.name).append(master ? "，大师模式" : "").append("。");
        sb.append("&&");
        List<String[]> items = replies(role.voice, role.description, t, master, loadMore ? 3 : 6, variant);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) sb.append("@@");
            sb.append(items.get(i)[0]).append("||").append(items.get(i)[1]);
        }
        sb.append("&&").append(think(img, role, t, master));
        return sb.toString();
    }

    /** "我想" 的分析（markdown），也是 liao/athink 的全文 */
    static String think(Image img, RoleDef role, Target t, boolean master) {
        StringBuilder sb = new StringBuilder("**我想**\n\n");
        sb.append("- ").append(img.reused ? "沿用上次上传的" : "这是").append(img.describe()).append("。\n");
        if (t != null) {
            sb.append("- 聊天对象是").append(describe(t)).append("。\n");
            if (t.notes != null && !t.notes.isEmpty()) sb.append("- 你记下的备注：").append(shorten(t.notes, 30)).append("\n");
            String tip = mbtiTip(t);
            if (tip != null) sb.append("- ").append(tip).append("。\n");
        } else {
            sb.append("- 还没有选择聊天对象，选一个能让回复更贴合。\n");
        }
        if (role != null) sb.append("- 建议用「").append(role.name).append("」的方式：").append(role.description).append("。\n");
        if (master) {
            int replies = t == null ? 0 : t.replies;
            String stage = replies < 3 ? "初识" : replies < 10 ? "熟悉" : "亲密";
            String next = replies < 3 ? "多提开放式问题，了解对方的兴趣" : replies < 10 ? "分享自己的小事，增加信任感"
                    : "适当表达在意，约一次见面";
            sb.append("\n**大师分析**\n\n- 你们处于「").append(stage).append("」阶段（已生成过").append(replies)
                    .append("次回复）。\n- 下一步：").append(next).append("。\n");
        }
        return sb.toString();
    }

    // ---------- 情感导师 ----------
    private static final String[][] TOPICS = {
            // 关键词, 话题, 情绪, 共情, 建议, 追问, 建议问题…
            {"分手|失恋|前任|挽回", "感情挫折", "难过", "听起来真的挺难受的", "给自己一点时间，允许情绪存在，先少去翻看对方的动态",
                    "现在最让你放不下的是哪一部分？", "怎么才能不去想他/她？", "还有必要挽回吗？", "怎么重新开始生活？"},
            {"喜欢|暗恋|表白|暧昧|心动", "感情进展", "期待", "能感觉到你很在意这件事", "先从共同话题多一些互动，观察对方回应的积极程度",
                    "你们平时多久聊一次？", "怎么判断对方是不是喜欢我？", "表白选什么时机好？", "聊天没话题了怎么办？"},
            {"吵架|生气|冷战|误会|道歉", "关系冲突", "烦躁", "换谁遇到都会有情绪", "等情绪平复后，用「我感到……」来表达，而不是指责",
                    "这次吵架的起因是什么？", "谁先开口比较好？", "怎么道歉不显得尴尬？", "怎么避免下次再吵？"},
            {"工作|加班|老板|同事|领导|面试", "职场压力", "疲惫", "你已经撑了很久了", "把手上的事按紧急和重要拆开，先做最小的那一件",
                    "现在最压着你的是哪件事？", "怎么和领导沟通工作量？", "怎么拒绝同事甩锅？", "要不要换工作？"},
            {"累|压力|焦虑|失眠|烦|难受", "情绪压力", "焦虑", "脑子停不下来的感觉很消耗人", "把担心的事写下来，分清能控制的和不能控制的",
                    "这种感觉持续多久了？", "睡前总想太多怎么办？", "怎么快速让自己平静下来？", "要不要找人聊聊？"},
            {"开心|高兴|成功|顺利|升职", "好消息", "开心", "太好了，真替你开心", "把这份开心分享给在乎的人，也记下让你开心的原因",
                    "最想和谁分享这个好消息？", "怎么庆祝一下？", "怎么保持这种状态？", "下一个目标是什么？"},
    };
    private static final String[] DEFAULT_TOPIC = {"", "日常", "平静", "我在听", "再多说一些细节，我们一起把它理清楚",
            "你希望我从哪个角度帮你？", "能说说具体发生了什么吗？", "你现在最想解决什么？", "还有什么让你在意的？"};

    static String[] topic(String input) {
        for (String[] t : TOPICS) if (input != null && input.matches("(?s).*(" + t[0] + ").*")) return t;
        return DEFAULT_TOPIC;
    }

    /** 返回 {思考过程, 回复, 建议问题(q1||q2||q3), 话题} */
    static String[] chatbot(MasterDef m, String input, int images, String previousTopic, int variant) {
        String[] tp = topic(input);
        boolean followUp = false;
        if (tp == DEFAULT_TOPIC && previousTopic != null) {
            for (String[] t : TOPICS) if (t[1].equals(previousTopic)) tp = t;
            followUp = tp != DEFAULT_TOPIC;
        }
        String said = shorten(input, 20);
        StringBuilder reasoning = new StringBuilder("用户说：「").append(said).append("」。情绪偏").append(tp[2])
                .append("，话题是").append(tp[1]);
        if (images > 0) reasoning.append("，还发来了").append(images).append("张图片");
        reasoning.append("。");
        if (followUp) reasoning.append("这是接着刚才的").append(previousTopic).append("在问。");
        else if (previousTopic != null && !previousTopic.equals(tp[1])) reasoning.append("之前聊的是").append(previousTopic).append("，要自然地接上。");
        reasoning.append("我的做法：").append(m.approach).append("。");

        StringBuilder reply = new StringBuilder();
        reply.append(voiced(m.voice, followUp ? "接着刚才说的" + tp[1] + "，我们继续" : tp[3], variant)).append("\n\n");
        reply.append("你说「").append(said).append("」").append(images > 0 ? "，图片我也看了" : "").append("。");
        reply.append("作为").append(m.name).append("，我的建议是：").append(tp[4]).append("。\n\n");
        reply.append(tp[5]);
        String suggestions = tp[6] + "||" + tp[7] + "||" + tp[8];
        return new String[]{reasoning.toString(), reply.toString(), suggestions, tp[1]};
    }

    // ---------- 对话式创建聊天对象 ----------
    static String draftQuestion(Store.TargetDraft d, int answered) {
        String name = d.name == null ? "Ta" : d.name;
        boolean group = "GroupChat".equals(d.type);
        if (answered == 0) {
            return group ? "这个群里你最常和谁聊天？平时都聊些什么？" : "说说你和" + name + "是什么关系？认识多久了？";
        }
        return group ? "群里有什么需要注意的规矩或者雷区吗？" : name + "平时说话是什么风格？有什么让你印象深刻的事吗？";
    }

    /** 例如 "阿杰（QQ，男生，1998年生，INTJ）" */
    static String draftFacts(Store.TargetDraft d) {
        List<String> bits = new ArrayList<>();
        if (d.platform != null) bits.add(d.platform);
        if ("Male".equals(d.gender)) bits.add("男生");
        if ("Female".equals(d.gender)) bits.add("女生");
        if (d.birthYear != null) bits.add(d.birthYear + "年生");
        if (d.mbti != null) bits.add(d.mbti);
        if (d.purpose != null) bits.add(d.purpose);
        return (d.name == null ? "Ta" : d.name) + (bits.isEmpty() ? "" : "（" + String.join("，", bits) + "）");
    }

    static String draftOpening(Store.TargetDraft d) {
        return "好的，我记住" + draftFacts(d) + "了。";
    }
}
