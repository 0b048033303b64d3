/*
 * Supplies the hooks MenuScreen leaves to its subclass for this game. paintContent draws the
 * current item's text as a wrapped page shifted by the scroll position, and sets the scroll limit
 * from the page's line count. onActivate opens the text that follows a slider item and carries out
 * the quit confirmation. Font and screen size come from Midlet's static fields; the midlet
 * instance is used only to end the application.
 */
import javax.microedition.lcdui.Graphics;

// the game's menu: the scrolled help text and the actions MenuScreen leaves to its subclass
public final class MainMenu extends MenuScreen
{
    private Midlet midlet;

    public MainMenu( Midlet midlet )
    {
        this.midlet = midlet;
    }

    // the current item's text wrapped to the screen width, sliderPosition lines scrolled
    public void paintContent( Graphics g )
    {
        // A 5 px margin on each side; the top margin is applied in the y passed below.
        int width = Midlet.screenWidth - 10;
        int lines = LineCounter.count( Midlet.font.wrap( this.itemTexts[ this.currentIndex ], width ) );
        // at the last position the last line is at the bottom
        MenuScreen.sliderMax = Math.max( 1, lines - ( Midlet.screenHeight - 10 ) / Midlet.font.lineHeight + 1 );
        // The text is wrapped again inside drawWrapped; both wraps use the same width, so the line
        // count matches what is drawn.
        Midlet.font.drawWrapped( g, this.itemTexts[ this.currentIndex ], 5,
                5 - MenuScreen.sliderPosition * Midlet.font.lineHeight, width, 0, false );
    }

    public boolean isItemBlocked( int idx )
    {
        return false;
    }

    public void onActivate()
    {
        if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_SLIDER )
        {
            // the text after the slider item, from its first line
            MenuScreen.sliderPosition = 0;
            // The page is the item right after the slider item, so the menu data must put each
            // page directly behind its slider.
            this.selectItem( this.currentIndex + 1 );
        }
        else if ( this.itemTypes[ this.currentIndex ] == MenuScreen.TYPE_QUIT )
        {
            // the confirm's Yes: out of the game to the main menu, or out of the MIDlet
            if ( Midlet.inGame )
            {
                Midlet.inGame = false;
                // The game state is dropped and the menu goes back to item 1; the MIDlet keeps
                // running.
                this.selectItem( 1 );
            }
            else
            {
                // No saveSettings call is made on this path, and the platform does not call
                // destroyApp after notifyDestroyed.
                this.midlet.notifyDestroyed();
            }
        }
    }
}
