/*
 * Places buy and sell orders, queries and cancels them, and changes the trade password, all
 * through trade menu 500 after one login shared by every test of the class. order walks the order
 * forms in sequence: the code, then 518 or 522 with the stock lines, the account, price and
 * quantity, and confirm page 520 or 524 before the last OK. query moves down the menu a given
 * number of places and opens that item. Results are read from ProtocolMessage.lastError and from
 * the table of the page reached. The password test restores 666666 because the session is shared.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class TradingTest {

    private static StockAlertPage page;

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.logInToTrading();
        page = RequestCodes.canvas;
    }

    @Test
    public void aBuyWithinTheCashFills() throws Exception {
        // 1000 shares filled at 10.41 cost 10410, which is within the cash; 9000 at that price
        // would be 93690, more than the 39590 left, so the second order is refused.
        order(501, "600000", "10.50", "1000");
        assertEquals("委托成交：买入1000股，成交价10.41", ProtocolMessage.lastError);
        order(501, "600000", "10.50", "9000");
        assertEquals("可用资金不足", ProtocolMessage.lastError);

        query(4); // 查询股票
        assertEquals(504, RequestCodes.record.count);
        assertEquals("600000", RequestCodes.record.tableText[2][0]);
        assertEquals("1000", RequestCodes.record.tableText[2][2]);
        query(5); // 查询资金: 50000 less 1000 shares at 10.41
        assertEquals("39590.00", RequestCodes.record.tableText[1][1]);
        query(6); // 当日成交
        assertEquals("买入", RequestCodes.record.tableText[1][2]);
    }

    @Test
    public void aSellOfMoreThanHeldIsRefusedAndOnePricedAwayWaits() throws Exception {
        // 600 shares is more than the position in 600036 allows, so the sell is refused; the order
        // at 40.00 is accepted but waits because its price is not reached.
        order(502, "600036", "30.00", "600");
        assertEquals("可卖数量不足", ProtocolMessage.lastError);
        order(502, "600036", "40.00", "100");
        assertEquals("委托已报，价格未到，尚未成交", ProtocolMessage.lastError);
        query(2); // 查询委托
        assertEquals(503, RequestCodes.record.count);
        // Column 5 of the order table holds the price that was entered.
        assertEquals("40.00", RequestCodes.record.tableText[1][5]);

        // Page 610 lists the open orders, OK on the first opens 526, and on 526 left ticks the
        // order before the OK that cancels it.
        query(3); // 撤销委托: the orders, then a tick on the first
        assertEquals(610, RequestCodes.record.count);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(526, RequestCodes.record.count);
        page.keyPressed(-3); // left ticks it
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("已撤销1笔委托", ProtocolMessage.lastError);
        page.keyPressed(42); // closes the message: the orders again, none left
        Emulator.settle();
        assertEquals(610, RequestCodes.record.count);
        // Only the header row is left, so the order placed above was the only open one.
        assertEquals("no order left", 1, RequestCodes.record.tableText.length);
    }

    @Test
    public void anUnknownCodeClosesBackOntoTheCodeForm() throws Exception {
        App.GetIns().SetRequest(500);
        // OK on the first item, 买入, opens code form 501.
        page.keyPressed(42); // 买入
        Emulator.type("999999");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("没有找到该股票", ProtocolMessage.lastError);
        page.keyPressed(42); // the message closed
        Emulator.settle();
        // Once the message closes, code form 501 is back, so a valid code can be typed without
        // reopening the menu.
        assertEquals(501, RequestCodes.record.count);
        Emulator.type("600036");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(518, RequestCodes.record.count);
        assertTrue(RequestCodes.record.lines.size() > 0);
    }

    /** An item of the trade menu, by its place. */
    private static void query(int item) throws Exception {
        App.GetIns().SetRequest(500);
        for (int i = 0; i < item; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
    }

    /** 买入 501 or 卖出 502: the code, the account, price and quantity, the confirmation. */
    private static void order(int form, String code, String price, String quantity) throws Exception {
        App.GetIns().SetRequest(500); // the trade menu: 1. 买入, 2. 卖出
        // 卖出 is the second menu item, hence one step down before OK.
        if (form == 502) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.type(code);
        page.keyPressed(42);
        Emulator.settle();
        // The page reached after the code shows which order form was opened: 518 for a buy, 522
        // for a sell.
        assertEquals(form == 501 ? 518 : 522, RequestCodes.record.count);
        assertTrue(RequestCodes.record.lines.size() > 0);
        page.keyPressed(42); // the account
        Emulator.settle();
        Emulator.type(price);
        // Down moves from the price field to the quantity field.
        page.keyPressed(-2);
        Emulator.type(quantity);
        page.keyPressed(42);
        assertEquals(form == 501 ? 520 : 524, RequestCodes.record.count);
        page.keyPressed(42); // confirmed
        Emulator.settle();
    }

    @Test
    public void theTradePasswordIsChangedWithTheOldOne() throws Exception {
        changePassword("111111", "777777");
        assertEquals("原交易密码错误", ProtocolMessage.lastError);
        page.keyPressed(42); // the message closed, back to the form
        assertEquals(700, RequestCodes.record.count);
        changePassword("666666", "777777");
        assertEquals("交易密码修改成功", ProtocolMessage.lastError);
        query(5); // the session sends the new password
        assertEquals("人民币", RequestCodes.record.tableText[1][0]);
        changePassword("777777", "666666"); // and back, for the other tests
        assertEquals("交易密码修改成功", ProtocolMessage.lastError);
    }

    /** 修改密码 (513), 交易密码: form 700 with the old password and the new one twice. */
    private static void changePassword(String old, String password) throws Exception {
        // Twelve steps down reach 修改密码 (513), whose first item opens form 700.
        query(12);
        assertEquals(513, RequestCodes.record.count);
        page.keyPressed(42);
        assertEquals(700, RequestCodes.record.count);
        Emulator.type(old);
        // Down moves through the three fields in order: old password, new password, new password
        // again.
        page.keyPressed(-2);
        Emulator.type(password);
        page.keyPressed(-2);
        Emulator.type(password);
        page.keyPressed(42);
        Emulator.settle();
    }
}
