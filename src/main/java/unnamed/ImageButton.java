/*
 * A focusable button that paints either an icon or its centred text over a filled background. It
 * adds a black frame when focused and a grey double rounded frame while pressed. A press updates
 * the pressed state, passes the button's bounds up the parent chain, clears the parent's focus
 * index and hands the button to its StockAlertPage listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 图标按钮
public final class ImageButton extends UiComponent {

    public ImageButton(int value, int index, int width, int height)
    {
        bounds = new HitArea(value, index, width, height);
        // Centres a 20-pixel text line: height 30 gives (30 - 20) / 2 = 5, and heights under 20
        // clamp to 0 so the text starts at the top.
        textOffsetY = (height - 20) / 2;
        if(textOffsetY < 0)
            textOffsetY = 0;
    }

    public ImageButton(int value, int index, int width, int height, String s1, String s2)
    {
        this(value, index, width, height);
        // If the normal icon also fails to load, both icons stay null and paint draws the text
        // instead.
        try
        {
            normalIcon = Image.createImage(s1);
            pressedIcon = Image.createImage(s2);
        }
        catch(Exception exception)
        {
            System.out.println(new StringBuffer().append("Commponent:hsButton\r\n").append(exception.getMessage()).toString());
            // Without its pressed icon the button shows its normal one when pressed.
            pressedIcon = normalIcon;
        }
    }

    public final void paint(Graphics g)
    {
        if(visible)
        {
            for(int i = 0; i < bounds.height; i++)
            {
                g.setColor(QuoteConfig.smallGreyBlueColors[0]);
                g.drawLine(bounds.x, bounds.y + i, bounds.x + bounds.width, bounds.y + i);
            }

            if(focused)
            {
                g.setColor(0);
                g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
            }

            g.setFont(StockAlertPage.font);
            if(!pressed)
                g.setColor(0xffffff);
            else
                g.setColor(0xff0000);

            if(normalIcon != null)
                g.drawImage(pressed ? pressedIcon : normalIcon, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 3);
            else
                g.drawString(text, bounds.x + bounds.width / 2, bounds.y + textOffsetY + 1, 17);
        }

        if(pressed)
        {
            g.setColor(0x808080);
            g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1, 5, 5);
            g.drawRoundRect(bounds.x + 1, bounds.y + 1, bounds.width - 3, bounds.height - 3, 5, 5);
        }
    }

    public final void onPress(int x, int y)
    {

        // Only a button whose text is "Cap" latches, each press flipping its state; any other
        // button ends the press unpressed.
        if(text.equals("Cap"))
        {
            pressed = !pressed;
        } else
        {
            pressed = false;
        }
        notifyParent(bounds);
        parent.focusIndex = -1;
        if(listener != null)
            listener.handleMessage(this);
    }

    public StockAlertPage listener;
    public String hint;
    public int index;
    private Image normalIcon;
    private Image pressedIcon;
    private int textOffsetY;
    private boolean visible;

    {
        hint = null;
        visible = true;
    }
}
