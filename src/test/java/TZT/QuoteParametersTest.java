/*
 * Fills the quote-parameters form (ConfigForm items 1 to 8) and submits it three times. The first
 * two submits fail: once on an interval out of range, once on an empty news count. Neither failure
 * changes AppConfig. The third submit, through ComOk, saves. After Emulator.relaunch, the settings
 * read back from AppConfig show every choice was stored.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;

public class QuoteParametersTest {

    @Test
    public void quoteParametersSurviveARestart() throws Exception {
        App app = Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        app.SetRequest(104);
        for (int i = 0; i < 3; i++) {
            RequestCodes.canvas.keyPressed(-2); // 4. 行情参数
        }
        RequestCodes.canvas.keyPressed(42);
        // The pauses let the form be shown before Emulator.current reads it, and let the field
        // changes settle before the submit.
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((TextField) form.get(1)).setString("601"); // the quote interval, out of [3,600]
        ((ChoiceGroup) form.get(2)).setSelectedIndex(0, false); // no timed trend refresh
        ((TextField) form.get(4)).setString("600000");
        ((TextField) form.get(5)).setString("20");
        ((ChoiceGroup) form.get(6)).setSelectedIndex(0, true); // 快: 10
        ((ChoiceGroup) form.get(7)).setSelectedIndex(0, false);
        ((ChoiceGroup) form.get(8)).setSelectedIndex(2, true); // 向后除权
        Thread.sleep(800);
        // 601 lies outside [3,600], so submit returns false and refreshInterval keeps the 5 it
        // had.
        assertFalse(form.submit());
        assertEquals(5, AppConfig.getInstance().refreshInterval);
        ((TextField) form.get(1)).setString("10");
        ((TextField) form.get(5)).setString(""); // no news item count
        assertFalse(form.submit());
        // Had the refused submit stored any field, selectedCode would already read 600000.
        assertFalse("no setting changes", "600000".equals(AppConfig.getInstance().selectedCode));
        ((TextField) form.get(5)).setString("20");
        // A valid submit through the app's ComOk command is what persists the form. The asserts
        // below map it back: the interval 10, code 600000, news count 20, the 快 choice as 10
        // seconds, and sortColumn 2 from the choice at index 2.
        app.commandAction(app.ComOk, form);

        Emulator.relaunch();
        AppConfig settings = AppConfig.getInstance();
        assertTrue(settings.autoLogin);
        assertEquals(10, settings.refreshInterval);
        assertFalse(settings.fullScreen);
        assertEquals(30, settings.timeout);
        assertEquals("600000", settings.selectedCode);
        assertEquals(20, settings.refreshMode);
        assertEquals(10, settings.refreshSeconds);
        assertFalse(settings.soundEnabled);
        assertEquals(2, settings.sortColumn);
    }
}
