/*
 * Backend stand-in (see BackendStub): the server's state, kept in memory, and its catalogues
 * (styles, roles, chat masters, sample questions, default avatars, tasks, VIP packages).
 * Every handler reads and changes it under the store's lock.
 */
package com.velroto.backend;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 新用户赠送积分 */
    static final int SIGNUP_POINTS = 20;
    /** 填写邀请码：邀请人、被邀请人各得积分 */
    static final int INVITER_POINTS = 50;
    static final int INVITEE_POINTS = 100;

    // ---------- 状态 ----------
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    /** 手机号 -> 验证码 */
    final Map<String, PhoneCode> phoneCodes = new LinkedHashMap<>();
    final Map<Integer, Target> targets = new LinkedHashMap<>();
    /** 引导建对象的会话 */
    final Map<String, TargetDraft> drafts = new LinkedHashMap<>();
    final Map<String, ChatSession> chatSessions = new LinkedHashMap<>();
    /** 截图会话（键盘 / 悬浮球的 session_id） */
    final Map<String, ReplySession> replySessions = new LinkedHashMap<>();
    /** 还要截断几条 liao/reply_think 的流（测试专用，见 BackendStub.cutReplyStreams） */
    int cutReplyStreams;
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<InviteRecord> inviteRecords = new ArrayList<>();
    private long nextUserId = 10001;
    private int nextTargetId = 1;
    private long nextRowId = 1;

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** 8 位数字和大写字母，两者都有（邀请码、测试令牌） */
    static String code8() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ", digits = "23456789", all = letters + digits;
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(all.charAt(RANDOM.nextInt(all.length())));
            String s = sb.toString();
            if (s.matches(".*[0-9].*") && s.matches(".*[A-Z].*")) return s;
        }
    }

    long nextRow() {
        return nextRowId++;
    }

    User newUser(String email) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email;
        u.did = hex(8);
        u.registeredAt = now();
        u.testToken = code8();
        u.inviteCode = code8();
        u.inviteCodeCreatedAt = u.registeredAt;
        u.favoriteStyles.addAll(List.of(1, 2, 3));
        for (int type = 1; type <= 2; type++) {
            List<UserRole> list = new ArrayList<>();
            int index = 0;
            for (RoleDef def : ROLES) {
                if (def.type != type) continue;
                UserRole r = new UserRole();
                r.id = nextRow();
                r.def = def;
                r.index = index++;
                r.active = true;
                list.add(r);
            }
            u.roles.put(type, list);
        }
        users.put(u.id, u);
        addPoints(u, SIGNUP_POINTS, "新用户注册赠送");
        return u;
    }

    String issueToken(User u) {
        String token = hex(24);
        tokens.put(token, u.id);
        return token;
    }

    void addPoints(User u, int change, String reason) {
        u.points += change;
        PointsLog log = new PointsLog();
        log.id = String.valueOf(nextRow());
        log.change = change;
        log.balance = u.points;
        log.reason = reason;
        log.createdAt = now();
        u.pointsLogs.add(0, log);
    }

    void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        targets.values().removeIf(t -> t.userId == u.id);
        chatSessions.values().removeIf(s -> s.userId == u.id);
        drafts.values().removeIf(d -> d.userId == u.id);
    }

    Target newTarget(User u) {
        Target t = new Target();
        t.id = nextTargetId++;
        t.userId = u.id;
        t.createTime = now();
        t.updateTime = t.createTime;
        targets.put(t.id, t);
        return t;
    }

    // ---------- 实体 ----------
    static final class User {
        long id;
        String email, password, did, fullName, phone, birthDate, registeredAt, pushToken;
        Integer gender;
        int points;
        String membershipExpireAt, membershipPackageId;
        boolean childProtection, hasChildProtectionRecord, hasFilledInviteCode;
        String childPassword;
        String testToken, inviteCode, inviteCodeCreatedAt;
        /** 收藏的风格，按顺序 */
        final List<Integer> favoriteStyles = new ArrayList<>();
        final Map<Integer, String> favoriteTimes = new LinkedHashMap<>();
        final Map<Integer, List<UserRole>> roles = new LinkedHashMap<>();
        final List<PointsLog> pointsLogs = new ArrayList<>();
        /** task_id -> 完成记录 */
        final Map<String, TaskProgress> tasks = new LinkedHashMap<>();

        boolean isVip() {
            return membershipExpireAt != null
                    && LocalDateTime.parse(membershipExpireAt, TIME).isAfter(LocalDateTime.now());
        }

        Map<String, Object> view() {
            return BackendStub.map(
                    "email", email, "is_active", true, "is_superuser", false, "full_name", fullName,
                    "did", did, "id", String.valueOf(id), "membership_expire_at", membershipExpireAt,
                    "membership_package_id", membershipPackageId, "wechat_openid", null,
                    "appleUserId", null, "google_user_id", null, "remaining_usage", points,
                    "is_vip", isVip(), "wechat_nickname", "", "child_protection", childProtection,
                    "has_child_protection_record", hasChildProtectionRecord, "birth_date", birthDate,
                    "gender", gender, "phone_number", phone, "isMaster", false,
                    "has_filled_invite_code", hasFilledInviteCode, "registered_at", registeredAt);
        }
    }

    static final class PhoneCode {
        String code;
        long expiresAt;
    }

    static final class PointsLog {
        String id, reason, createdAt;
        int change, balance;
    }

    static final class TaskProgress {
        int completedCount, currentProgress;
        String lastCompletedAt;
        /** 当天完成次数（每日任务） */
        String day;
        int dayCount;
    }

    static final class InviteRecord {
        String id, createdAt;
        long inviterId, inviteeId;
        String inviterName, inviteeName;
        int inviterPoints, inviteePoints;
    }

    static final class UserRole {
        long id;
        RoleDef def;
        int index;
        boolean active;
    }

    static final class Target {
        int id;
        long userId;
        String name, type, avatarUrl, notes, gender, birthMonthDay, mbti, purpose, rules;
        Integer birthYear;
        List<String> platforms = new ArrayList<>();
        String state = "active", createTime, updateTime;
        /** 使用该对象生成回复的次数和最近一次 */
        int replies;
        String lastReplyAt, lastInput;

        Map<String, Object> profile() {
            return BackendStub.map(
                    "static_profile", BackendStub.map("name", name,
                            "platform", platforms.isEmpty() ? null : String.join(",", platforms),
                            "type", type, "avatar_url", avatarUrl, "user_notes", notes),
                    "person_meta", BackendStub.map("gender", gender,
                            "birth_year", birthYear == null ? null : String.valueOf(birthYear),
                            "birth_month_day", birthMonthDay, "mbti_type", mbti),
                    "group_meta", BackendStub.map("purpose", purpose, "rules", rules));
        }

        Map<String, Object> view() {
            return BackendStub.map("target_id", id, "user_id", userId, "target_name", name,
                    "target_platform", platforms, "target_profile_data", profile(), "state", state,
                    "create_time", createTime, "latest_update_time", updateTime);
        }

        boolean isGroup() {
            return "GroupChat".equals(type);
        }
    }

    /** 对话式创建聊天对象的过程 */
    static final class TargetDraft {
        String sessionId;
        long userId;
        String name, type, platform, gender, birthMonthDay, mbti, purpose;
        Integer birthYear;
        final List<String> answers = new ArrayList<>();
        Integer targetId;
    }

    static final class ChatSession {
        String id, masterId, title, summary, createdAt, updatedAt;
        long userId;
        final List<Map<String, Object>> messages = new ArrayList<>();
        String lastTopic;

        Map<String, Object> view() {
            String last = null;
            for (int i = messages.size() - 1; i >= 0 && last == null; i--) {
                last = ChatbotApi.textOf(messages.get(i));
            }
            return BackendStub.map("session_id", id, "title", title == null ? "" : title,
                    "summary", summary == null ? "" : summary, "created_at", createdAt,
                    "updated_at", updatedAt, "has_summary", summary != null, "last_message", last,
                    "emotion_master_id", masterId);
        }
    }

    /** 截图回复会话：服务端缓存图片，记下用过的对象 */
    static final class ReplySession {
        String id;
        long userId;
        byte[] image;
        int width, height;
        int requests;
        final List<Integer> targetIds = new ArrayList<>();
    }

    static final class Upload {
        String name, contentType;
        byte[] bytes;
    }

    static final class Order {
        String id, createdAt, channel;
        long userId;
        Pkg pkg;
        String status = "pending";
    }

    // ---------- 目录 ----------
    static final class StyleDef {
        final int id;
        final String name, intro, voice;
        final List<String> tags;

        StyleDef(int id, String name, String intro, String voice, String... tags) {
            this.id = id;
            this.name = name;
            this.intro = intro;
            this.voice = voice;
            this.tags = List.of(tags);
        }
    }

    static final List<StyleDef> STYLES = List.of(
            new StyleDef(1, "幽默风趣", "用俏皮话化解尴尬，让对方忍不住笑", "humor", "热门"),
            new StyleDef(2, "温柔体贴", "语气柔和，先照顾对方的情绪", "gentle", "热门"),
            new StyleDef(3, "真诚直接", "不绕弯子，坦率说出想法", "sincere"),
            new StyleDef(4, "文艺浪漫", "带一点诗意，营造氛围", "poetic"),
            new StyleDef(5, "高冷范儿", "话少但有分量，保持神秘感", "cool"),
            new StyleDef(6, "撒娇卖萌", "软萌的语气，拉近距离", "cute", "新"),
            new StyleDef(7, "土味情话", "接地气的甜言蜜语", "cheesy"),
            new StyleDef(8, "霸道总裁", "自信果断，掌控节奏", "boss"));

    static StyleDef style(int id) {
        for (StyleDef s : STYLES) if (s.id == id) return s;
        return null;
    }

    static final class RoleDef {
        final int roleId, type;
        final String name, description, voice, tags;

        RoleDef(int roleId, int type, String name, String description, String voice, String tags) {
            this.roleId = roleId;
            this.type = type;
            this.name = name;
            this.description = description;
            this.voice = voice;
            this.tags = tags;
        }
    }

    /** role_type 1：润色/建议角色；role_type 2：识图回复角色 */
    static final List<RoleDef> ROLES = List.of(
            new RoleDef(1, 1, "润色达人", "保留原意，让表达更顺更得体", "sincere", "通用"),
            new RoleDef(2, 1, "温柔表达", "把话说软一点，照顾对方感受", "gentle", "情感"),
            new RoleDef(3, 1, "幽默改写", "加一点俏皮，让对话轻松起来", "humor", "有趣"),
            new RoleDef(4, 1, "简洁有力", "删掉多余的话，直击重点", "cool", "高效"),
            new RoleDef(101, 2, "高情商", "照顾双方面子，把话说到心里", "gentle", "热门"),
            new RoleDef(102, 2, "幽默达人", "用玩笑化解尴尬、制造笑点", "humor", "有趣"),
            new RoleDef(103, 2, "恋爱军师", "推进关系，把握暧昧的分寸", "cheesy", "恋爱"),
            new RoleDef(104, 2, "真诚坦率", "真诚表达立场，不卑不亢", "sincere", "通用"),
            new RoleDef(105, 2, "霸气回应", "自信果断，掌握对话主动权", "boss", "气场"),
            new RoleDef(106, 2, "撒娇可爱", "软萌示弱，拉近距离", "cute", "甜"));

    static RoleDef role(int roleId) {
        for (RoleDef r : ROLES) if (r.roleId == roleId) return r;
        return null;
    }

    static final class MasterDef {
        final String id, name, description, voice, approach;
        final int sortOrder;

        MasterDef(String id, String name, String description, String voice, String approach, int sortOrder) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.voice = voice;
            this.approach = approach;
            this.sortOrder = sortOrder;
        }
    }

    static final List<MasterDef> MASTERS = List.of(
            new MasterDef("warm-sister", "暖心知姐", "情绪陪伴与倾听，先接住你的感受", "gentle",
                    "先共情，再陪对方把感受说清楚", 1),
            new MasterDef("love-coach", "恋爱军师", "暧昧、追求与相处中的每一步", "sincere",
                    "分析双方的信号，给出可以马上用的一步", 2),
            new MasterDef("work-mentor", "职场前辈", "职场沟通、压力与成长", "boss",
                    "把问题拆小，给出清楚的先后顺序", 3));

    static MasterDef master(String id) {
        for (MasterDef m : MASTERS) if (m.id.equals(id)) return m;
        return null;
    }

    static final class QuestionDef {
        final int id;
        final String masterId, level1, level2, text;

        QuestionDef(int id, String masterId, String level1, String level2, String text) {
            this.id = id;
            this.masterId = masterId;
            this.level1 = level1;
            this.level2 = level2;
            this.text = text;
        }
    }

    static final List<QuestionDef> QUESTIONS = List.of(
            new QuestionDef(1, "warm-sister", "情绪", "低落", "最近总是提不起劲，怎么办？"),
            new QuestionDef(2, "warm-sister", "情绪", "焦虑", "睡前总是想很多，停不下来"),
            new QuestionDef(3, "warm-sister", "关系", "友情", "好朋友突然不怎么理我了"),
            new QuestionDef(4, "love-coach", "恋爱", "暧昧期", "怎么判断对方是不是喜欢我？"),
            new QuestionDef(5, "love-coach", "恋爱", "吵架", "和对象吵架冷战了，谁先开口？"),
            new QuestionDef(6, "love-coach", "恋爱", "表白", "想表白但怕连朋友都做不成"),
            new QuestionDef(7, "work-mentor", "职场", "沟通", "怎么和老板提加薪？"),
            new QuestionDef(8, "work-mentor", "职场", "压力", "加班太多，感觉快撑不住了"),
            new QuestionDef(9, "work-mentor", "职场", "同事", "同事总把活推给我，怎么拒绝？"));

    static final class AvatarDef {
        final long id;
        final String name, type;

        AvatarDef(long id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    static final List<AvatarDef> AVATARS = List.of(
            new AvatarDef(1, "小太阳", "person"), new AvatarDef(2, "小猫咪", "person"),
            new AvatarDef(3, "小兔子", "person"), new AvatarDef(4, "星星", "person"),
            new AvatarDef(5, "云朵", "person"), new AvatarDef(6, "家庭群", "group"),
            new AvatarDef(7, "工作群", "group"), new AvatarDef(8, "好友群", "group"));

    static final class TaskDef {
        final String taskId, eventId, name, description, type, group;
        final int points, required;
        final Integer dailyLimit;

        TaskDef(String taskId, String eventId, String name, String description, String type, String group,
                int points, int required, Integer dailyLimit) {
            this.taskId = taskId;
            this.eventId = eventId;
            this.name = name;
            this.description = description;
            this.type = type;
            this.group = group;
            this.points = points;
            this.required = required;
            this.dailyLimit = dailyLimit;
        }
    }

    /** group：tasks/status 中的分组；type：task_type */
    static final List<TaskDef> TASKS = List.of(
            new TaskDef("1", "1", "每日签到", "每天签到领积分", "daily_sign_in", "daily", 5, 1, 1),
            new TaskDef("6", "6", "观看视频", null, "daily", "daily", 5, 1, 5),
            new TaskDef("5", "5", "妙计助攻", "今日使用AI回复 n/2 次", "daily", "daily", 2, 2, 1),
            new TaskDef("7", "7", "知己知彼", "今日完善一个聊天对象", "daily", "daily", 2, 1, 1),
            new TaskDef("10", "10", "弟子进门", "首次和AI导师聊天", "permanent", "permanent", 5, 1, null),
            new TaskDef("13", "13", "妙计助攻", "累计使用AI回复 n/5 次", "permanent", "permanent", 5, 5, null),
            new TaskDef("14", "14", "大师境界", "首次使用大师模式", "permanent", "permanent", 5, 1, null),
            new TaskDef("15", "15", "知己知彼", "首次创建聊天对象", "permanent", "permanent", 10, 1, null),
            new TaskDef("8", "8", "有福同享", "分享给好友", "permanent", "special", 5, 1, null),
            new TaskDef("17", "17", "资深门徒", "开通会员", "permanent", "special", 100, 1, null),
            new TaskDef("20", "20", "邀请好友", "已邀请 n/1 位好友", "invite_series", "invite_series", 20, 1, null),
            new TaskDef("21", "21", "邀请达人", "已邀请 n/3 位好友", "invite_series", "invite_series", 60, 3, null));

    static TaskDef task(String taskId) {
        for (TaskDef t : TASKS) if (t.taskId.equals(taskId)) return t;
        return null;
    }

    static final class Pkg {
        final int id, days;
        final String name, title, description, price, discount;

        Pkg(int id, String name, String title, String description, int days, String price, String discount) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.description = description;
            this.days = days;
            this.price = price;
            this.discount = discount;
        }
    }

    static final List<Pkg> PACKAGES = List.of(
            new Pkg(1, "monthly", "月度会员", "30天无限次AI回复", 30, "28.00", ""),
            new Pkg(2, "quarterly", "季度会员", "90天无限次AI回复", 90, "68.00", "8.1折"),
            new Pkg(3, "yearly", "年度会员", "365天无限次AI回复", 365, "198.00", "5.9折"));

    static Pkg pkg(int id) {
        for (Pkg p : PACKAGES) if (p.id == id) return p;
        return null;
    }
}
