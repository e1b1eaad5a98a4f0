/*
 * Checks that an empty list shows 目前没有自选股 and leaves tableText null, while the keys still work
 * after the message is closed. For 自选股票 (6), 35 goes back to the home screen (0), and for the rise
 * ranking of my stocks (212) it goes back to 204. Form 608 then adds two codes in one go. The
 * picker lists both the first time it opens, and ticking both and confirming leaves stockList
 * empty at count 8.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import unnamed.PriceFormatter;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

/** Lists with nothing in them: my stocks with none, the picker (8) first opened and emptied. */
public class EmptyListsTest {

    @Test
    public void anEmptyListIsToldAndTheKeysStayAlive() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;

        App.GetIns().SetRequest(0);
        Emulator.type("6"); // 自选股票 with none
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(6, RequestCodes.record.count);
        assertEquals("目前没有自选股", RequestCodes.record.dialog.elementAt(0));
        page.keyPressed(42); // closes the message
        page.keyPressed(-2);
        page.keyPressed(42);
        assertNull(RequestCodes.record.tableText);
        page.keyPressed(35);
        Emulator.settle();
        assertEquals(0, RequestCodes.record.count);

        // 61 opens 上证A股 by rise, so request 7 is reached from that ranking.
        Emulator.type("61"); // 上证A股 by rise, then 排名市场, 17. 自选股票 by rise: told, no rows
        page.keyPressed(42);
        Emulator.settle();
        App.GetIns().SetRequest(7);
        page.keyPressed(-1);
        page.keyPressed(42);
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("目前没有自选股", RequestCodes.record.dialog.elementAt(0));
        page.keyPressed(42);
        page.keyPressed(-2);
        page.keyPressed(42);
        assertEquals(212, RequestCodes.record.count);
        assertNull(RequestCodes.record.tableText);
        page.keyPressed(35);
        assertEquals(204, RequestCodes.record.count);

        App.GetIns().SetRequest(122); // 自选设置, 3. 批量添加 (608): two stocks
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(42);
        Emulator.type("600036");
        page.keyPressed(-2);
        Emulator.type("000001");
        page.keyPressed(42);
        Emulator.settle();
        page.keyPressed(42);
        // MyStocksPickerTest.picker opens the picker, and settling lets its list arrive before the
        // size is read.
        MyStocksPickerTest.picker(); // its first opening lists them
        Emulator.settle();
        assertEquals(2, RequestCodes.stockList.size());
        assertEquals("000001", ((PriceFormatter) RequestCodes.stockList.elementAt(1)).text);
        // -3 ticks the selected row and -2 moves down one row, so both stocks are ticked before 42
        // confirms.
        page.keyPressed(-3); // ticks both
        page.keyPressed(-2);
        page.keyPressed(-3);
        page.keyPressed(42);
        Emulator.settle();
        Emulator.settle();
        assertEquals(8, RequestCodes.record.count);
        assertEquals(0, RequestCodes.stockList.size());
    }
}
