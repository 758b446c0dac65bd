// Stand-in for the wallet part of the app's backend (networklibrary's PayApi, v2/pay/* and v2/wxpaycontrol): recharge
// options, Alipay recharge orders credited when Alipay reports them paid (v2/pay/alipay/notify, Alipay's server
// notification: here only the Alipay stand-in sends it, and only when a test has granted a payment; one whose sign
// Alipay's public key does not verify is refused), recharge and cash-out records and totals, and exchanging profits
// for coins. A user's coins (ecoin) and profits (cash, in fen) are the AccountAssetInfo on the account that
// v2/pay/asset answers; orders and records are kept here by uid.
// Amounts are in fen (1/100 yuan) as the app sends and shows them; the rate is coins per yuan.
package com.prirara.backend;

import com.alipay.sdk.app.PayTask;
import com.prirara.backend.BackendServer.Account;
import com.prirara.backend.BackendServer.ApiError;
import com.prirara.backend.BackendServer.Request;
import com.prirara.networklibrary.response.AccountAssetInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.prirara.backend.BackendServer.page;
import static com.prirara.backend.BackendServer.parseLong;

public final class Wallet {

    /** Coins a yuan buys. */
    public static final long COINS_PER_YUAN = 10;

    private final BackendServer server;
    private final List<Map<String, Object>> rechargeOptions = new ArrayList<>();
    private final List<Map<String, Object>> exchangeOptions = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();                       // order id -> order
    private final Map<String, List<Map<String, Object>>> cashOuts = new LinkedHashMap<>(); // uid -> records, newest first

    Wallet(BackendServer server) {
        this.server = server;
        for (long yuan : new long[]{6, 30, 98, 298}) {
            rechargeOptions.add(option(rechargeOptions.size() + 1, yuan * 100, yuan * COINS_PER_YUAN, 0));
        }
        for (long yuan : new long[]{10, 50, 100}) {
            exchangeOptions.add(option(exchangeOptions.size() + 1, yuan * 100, yuan * COINS_PER_YUAN, yuan));
        }
        server.routes.put("v2/pay/recharge/option/list", this::rechargeOptions);
        server.routes.put("v2/wxpaycontrol", r -> wechatPaySwitch());
        server.routes.put("v2/pay/recharge/ali/app/order/v2", this::createAlipayOrder);
        server.routes.put("v2/pay/alipay/notify", this::alipayNotify);
        server.routes.put("v2/pay/rechargerecord", r -> page(records(r.user()), "recordlist",
                (int) parseLong(r.param("start"), 0), (int) parseLong(r.param("count"), 10)));
        server.routes.put("v2/pay/rechargetotal", r -> total(records(r.user())));
        server.routes.put("v2/pay/cashoutrecord", r -> page(cashOutsOf(r.user().uid), "recordlist",
                (int) parseLong(r.param("start"), 0), (int) parseLong(r.param("count"), 10)));
        server.routes.put("v2/pay/cashouttotal", r -> total(cashOutsOf(r.user().uid)));
        server.routes.put("v2/pay/buybackoption", r -> {
            r.user();
            return list("optionlist", exchangeOptions);
        });
        server.routes.put("v2/pay/buyback", this::exchange);
    }

    // ---- for tests and the start command ----

    /** Sets the user's profits that can be cashed out or exchanged, in fen. */
    public void setProfits(String name, long fen) {
        synchronized (server) {
            asset(name).setCash(fen);
        }
    }

    /** The user's coins and profits as v2/pay/asset answers them. */
    public AccountAssetInfo asset(String name) {
        synchronized (server) {
            return server.accountsByUid.get(name).asset;
        }
    }

    /** The user cashes out profits (what the cash-out web page does): the record shows in the withdrawal records. */
    public void cashOut(String name, long fen) {
        synchronized (server) {
            AccountAssetInfo asset = asset(name);
            if (fen <= 0 || fen > asset.getCash()) {
                throw new IllegalArgumentException("not enough profits");
            }
            asset.setCash(asset.getCash() - fen);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("rmb", String.valueOf(fen));
            record.put("riceroll", String.valueOf(fen));
            record.put("description", "微信提现");
            record.put("time", now());
            cashOutsOf(name).add(0, record);
        }
    }

    // ---- endpoints ----

    private Object rechargeOptions(Request r) {
        r.user();
        Map<String, Object> info = list("optionlist", rechargeOptions);
        info.put("scale", String.valueOf(COINS_PER_YUAN));
        return info;
    }

