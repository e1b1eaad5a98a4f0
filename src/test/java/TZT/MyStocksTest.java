/*
 * Walks the watch list through adding, listing, deleting and moving stocks, each done on a
 * numbered form reached by a hot key typed on the home page or through 自选设置. The listing (page 6)
 * is read back after each change. Its tableText row 0 is the header, so its length is one more
 * than the number of stocks held. Codes are typed with Emulator.type, fields are switched with -2
 * and forms are sent with OK (42), after which settle waits for the reply.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class MyStocksTest {

    @Test
    public void stocksAreAddedAtAPositionListedAndDeleted() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;

        add("600036", "");
        assertEquals("已加入自选股", ProtocolMessage.lastError);
        // Position 1 puts 浦发银行 ahead of 招商银行, which the listing below shows.
        add("600000", "1");
        // An unknown code is rejected with a message and adds nothing, so the listing still holds
        // two stocks.
        add("999999", "");
        assertEquals("没有代码为999999的股票", ProtocolMessage.lastError);

        hotKey("6");
        assertEquals(6, RequestCodes.record.count);
        assertEquals(3, RequestCodes.record.tableText.length);
        assertEquals("浦发银行", RequestCodes.record.tableText[1][0]);
        assertEquals("招商银行", RequestCodes.record.tableText[2][0]);

        batchAdd(); // one code a slot
        Emulator.type("000001");
        RequestCodes.canvas.keyPressed(-2);
        Emulator.type("000002");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        // The second OK closes the result shown after the batch, as add does after its form.
        RequestCodes.canvas.keyPressed(42);
        batchAdd(); // one code alone
        Emulator.type("1A0001");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        assertEquals("已加入自选股", ProtocolMessage.lastError);
        hotKey("6");
        // Six rows are the header plus five stocks: the two added singly, then 000001, 000002 and
        // 1A0001.
        assertEquals(6, RequestCodes.record.tableText.length);
        assertEquals("万科A", RequestCodes.record.tableText[4][0]);

        hotKey("11"); // 删除自选
        assertEquals(607, RequestCodes.record.count);
        Emulator.type("600000");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("已从自选股中删除", ProtocolMessage.lastError);
        hotKey("6");
        assertEquals(5, RequestCodes.record.tableText.length);
        assertEquals("招商银行", RequestCodes.record.tableText[1][0]);

        App.GetIns().SetRequest(110); // 行情菜单, 13. 移动自选: 1A0001 to the top
        // The menu cursor is held in padding. The loop moves it down or up until it reaches index
        // 12, the thirteenth item, and gives up after 15 presses.
        for (int i = 0; i < 15 && RequestCodes.record.padding != 12; i++) {
            RequestCodes.canvas.keyPressed(RequestCodes.record.padding < 12 ? -2 : -1);
        }
        RequestCodes.canvas.keyPressed(42);
        assertEquals(609, RequestCodes.record.count);
        Emulator.type("1A0001");
        RequestCodes.canvas.keyPressed(-2);
        // Position 1 moves 1A0001 (上证指数) to the top, ahead of 招商银行.
        Emulator.type("1");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        hotKey("6");
        assertEquals("上证指数", RequestCodes.record.tableText[1][0]);
        assertEquals("招商银行", RequestCodes.record.tableText[2][0]);
    }

    /** Form 606 (hot key 8): the code, then the position. */
    private static void add(String code, String position) throws Exception {
        hotKey("8");
        assertEquals(606, RequestCodes.record.count);
        Emulator.type(code);
        RequestCodes.canvas.keyPressed(-2);
        Emulator.type(position);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        RequestCodes.canvas.keyPressed(42); // closes the result
    }

    /** 自选设置 (122), 3. 批量添加: form 608. */
    private static void batchAdd() throws Exception {
        App.GetIns().SetRequest(122);
        RequestCodes.canvas.keyPressed(-2);
        RequestCodes.canvas.keyPressed(-2);
        RequestCodes.canvas.keyPressed(42);
        assertEquals(608, RequestCodes.record.count);
    }

    private static void hotKey(String keys) throws Exception {
        App.GetIns().SetRequest(0);
        Emulator.type(keys);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
    }
}
