package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** Down past the last row of the accounts (522) and of the orders to cancel (526) keeps the last row chosen. */
public class RowCountTest {

    @Test
    public void downPastTheLastRowKeepsItChosen() throws Exception {
        Emulator.logInToTrading();
        StockAlertPage page = RequestCodes.canvas;
        for (int i = 0; i < 2; i++) { // two sells priced away stay open
            App.GetIns().SetRequest(500);
            page.keyPressed(-2);
            page.keyPressed(42); // 卖出
            Emulator.type("600036");
            page.keyPressed(42);
            Emulator.settle();
            assertEquals(1, RequestCodes.record.lines.size());
            page.keyPressed(-2); // past its one account
            page.keyPressed(42);
            Emulator.settle();
            assertEquals(523, RequestCodes.record.count);
            Emulator.type("40.00");
            page.keyPressed(-2);
            Emulator.type("100");
            page.keyPressed(42);
            page.keyPressed(42);
            Emulator.settle();
        }
        App.GetIns().SetRequest(500); // 撤销委托, a row: the two orders on 526
        for (int i = 0; i < 3; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42);
        Emulator.settle();
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(526, RequestCodes.record.count);
        for (int i = 0; i < 3; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(-3); // ticks the last
        assertEquals(true, RequestCodes.record.checked[1]);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("已撤销1笔委托", ProtocolMessage.lastError);
    }
}
