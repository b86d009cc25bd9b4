package com.velroto.backend;

import com.velroto.backend.Store.Order;
import com.velroto.backend.Store.User;
import java.time.LocalDateTime;

/** 测试专用：把后端替身里的订单标记为已支付。只在测试代码里，HTTP 和程序都无法触发它。 */
public final class TestPayments {
    private TestPayments() {
    }

    /**
     * 把订单标记为已支付并给下单用户开通会员
     * @return 找到并标记了订单时为 true
     */
    public static boolean markPaid(String orderId) {
        for (BackendStub stub : BackendStub.RUNNING) {
            synchronized (stub.store) {
                Order o = stub.store.orders.get(orderId);
                User u = o == null ? null : stub.store.users.get(o.userId);
                if (u == null || o.status.equals("completed")) continue;
                o.status = "completed";
                LocalDateTime from = u.isVip() ? LocalDateTime.parse(u.membershipExpireAt, Store.TIME) : LocalDateTime.now();
                u.membershipExpireAt = from.plusDays(o.pkg.days).format(Store.TIME);
                u.membershipPackageId = String.valueOf(o.pkg.id);
                BackendStub.log("order " + orderId + " marked paid by test code");
                return true;
            }
        }
        return false;
    }
}
