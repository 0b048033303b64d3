// splits a text into entries, one a line; a final '\n' ends the last entry
public final class Tokenizer
{
    // number of entries in the text
    public static int count( String text )
    {
        // Each pass takes one entry up to and including its '\n'. "a\nb" and "a\nb\n" both give 2,
        // "\n" gives 1 (one empty entry), and "" gives 0.
        int count = 0;
        int start = 0;
        while ( start < text.length() )
        {
            int end = text.indexOf( '\n', start );
            start = ( end < 0 ) ? text.length() : end + 1;
            count++;
        }
        return count;
    }

    // entry i, counted from 1
    public static String token( String text, int i )
    {
        int start = 0;
        for ( int n = 1; n < i; n++ )
        {
            // i must be from 1 to count(text); each call scans again from the start.
            start = text.indexOf( '\n', start ) + 1;
        }
        int end = text.indexOf( '\n', start );
        return text.substring( start, ( end < 0 ) ? text.length() : end );
    }
}
