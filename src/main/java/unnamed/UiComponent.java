/*
 * Base of the screen widgets: each holds a hit area, a label, state flags and a parent link.
 * Subclasses paint themselves and handle presses, and contains tests a point against the hit area.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public abstract class UiComponent

{

    public UiComponent()
    {
        text = "";
        pressed = false;
        focused = false;
        enabled = false;
        hidden = false;
        dirty = false;
        parent = null;
        children = null;
        focusIndex = -1;
        tag = -1;
    }

    public abstract void paint(Graphics g);

    public void notifyParent(HitArea r)
    {
        // Each level forwards the area upward until it reaches a component without a parent or one
        // that overrides this.
        if(parent != null)
            parent.notifyParent(r);
    }

    public abstract void onPress(int x, int y);

    public final boolean contains(int x, int y)
    {
        return bounds.contains(x, y);
    }

    public HitArea bounds;
    public String text;

    public boolean pressed;
    public boolean focused;
    public boolean enabled;

    public boolean hidden;
    public boolean dirty;
    public UiComponent parent;
    public Vector children;
    public Display display;
    public int focusIndex;
    public int tag;

    static
    {
        int colors0[] = {
            0xB40303, 33741
        };
        int colors1[] = {
            8388608, 18580
        };
    }
}
