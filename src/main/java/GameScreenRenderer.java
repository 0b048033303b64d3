/*
 * Draws one full frame of a scene screen into the given Graphics, reading every size, image, text
 * and flag from Midlet's static fields. The screen is cleared to black first. When
 * Midlet.messageOnly is set, only one vertically centred text line is drawn. Otherwise it draws a
 * background (an image or a flat colour), the logo at the top right, a pink box with rounded
 * corners above a one-line footer, an icon resting on the box, the wrapped scene text inside the
 * box, and a prompt in the footer. The box size comes from the screen height, the font line height
 * and the logo height, so all three must be set before painting.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameScreenRenderer
{
    public static void paintScreen( Graphics graphics )
    {
        int screenWidth = Midlet.screenWidth;
        int screenHeight = Midlet.screenHeight;

        graphics.setColor( 0 );
        graphics.fillRect( 0, 0, screenWidth, screenHeight );

        if ( !Midlet.messageOnly )
        {
            // The footer is one text line plus 4 pixels; for example, a lineHeight of 12 gives 16.
            int footerHeight = 4 + Midlet.font.lineHeight;
            // The box takes whatever height is left after the 8-pixel top margin, the footer and
            // the logo: a 320-pixel screen with a 16-pixel footer and a 40-pixel logo gives 320 -
            // 8 - 16 - 40 = 256.
            int bodyHeight = screenHeight - 8 - footerHeight - Midlet.logoImage.getHeight();

            // Falls back to a flat colour fill when no background image is loaded, so the screen
            // is still covered.
            if ( GameImages.background != null )
            {
                graphics.drawImage( GameImages.background, 0, 0, 0 );
            }
            else
            {
                graphics.setColor( 233, 188, 54 );
                graphics.fillRect( 0, 0, Midlet.screenWidth, Midlet.screenHeight );
            }

            // The logo's right edge sits 16 pixels in from the screen edge, and its top is at 8.
            graphics.drawImage( Midlet.logoImage, screenWidth - 8 * 2 - Midlet.logoImage.getWidth(), 8, 0 );

            // The corner image's height is used as both the width and the height of each corner
            // region.
            int cornerSize = Midlet.cornerImage.getHeight();
            // Because bodyHeight was built from the same terms, this works out to 8 + the logo
            // height, and the box ends exactly where the footer begins.
            int popupTop = screenHeight - bodyHeight - footerHeight;

            graphics.setColor( 255, 183, 210 );
            // Two overlapping rectangles form a rounded box: one is cornerSize shorter at each end,
            // the other cornerSize narrower at each side. The corner images fill the notches.
            graphics.fillRect( 8 + cornerSize, popupTop, screenWidth - 16 - cornerSize * 2, bodyHeight );
            graphics.fillRect( 8, popupTop + cornerSize, screenWidth - 16, bodyHeight - cornerSize * 2 );

            // Each border is two pixels thick, an outer line on the box edge and an inner line one
            // pixel inside it, and each stops cornerSize short of the ends so the corner images
            // draw the rounded part.
            graphics.setColor( 0 );
            // top border
            graphics.drawLine( 8 + cornerSize, popupTop, screenWidth - 8 - cornerSize - 1, popupTop );
            // bottom border
            graphics.drawLine( 8 + cornerSize, screenHeight - footerHeight - 1, screenWidth - 8 - cornerSize - 1, screenHeight - footerHeight - 1 );
            // left border
            graphics.drawLine( 8, popupTop + cornerSize, 8, screenHeight - footerHeight - cornerSize - 1 );
            // right border
            graphics.drawLine( screenWidth - 8 - 1, popupTop + cornerSize, screenWidth - 8 - 1, screenHeight - footerHeight - cornerSize - 1 );

            // inner border (offset +1)
            graphics.drawLine( 8 + cornerSize, popupTop + 1, screenWidth - 8 - cornerSize - 1, popupTop + 1 );
            graphics.drawLine( 8 + cornerSize, screenHeight - footerHeight - 2, screenWidth - 8 - cornerSize - 1, screenHeight - footerHeight - 2 );
            graphics.drawLine( 9, popupTop + cornerSize, 9, screenHeight - footerHeight - cornerSize - 1 );
            graphics.drawLine( screenWidth - 8 - 2, popupTop + cornerSize, screenWidth - 8 - 2, screenHeight - footerHeight - cornerSize - 1 );

            // 4 corner pieces
            graphics.drawRegion( Midlet.cornerImage, 0, 0, cornerSize, cornerSize, Sprite.TRANS_NONE, 8, screenHeight - bodyHeight - footerHeight, 0 );
            // The other three corners reuse the same unrotated piece, turned by 90, 180 and 270
            // degrees for top-right, bottom-right and bottom-left.
            graphics.drawRegion( Midlet.cornerImage, 0, 0, cornerSize, cornerSize, Sprite.TRANS_ROT90, screenWidth - 8 - cornerSize, screenHeight - bodyHeight - footerHeight, 0 );
            graphics.drawRegion( Midlet.cornerImage, 0, 0, cornerSize, cornerSize, Sprite.TRANS_ROT180, screenWidth - 8 - cornerSize, screenHeight - footerHeight - cornerSize, 0 );
            graphics.drawRegion( Midlet.cornerImage, 0, 0, cornerSize, cornerSize, Sprite.TRANS_ROT270, 8, screenHeight - footerHeight - cornerSize, 0 );

            // icon resting on top of the popup
            graphics.drawImage( Midlet.popupIcon, 40, screenHeight - bodyHeight - footerHeight + 2 - Midlet.popupIcon.getHeight(), 0 );

            // The scene text is chosen by offsetting into Midlet.texts with sceneIndex. It is
            // wrapped to the box width minus 12 pixels of padding, starting 14 pixels from the
            // left and half a line below the box top.
            Midlet.font.drawWrapped( graphics, Midlet.texts[26 + Midlet.sceneIndex], 14, screenHeight - bodyHeight - footerHeight + Midlet.font.lineHeight / 2, screenWidth - 16 - 12, 0, false );

            // The prompt sits one line height plus 2 pixels above the bottom edge; altPrompt only
            // changes which text is drawn there.
            if ( !Midlet.altPrompt )
            {
                Midlet.font.drawString( graphics, Midlet.texts[ 29 ], screenWidth / 2, screenHeight - Midlet.font.lineHeight - 2, 1, false );
            }
            else
            {
                Midlet.font.drawString( graphics, Midlet.texts[ 11 ], screenWidth / 2, screenHeight - Midlet.font.lineHeight - 2, 1, false );
            }

        }
        else
        {
            // Message-only mode skips all decoration and draws just text 11, vertically centred on
            // the black fill.
            Midlet.font.drawString( graphics, Midlet.texts[ 11 ], screenWidth / 2, ( screenHeight - Midlet.font.lineHeight ) / 2, 1, false );
        }
    }

}
