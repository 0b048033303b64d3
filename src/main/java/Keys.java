/*
 * Arrow and fire keys are Canvas game actions, comparable with getGameAction results; soft keys
 * keep raw codes, which MainCanvas.keyPressed leaves unconverted.
 */
import javax.microedition.lcdui.Canvas;

// key values handed to MenuScreen.handleKey: the Canvas game actions and the raw soft key codes
public final class Keys
{
    public static final int UP = Canvas.UP;
    public static final int DOWN = Canvas.DOWN;
    public static final int LEFT = Canvas.LEFT;
    public static final int RIGHT = Canvas.RIGHT;
    public static final int FIRE = Canvas.FIRE;

    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
}
