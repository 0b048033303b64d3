/*
 * Holds the level background that Midlet.setState reloads on each (re)start.
 */
import javax.microedition.lcdui.Image;

// images of the game screen, loaded when a level (re)starts
public final class GameImages
{
    public static Image background;
}
