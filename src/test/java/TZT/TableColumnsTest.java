package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FundTradeCanvas;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** Tables wider than the screen: right and left move the columns shown beside the first. */
public class TableColumnsTest {

    private static StockAlertPage page;

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.logInToTrading();
        page = RequestCodes.canvas;
    }

    @Test
    public void rightBringsTheColumnsPastTheScreenAndLeftTakesThemBack() throws Exception {
        App.GetIns().SetRequest(500); // 卖出 600036, priced away: the order waits
        page.keyPressed(-2);
        page.keyPressed(42);
        Emulator.type("600036");
        page.keyPressed(42);
        Emulator.settle();
        page.keyPressed(42); // the account
        Emulator.settle();
        Emulator.type("40.00");
        page.keyPressed(-2);
        Emulator.type("100");
        page.keyPressed(42);
        page.keyPressed(42); // confirmed
        Emulator.settle();
        App.GetIns().SetRequest(500); // 查询委托
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(503, RequestCodes.record.count);
        assertEquals("委托日期|委托编号|证券代码|证券名称|", shown(0));
        for (int i = 0; i < 4; i++) {
            page.keyPressed(-4); // the last press finds no column past the window
        }
        assertEquals("委托日期|买卖|委托价|委托数量|", shown(0));
        assertEquals("20", shown(1).substring(0, 2)); // the date stays on the left
        assertEquals("卖出|40.00|100|", shown(1).substring(9));
        for (int i = 0; i < 4; i++) {
            page.keyPressed(-3);
        }
        assertEquals("委托日期|委托编号|证券代码|证券名称|", shown(0));

        App.GetIns().SetRequest(500); // 开放式基金 → 委托撤单: today's fund orders
        for (int i = 0; i < 13; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
        FundTradeCanvas funds = (FundTradeCanvas) Emulator.current();
        for (int i = 0; i < 3; i++) {
            funds.keyPressed(-2);
        }
        funds.keyPressed(42);
        Emulator.settle();
        assertEquals(4, FundTradeCanvas.pageId);
        funds.keyPressed(-4);
        funds.keyPressed(-4);
        assertEquals("委托日期|基金名称|业务|金额份额|状态|", shown(0));
        funds.keyPressed(-3);
        funds.keyPressed(-3);
        assertEquals("委托日期|委托编号|基金代码|基金名称|", shown(0));
    }

    /** The cells of a table row that are drawn: the first column, then startCol to endCol. */
    private static String shown(int row) {
        String[] cells = RequestCodes.record.tableText[row];
        StringBuffer text = new StringBuffer(cells[0]).append('|');
        for (int col = RequestCodes.startCol; col < RequestCodes.endCol; col++) {
            text.append(cells[col]).append('|');
        }
        return text.toString();
    }
}
