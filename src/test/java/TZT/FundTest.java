package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppConfig2;
import unnamed.FundTradeCanvas;
import unnamed.ProtocolMessage;
import unnamed.RequestCodes;

/** Open-end funds (委托交易 → 开放式基金, page 701) against the stand-in's funds; the client bears level 3. */
public class FundTest {

    private static FundTradeCanvas funds;

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.logInToTrading();
    }

    @Test
    public void aPurchaseWithinTheCashIsFilledAndHeld() throws Exception {
        order(1, "000012", "1000"); // 申购 at 1.05: 952 shares
        assertEquals("申购成功", AppConfig2.appTitle);
        assertEquals("申购成功，确认份额952", ProtocolMessage.lastError);
        order(1, "000012", "90000");
        assertEquals("申购失败", AppConfig2.appTitle);
        assertEquals("可用资金不足", ProtocolMessage.lastError);

        item(16, ""); // 基金持仓
        assertEquals(19, FundTradeCanvas.pageId);
        assertEquals("000012", AppConfig2.pageEntries[1][0]);
        assertEquals("3952", AppConfig2.pageEntries[1][2]);
        keys("*"); // 申购 or 转换
        assertEquals(29, FundTradeCanvas.pageId);
        keys("-2*");
        assertEquals(35, FundTradeCanvas.pageId);
        keys("-2000011-2500*"); // 转换 500 shares at 1.05 into the fund at 12.345 of the same company
        assertEquals("基金转换？", funds.dialogTitle);
        keys("*");
        assertEquals("转换成功：500份晨光稳利债券转为42份晨光精选股票", ProtocolMessage.lastError);
    }

    @Test
    public void aFundRiskierThanTheClientWarnsBeforeTheOrder() throws Exception {
        fill(1, "000011", "1000"); // level 4
        assertEquals(17, FundTradeCanvas.pageId);
        assertTrue(funds.riskAccepted);
        keys("*");
        assertEquals("申购成功", AppConfig2.appTitle);
    }

    @Test
    public void redeemingMoreThanHeldFails() throws Exception {
        item(2, "*"); // 基金赎回: the holdings, then the first
        assertEquals(3, FundTradeCanvas.pageId);
        assertEquals("000012", AppConfig2.tabNames[0]);
        keys("-2" + "5000" + "**");
        assertEquals("赎回失败", AppConfig2.appTitle);
        assertEquals("可赎回份额不足", ProtocolMessage.lastError);
    }

    @Test
    public void aCancelWithdrawsASubscription() throws Exception {
        item(0, "-2*"); // 基金认购: the funds in their offering, the second (level 3, as the client)
        keys("-2" + "2000" + "**");
        assertEquals("认购成功", AppConfig2.appTitle);
        item(3, ""); // 委托撤单
        assertEquals(4, FundTradeCanvas.pageId);
        assertEquals("110020", AppConfig2.pageEntries[1][2]);
        keys("**");
        assertEquals("撤单成功", ProtocolMessage.lastError);
        item(3, "");
        assertEquals("已撤", AppConfig2.pageEntries[1][6]);
        keys("**");
        assertEquals("撤单失败", AppConfig2.appTitle);
    }

    @Test
    public void aPurchaseThroughAStockAccount() throws Exception {
        item(6, "110006*"); // 股东账号申购: the code, then the stock accounts that can buy it
        assertEquals(7, FundTradeCanvas.pageId);
        assertEquals("10012345", AppConfig2.menuTable[1][0]);
        keys("-2-2" + "123.45" + "**"); // at 1.00
        assertEquals("申购成功", AppConfig2.appTitle);
        assertEquals("申购成功，确认份额123", ProtocolMessage.lastError);
    }

    @Test
    public void aFundTypeListsOnlyItsFunds() throws Exception {
        item(10, "-4-4*"); // 基金查询 of the type 债券
        assertEquals(20, FundTradeCanvas.pageId);
        assertEquals("000012", AppConfig2.pageEntries[1][1]);
        for (int i = 1; i < AppConfig2.pageEntries.length; i++) {
            assertEquals("债券", AppConfig2.pageEntries[i][4]);
        }
        assertEquals(5, AppConfig2.pageEntries.length); // the header and the four bond funds
    }

    @Test
    public void backOnTheMenuLeavesForTheTradeMenu() throws Exception {
        item(19, ""); // 返回
        assertEquals(FundTradeCanvas.returnDisplayable, Emulator.current());
        assertEquals(500, RequestCodes.record.count);
    }

    @Test
    public void aLongListPagesWithTheSavedHeader() throws Exception {
        item(10, "*"); // 基金查询 of every fund
        assertEquals(20, FundTradeCanvas.pageId);
        String header = AppConfig2.pageEntries[0][1];
        for (int i = 0; i < AppConfig2.itemGap; i++) {
            funds.keyPressed(-2);
        }
        Emulator.settle();
        assertEquals(1, AppConfig2.visibleRows);
        assertEquals(header, AppConfig2.pageEntries[0][1]);
        assertTrue(AppConfig2.pageEntries[1][1].startsWith("519"));
    }

    @Test
    public void theWarningDeclinedSendsNothingAndAMissingAccountOffersOne() throws Exception {
        fill(1, "519001", "1000"); // level 4, of a company the client has no account with
        keys("#");
        assertFalse(funds.riskAccepted);
        assertEquals(0, FundTradeCanvas.pageId);
        fill(1, "519003", "1000"); // level 1
        assertEquals("申购失败", AppConfig2.appTitle);
        assertEquals("无此基金帐户，请先开户", ProtocolMessage.lastError);
        keys("*"); // 开户
        assertEquals(12, FundTradeCanvas.pageId);
    }

    /** Opens an item of the fund menu from the trade menu, then presses keys. */
    private static void item(int item, String then) throws Exception {
        if (funds != null && FundTradeCanvas.pageId != 0) {
            keys("#"); // the last page closed, its fields cleared
        }
        open();
        keys("#"); // back to the trade menu, the fund menu on its first item
        open();
        for (int i = 0; i < item; i++) {
            funds.keyPressed(-2);
        }
        keys("*" + then);
    }

    /** 开放式基金 on the trade menu. */
    private static void open() throws Exception {
        App.GetIns().SetRequest(500);
        for (int i = 0; i < 13; i++) {
            RequestCodes.canvas.keyPressed(-2);
        }
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        funds = (FundTradeCanvas) Emulator.current();
        assertEquals(0, FundTradeCanvas.pageId);
    }

    /** A form of code and amount (申购 1, 认购 from its list) confirmed up to the risk check. */
    private static void fill(int item, String code, String amount) throws Exception {
        item(item, code + "-2" + amount + "**");
    }

    private static void order(int item, String code, String amount) throws Exception {
        fill(item, code, amount);
        if (FundTradeCanvas.pageId == 17 && funds.riskAccepted) {
            keys("*");
        }
    }

    /** Digits, * (OK), # (back) and -1/-2 (up/down); OK and back are waited on. */
    private static void keys(String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            if (c == '-') {
                funds.keyPressed(-(keys.charAt(++i) - '0'));
            } else {
                funds.keyPressed(c);
            }
            if (c == '*' || c == '#') {
                // A reply may send the next request (a risk check its order).
                Emulator.settle();
                Emulator.settle();
            }
        }
    }
}
