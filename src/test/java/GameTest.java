/*
 * Drives the real Midlet inside MicroEmulator's headless runner. Each test starts it from a JAD,
 * waits for the MainCanvas to become current, and presses raw key codes straight into keyPressed.
 * It then checks the midlet's fields, the menu's current index and pixels of an offscreen paint.
 * screen() renders the canvas into a mutable image and strips alpha, so colours compare as plain
 * RGB. textWidth counts white pixels in a row as a measure of the text drawn there. Midlet's
 * static fields carry over between starts in the same VM, so some tests start again and check what
 * survived.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;

// Starts the real Midlet in the headless emulator and presses its keys.
public class GameTest
{
    /**
     * Raw key codes: keyPressed turns -1 to -5 into game actions through getGameAction and passes
     * -6 and -7 through unchanged.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * Compared against pixels with alpha already removed by screen().
     */
    static final int WHITE = 0xffffff, BLACK = 0, CURSOR = 0x283ca0, POPUP = 0xffb7d2;

    Midlet midlet;
    MainCanvas canvas;

    void start( String jad ) throws Exception
    {
        this.start( jad, "memory" );
    }

    // rms "file" keeps the record stores from one start to the next
    void start( String jad, String rms ) throws Exception
    {
        // The system class loader makes the emulator load Midlet from the test's own class path,
        // so the cast below works and the statics the test reads are the ones the game uses.
        Headless.main( new String[] { "--rms", rms, "--appclassloader", "system", "--propertiesjad", jad, "Midlet" } );
        this.midlet = ( Midlet ) MIDletBridge.getCurrentMIDlet();
        this.canvas = null;
        // the display takes the canvas on the emulator's event thread
        for ( int wait = 0; wait < 500 && this.canvas == null; wait++ )
        {
            this.canvas = ( MainCanvas ) Display.getDisplay( this.midlet ).getCurrent();
            Thread.sleep( 10 );
        }
    }

    // starts with game.jad and answers the sound question Yes: the main menu out of a game
    void startToMainMenu() throws Exception
    {
        this.start( "game.jad" );
        // The cursor starts on Yes.
        this.keys( FIRE );
    }

    void keys( int... codes )
    {
        for ( int code : codes )
        {
            // Called directly on the test thread, without the emulator's event queue, so each
            // key's effects are in place when it returns; the protected method is reachable
            // because the test shares the default package.
            this.canvas.keyPressed( code );
        }
    }

    int[] screen()
    {
        Image image = Image.createImage( Midlet.screenWidth, Midlet.screenHeight );
        // Paints into the image's graphics instead of the display, with the same code the screen
        // uses.
        this.canvas.paint( image.getGraphics() );
        int[] pixels = new int[ Midlet.screenWidth * Midlet.screenHeight ];
        image.getRGB( pixels, 0, Midlet.screenWidth, 0, 0, Midlet.screenWidth, Midlet.screenHeight );
        for ( int i = 0; i < pixels.length; i++ )
        {
            pixels[ i ] &= 0xffffff;
        }
        return pixels;
    }

    static int pixel( int[] screen, int x, int y )
    {
        // Row-major: pixel (x, y) is at y * width + x.
        return screen[ y * Midlet.screenWidth + x ];
    }

    // how many pixels of row y are white: the width of the text drawn there
    static int textWidth( int[] screen, int y )
    {
        int count = 0;
        for ( int x = 0; x < Midlet.screenWidth; x++ )
        {
            count += pixel( screen, x, y ) == WHITE ? 1 : 0;
        }
        return count;
    }

    // the items the key reaches in turn, from the current one on
    int[] visit( int key, int count )
    {
        // The index is recorded before each press, so the first entry is the starting item.
        int[] seen = new int[ count ];
        for ( int i = 0; i < count; i++ )
        {
            seen[ i ] = this.midlet.menu.currentIndex;
            this.keys( key );
        }
        return seen;
    }

    DataInputStream savedSettings() throws Exception
    {
        // Reads record 1 without a check, so it needs a save to have happened; musicOn is the
        // first field.
        RecordStore store = RecordStore.openRecordStore( "settings", false );
        return new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
    }

    @Test
    public void startShowsTheSoundQuestionOnBlackWithYesAndNoFromTheBottomUp() throws Exception
    {
        this.start( "game.jad" );
        assertEquals( 0, this.midlet.state );
        assertEquals( 18, this.midlet.menu.currentIndex );
        assertFalse( Midlet.messageOnly );
        int[] screen = this.screen();
        assertTrue( "header text at the top", textWidth( screen, 6 ) > 0 );
        assertEquals( BLACK, pixel( screen, 2, 100 ) );
        // No sits 5 px above the bottom, Yes (the cursor) one row above it
        int yesTop = Midlet.screenHeight - 5 - 2 * MenuScreen.itemHeight - MenuScreen.itemGap;
        // One pixel inside the top-left corner of the centred cursor image.
        assertEquals( CURSOR, pixel( screen, Midlet.screenWidth / 2 - MenuScreen.itemWidth / 2 + 1, yesTop + 1 ) );
        // The row 4 px below an item's top crosses its label.
        assertTrue( textWidth( screen, yesTop + 4 ) > 0 );
        assertTrue( textWidth( screen, Midlet.screenHeight - 5 - MenuScreen.itemHeight + 4 ) > 0 );
    }

    @Test
    public void soundQuestionSetsMusicSavesAndLandsOnTheMainMenu() throws Exception
    {
        this.startToMainMenu();
        assertTrue( Midlet.musicOn );
        assertTrue( this.savedSettings().readBoolean() );
        assertEquals( 2, this.midlet.menu.currentIndex );

        this.start( "game.jad" );
        // DOWN moves from Yes to No.
        this.keys( DOWN, FIRE );
        assertFalse( Midlet.musicOn );
        assertFalse( this.savedSettings().readBoolean() );
        assertEquals( 2, this.midlet.menu.currentIndex );
    }

    @Test
    public void mainMenuWrapsBothWaysOverTheVisibleItems() throws Exception
    {
        this.startToMainMenu();
        // Item 4, and item 9 (the help page), are skipped; after 11 the cursor comes back to 2.
        assertArrayEquals( new int[] { 2, 3, 5, 6, 7, 8, 10, 11, 2 }, this.visit( DOWN, 9 ) );
        assertArrayEquals( new int[] { 3, 2, 11, 10 }, this.visit( UP, 4 ) );
    }

    @Test
    public void optionsToggleSoundClampAndWrapVolumeAndBackSavesForTheNextStart() throws Exception
    {
        this.start( "game.jad", "file" );
        this.keys( FIRE );
        // From 2, three DOWNs reach 6, and FIRE opens item 15.
        this.keys( DOWN, DOWN, DOWN, FIRE );
        assertEquals( 15, this.midlet.menu.currentIndex );
        int onWidth = textWidth( this.screen(), this.midlet.menu.originY + 4 );
        this.keys( LEFT );
        assertFalse( Midlet.musicOn );
        assertTrue( "Off is drawn wider than On", textWidth( this.screen(), this.midlet.menu.originY + 4 ) > onWidth );
        this.keys( RIGHT, FIRE );
        assertFalse( Midlet.musicOn );

        // LEFT from index 2 stops at 0 and RIGHT stops at counterMax 4, while FIRE goes from the
        // top back to 0, then to 1.
        this.keys( DOWN, LEFT, LEFT, LEFT, LEFT );
        assertEquals( 0, Midlet.counterIndex );
        this.keys( RIGHT, RIGHT, RIGHT, RIGHT, RIGHT );
        assertEquals( 4, Midlet.counterIndex );
        assertEquals( Midlet.counterValues[ 4 ], Midlet.counterValue );
        this.keys( FIRE );
        assertEquals( 0, Midlet.counterIndex );
        this.keys( FIRE );

        // Leaving the options returns to item 6 and saves; the "file" store carries the record
        // into the second start.
        this.keys( DOWN, FIRE );
        assertEquals( 6, this.midlet.menu.currentIndex );

        this.start( "game.jad", "file" );
        assertFalse( Midlet.musicOn );
        assertEquals( 1, Midlet.counterIndex );
        assertEquals( Midlet.counterValues[ 1 ], Midlet.counterValue );
    }

    @Test
    public void levelStaysWithinOneToThreeAndNewGameStartsItsScene() throws Exception
    {
        this.startToMainMenu();
        // DOWN, DOWN reaches item 5; LEFT at level 1 stays 1, RIGHT stops at 3, and FIRE goes from
        // 3 to 1 and then to 2.
        this.keys( DOWN, DOWN, LEFT );
        assertEquals( 1, Midlet.selectedLevel );
        this.keys( RIGHT, RIGHT, RIGHT );
        assertEquals( 3, Midlet.selectedLevel );
        this.keys( FIRE, FIRE );
        assertEquals( 2, Midlet.selectedLevel );

        // New Game on level 2 starts scene 1.
        this.keys( UP, UP, FIRE );
        assertEquals( 1, this.midlet.state );
        assertTrue( Midlet.inGame );
        assertEquals( 1, Midlet.sceneIndex );
    }

    @Test
    public void highScoresShowTheRowOfEachLevel() throws Exception
    {
        this.startToMainMenu();
        long[][] scores = { { 1, 1, 1, 1, 1 }, { 22222222, 2, 2, 2, 2 }, { 3333, 3, 3, 3, 3 } };
        // The array is replaced directly, so nothing is read from the record store.
        this.midlet.highScores = scores;
        // UP four times from 2 passes 11, 10 and 8 to reach 7, whose FIRE opens item 26.
        this.keys( UP, UP, UP, UP, FIRE );
        assertEquals( 26, this.midlet.menu.currentIndex );
        int[] width = new int[ 3 ];
        for ( int level = 0; level < 3; level++ )
        {
            this.keys( FIRE );
            // Level 0 opens item 21 and levels 1 and 2 open 30 and 31; FIRE returns to item 26 +
            // level.
            assertEquals( level == 0 ? 21 : 29 + level, this.midlet.menu.currentIndex );
            width[ level ] = textWidth( this.screen(), this.midlet.menu.originY + 4 );
            this.keys( FIRE );
            assertEquals( 26 + level, this.midlet.menu.currentIndex );
            this.keys( DOWN );
        }
        // Rows of 1, 3333 and 22222222 order the widths, so each level shows its own row.
        assertTrue( width[ 0 ] < width[ 2 ] && width[ 2 ] < width[ 1 ] );
        // After three DOWNs the cursor is on 29, which leads back to item 7.
        this.keys( FIRE );
        assertEquals( 7, this.midlet.menu.currentIndex );
    }

    @Test
    public void helpScrollsToItsLastLineAndNoFurther() throws Exception
    {
        this.startToMainMenu();
        // Item 8 is a slider item, so FIRE goes through onActivate to its page, item 9.
        this.keys( UP, UP, UP, FIRE );
        assertEquals( 9, this.midlet.menu.currentIndex );
        int[] screen = this.screen();
        assertTrue( textWidth( screen, 6 ) > 0 );
        int bottom = 0;
        // More presses than the scroll range; only the last screen is kept.
        for ( int i = 0; i < 60; i++ )
        {
            this.keys( DOWN );
            screen = this.screen();
        }
        assertTrue( MenuScreen.sliderPosition > 0 );
        assertEquals( MenuScreen.sliderMax - 1, MenuScreen.sliderPosition );
        for ( int y = 0; y < Midlet.screenHeight; y++ )
        {
            bottom = textWidth( screen, y ) > 0 ? y : bottom;
        }
        // the last line stands whole at the bottom, with less than a line free under it
        int free = Midlet.screenHeight - 1 - bottom;
        assertTrue( free > 0 && free < Midlet.font.lineHeight );
        // Twenty UP presses bring the position back to 0, and FIRE then returns to the slider
        // item.
        this.keys( UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP, UP );
        assertEquals( 0, MenuScreen.sliderPosition );
        this.keys( FIRE );
        assertEquals( 8, this.midlet.menu.currentIndex );
    }

    @Test
    public void exitAsksNoReturnsYesEndsTheMidlet() throws Exception
    {
        this.startToMainMenu();
        this.keys( UP, FIRE );
        assertEquals( 12, this.midlet.menu.currentIndex );
        int[] screen = this.screen();
        // The soft keys sit 5 px above the bottom; both corners must show them.
        int keyTop = Midlet.screenHeight - 5 - this.midlet.softKeyImage.getHeight();
        assertTrue( pixel( screen, 6, keyTop + 1 ) != BLACK && pixel( screen, Midlet.screenWidth - 7, keyTop + 1 ) != BLACK );
        // their labels: Yes on the left, the narrower No on the right
        int labelRow = keyTop + ( this.midlet.softKeyImage.getHeight() - Midlet.font.lineHeight ) / 2 + 1;
        int yes = 0;
        for ( int x = 0; x < Midlet.screenWidth / 2; x++ )
        {
            yes += pixel( screen, x, labelRow ) == WHITE ? 1 : 0;
        }
        int no = textWidth( screen, labelRow ) - yes;
        assertTrue( no > 0 && yes > no );
        // SOFT_RIGHT answers No and returns to item 11; FIRE then SOFT_LEFT answers Yes.
        this.keys( SOFT_RIGHT );
        assertEquals( 11, this.midlet.menu.currentIndex );
        this.keys( FIRE, SOFT_LEFT );
        // Expects the emulator to drop the MIDlet's context once notifyDestroyed has run.
        assertNull( MIDletBridge.getMIDletContext( this.midlet ) );
    }

    @Test
    public void wrapBreaksAtSpacesWithinTheWidthAndKeepsBreaksAndLongWords() throws Exception
    {
        this.start( "game.jad" );
        // A and B are 8 px wide, a space 4
        assertEquals( "AB AB\nAB", Midlet.font.wrap( "AB AB AB", 36 ) );
        assertEquals( "AB\nAB\nAB", Midlet.font.wrap( "AB AB AB", 35 ) );
        // The 8-letter word is wider than 20 and stands alone; "A" would need at least 64 + 4 + 8
        // px, so it breaks; the text's '\n' keeps AB on its own line.
        assertEquals( "ABCDEFGH\nA\nAB", Midlet.font.wrap( "ABCDEFGH A\nAB", 20 ) );
    }

    @Test
    public void episodeOpensTheGameScreenWithItsSceneAndPrompt() throws Exception
    {
        this.startToMainMenu();
        this.keys( DOWN, FIRE, DOWN, DOWN, FIRE );
        assertEquals( 1, this.midlet.state );
        assertTrue( Midlet.inGame );
        assertEquals( 2, Midlet.sceneIndex );
        // setState clears both flags once the level image has loaded.
        assertFalse( Midlet.restartRequested || Midlet.altPrompt );
        assertNotNull( GameImages.background );
        int[] screen = this.screen();
        assertEquals( POPUP, pixel( screen, 20, Midlet.screenHeight - 30 ) );
        int promptRow = Midlet.screenHeight - Midlet.font.lineHeight;
        int promptWidth = textWidth( screen, promptRow );

        // while a level loads the prompt reads the loading line: the message-only screen's line
        Midlet.altPrompt = true;
        int loadingWidth = textWidth( this.screen(), promptRow );
        Midlet.altPrompt = false;
        Midlet.messageOnly = true;
        screen = this.screen();
        Midlet.messageOnly = false;
        assertEquals( BLACK, pixel( screen, 2, 2 ) );
        // The message-only screen shows the loading line at mid-height; its width equals the
        // alternate prompt's, so both are the same text, unlike the normal prompt.
        assertEquals( loadingWidth, textWidth( screen, Midlet.screenHeight / 2 ) );
        assertTrue( loadingWidth > 0 && promptWidth > 0 && loadingWidth != promptWidth );
    }

    @Test
    public void inGameMenuContinuesRestartsAndQuits() throws Exception
    {
        this.startToMainMenu();
        // The first FIRE opens the game screen; the second opens the in-game menu through
        // MainCanvas.
        this.keys( FIRE );
        this.keys( FIRE );
        assertEquals( 0, this.midlet.state );
        // The in-game list shows items 1 and 4 instead of 2, 3 and 5.
        assertArrayEquals( new int[] { 1, 4, 6, 7, 8, 10, 11, 1 }, this.visit( DOWN, 8 ) );
        this.keys( FIRE );
        assertEquals( 1, this.midlet.state );
        // After these two soft keys the game screen is showing again.
        this.keys( SOFT_LEFT, SOFT_RIGHT );
        assertEquals( 1, this.midlet.state );

        GameImages.background = null;
        // SOFT_RIGHT opens the menu on item 1, and DOWN reaches item 4; its FIRE restarts the
        // level, which reloads the nulled background.
        this.keys( SOFT_RIGHT, DOWN, FIRE );
        assertEquals( 1, this.midlet.state );
        assertNotNull( GameImages.background );
        assertFalse( Midlet.restartRequested );

        // UP from item 1 goes to 11, FIRE asks the question, and No returns to 11 with the game
        // kept.
        this.keys( FIRE, UP, FIRE, SOFT_RIGHT );
        assertEquals( 11, this.midlet.menu.currentIndex );
        assertTrue( Midlet.inGame );
        // Yes while in game ends the game and shows the main menu on item 2, without ending the
        // MIDlet.
        this.keys( FIRE, SOFT_LEFT );
        assertFalse( Midlet.inGame );
        assertEquals( 0, this.midlet.state );
        assertEquals( 2, this.midlet.menu.currentIndex );
    }

    @Test
    public void extraHandsItsAddressToThePhoneOrStaysHidden() throws Exception
    {
        final Vector messages = new Vector();
        // Collects every emulator log message, so the request that platformRequest logs can be
        // found.
        Logger.addAppender( event -> messages.addElement( event.getMessage() ) );
        this.startToMainMenu();
        this.keys( UP, UP );
        assertEquals( 10, this.midlet.menu.currentIndex );
        this.keys( FIRE );
        assertEquals( 11, this.midlet.menu.currentIndex );
        // the emulator logs the request from its own thread
        for ( int wait = 0; wait < 50 && !messages.toString().contains( "http://localhost:8080/extra" ); wait++ )
        {
            Thread.sleep( 100 );
        }
        assertTrue( messages.toString().contains( "http://localhost:8080/extra" ) );

        this.start( "src/test/resources/no-extra.jad" );
        this.keys( FIRE, UP, UP );
        // Without the extra settings in the JAD, UP from 11 goes straight to 8, so item 10 is
        // hidden.
        assertEquals( 8, this.midlet.menu.currentIndex );
    }
}
