/*
 * Sends painting and key presses by midlet.state. In state 0 it clears the screen to black and
 * lets the menu paint and handle every key. In state 1 GameScreenRenderer paints, and only fire or
 * a soft key acts, by opening the menu at item 1.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// the full-screen canvas: paints and takes keys by the midlet's state
public final class MainCanvas extends Canvas
{
    private Midlet midlet;

    public MainCanvas( Midlet midlet )
    {
        this.midlet = midlet;
        // Set in the constructor, before Midlet.startApp reads getWidth and getHeight.
        this.setFullScreenMode( true );
    }

    protected void paint( Graphics g )
    {
        if ( this.midlet.state == 0 )
        {
            g.setColor( 0 );
            g.fillRect( 0, 0, Midlet.screenWidth, Midlet.screenHeight );
            this.midlet.menu.paint( g );
        }
        else
        {
            GameScreenRenderer.paintScreen( g );
        }
    }

    protected void keyPressed( int keyCode )
    {
        // soft keys keep their raw codes, the rest become game actions
        int key = keyCode;
        if ( keyCode != Keys.SOFT_LEFT && keyCode != Keys.SOFT_RIGHT )
        {
            // getGameAction gives 0 for a key that has no game action, so such keys reach
            // handleKey as 0.
            key = this.getGameAction( keyCode );
        }
        if ( this.midlet.state == 0 )
        {
            this.midlet.menu.handleKey( key );
            // The canvas is redrawn after every menu key, whatever the menu did with it.
            this.repaint();
        }
        else if ( key == Keys.FIRE || key == Keys.SOFT_LEFT || key == Keys.SOFT_RIGHT )
        {
            // the in-game menu
            this.midlet.menu.selectItem( 1 );
            // The item is chosen before setState, so the repaint that setState requests already
            // shows item 1.
            this.midlet.setState( 0 );
        }
    }
}
