/*
 * Backend stand-in (see BackendStub): accounts and what hangs on them — sign-up, test-token login,
 * the refused WeChat login, users/me, phone codes, minor mode, push token, points (logs, consume),
 * tasks, invites and payment orders (never paid over HTTP).
 */
package com.velroto.backend;

import static com.velroto.backend.BackendStub.map;

import com.velroto.backend.BackendStub.Call;
import com.velroto.backend.Store.Order;
import com.velroto.backend.Store.TaskDef;
import com.velroto.backend.Store.TaskProgress;
import com.velroto.backend.Store.User;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private AccountApi() {}

    static void register(BackendStub s) {
        s.route("POST", "v1", "users/signup", false, AccountApi::signup);
        s.route("POST", "v1", "wechat/login", false, c -> c.error(400, "微信登录在此环境不可用"));
        s.route("POST", "v1", "login/test-token", false, AccountApi::testLogin);
        s.route("GET", "v1", "users/me", true, c -> c.ok(sync(c, () -> c.user.view())));
        s.route("PATCH", "v1", "users/me", true, AccountApi::patchMe);
        s.route("GET", "v1", "users/me/delete-account", true, AccountApi::deleteAccount);
        s.route("POST", "v2", "phone/send-verification-code", false, AccountApi::sendCode);
        s.route("POST", "v2", "phone/verify-and-bind", true, AccountApi::verifyAndBind);
        s.route("POST", "v2", "phone/login", false, AccountApi::phoneLogin);
        s.route("GET", "v2", "phone/my-phone", true, AccountApi::myPhone);
        s.route("DELETE", "v1", "phone/unbind", true, AccountApi::unbind);
        s.route("POST", "v1,v2", "child-protection/toggle", true, AccountApi::toggleMinorMode);
        s.route("POST", "v2", "users/update_push_token", true, AccountApi::pushToken);
        s.route("POST", "v1", "users/me/consume-points", true, AccountApi::consumePoints);
        s.route("POST", "v2", "users/me/points-logs", true, AccountApi::pointsLogs);
        s.route("GET", "v2", "invite/code", true,
                c -> c.ok(sync(c, () -> map("code", c.user.inviteCode, "created_at", c.user.inviteCodeCreatedAt))));
        s.route("POST", "v2", "invite/submit", true, AccountApi::inviteSubmit);
        s.route("GET", "v2", "invite/records", true, AccountApi::inviteRecords);
        s.route("GET", "v3", "tasks/status", true, AccountApi::tasksStatus);
        s.route("POST", "v3", "tasks/complete", true, AccountApi::completeTask);
        s.route("GET", "v1", "order/packages/{type}", false, AccountApi::packages);
        s.route("POST", "v1", "wechat/pay", true, c -> createOrder(c, "wechat"));
        s.route("POST", "v1", "alipay/pay", true, c -> createOrder(c, "alipay"));
        s.route("GET", "v1", "order/status/{order_id}", true, AccountApi::orderStatus);
    }

    interface Body {
        Object get() throws IOException;
    }

    /** 在 store 锁内计算响应 */
    static Object sync(Call c, Body body) throws IOException {
        synchronized (c.store) {
            return body.get();
        }
    }

    private static Map<String, Object> baseResponse(String message) {
        return map("code", 0, "message", message, "data", null);
    }

    // ---------- 账号 ----------
    private static void signup(Call c) throws IOException {
        String email = c.str("email"), password = c.str("password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            c.error(422, "email and password are required");
            return;
        }
        synchronized (c.store) {
            User u = null;
            for (User x : c.store.users.values()) if (email.equalsIgnoreCase(x.email)) u = x;
            boolean isNew = u == null;
            if (!isNew && !password.equals(u.password)) {
                c.error(400, "该邮箱已注册");
                return;
            }
            if (isNew) {
                u = c.store.newUser(email);
                u.password = password;
                BackendStub.log("new account " + u.id + " <" + email + ">, test token: " + u.testToken);
            }
            String token = c.store.issueToken(u);
            c.ok(map("user", u.view(), "token", map("access_token", token, "token_type", "bearer"), "is_new", isNew));
        }
    }

    private static void testLogin(Call c) throws IOException {
        String testToken = c.str("test_token");
        synchronized (c.store) {
            for (User u : c.store.users.values()) {
                if (u.testToken.equals(testToken)) {
                    c.ok(map("access_token", c.store.issueToken(u), "token_type", "bearer"));
                    return;
                }
            }
        }
        c.error(401, "测试令牌无效");
    }

    private static void patchMe(Call c) throws IOException {
        Integer gender = c.integer("gender");
        String birth = c.str("birth_date"), name = c.str("full_name");
        if (birth != null && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
            c.error(422, "birth_date must be YYYY-MM-DD");
            return;
        }
        synchronized (c.store) {
            if (gender != null) c.user.gender = gender;
            if (birth != null) c.user.birthDate = birth;
            if (name != null) c.user.fullName = name.trim();
            c.ok(c.user.view());
        }
    }

    private static void deleteAccount(Call c) throws IOException {
        synchronized (c.store) {
            c.store.deleteUser(c.user);
        }
        BackendStub.log("account " + c.user.id + " deleted");
        c.ok(baseResponse("账号已注销"));
    }

    // ---------- 手机号 ----------
    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static void sendCode(Call c) throws IOException {
        String phone = c.str("phone_number");
        if (!validPhone(phone)) {
            c.error(400, "手机号格式不正确");
            return;
        }
        Store.PhoneCode code = new Store.PhoneCode();
        code.code = String.format("%06d", Store.randomInt(1_000_000));
        code.expiresAt = System.currentTimeMillis() + 5 * 60_000;
        synchronized (c.store) {
            c.store.phoneCodes.put(phone, code);
        }
        BackendStub.log("verification code for " + phone + ": " + code.code);
        c.ok(map("phone_number", phone, "is_verified", false, "message", "验证码已发送"));
    }

    private static void verifyAndBind(Call c) throws IOException {
        String phone = c.str("phone_number"), code = c.str("verification_code");
        synchronized (c.store) {
            Store.PhoneCode sent = c.store.phoneCodes.get(phone);
            if (sent == null || sent.expiresAt < System.currentTimeMillis() || !sent.code.equals(code)) {
                c.ok(map("phone_number", phone, "is_verified", false, "message", "验证码错误或已过期"));
                return;
            }
            for (User u : c.store.users.values()) {
                if (u != c.user && phone.equals(u.phone)) {
                    c.error(400, "该手机号已绑定其他账号");
                    return;
                }
            }
            c.store.phoneCodes.remove(phone);
            c.user.phone = phone;
            c.ok(map("phone_number", phone, "is_verified", true, "message", "绑定成功"));
        }
    }

    // 验证码登录：手机号已绑定的账号登录，否则以该手机号新建账号
    private static void phoneLogin(Call c) throws IOException {
        String phone = c.str("phone_number"), code = c.str("verification_code");
        synchronized (c.store) {
            Store.PhoneCode sent = c.store.phoneCodes.get(phone);
            if (sent == null || sent.expiresAt < System.currentTimeMillis() || !sent.code.equals(code)) {
                c.error(400, "验证码错误或已过期");
                return;
            }
            c.store.phoneCodes.remove(phone);
            User u = null;
            for (User x : c.store.users.values()) if (phone.equals(x.phone)) u = x;
            boolean isNew = u == null;
            if (isNew) {
                u = c.store.newUser(null);
                u.phone = phone;
                BackendStub.log("new account " + u.id + " <" + phone + ">, test token: " + u.testToken);
            }
            String token = c.store.issueToken(u);
            c.ok(map("user", u.view(), "token", map("access_token", token, "token_type", "bearer"), "is_new", isNew));
        }
    }

    private static void myPhone(Call c) throws IOException {
        synchronized (c.store) {
            String phone = c.user.phone;
            c.ok(map("phone_number", phone, "is_verified", phone != null, "message", phone == null ? "未绑定手机号" : "ok"));
        }
    }

    private static void unbind(Call c) throws IOException {
        synchronized (c.store) {
            if (c.user.phone == null) {
                c.error(400, "未绑定手机号");
                return;
            }
            c.user.phone = null;
        }
        c.ok(baseResponse("已解绑手机号"));
    }

    // ---------- 未成年模式、推送 ----------
    private static void toggleMinorMode(Call c) throws IOException {
        String password = c.str("password");
        if (password == null || !password.matches("\\d{4}")) {
            c.error(422, "password must be 4 digits");
            return;
        }
        synchronized (c.store) {
            User u = c.user;
            if (!u.hasChildProtectionRecord) {
                u.childPassword = password;
                u.hasChildProtectionRecord = true;
                u.childProtection = true;
            } else if (password.equals(u.childPassword)) {
                u.childProtection = !u.childProtection;
            } else {
                c.ok(map("success", false, "message", "密码错误", "is_enabled", u.childProtection));
                return;
            }
            c.ok(map("success", true, "message", u.childProtection ? "已开启未成年人模式" : "已关闭未成年人模式",
                    "is_enabled", u.childProtection));
        }
    }

    private static void pushToken(Call c) throws IOException {
        String token = c.str("push_token");
        if (token == null || token.isEmpty()) {
            c.error(422, "push_token is required");
            return;
        }
        synchronized (c.store) {
            c.user.pushToken = token;
        }
        c.ok(map("success", true, "message", "推送令牌已更新", "is_enabled", true));
    }

    // ---------- 积分 ----------
    /** 扣积分；会员不扣。不足时返回 false 且不扣。 */
    static boolean spend(Store store, User u, int cost, String reason) {
        if (u.isVip()) return true;
        if (u.points < cost) return false;
        store.addPoints(u, -cost, reason);
        return true;
    }

    /** type：本次消耗的积分数（缺省 1） */
    private static void consumePoints(Call c) throws IOException {
        Integer type = c.integer("type");
        int cost = type == null ? 1 : type;
        if (cost <= 0) {
            c.error(422, "type must be positive");
            return;
        }
        synchronized (c.store) {
            if (!spend(c.store, c.user, cost, "AI思考消耗")) {
                c.error(403, "积分不足");
                return;
            }
            c.ok(map("success", true, "message", c.user.isVip() ? "会员不消耗积分" : "已消耗" + cost + "积分",
                    "points_consumed", c.user.isVip() ? 0 : cost, "remaining_points", c.user.points));
        }
    }

    private static void pointsLogs(Call c) throws IOException {
        Integer page = c.integer("page"), size = c.integer("page_size");
        int p = page == null || page < 1 ? 1 : page, ps = size == null || size < 1 ? 20 : size;
        synchronized (c.store) {
            List<Store.PointsLog> all = c.user.pointsLogs;
            List<Object> logs = new ArrayList<>();
            for (int i = (p - 1) * ps; i < Math.min(all.size(), p * ps); i++) {
                Store.PointsLog l = all.get(i);
                logs.add(map("id", l.id, "points_change", l.change, "balance", l.balance, "reason", l.reason,
                        "created_at", l.createdAt));
            }
            c.ok(map("logs", logs, "total", all.size(), "page", p, "page_size", ps,
                    "total_pages", (all.size() + ps - 1) / ps));
        }
    }

    // ---------- 邀请 ----------
    private static void inviteSubmit(Call c) throws IOException {
        String code = c.str("code");
        synchronized (c.store) {
            User me = c.user, inviter = null;
            if (me.hasFilledInviteCode) {
                c.error(400, "已填写过邀请码");
                return;
            }
            for (User u : c.store.users.values()) if (u.inviteCode.equals(code)) inviter = u;
            if (inviter == null) {
                c.error(400, "邀请码无效");
                return;
            }
            if (inviter == me) {
                c.error(400, "不能填写自己的邀请码");
                return;
            }
            Store.InviteRecord r = new Store.InviteRecord();
            r.id = String.valueOf(c.store.nextRow());
            r.createdAt = Store.now();
            r.inviterId = inviter.id;
            r.inviterName = inviter.fullName;
            r.inviteeId = me.id;
            r.inviteeName = me.fullName;
            r.inviterPoints = Store.INVITER_POINTS;
            r.inviteePoints = Store.INVITEE_POINTS;
            c.store.inviteRecords.add(0, r);
            me.hasFilledInviteCode = true;
            c.store.addPoints(me, Store.INVITEE_POINTS, "填写邀请码奖励");
            c.store.addPoints(inviter, Store.INVITER_POINTS, "邀请好友奖励");
            c.ok(map("success", true, "message", "邀请码填写成功", "points_earned", Store.INVITEE_POINTS));
        }
    }

    private static long invitesBy(Store store, User u) {
        return store.inviteRecords.stream().filter(r -> r.inviterId == u.id).count();
    }

    private static void inviteRecords(Call c) throws IOException {
        int page = Math.max(1, c.queryInt("page", 1)), size = Math.max(1, c.queryInt("page_size", 20));
        synchronized (c.store) {
            List<Object> mine = new ArrayList<>();
            for (Store.InviteRecord r : c.store.inviteRecords) {
                boolean inviter = r.inviterId == c.user.id;
                if (!inviter && r.inviteeId != c.user.id) continue;
                mine.add(map("id", r.id, "invitee_id", r.inviteeId, "invitee_fullname", r.inviteeName,
                        "inviter_id", r.inviterId, "inviter_fullname", r.inviterName,
                        "points_earned", inviter ? r.inviterPoints : r.inviteePoints,
                        "record_type", inviter ? "invited" : "was_invited", "created_at", r.createdAt));
            }
            List<Object> pageItems = mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size));
            c.ok(map("total_invites", invitesBy(c.store, c.user), "total", mine.size(), "page", page,
                    "page_size", size, "records", new ArrayList<>(pageItems)));
        }
    }

    // ---------- 任务 ----------
    private static boolean daily(TaskDef t) {
        return t.dailyLimit != null;
    }

    /** 每日任务跨天归零 */
    private static TaskProgress progress(User u, TaskDef t) {
        TaskProgress p = u.tasks.computeIfAbsent(t.taskId, k -> new TaskProgress());
        String today = LocalDate.now().toString();
        if (daily(t) && !today.equals(p.day)) {
            p.day = today;
            p.dayCount = 0;
            p.currentProgress = 0;
        }
        return p;
    }

    private static boolean completed(User u, TaskDef t) {
        TaskProgress p = progress(u, t);
        return daily(t) ? p.dayCount >= t.dailyLimit : p.completedCount > 0;
    }

    private static Map<String, Object> taskView(Call c, User u, TaskDef t) {
        TaskProgress p = progress(u, t);
        int current = t.type.equals("invite_series") ? (int) invitesBy(c.store, u) : p.currentProgress;
        return map("task_id", t.taskId, "event_id", t.eventId, "task_name", t.name,
                "task_description", t.description, "task_type", t.type, "points_reward", t.points,
                "required_count", t.required, "image_url", c.baseUrl() + "/static/img/task-" + t.taskId + ".png",
                "completion", map("completed_count", daily(t) ? p.dayCount : p.completedCount,
                        "current_progress", current, "last_completed_at", p.lastCompletedAt),
                "is_completed", completed(u, t), "weekly_sign_in_dates", null, "weekly_progress", null,
                "daily_completion_limit", t.dailyLimit);
    }

    private static void tasksStatus(Call c) throws IOException {
        synchronized (c.store) {
            Map<String, Object> out = map("special", new ArrayList<>(), "permanent", new ArrayList<>(),
                    "invite_series", new ArrayList<>(), "daily", new ArrayList<>(), "random", new ArrayList<>());
            for (TaskDef t : Store.TASKS) {
                @SuppressWarnings("unchecked")
                List<Object> group = (List<Object>) out.get(t.group);
                group.add(taskView(c, c.user, t));
            }
            c.ok(out);
        }
    }

    /**
     * 上报一次任务进度；进度达到 required_count 时发放积分。
     * 每日任务每天最多完成 daily_completion_limit 次，其余任务只完成一次；邀请任务按邀请人数。
     */
    private static void completeTask(Call c) throws IOException {
        Integer id = c.integer("task_id");
        synchronized (c.store) {
            TaskDef t = id == null ? null : Store.task(String.valueOf(id));
            if (t == null) {
                c.error(404, "任务不存在");
                return;
            }
            User u = c.user;
            if (completed(u, t)) {
                c.ok(taskResult(c, t, false, daily(t) ? "今日已完成" : "任务已完成"));
                return;
            }
            TaskProgress p = progress(u, t);
            if (t.type.equals("invite_series")) {
                if (invitesBy(c.store, u) < t.required) {
                    c.ok(taskResult(c, t, false, "邀请人数不足"));
                    return;
                }
            } else if (++p.currentProgress < t.required) {
                c.ok(taskResult(c, t, false, "任务进度 " + p.currentProgress + "/" + t.required));
                return;
            }
            p.currentProgress = daily(t) ? 0 : t.required;
            p.completedCount++;
            p.dayCount++;
            p.lastCompletedAt = Store.now();
            c.store.addPoints(u, t.points, "完成任务：" + t.name);
            c.ok(taskResult(c, t, true, "任务完成，获得" + t.points + "积分"));
        }
    }

    private static Map<String, Object> taskResult(Call c, TaskDef t, boolean success, String message) {
        return map("success", success, "message", message, "task_status", success ? "success" : "not_completed",
                "task_name", t.name, "points_reward", success ? t.points : 0,
                "task_image_url", c.baseUrl() + "/static/img/task-" + t.taskId + ".png");
    }

    // ---------- 支付 ----------
    private static void packages(Call c) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Store.Pkg p : Store.PACKAGES) {
            out.add(map("apple_product_id", "", "description", p.description, "duration_days", p.days, "id", p.id,
                    "is_active", true, "name", p.name, "price", p.price, "title", p.title, "discount", p.discount));
        }
        c.ok(out);
    }

    private static void createOrder(Call c, String channel) throws IOException {
        Integer pkgId = c.integer("member_ship_package_id");
        Store.Pkg pkg = pkgId == null ? null : Store.pkg(pkgId);
        if (pkg == null) {
            c.error(400, "会员套餐不存在");
            return;
        }
        Order o = new Order();
        o.createdAt = Store.now();
        o.channel = channel;
        o.userId = c.user.id;
        o.pkg = pkg;
        synchronized (c.store) {
            o.id = (channel.equals("wechat") ? "WX" : "ALI") + System.currentTimeMillis() + c.store.nextRow();
            c.store.orders.put(o.id, o);
        }
        BackendStub.log("order " + o.id + " created (" + pkg.title + ", " + pkg.price + "), unpaid");
        String nonce = Store.hex(8), timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (channel.equals("wechat")) {
            String prepay = "prepay_" + Store.hex(10);
            c.ok(map("code", 0, "order_id", o.id, "result", map("appid", "stand-in", "nonceStr", nonce,
                    "package", "Sign=WXPay", "partnerid", "stand-in", "prepayid", prepay,
                    "sign", sha256(prepay + nonce + timestamp), "timestamp", timestamp)));
        } else {
            String biz = BackendStub.GSON.toJson(map("out_trade_no", o.id, "total_amount", pkg.price, "subject", pkg.title));
            String content = "app_id=stand-in&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&method=alipay.trade.app.pay&timestamp=" + timestamp;
            c.ok(map("code", 0, "message", "ok", "order_id", o.id, "pay_string", content + "&sign=" + sha256(content)));
        }
    }

    private static void orderStatus(Call c) throws IOException {
        synchronized (c.store) {
            Order o = c.store.orders.get(c.path("order_id"));
            if (o == null || o.userId != c.user.id) {
                c.error(404, "订单不存在");
                return;
            }
            c.ok(map("order_id", o.id, "order_status", o.status, "payment_success", o.status.equals("completed"),
                    "user_info", c.user.view()));
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
