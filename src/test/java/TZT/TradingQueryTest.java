package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** Trading from a position (528), shareholder data (510), the date-range queries and the quick codes. */
public class TradingQueryTest {

    private static StockAlertPage page;

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.logInToTrading();
        page = RequestCodes.canvas;
    }

    @Test
    public void aPositionIsSoldFromItsChoice() throws Exception {
        query(4); // 查询股票: 600036, 500 shares
        page.keyPressed(42);
        assertEquals(528, RequestCodes.record.count);
        page.keyPressed(-2); // 卖出
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(522, RequestCodes.record.count);
        page.keyPressed(42); // the account
        Emulator.settle();
        Emulator.type("34.00");
        page.keyPressed(-2);
        Emulator.type("100");
        page.keyPressed(42);
        page.keyPressed(42); // confirmed
        Emulator.settle();
        assertEquals("委托成交：卖出100股，成交价34.79", ProtocolMessage.lastError);
        query(4);
        assertEquals("400", RequestCodes.record.tableText[1][2]);
    }

    @Test
    public void theShareholderAccountsAreListed() throws Exception {
        query(10); // 股东资料
        assertEquals(510, RequestCodes.record.count);
        assertEquals("10012345", RequestCodes.record.tableText[1][0]);
        assertEquals("深圳A股", RequestCodes.record.tableText[2][1]);
    }

    @Test
    public void historyDealsAllotmentsAndTheStatementCoverTheirDates() throws Exception {
        dates(7, "20260101", "20260131"); // 历史成交
        assertEquals(517, RequestCodes.record.count);
        assertEquals("20260105", RequestCodes.record.tableText[1][0]);
        assertEquals("600036", RequestCodes.record.tableText[1][1]);
        dates(8, "20260301", "20260331"); // 查询配号
        assertEquals(548, RequestCodes.record.count);
        assertEquals("100231456", RequestCodes.record.tableText[1][3]);
        dates(9, "20260101", "20260131"); // 查询流水: 500 shares bought at 33.50
        assertEquals(516, RequestCodes.record.count);
        assertEquals("-16750.00", RequestCodes.record.tableText[1][2]);
    }

    @Test
    public void theDatesMustBeWholeAndOnlyTheRangeIsListed() throws Exception {
        dates(7, "2026020", "20260228");
        assertEquals(507, RequestCodes.record.count);
        assertEquals("起始日期格式不正确！", RequestCodes.record.dialog.elementAt(0));
        page.keyPressed(42); // the message closed, back to the form with both dates
        page.keyPressed(-1);
        Emulator.type("1");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(517, RequestCodes.record.count);
        assertEquals("only the header", 1, RequestCodes.record.tableText.length);
    }

    @Test
    public void quickCodesOpenTheTradePages() throws Exception {
        quick("95");
        assertEquals(505, RequestCodes.record.count);
        quick("98");
        assertEquals(610, RequestCodes.record.count);
        quick("97"); // the account list, where down moves to the second account
        assertEquals(550, RequestCodes.record.count);
        page.keyPressed(-2);
        assertEquals(1, RequestCodes.record.padding);
    }

    /** A code typed on the trade menu, then OK. */
    private static void quick(String code) throws Exception {
        App.GetIns().SetRequest(500);
        Emulator.type(code);
        page.keyPressed(42);
        Emulator.settle();
    }

    /** A date form of the trade menu (its place): the first and the last day, then OK. */
    private static void dates(int item, String from, String to) throws Exception {
        query(item);
        Emulator.type(from);
        page.keyPressed(-2);
        Emulator.type(to);
        page.keyPressed(42);
        Emulator.settle();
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
}
