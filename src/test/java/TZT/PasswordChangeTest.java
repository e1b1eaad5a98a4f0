/*
 * Drives the change of the communication password (record 565) by key presses against the StandIn
 * opened with 2. A wrong old password is refused, and the number's password on the StandIn stays
 * 123456. The right old password then replaces it with 222222, both on the StandIn and in
 * AppConfig.password. change fills the three fields in order and waits on Emulator.settle, so each
 * assert reads ProtocolMessage.lastError after the reply.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class PasswordChangeTest {

    @Test
    public void theOldPasswordIsCheckedAndTheNewOneKept() throws Exception {
        Emulator.start();
        StockAlertPage page = RequestCodes.canvas;
        page.keyPressed(42);
        StandIn standIn = Emulator.standIn(2);
        // The StandIn is opened only after the first 42, and before request 104 opens the menu
        // whose fifth item is reached by the four -2 presses.
        App.GetIns().SetRequest(104);
        for (int i = 0; i < 4; i++) {
            page.keyPressed(-2); // 5. 通讯密码
        }
        page.keyPressed(42);
        page.keyPressed(42);
        assertEquals(565, RequestCodes.record.count);

        change("654321", "222222");
        assertEquals("原通讯密码错误", ProtocolMessage.lastError);
        assertEquals("123456", standIn.password("13800000000"));

        page.keyPressed(42); // closes the message, back to the menu, which opens the form afresh
        // Record 120 is where the closed message leads; the second try must start from a freshly
        // opened 565.
        assertEquals(120, RequestCodes.record.count);
        page.keyPressed(42);
        assertEquals(565, RequestCodes.record.count);
        change("123456", "222222");
        assertEquals("通讯密码修改成功", ProtocolMessage.lastError);
        assertEquals("222222", standIn.password("13800000000"));
        assertEquals("222222", AppConfig.password);
    }

    /** Types the old password, then the new one twice, one field after the other, and sends. */
    private static void change(String old, String password) throws Exception {
        Emulator.type(old);
        RequestCodes.canvas.keyPressed(-2);
        Emulator.type(password);
        RequestCodes.canvas.keyPressed(-2);
        Emulator.type(password);
        RequestCodes.canvas.keyPressed(42);
        // Without settle, the reply could still be pending when the caller reads lastError or the
        // StandIn.
        Emulator.settle();
    }
}
