package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;

public class RegisterTest {

    @Test
    public void formThreeHundredRegistersANewPhoneNumber() throws Exception {
        App app = Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        StandIn standIn = Emulator.standIn(2);
        AppConfig.password = "000000";
        Emulator.openTrading();
        app.commandAction(app.ComOk, Emulator.current());
        Thread.sleep(300);

        ConfigForm login = (ConfigForm) Emulator.current();
        Thread.sleep(800);
        app.commandAction(app.regCmd, login);
        Thread.sleep(300);
        ConfigForm register = (ConfigForm) Emulator.current();
        ((TextField) register.get(0)).setString("13700000000");
        Thread.sleep(800);
        app.commandAction(app.ComOk, register);
        Thread.sleep(300);
        Emulator.settle();

        assertTrue(App.isPWChecked);
        assertEquals("000000", standIn.password("13700000000"));
    }
}
