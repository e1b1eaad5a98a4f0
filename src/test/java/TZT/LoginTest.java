/*
 * Covers the login asked for when the server refuses the stored password. The test sets a wrong
 * password, opens trading, closes the refusal message and fills the login form with phone,
 * password and the remember choice. After the login the refused page (550) is shown with its
 * request answered, and with the remember choice ticked the password survives a relaunch. Both
 * tests also check that a stock code refused the same way ends on its quote page (3) once a login
 * succeeds, even after an earlier login was abandoned with cancel or refused.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;

public class LoginTest {

    @Test
    public void aRejectedPasswordAsksForTheLoginThatIsThenRemembered() throws Exception {
        App app = Emulator.startOnStandIn();
        AppConfig.password = "000000";
        Emulator.openTrading();

        Form message = (Form) Emulator.current();
        assertEquals("通讯密码错误，请重新登录", ((StringItem) message.get(0)).getText());
        assertFalse(App.isSavePW);
        app.commandAction(app.ComOk, message);
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();

        ((TextField) form.get(0)).setString("13800000000");
        ((TextField) form.get(1)).setString("123456");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(0, true);
        Thread.sleep(800);
        // The first choice ticked above is what makes isSavePW true after OK and keeps the
        // password over the relaunch below.
        app.commandAction(app.ComOk, form);
        Thread.sleep(300);
        Emulator.settle();

        assertTrue(App.isPWChecked);
        assertTrue(App.isSavePW);
        assertSame(RequestCodes.canvas, Emulator.current());
        assertEquals("back on the page that was refused", 550, RequestCodes.record.count);
        assertEquals("its request now answered", 2, RequestCodes.entryList.size());
        Emulator.relaunch();
        assertEquals("the password is remembered", "123456", AppConfig.password);

        // A code typed and refused: after the login its quote is shown, not 没有找到该股票.
        AppConfig.password = "000000";
        // The relaunch replaced the MIDlet, so the later steps use the new instance rather than
        // the one started at the top.
        app = App.GetIns();
        app.SetRequest(0);
        Emulator.type("600036");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        login(app, "123456");
        assertEquals(3, RequestCodes.record.count);
        assertFalse(RequestCodes.record.enabled);
        assertEquals("招商银行", RequestCodes.record.title);
    }

    /** A login left with 返回 keeps no page: the next one, refused twice, opens its own. */
    @Test
    public void aLoginAfterAnAbandonedOneOpensItsOwnPage() throws Exception {
        App app = Emulator.startOnStandIn();
        AppConfig.password = "000000";
        Emulator.openTrading(); // refused: the accounts (550) wait
        app.commandAction(app.ComOk, Emulator.current());
        Thread.sleep(800);
        // Cancel on the login form abandons it and leaves the accounts request unanswered.
        app.commandAction(app.ComCancel, Emulator.current());
        Thread.sleep(300);

        app.SetRequest(0);
        Emulator.type("600036");
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        login(app, "111111"); // refused again
        login(app, "123456");
        assertEquals(3, RequestCodes.record.count);
        assertEquals("招商银行", RequestCodes.record.title);
    }

    /** Closes the refusal's message and logs in on form 408 with the registered phone number. */
    private static void login(App app, String password) throws Exception {
        app.commandAction(app.ComOk, Emulator.current());
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((TextField) form.get(0)).setString("13800000000");
        ((TextField) form.get(1)).setString(password);
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        Thread.sleep(300);
        Emulator.settle();
    }
}
