/*
 * Renders a LaTeX formula to vector graphics and returns it as Processing data. JLaTeXMath lays
 * the formula out as an icon, and the icon paints onto Batik's SVGGraphics2D, which records
 * drawing calls into an SVG DOM. That SVG is written to a string and parsed into Processing's XML,
 * which can also be wrapped as a PShapeSVG. The shorter overloads fill in a size of 20, a
 * transparent background and a black foreground.
 */
package latex;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.JLabel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.scilab.forge.jlatexmath.DefaultTeXFont;
import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;
import org.scilab.forge.jlatexmath.cyrillic.CyrillicRegistration;
import org.scilab.forge.jlatexmath.greek.GreekRegistration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import processing.core.PShapeSVG;
import processing.data.XML;

public class PTeX {

    /**
     * Alpha 0 makes the default background fill invisible; getRGB keeps alpha in the top byte, so
     * it survives being passed as an int.
     */
    private static final Color CLEAR = new Color(255, 255, 255, 0);
    private static final Color BLACK = new Color(0, 0, 0);

    public static PShapeSVG toPShape(String formula) {
        return toPShape(formula, 20, CLEAR.getRGB(), BLACK.getRGB());
    }

    public static PShapeSVG toPShape(String formula, int size) {
        return toPShape(formula, size, CLEAR.getRGB(), BLACK.getRGB());
    }

    public static PShapeSVG toPShape(String formula, int size, int background) {
        return toPShape(formula, size, background, BLACK.getRGB());
    }

    /**
     * Builds the XML first, so any render or parse failure reaches the caller as a
     * RuntimeException.
     */
    public static PShapeSVG toPShape(String formula, int size, int background, int foreground) {
        return new PShapeSVG(toXML(formula, size, background, foreground));
    }

    public static XML toXML(String formula) {
        return toXML(formula, 20, CLEAR.getRGB(), BLACK.getRGB());
    }

    public static XML toXML(String formula, int size) {
        return toXML(formula, size, CLEAR.getRGB(), BLACK.getRGB());
    }

    public static XML toXML(String formula, int size, int background) {
        return toXML(formula, size, background, BLACK.getRGB());
    }

    public static XML toXML(String formula, int size, int background, int foreground) {
        //get a DOMImplementation
        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        // Create an instance of org.w3c.dom.Document
        Document document = domImpl.createDocument("http://www.w3.org/2000/svg", "svg", null);
        // Create an instance of the SVG Generator.
        SVGGeneratorContext context = SVGGeneratorContext.createDefault(document);
        // The true flag makes Batik draw glyphs as paths, so the SVG does not depend on the TeX
        // fonts being installed.
        SVGGraphics2D graphics = new SVGGraphics2D(context, true);

        // Registration runs on every call, before the formula is parsed, so Cyrillic and Greek
        // letters can be resolved.
        DefaultTeXFont.registerAlphabet(new CyrillicRegistration());
        DefaultTeXFont.registerAlphabet(new GreekRegistration());
        TeXIcon icon = new TeXFormula(formula).createTeXIcon(TeXConstants.STYLE_DISPLAY, size);

        // Sizing the canvas to the icon gives the SVG root the formula's exact width and height.
        graphics.setSVGCanvasSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        // The true flag reads alpha from the top byte of the int, so a background with alpha 0
        // stays transparent.
        graphics.setColor(new Color(background, true));
        graphics.fillRect(0, 0, icon.getIconWidth(), icon.getIconHeight());


        // The label only carries the foreground colour; the icon takes its text colour from the
        // component it is painted for.
        JLabel jLabel = new JLabel();
        jLabel.setForeground(new Color(foreground, true));
        icon.paintIcon(jLabel, graphics, 0, 0);

        boolean useCSS = true;
        Writer wtr = new StringWriter();

        try {
            graphics.stream(wtr, useCSS);
            return XML.parse(wtr.toString());
        } catch (IOException e) {
            // Checked exceptions are wrapped so that callers need no throws clauses.
            throw new RuntimeException(e);
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }

}
