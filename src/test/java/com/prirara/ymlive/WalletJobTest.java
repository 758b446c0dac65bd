package com.prirara.ymlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayPayGrant;
import com.prirara.backend.BackendServer;
import com.prirara.networklibrary.HttpManager;
import com.prirara.networklibrary.WalletApi;
import com.prirara.networklibrary.builder.RechargeParamBuilder;
import com.prirara.networklibrary.response.config.CashOutInfo;
import com.prirara.ymlive.activity.MagicCashWithdrawalRecordActivity;
import com.prirara.ymlive.activity.MagicExchangeActivity;
import com.prirara.ymlive.activity.MagicRechargeActivity;
import com.prirara.ymlive.activity.MagicRechargeRecordActivity;
import com.prirara.ymlive.activity.MagicWebViewActivity;
import com.valvivio.video.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wallet jobs against the stand-in: recharge (Alipay, WeChat pay) and its records, my profits, cash-out, exchange. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    private BackendServer backend;
    private String me;
    private final AppRunner runner = new AppRunner();

    @Before
    public void loggedIn() throws Exception {
        backend = new BackendServer().start();
        System.setProperty(HttpManager.BASE_URL_PROPERTY, backend.getBaseUrl());
        me = TestAccounts.loginAs(RuntimeEnvironment.getApplication(), backend, "我自己", 31.23, 121.47);
    }

    @After
    public void stop() {
        System.clearProperty(HttpManager.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void aRechargeNotPaidLeavesTheBalance() throws Exception {
        backend.getServerConfig().setH5wxpay("https://example.com/wxpay");
        Activity recharge = runner.open(MagicRechargeActivity.class);
        runner.followWithClock(1500);
        assertEquals("0", text(recharge, R.id.tv_assets));
        assertNotNull(AppRunner.textView(recharge.findViewById(R.id.recycler_view), "60金币"));

        AppRunner.click(recharge, R.id.btn_confirm);
        runner.followWithClock(1500);
        assertEquals(recharge.getString(R.string.recharge_canceled), TestAccounts.latestToast());
        AppRunner.click(recharge, R.id.rb_wechat_pay);
        Intent page = runner.followUntilStarted(WebViewActivity.class, 1000);
        assertEquals("https://example.com/wxpay", page.getStringExtra("extra_key_url"));
        assertEquals(0, backend.wallet().asset(me).getEcoin());
    }

    @Test
    public void aPaidRechargeCreditsItsOrderAndShowsInTheRecords() throws Exception {
        Activity recharge = runner.open(MagicRechargeActivity.class);
        runner.followWithClock(1500);
        AlipayPayGrant.grantNextPayment();
        AppRunner.click(recharge, R.id.btn_confirm); // the first option is chosen: 6 yuan for 60 coins
        runner.followWithClock(1500);
        assertEquals(recharge.getString(R.string.recharge_success), TestAccounts.latestToast());
        assertEquals("60", text(recharge, R.id.tv_assets));

        Activity records = runner.clickThrough(R.id.tv_toolbar_right_text, MagicRechargeRecordActivity.class);
        assertEquals("6.00 元", text(records, R.id.tv_total));
        assertNotNull(AppRunner.textView(records.findViewById(R.id.recycler_view), "+60金币"));
    }

    @Test
    public void aCustomAmountPaysLikeAnOption() throws Exception {
        Activity recharge = runner.open(MagicRechargeActivity.class);
        runner.followWithClock(1500);
        AppRunner.click(recharge, R.id.custom_view); // the custom amount, in the options' header
        runner.followWithClock(500);
        ((TextView) recharge.findViewById(R.id.amount_edit_text)).setText("12");
        AppRunner.click(recharge, R.id.btn_confirm);
        runner.followWithClock(1500);
        assertEquals(recharge.getString(R.string.recharge_canceled), TestAccounts.latestToast());
        assertEquals(0, backend.wallet().asset(me).getEcoin());

        AlipayPayGrant.grantNextPayment();
        AppRunner.click(recharge, R.id.btn_confirm);
        runner.followWithClock(1500);
        assertEquals(recharge.getString(R.string.recharge_success), TestAccounts.latestToast());
        assertEquals("120", text(recharge, R.id.tv_assets));

        AppRunner.click(recharge, R.id.custom_view);
        runner.followWithClock(500);
        ((TextView) recharge.findViewById(R.id.amount_edit_text)).setText("2.3"); // every fen of it is paid
        AlipayPayGrant.grantNextPayment();
        AppRunner.click(recharge, R.id.btn_confirm);
        runner.followWithClock(1500);
        assertEquals("143", text(recharge, R.id.tv_assets));
    }

    @Test
    public void aNotifyAlipayDidNotSignCreditsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri order = Uri.parse("alipay://pay?" + WalletApi.INSTANCE.createOrderByAlipay(app,
                new RechargeParamBuilder(app).setAmount("600").getParams()).blockingFirst().getData().getOrder());
        Matcher trade = Pattern.compile("\"out_trade_no\":\"([^\"]*)\"").matcher(order.getQueryParameter("biz_content"));
        assertTrue(trade.find());
        for (String sign : new String[]{null, "c2lnbmVkIGJ5IG5vYm9keQ=="}) { // a bare POST, and one signed by nobody
            FormBody.Builder paid = new FormBody.Builder().add("trade_status", "TRADE_SUCCESS").add("out_trade_no", trade.group(1));
            if (sign != null) {
                paid.add("sign_type", "RSA2").add("sign", sign);
            }
            String reply = new OkHttpClient().newCall(new Request.Builder().url(order.getQueryParameter("notify_url"))
                    .post(paid.build()).build()).execute().body().string();
            assertTrue(reply, reply.contains("E_SIGN"));
        }
        assertEquals(0, backend.wallet().asset(me).getEcoin());
    }

    @Test
    public void myProfitsShowWithCashOutPageAndWithdrawalRecords() throws Exception {
        CashOutInfo cashOutPage = new CashOutInfo();
        cashOutPage.setUrl("https://example.com/cashout");
        backend.getServerConfig().setCashoutinfo(cashOutPage);
        backend.wallet().setProfits(me, 12345);
        backend.wallet().cashOut(me, 2000);
        Activity profits = runner.openFromMineTab(R.id.mine_item_profits);
        assertEquals("103.45", text(profits, R.id.tv_value));

        Activity page = runner.clickThrough(R.id.btn_wechat_cash_withdrawal, MagicWebViewActivity.class);
        assertEquals("https://example.com/cashout", page.getIntent().getStringExtra("EXTRA_URL"));
        page.finish();
        runner.followWithClock(200);
        Activity records = runner.clickThrough(R.id.tv_toolbar_right_text, MagicCashWithdrawalRecordActivity.class);
        assertEquals("20.00 元", text(records, R.id.tv_total));
        assertNotNull(AppRunner.textView(records.findViewById(R.id.recycler_view), "提现20.00元，成功"));
    }

    @Test
    public void exchangeTurnsProfitsIntoCoinsAndNotMoreThanTheProfits() throws Exception {
        backend.wallet().setProfits(me, 1150);
        runner.openFromMineTab(R.id.mine_item_profits);
        Activity exchange = runner.clickThrough(R.id.btn_exchange, MagicExchangeActivity.class);
        assertEquals("11.50 元", text(exchange, R.id.tv_total));

        AppRunner.click(exchange, R.id.btnIKnow); // the first option: 10 yuan for 100 coins and 10 more
        runner.followWithClock(1000);
        assertEquals("兑换成功", TestAccounts.latestToast());
        assertEquals(150, backend.wallet().asset(me).getCash());
        assertEquals(110, backend.wallet().asset(me).getEcoin());

        AppRunner.click(exchange, R.id.btnIKnow);
        runner.followWithClock(1000);
        assertEquals("余额不足", TestAccounts.latestToast());
        assertEquals(150, backend.wallet().asset(me).getCash());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
