/*
 * Opens a class-path resource as a DataInputStream in the constructor. It can then be read whole
 * as UTF-8 text, or one signed byte at a time, and closed.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

// reads a class-path resource as text or byte by byte
public final class ResourceReader
{
    private DataInputStream input;

    public ResourceReader( String name )
    {
        this.input = new DataInputStream( ResourceReader.class.getResourceAsStream( name ) );
    }

    // the whole rest of the resource as UTF-8 text
    public String readText() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        // Bytes are collected first and decoded once at the end, so multi-byte UTF-8 characters
        // are never split.
        while ( ( b = this.input.read() ) != -1 )
        {
            bytes.write( b );
        }
        return new String( bytes.toByteArray(), "UTF-8" );
    }

    public byte readByte() throws IOException
    {
        // Unlike read in readText, readByte throws EOFException at the end of the stream.
        return this.input.readByte();
    }

    public void close() throws IOException
    {
        this.input.close();
    }
}
