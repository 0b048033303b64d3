/*
 * Draws text from one strip image of glyphs. Each character is mapped to a glyph index through
 * CHARSET, and the glyph's width comes from GlyphWidthTable.CHAR_WIDTHS. The constructor works out
 * each glyph's left edge once, so drawing a character only needs a lookup and one drawRegion call.
 * drawString places text by its alignment; wrap breaks text into '\n' lines by measured width;
 * drawWrapped draws those lines one lineHeight apart, using Tokenizer to split them. Characters
 * missing from CHARSET add no width and draw nothing, both when measuring and when drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Bitmap font: the glyphs stand side by side in one strip image, glyph i being
// GlyphWidthTable.CHAR_WIDTHS[i] wide and the strip's height high.
public final class BitmapFont
{
    // character of each glyph index; characters not in it are not drawn
    private static final String CHARSET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 .,:;!?'\"()-+/%&*#=<>@";

    /**
     * Taken from the strip's height, so one text line is exactly one glyph high; callers step rows
     * by it.
     */
    public int lineHeight;

    private Image strip;

    // left edge of each glyph in the strip
    private int[] glyphX = new int[ GlyphWidthTable.CHAR_WIDTHS.length ];

    /**
     * CHAR_WIDTHS needs an entry for every CHARSET index, because drawString indexes it and glyphX
     * by the CHARSET position.
     */
    public BitmapFont( Image strip )
    {
        this.strip = strip;
        this.lineHeight = strip.getHeight();
        // glyphX[0] stays 0 and each later edge is the previous edge plus the previous width; with
        // A and B 8 px wide, A starts at 0, B at 8 and C at 16.
        for ( int i = 1; i < this.glyphX.length; i++ )
        {
            this.glyphX[ i ] = this.glyphX[ i - 1 ] + GlyphWidthTable.CHAR_WIDTHS[ i - 1 ];
        }
    }

    // Alignment 0 starts the text at x, 1 centres it on x, 2 ends it at x; y is the top. The
    // flag is false at every call.
    public void drawString( Graphics g, String text, int x, int y, int alignment, boolean flag )
    {
        // Any alignment other than 1 or 2 draws from x, as 0 does; centring uses integer division,
        // so a 17 px text moves 8 px left.
        if ( alignment == 1 )
        {
            x -= this.stringWidth( text ) / 2;
        }
        else if ( alignment == 2 )
        {
            x -= this.stringWidth( text );
        }
        for ( int i = 0; i < text.length(); i++ )
        {
            // A character that is not found, '\n' among them, is skipped without moving x.
            int glyph = CHARSET.indexOf( text.charAt( i ) );
            if ( glyph >= 0 )
            {
                int width = GlyphWidthTable.CHAR_WIDTHS[ glyph ];
                // Anchor 0 means top-left, so y is the glyph's top edge.
                g.drawRegion( this.strip, this.glyphX[ glyph ], 0, width, this.lineHeight, Sprite.TRANS_NONE, x, y, 0 );
                x += width;
            }
        }
    }

    // the text wrapped to width, one line under the other from y
    public void drawWrapped( Graphics g, String text, int x, int y, int width, int alignment, boolean flag )
    {
        // The flag goes through to drawString unchanged, and each line is aligned on its own.
        String lines = this.wrap( text, width );
        int count = Tokenizer.count( lines );
        for ( int n = 1; n <= count; n++ )
        {
            // Line n is drawn (n - 1) lineHeights below y; with lineHeight 10 the third line is at
            // y + 20.
            this.drawString( g, Tokenizer.token( lines, n ), x, y + ( n - 1 ) * this.lineHeight, alignment, flag );
        }
    }

    // Breaks the text at spaces into '\n' lines no wider than width; a word wider than that
    // stands alone on its line. The text's own '\n' breaks stay.
    public String wrap( String text, int width )
    {
        StringBuffer wrapped = new StringBuffer();
        int spaceWidth = this.stringWidth( " " );
        // Tokenizer splits at the text's own '\n', so those breaks stay and each part is wrapped
        // separately; a final '\n' adds no empty line.
        int count = Tokenizer.count( text );
        for ( int n = 1; n <= count; n++ )
        {
            String line = Tokenizer.token( text, n );
            if ( n > 1 )
            {
                wrapped.append( '\n' );
            }
            // -1 marks a line with no word on it yet, so the first word is placed without a width
            // test; this is why an over-wide word stands alone.
            int lineWidth = -1;
            int start = 0;
            while ( start < line.length() )
            {
                // Two spaces in a row give an empty word of width 0, which keeps the extra space;
                // a trailing space ends the loop and is dropped.
                int end = line.indexOf( ' ', start );
                if ( end < 0 )
                {
                    end = line.length();
                }
                String word = line.substring( start, end );
                int wordWidth = this.stringWidth( word );
                if ( lineWidth < 0 )
                {
                    lineWidth = wordWidth;
                }
                else if ( lineWidth + spaceWidth + wordWidth > width )
                {
                    wrapped.append( '\n' );
                    lineWidth = wordWidth;
                }
                else
                {
                    wrapped.append( ' ' );
                    lineWidth += spaceWidth + wordWidth;
                }
                wrapped.append( word );
                start = end + 1;
            }
        }
        return wrapped.toString();
    }

    /**
     * Sums the same widths drawString advances by, so centred and right-aligned text lands where
     * it is measured.
     */
    private int stringWidth( String text )
    {
        int width = 0;
        for ( int i = 0; i < text.length(); i++ )
        {
            int glyph = CHARSET.indexOf( text.charAt( i ) );
            if ( glyph >= 0 )
            {
                width += GlyphWidthTable.CHAR_WIDTHS[ glyph ];
            }
        }
        return width;
    }
}
