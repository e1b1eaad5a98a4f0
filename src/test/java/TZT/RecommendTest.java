/*
 * Recommends the software to a number from item 1 of menu 104 (record 194), then sends the same
 * number again. The StandIn accepts the first recommendation and refuses the repeat, each through
 * ProtocolMessage.lastError.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class RecommendTest {

    @Test
    public void theSoftwareIsRecommendedToAFriendOnce() throws Exception {
        App app = Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        app.SetRequest(104);
        page.keyPressed(42); // 1. 好友推荐
        assertEquals(194, RequestCodes.record.count);
        Emulator.type("13700000000");
        page.keyPressed(42);
        Emulator.settle();
        assertEquals("已向13700000000发送推荐短信", ProtocolMessage.lastError);

        page.keyPressed(42); // closes the message
        // The number stays in the field, so 42 alone resends it.
        page.keyPressed(42); // the same number again
        Emulator.settle();
        assertEquals("已向该号码推荐过本软件", ProtocolMessage.lastError);
    }
}
