// advance width of each glyph, by glyph index
public final class GlyphWidthTable
{

    /**
     * There are 84 entries, so glyph indexes run from 0 to 83, and widths are 4 to 13 px. A run of
     * glyphs 42 then 0 advances 4 + 8 = 12 px.
     */
    public static final int[] CHAR_WIDTHS =
    {
        8,  // idx 0
        8,  // idx 1
        7,  // idx 2
        7,  // idx 3
        10, // idx 4
        8,  // idx 5
        12, // idx 6
        7,  // idx 7
        8,  // idx 8
        8,  // idx 9
        8,  // idx 10
        9,  // idx 11
        12, // idx 12
        8,  // idx 13
        8,  // idx 14
        8,  // idx 15
        8,  // idx 16
        8,  // idx 17
        8,  // idx 18
        9,  // idx 19
        12, // idx 20
        9,  // idx 21
        9,  // idx 22
        8,  // idx 23
        10, // idx 24
        11, // idx 25
        6,  // idx 26
        11, // idx 27
        9,  // idx 28
        8,  // idx 29
        13, // idx 30
        8,  // idx 31
        7,  // idx 32
        8,  // idx 33
        8,  // idx 34
        7,  // idx 35
        9,  // idx 36
        7,  // idx 37
        7,  // idx 38
        8,  // idx 39
        7,  // idx 40
        7,  // idx 41
        4,  // idx 42
        7,  // idx 43
        6,  // idx 44
        4,  // idx 45
        4,  // idx 46
        4,  // idx 47
        5,  // idx 48
        5,  // idx 49
        7,  // idx 50
        8,  // idx 51
        8,  // idx 52
        8,  // idx 53
        9,  // idx 54
        8,  // idx 55
        8,  // idx 56
        8,  // idx 57
        8,  // idx 58
        4,  // idx 59
        7,  // idx 60
        8,  // idx 61
        4,  // idx 62
        10, // idx 63
        8,  // idx 64
        8,  // idx 65
        8,  // idx 66
        8,  // idx 67
        8,  // idx 68
        7,  // idx 69
        8,  // idx 70
        8,  // idx 71
        8,  // idx 72
        10, // idx 73
        9,  // idx 74
        9,  // idx 75
        8,  // idx 76
        8,  // idx 77
        10, // idx 78
        10, // idx 79
        9,  // idx 80
        9,  // idx 81
        10, // idx 82
        9   // idx 83
    };
}
