/*
 * Walks two directory chains with -2 and 42 presses, settling after each request so its reply has
 * filled RequestCodes.record before the asserts. 行情分析 leads to 沪深股票 (303) and then 深证A股, where a
 * row opens stock 000002 on the quote screen (count 4). 资讯平台 (301) leads to 公司公告, whose first
 * label holds the news text.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class DirectoryTest {

    @Test
    public void directoriesDrillDownToAStockAndNewsToItsText() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;

        App.GetIns().SetRequest(101); // 行情分析
        page.keyPressed(-2);
        page.keyPressed(42); // 2. 沪深股票
        Emulator.settle();
        assertEquals(303, RequestCodes.record.count);
        assertEquals("上证A股", RequestCodes.record.titles[0]);
        page.keyPressed(-2);
        page.keyPressed(42); // 深证A股
        Emulator.settle();
        assertEquals("深证A股", RequestCodes.record.title);
        assertEquals("万科A", RequestCodes.record.tableText[2][0]);
        page.keyPressed(-2);
        page.keyPressed(42); // its row opens the stock
        assertEquals("000002", RequestCodes.currentValue);
        assertEquals(4, RequestCodes.record.count);
        Emulator.settle(); // its quote arrives: keys wait while it is under way

        // Back on the home menu, seven -2 presses go from the first entry to the eighth.
        App.GetIns().SetRequest(0);
        for (int i = 0; i < 7; i++) {
            page.keyPressed(-2); // 8. 资讯平台
        }
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(301, RequestCodes.record.count);
        page.keyPressed(-2);
        page.keyPressed(42); // 公司公告
        Emulator.settle();
        assertEquals("浦发银行发布季度报告，营业收入同比小幅增长。", RequestCodes.record.labels[0]);
    }
}
