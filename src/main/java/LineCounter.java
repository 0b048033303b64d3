// counts the lines of a text that BitmapFont.wrap has broken
public final class LineCounter
{
    /**
     * A trailing '\n' adds no line, and an empty text gives 0.
     */
    public static int count( String text )
    {
        return Tokenizer.count( text );
    }
}
