/*
 * Tests the withdraw screen, the bank card list and adding a card under Robolectric against the
 * test server. Each test opens its screen logged in, acts through the views and checks three
 * things: the server's state, the latest toast and what the screen shows. For refused input it
 * checks that SERVER.lastAnswer is unchanged, which shows no request got an answer.
 */
package com.zenreren.yougouadmin;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.yougouadmin.view.activity.AddBankCardActivity;
import com.zenreren.yougouadmin.view.activity.BankCardListActivity;
import com.zenreren.yougouadmin.view.activity.MainActivity;
import com.zenreren.yougouadmin.view.activity.TiXianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdraw (TiXianActivity), the bank card list and adding a card, against the server replacement.
 */
public class FundsTest extends ServerTestBase {

    /**
     * Logs in, builds TiXianActivity through its lifecycle and lets its loading finish before
     * returning it.
     */
    private static TiXianActivity openTiXian() throws Exception {
        logIn();
        TiXianActivity activity = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * The available amount as the server currently stores it.
     */
    private static String amount() {
        return MerchantServer.str(SERVER.obj("funds"), "amount");
    }

    @Test
    public void withdrawLowersTheAvailableAmount() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tap(main, R.id.ti_xian);
        TiXianActivity activity = startedFrom(main);
        settle();
        // The seeded amount is 2680.50, and the default card is the first one seeded.
        assertEquals("2680.50", text(activity, R.id.tv_amount));
        assertEquals("中国工商银行杭州文三路支行 6222021202001234567", text(activity, R.id.tv_bank));

        ((TextView) activity.findViewById(R.id.et_amount)).setText("100.5");
        // 2680.50 minus 100.5 gives 2580.00, which both the server and the refreshed screen must
        // show.
        tap(activity, R.id.btn_submit);
        assertEquals("2580.00", amount());
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2580.00", text(activity, R.id.tv_amount));
    }

    @Test
    public void aCardPickedInTheListShowsOnTheWithdrawScreen() throws Exception {
        TiXianActivity activity = openTiXian();
        tap(activity, R.id.lin_bank);
        BankCardListActivity list = startedFrom(activity);
        settle();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());

        // Picking position 1 selects the second seeded card; the list screen must close and hand
        // that card back to the withdraw screen.
        listView.performItemClick(null, 1, 1);
        settle();
        assertTrue(list.isFinishing());
        assertEquals("中国建设银行杭州西湖支行 6217001540009876543", text(activity, R.id.tv_bank));
    }

    @Test
    public void anAddedCardIsStoredAndShownInTheList() throws Exception {
        logIn();
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        settle();
        // tv_right on the card list opens the add-card screen.
        tap(list, R.id.tv_right);
        AddBankCardActivity add = startedFrom(list);
        ((TextView) add.findViewById(R.id.tv_name)).setText("李四");
        ((TextView) add.findViewById(R.id.tv_address)).setText("中国银行杭州分行");
        ((TextView) add.findViewById(R.id.tv_number)).setText("6013820000001111");
        tap(add, R.id.btn_submit);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The server held two cards before this, so a third shows it was stored.
        assertEquals(3, SERVER.list("banks").size());

        // the list reloads 100 ms after the "card added" event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(3, listView.getAdapter().getCount());
        // The new card is the last row, index 2, after the list reloads.
        assertEquals("6013820000001111", text(row(listView, 2), R.id.tv_card));
    }

    @Test
    public void anEmptyCardFieldIsPromptedAndNothingIsSent() throws Exception {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        // No request may get an answer while the form is incomplete.
        long lastAnswer = SERVER.lastAnswer;
        tap(add, R.id.btn_submit);
        // The fields are checked in the order name, bank branch, card number, and each tap reports
        // only the first one that is empty.
        assertEquals("请输入用户名称", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.tv_name)).setText("李四");
        tap(add, R.id.btn_submit);
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.tv_address)).setText("中国银行杭州分行");
        tap(add, R.id.btn_submit);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(lastAnswer, SERVER.lastAnswer);
        // The seeded two cards are still all there.
        assertEquals(2, SERVER.list("banks").size());
    }

    @Test
    public void withdrawRefusesAnEmptyAmountAndMoreThanIsAvailable() throws Exception {
        TiXianActivity activity = openTiXian();
        long lastAnswer = SERVER.lastAnswer;
        tap(activity, R.id.btn_submit);
        // An empty amount is refused before any request is sent.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(lastAnswer, SERVER.lastAnswer);

        ((TextView) activity.findViewById(R.id.et_amount)).setText("3000");
        // 3000 is more than the 2680.50 available, so the server refuses it and the amount shown
        // stays the same.
        tap(activity, R.id.btn_submit);
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("2680.50", amount());
        assertEquals("2680.50", text(activity, R.id.tv_amount));
    }

    @Test
    public void withdrawWithoutACardPromptsAndSendsNothing() throws Exception {
        // Replacing banks with an empty array before the screen opens leaves it with no card to
        // select.
        SERVER.state.add("banks", new com.google.gson.JsonArray());
        TiXianActivity activity = openTiXian();
        assertEquals("请添加银行卡", text(activity, R.id.tv_bank));
        long lastAnswer = SERVER.lastAnswer;
        ((TextView) activity.findViewById(R.id.et_amount)).setText("10");
        tap(activity, R.id.btn_submit);
        // A valid amount is still refused locally while no card is selected, and nothing reaches
        // the server.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals(lastAnswer, SERVER.lastAnswer);
    }
}
