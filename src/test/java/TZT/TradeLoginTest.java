/*
 * Logs in to trading from the account list. OK on the first account opens password page 557, and a
 * wrong password leaves App.Jylogin false with the error 交易密码错误. After OK returns to 557, the
 * typed digits are deleted one by one before 666666 logs in and opens trade menu 500.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class TradeLoginTest {

    @Test
    public void anAccountLogsInWithItsTradePassword() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        Emulator.openTrading();
        assertEquals(550, RequestCodes.record.count);
        page.keyPressed(42); // the first account, no communication password asked
        assertEquals(557, RequestCodes.record.count);

        Emulator.type("111111");
        page.keyPressed(42);
        Emulator.settle();
        assertFalse(App.Jylogin);
        assertEquals("交易密码错误", ProtocolMessage.lastError);

        page.keyPressed(42); // closes the message, back to the password page
        assertEquals(557, RequestCodes.record.count);
        // Six deletes clear the six digits of the wrong password; fewer would leave some of them
        // in front of the new one.
        for (int i = 0; i < 6; i++) {
            page.keyPressed(-8); // deletes a character
        }
        Emulator.type("666666");
        page.keyPressed(42);
        Emulator.settle();
        assertTrue(App.Jylogin);
        assertEquals("the trade menu", 500, RequestCodes.record.count);
    }
}
