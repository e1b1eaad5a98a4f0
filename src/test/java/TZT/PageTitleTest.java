/*
 * Checks page titles and back from a ranking. Opening 添加自选股 from the settings menu gives page 606
 * the title of its item. The Shenzhen A-share ranking (212), opened from hot key 9, is titled
 * 深证A股. After one of its stocks is opened, back is pressed up to three times until page 212
 * returns with the same first row.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class PageTitleTest {

    @Test
    public void aPageHasTheTitleOfItsItemAndBackShowsTheRankingThatWasOpen() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        App.GetIns().SetRequest(104); // 系统功能
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(42); // 自选设置
        page.keyPressed(42); // 添加自选股
        assertEquals(606, RequestCodes.record.count);
        assertEquals("添加自选股", RequestCodes.record.title);

        App.GetIns().SetRequest(0);
        Emulator.type("9"); // 排名市场
        page.keyPressed(42);
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(42); // 深证A股
        page.keyPressed(42); // 涨幅
        Emulator.settle();
        assertEquals(212, RequestCodes.record.count);
        assertEquals("深证A股", RequestCodes.record.title);
        String first = RequestCodes.record.tableText[1][0];
        // The last column of the first row starts with 0, as Shenzhen codes do, so the ranking is
        // that market's.
        assertTrue(first, RequestCodes.record.tableText[1][RequestCodes.record.tableText[0].length - 1].startsWith("0"));
        page.keyPressed(42); // its first stock
        Emulator.settle();
        assertTrue(RequestCodes.record.count != 212);

        for (int i = 0; i < 3 && RequestCodes.record.count != 212; i++) {
            page.keyPressed(35); // back (the first press may only close the ticker)
        }
        Emulator.settle();
        assertEquals(212, RequestCodes.record.count);
        assertEquals("the Shenzhen ranking again", first, RequestCodes.record.tableText[1][0]);
    }
}
