/*
 * Tests PTeX, which turns a LaTeX string into SVG XML or a Processing shape. The tests check the
 * SVG size against jlatexmath's own icon, and check that glyphs are drawn as paths. They also
 * check the default arguments, how ARGB colours become SVG styles, which fonts non-Latin text
 * uses, and that a bad formula fails.
 */
package latex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.scilab.forge.jlatexmath.ParseException;
import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

import processing.core.PShapeSVG;
import processing.data.XML;

public class PTeXTest {

    @Test
    public void toXMLGivesSVGOfPathsSizedToTheFormula() {
        XML svg = PTeX.toXML("\\frac{a}{b^2}", 30);
        // The reference icon uses display style at the same size, so its pixel dimensions are the
        // expected SVG width and height.
        TeXIcon icon = new TeXFormula("\\frac{a}{b^2}").createTeXIcon(TeXConstants.STYLE_DISPLAY, 30);
        assertEquals("svg", svg.getName());
        assertEquals(icon.getIconWidth(), svg.getInt("width"));
        assertEquals(icon.getIconHeight(), svg.getInt("height"));
        // Glyphs must be drawn as outline paths, with no text elements.
        assertTrue(svg.toString().contains("<path d="));
        assertFalse(svg.toString().contains("<text"));
    }

    @Test
    public void toPShapeGivesTheSVGAsAShape() {
        XML svg = PTeX.toXML("x^2");
        PShapeSVG shape = PTeX.toPShape("x^2");
        assertEquals(svg.getInt("width"), shape.getWidth(), 0);
        assertEquals(svg.getInt("height"), shape.getHeight(), 0);
        // background rectangle, then the glyphs of x and of 2
        assertEquals(3, shape.getChild(1).getChildCount());
    }

    @Test
    public void shortOverloadsUseTheDefaults() {
        // Spells out the defaults: size 20, transparent white background and opaque black glyphs.
        String full = PTeX.toXML("x", 20, 0x00FFFFFF, 0xFF000000).toString();
        assertEquals(full, PTeX.toXML("x").toString());
        assertEquals(full, PTeX.toXML("x", 20).toString());
        assertEquals(full, PTeX.toXML("x", 20, 0x00FFFFFF).toString());
        assertEquals(PTeX.toPShape("x", 20, 0, 0).getWidth(), PTeX.toPShape("x").getWidth(), 0);
        float width40 = PTeX.toPShape("x", 40, 0, 0).getWidth();
        assertEquals(width40, PTeX.toPShape("x", 40).getWidth(), 0);
        assertEquals(width40, PTeX.toPShape("x", 40, 0).getWidth(), 0);
        assertTrue(style(PTeX.toXML("x"), 0).contains("fill-opacity:0;"));
    }

    private static String style(XML svg, int group) {
        // Index 0 picks the background group and index 1 picks the glyph group.
        return svg.getChildren("g/g")[group].getString("style", "");
    }

    @Test
    public void argbColoursReachTheSVGWithTheirAlpha() {
        // An alpha of 0x80 is 128, and 128/255 is about 0.50196, written to three places as 0.502.
        XML svg = PTeX.toXML("x", 20, 0x800000FF, 0x80FF0000);
        assertTrue(style(svg, 0).contains("fill:rgb(0,0,255);"));
        assertTrue(style(svg, 0).contains("fill-opacity:0.502;"));
        assertTrue(style(svg, 1).contains("fill:rgb(255,0,0);"));
        assertTrue(style(svg, 1).contains("fill-opacity:0.502;"));
        assertTrue(style(PTeX.toXML("x", 20, 0x000000), 0).contains("fill-opacity:0;"));
        // A fully opaque colour writes no fill-opacity at all.
        assertFalse(style(PTeX.toXML("x", 20, 0xFF000000), 0).contains("fill-opacity"));
    }

    @Test
    public void greekAndCyrillicTextRenderInTheirFonts() {
        // α is Greek and Ж is Cyrillic, and each is expected in its own font family.
        String svg = PTeX.toXML("\\text{αЖ}").toString();
        assertTrue(svg.contains("font-family:'jlm_fcmrpg'"));
        assertTrue(svg.contains("font-family:'jlm_wnr10'"));
    }

    @Test(expected = ParseException.class)
    public void malformedFormulaFails() {
        PTeX.toXML("\\nosuchcommand{x}");
    }
}
