/*
 * Checks key assignment. The key settings page (402) clears every function key. Pressing key -6 on
 * page 104 then opens a form for the new key, and its second choice maps the key to 1002. A
 * relaunch on the same stores keeps that mapping while key -7 stays unmapped, and -6 then takes
 * the program back home.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

import unnamed.ConfigForm;
import unnamed.RequestCodes;

public class KeysTest {

    @Test
    public void aClearedKeyIsGivenItsFunctionWhenFirstPressed() throws Exception {
        App app = Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        app.SetRequest(402); // 按键设置: clears every function key
        Thread.sleep(800);
        // OK on the current form applies the cleared settings, after which mapKeyCode gives -1 for
        // a key with no function.
        app.commandAction(app.ComOk, Emulator.current());
        assertEquals(-1, RequestCodes.mapKeyCode(-6));

        app.SetRequest(104);
        RequestCodes.canvas.keyPressed(-6); // a key without a function: 发现新按键
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((ChoiceGroup) form.get(1)).setSelectedIndex(1, true); // 返回
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        assertEquals(1002, RequestCodes.mapKeyCode(-6));

        Emulator.relaunch();
        RequestCodes.canvas.keyPressed(42);
        assertEquals(1002, RequestCodes.mapKeyCode(-6));
        assertEquals(-1, RequestCodes.mapKeyCode(-7));
        App.GetIns().SetRequest(104);
        RequestCodes.canvas.keyPressed(-6);
        assertEquals("back home", 0, RequestCodes.record.count);
    }
}
