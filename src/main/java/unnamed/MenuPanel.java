package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The bar of touch buttons along the bottom of a screen. A tap marks the button under it (focused,
 * and focusIndex is its position); releasing on the same button presses it, and the button's
 * onPress passes it on to the screen through listener.handleMessage.
 */
public final class MenuPanel extends UiComponent {

    private StockAlertPage screen;

    public MenuPanel(Display display, String title, StockAlertPage screen)
    {
        this.display = display;
        this.text = title;
        this.screen = screen;
        children = new Vector();
    }

    public final void paint(Graphics g)
    {
        for(int i = 0; i < children.size(); i++)
            ((ImageButton) children.elementAt(i)).paint(g);
    }

    /** Removes every button. */
    public final void clear()
    {
        children.removeAllElements();
        focusIndex = -1;
    }

    /** Replaces the buttons with these; each gets this panel as its parent. */
    public final void setButtons(ImageButton buttons[])
    {
        clear();
        for(int i = 0; i < buttons.length; i++)
        {
            buttons[i].parent = this;
            children.addElement(buttons[i]);
        }
    }

    public final void pointerPressed(int x, int y)
    {
        focusIndex = indexAt(x, y);
        if(focusIndex != -1)
        {
            ImageButton button = (ImageButton) children.elementAt(focusIndex);
            button.focused = true;
            notifyParent(button.bounds);
        }
    }

    /** A drag off the marked button lets it go without pressing it. */
    public final void pointerDragged(int x, int y)
    {
        if(focusIndex != -1 && indexAt(x, y) != focusIndex)
            release();
    }

    /** Presses the marked button if the release is on it. */
    public final void pointerReleased(int x, int y)
    {
        int index = focusIndex;
        release();
        if(index != -1 && indexAt(x, y) == index)
            onPress(x, y);
    }

    /** Presses the button at (x, y), if there is one. */
    public final void onPress(int x, int y)
    {
        int index = indexAt(x, y);
        if(index != -1)
            ((ImageButton) children.elementAt(index)).onPress(x, y);
    }

    /** The panel is the root of its buttons: a changed area is repainted on the screen. */
    public final void notifyParent(HitArea area)
    {
        screen.repaint(area.x, area.y, area.width, area.height);
    }

    private void release()
    {
        if(focusIndex != -1)
        {
            ImageButton button = (ImageButton) children.elementAt(focusIndex);
            button.focused = false;
            notifyParent(button.bounds);
        }
        focusIndex = -1;
    }

    /** The position of the button at (x, y), or -1. */
    private int indexAt(int x, int y)
    {
        for(int i = 0; i < children.size(); i++)
            if(((ImageButton) children.elementAt(i)).contains(x, y))
                return i;
        return -1;
    }
}
