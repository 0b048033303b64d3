// Stand-in for the outside offer service behind the menu's Extra item: it holds the address the
// JAD gives and is ready when it has one. It fetches nothing; openExtra hands the address to the
// phone.
public class ExtraProvider
{
    private String url;

    public ExtraProvider( String url )
    {
        this.url = url;
    }

    public boolean isReady()
    {
        return this.url != null && this.url.length() > 0;
    }
}
