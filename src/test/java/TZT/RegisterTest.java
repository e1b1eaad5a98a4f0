/*
 * Registers a phone number through form 300, reached from the login that 委托交易 shows after password
 * 000000 is refused. The StandIn is opened with 2. A new number is logged in with password 000000
 * stored on the StandIn. A taken number brings 560, the message 该手机号码已注册, and the login again.
 * Back from that login must lead to the home menu, not to the network choice. register drives the
 * forms through app.commandAction with ComOk and regCmd, pausing between screens.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.ProtocolMessage;
import unnamed.RequestCodes;

public class RegisterTest {

    @Test
    public void formThreeHundredRegistersANewPhoneNumber() throws Exception {
        App app = Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        StandIn standIn = Emulator.standIn(2);
        register(app, "13700000000");
        Emulator.settle();

        assertTrue(App.isPWChecked);
        // The StandIn stores 000000 as the new number's password.
        assertEquals("000000", standIn.password("13700000000"));
    }

    /** 返回 on the login after a registration refused through 560 shows the page before the login. */
    @Test
    public void backFromTheLoginAfterARefusedRegistrationLeavesTheNetworkChoice() throws Exception {
        App app = Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        Emulator.standIn(2);
        // showTrend makes the login ask for a network first, so the back test has a network choice
        // it must skip.
        AppConfig.getInstance().showTrend = true; // 登录时让我选择网络
        register(app, "13800000000");
        assertEquals(560, RequestCodes.record.count);
        RequestCodes.canvas.keyPressed(42);
        Emulator.settle();
        assertEquals("该手机号码已注册", ProtocolMessage.lastError);
        app.commandAction(app.ComOk, Emulator.current()); // closes the message: the login again
        Thread.sleep(800);
        app.commandAction(app.ComCancel, Emulator.current());
        Thread.sleep(300);
        // Count 0 is the home menu, so ComCancel did not land on the network choice.
        assertEquals("the home menu", 0, RequestCodes.record.count);
    }

    /** 委托交易 with a refused communication password, then 注册 on the login form and OK. */
    private static void register(App app, String number) throws Exception {
        // 000000 is refused, which is what brings up the login form carrying the register command.
        AppConfig.password = "000000";
        Emulator.openTrading();
        app.commandAction(app.ComOk, Emulator.current());
        Thread.sleep(300);

        ConfigForm login = (ConfigForm) Emulator.current();
        // The pause gives the login form time to settle before regCmd is sent to it.
        Thread.sleep(800);
        app.commandAction(app.regCmd, login);
        Thread.sleep(300);
        ConfigForm register = (ConfigForm) Emulator.current();
        ((TextField) register.get(0)).setString(number);
        Thread.sleep(800);
        app.commandAction(app.ComOk, register);
        Thread.sleep(300);
    }
}
