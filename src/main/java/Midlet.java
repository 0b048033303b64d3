/*
 * Starts the application in startApp. It reads the font and the line-per-entry text table, shows a
 * loading screen, loads images, builds the menu from its resources and restores saved settings,
 * then hands control to the menu at item 18. Shared game and menu state lives in static fields
 * that the canvas, the menu and the game screen read. setState switches between the menu (0) and
 * the game screen (1), and reloads the level image when a restart is pending. Settings are one
 * record in the "settings" record store, written by saveSettings in the same field order startApp
 * reads them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

// The MIDlet: loads the font, texts, images, menu and settings, and switches between the menu
// (state 0) and the game screen (state 1).
public class Midlet extends MIDlet
{
    public static int screenWidth;
    public static int screenHeight;
    public static BitmapFont font;
    public static String[] texts;
    public static Image logoImage;
    public static Image cornerImage;
    public static Image popupIcon;
    public static Image cursorImage;

    /**
     * True only while startApp loads its images; during that time the game screen shows just the
     * loading line.
     */
    public static boolean messageOnly;
    /**
     * True only inside setState while the level background loads.
     */
    public static boolean altPrompt;
    public static boolean inGame;
    public static boolean musicOn;
    /**
     * Set by startScene and cleared by the next setState(1) once it has loaded the level image.
     */
    public static boolean restartRequested;
    public static byte sceneIndex;
    public static int selectedLevel;

    // the volume: counterValues[counterIndex], counterIndex 0 to counterMax
    public static int counterIndex;
    /**
     * startApp sets it from counterValues[counterIndex]; the default index 2 gives 60.
     */
    public static int counterValue;
    public static int[] counterValues = { 20, 40, 60, 80, 100 };
    /**
     * The last index of counterValues.
     */
    public static int counterMax = 4;

    /**
     * 3 rows of 5 scores; the shape fixes the saved record's layout, so a different shape no
     * longer matches records saved earlier.
     */
    public long[][] highScores = new long[3][5];
    public String headerText;
    public boolean extraEnabled;
    public ExtraProvider extraProvider;
    public Image softKeyImage;

    public int state;
    public MainCanvas canvas;
    public MainMenu menu;

    private static final String SETTINGS = "settings";

    protected void startApp() throws MIDletStateChangeException
    {
        // startApp runs again when the MIDlet resumes from a pause; returning early keeps the
        // canvas, menu and state as they were.
        if ( this.canvas != null )
        {
            return;
        }
        this.canvas = new MainCanvas( this );
        screenWidth = this.canvas.getWidth();
        screenHeight = this.canvas.getHeight();
        // static fields outlive a restart in one VM
        inGame = false;
        musicOn = false;
        restartRequested = false;
        altPrompt = false;
        sceneIndex = 0;
        selectedLevel = 1;
        // The volume used when no settings record exists.
        counterIndex = 2;
        try
        {
            font = new BitmapFont( Image.createImage( "/font.png" ) );
            ResourceReader reader = new ResourceReader( "/texts.txt" );
            String allTexts = reader.readText();
            reader.close();
            // One entry per line of texts.txt; drawSoftKey and the header index into this array,
            // so texts.txt needs at least three lines.
            texts = new String[ Tokenizer.count( allTexts ) ];
            for ( int i = 0; i < texts.length; i++ )
            {
                texts[ i ] = Tokenizer.token( allTexts, i + 1 );
            }

            // the game screen shows the loading line alone while the rest loads
            messageOnly = true;
            // restartRequested was just cleared, so setState(1) only repaints here;
            // serviceRepaints below makes the loading screen paint before the slower image loads.
            this.setState( 1 );
            Display.getDisplay( this ).setCurrent( this.canvas );
            this.canvas.serviceRepaints();

            logoImage = Image.createImage( "/logo.png" );
            cornerImage = Image.createImage( "/corner.png" );
            popupIcon = Image.createImage( "/popup.png" );
            cursorImage = Image.createImage( "/cursor.png" );
            this.softKeyImage = Image.createImage( "/softkey.png" );
        }
        catch ( IOException ex )
        {
            // Any image that cannot be read stops startup, with the exception's text as the
            // message.
            throw new MIDletStateChangeException( ex.toString() );
        }
        this.headerText = texts[ 2 ];
        // Only the exact value "true" turns the feature on; a missing property gives null, which
        // counts as off.
        this.extraEnabled = "true".equals( this.getAppProperty( "Extra-Enabled" ) );
        this.extraProvider = new ExtraProvider( this.getAppProperty( "Extra-URL" ) );
        this.menu = new MainMenu( this );
        this.menu.load( this, "/menu.txt", "/menu.dat" );

        // settings saved by an earlier run, if any
        try
        {
            // false means the store is not created; on the first run this throws and the empty
            // catch keeps the defaults. Fields already read before a failure keep their read
            // values.
            RecordStore store = RecordStore.openRecordStore( SETTINGS, false );
            DataInputStream input = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
            musicOn = input.readBoolean();
            counterIndex = input.readInt();
            for ( int row = 0; row < this.highScores.length; row++ )
            {
                for ( int i = 0; i < this.highScores[ row ].length; i++ )
                {
                    this.highScores[ row ][ i ] = input.readLong();
                }
            }
            store.closeRecordStore();
        }
        catch ( Exception ex )
        {
        }
        // counterIndex must be 0 to counterMax here, whether it is the default or loaded; this
        // line is outside the try.
        counterValue = counterValues[ counterIndex ];

        messageOnly = false;
        // The menu's item size is the cursor image's size, so the cursor must be loaded before
        // this point, as it is above.
        MenuScreen.itemWidth = cursorImage.getWidth();
        MenuScreen.itemHeight = cursorImage.getHeight();
        MenuScreen.itemGap = 3;
        // Item 18 is the sound question shown at start.
        this.menu.selectItem( 18 );
        this.setState( 0 );
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp( boolean unconditional )
    {
    }

    // 0 the menu, 1 the game screen; entering 1 with restartRequested set (re)starts the level
    public void setState( int state )
    {
        this.state = state;
        // A plain resume (resumeGame) only repaints; the level image is loaded only when
        // startScene has set the flag.
        if ( state == 1 && restartRequested )
        {
            // the prompt reads the loading line while the level's images load
            altPrompt = true;
            // The repaint is forced before createImage blocks, so the loading prompt is on screen
            // while the image loads.
            this.canvas.repaint();
            this.canvas.serviceRepaints();
            try
            {
                GameImages.background = Image.createImage( "/background.png" );
            }
            catch ( IOException ex )
            {
            }
            restartRequested = false;
            altPrompt = false;
        }
        this.canvas.repaint();
    }

    public void startScene()
    {
        inGame = true;
        restartRequested = true;
        this.setState( 1 );
    }

    // level 1 is scene 0
    public void startNewGame()
    {
        // Levels 1 to 3 give scenes 0 to 2.
        sceneIndex = ( byte ) ( selectedLevel - 1 );
        this.startScene();
    }

    public void resumeGame()
    {
        this.setState( 1 );
    }

    // musicOn, counterIndex and highScores, in one record
    public void saveSettings()
    {
        // Layout: 1 byte of boolean, a 4-byte int, then 15 longs of 8 bytes in row order, 125
        // bytes in all; startApp reads them back in this same order.
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream( bytes );
            output.writeBoolean( musicOn );
            output.writeInt( counterIndex );
            for ( int row = 0; row < this.highScores.length; row++ )
            {
                for ( int i = 0; i < this.highScores[ row ].length; i++ )
                {
                    output.writeLong( this.highScores[ row ][ i ] );
                }
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore( SETTINGS, true );
            // In a new store the first added record gets ID 1, which startApp and later saves use.
            if ( store.getNumRecords() == 0 )
            {
                store.addRecord( data, 0, data.length );
            }
            else
            {
                store.setRecord( 1, data, 0, data.length );
            }
            store.closeRecordStore();
        }
        catch ( Exception ex )
        {
        }
    }

    // hands the JAD's Extra-URL to the phone
    public void openExtra()
    {
        try
        {
            // The property is read again here rather than taken from extraProvider; a missing
            // connection handler is ignored.
            this.platformRequest( this.getAppProperty( "Extra-URL" ) );
        }
        catch ( ConnectionNotFoundException ex )
        {
        }
    }

    // the soft key image at (x, y) with texts[key] centred on it
    public void drawSoftKey( Graphics g, int key, int x, int y )
    {
        g.drawImage( this.softKeyImage, x, y, 0 );
        // The label is centred horizontally with alignment 1 on the image's middle and vertically
        // by half the spare height; a 20 px key with lineHeight 10 puts the text 5 px down.
        font.drawString( g, texts[ key ], x + this.softKeyImage.getWidth() / 2,
                y + ( this.softKeyImage.getHeight() - font.lineHeight ) / 2, 1, false );
    }
}