    /** WeChat pay goes through the H5 pay page of the server config (h5wxpay); without one there is none. */
    private Object wechatPaySwitch() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("control", false);
        info.put("url", server.getServerConfig().getH5wxpay());
        return info;
    }

    /** An Alipay app-pay order for the amount (fen): an option's coins, or the rate's for another amount. */
    private Object createAlipayOrder(Request r) {
        Account a = r.user();
        long fen = parseLong(r.param("amount"), 0);
        if (fen <= 0) {
            throw new ApiError("E_PARAM", "无效的金额");
        }
        Order order = new Order();
        order.id = server.newToken(10);
        order.uid = a.uid;
        order.fen = fen;
        order.coins = fen * COINS_PER_YUAN / 100;
        for (Map<String, Object> option : rechargeOptions) {
            if (String.valueOf(fen).equals(option.get("rmb"))) {
                order.coins = Long.parseLong((String) option.get("ecoin")) + Long.parseLong((String) option.get("free"));
            }
        }
        order.time = now();
        orders.put(order.id, order);
        String yuan = String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
        String biz = "{\"out_trade_no\":\"" + order.id + "\",\"total_amount\":\"" + yuan
                + "\",\"subject\":\"充值" + order.coins + "金币\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderid", order.id);
        info.put("order", "app_id=ymlive&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + encode(server.getBaseUrl() + "v2/pay/alipay/notify") + "&version=1.0");
        return info;
    }

    /** Alipay reports an order paid: its coins are credited once. A notification Alipay did not sign is refused. */
    private Object alipayNotify(Request r) {
        if (!signedByAlipay(r)) {
            throw new ApiError("E_SIGN", "签名错误");
        }
        Order order = orders.get(r.param("out_trade_no"));
        if (order == null) {
            throw new ApiError("E_ORDER_NOT_EXISTS", "订单不存在");
        }
        if ("TRADE_SUCCESS".equals(r.param("trade_status")) && !order.paid) {
            order.paid = true;
            AccountAssetInfo asset = server.accountsByUid.get(order.uid).asset;
            asset.setEcoin(asset.getEcoin() + order.coins);
        }
        return new LinkedHashMap<String, Object>();
    }

    /** Whether the notification's sign (RSA2 over its other parameters in order, as Alipay signs) is Alipay's. */
    private static boolean signedByAlipay(Request r) {
        try {
            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initVerify(PayTask.ALIPAY_PUBLIC_KEY);
            sign.update(("out_trade_no=" + r.param("out_trade_no") + "&trade_status=" + r.param("trade_status"))
                    .getBytes(StandardCharsets.UTF_8));
            return sign.verify(Base64.getDecoder().decode(r.param("sign")));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Profits (fen) for the exchange option of that amount: its coins and the free ones. */
    private Object exchange(Request r) {
        AccountAssetInfo asset = r.user().asset;
        Map<String, Object> option = null;
        for (Map<String, Object> each : exchangeOptions) {
            option = r.param("rmb").equals(each.get("rmb")) ? each : option;
        }
        if (option == null) {
            throw new ApiError("E_PARAM", "无效的兑换金额");
        }
        long fen = Long.parseLong(r.param("rmb"));
        if (fen > asset.getCash()) {
            throw new ApiError("E_ASSET_RICEROLL_NOT_ENOUGH", "余额不足");
        }
        asset.setCash(asset.getCash() - fen);
        asset.setEcoin(asset.getEcoin() + Long.parseLong((String) option.get("ecoin"))
                + Long.parseLong((String) option.get("free")));
        return new LinkedHashMap<String, Object>();
    }

    // ---- helpers ----

    /** The user's paid orders, newest first, as recharge records. */
    private List<Map<String, Object>> records(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.paid && order.uid.equals(a.uid)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("rmb", String.valueOf(order.fen));
                record.put("ecoin", String.valueOf(order.coins));
                record.put("description", "支付宝充值");
                record.put("time", order.time);
                list.add(0, record);
            }
        }
        return list;
    }

    private List<Map<String, Object>> cashOutsOf(String uid) {
        return cashOuts.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static Map<String, Object> total(List<Map<String, Object>> records) {
        long fen = 0;
        for (Map<String, Object> record : records) {
            fen += Long.parseLong((String) record.get("rmb"));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("total", String.valueOf(fen));
        return info;
    }

    private static Map<String, Object> option(int id, long fen, long coins, long free) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("id", String.valueOf(id));
        option.put("rmb", String.valueOf(fen));
        option.put("ecoin", String.valueOf(coins));
        option.put("free", String.valueOf(free));
        option.put("platform", "7");
        option.put("active", "1");
        return option;
    }

    private static Map<String, Object> list(String key, List<Map<String, Object>> items) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put(key, new ArrayList<Object>(items));
        return info;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Order {
        String id;
        String uid;
        long fen;
        long coins;
        String time;
        boolean paid;
    }
}
