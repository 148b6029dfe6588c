/*
 * Draws a LaTeX formula (the first argument, or Euler's identity) as blue glyphs on an opaque
 * white background, and saves it as SVG.
 */
import latex.PTeX;
import processing.core.PApplet;
import processing.core.PShape;

/** Draws the formula given as its argument and saves it as formula.svg. */
public class Formula extends PApplet {

    static String formula;
    PShape shape;

    public void settings() {
        size(640, 240);
    }

    public void setup() {
        shape = PTeX.toPShape(formula, 40, 0xFFFFFFFF, 0xFF0000C0);
        saveXML(PTeX.toXML(formula, 40), "formula.svg");
    }

    public void draw() {
        background(255);
        shape(shape, 20, 20);
    }

    public static void main(String[] args) {
        // Set before runSketch starts the sketch, because setup reads it.
        formula = args.length > 0 ? args[0] : "e^{i\\pi} + 1 = 0";
        PApplet.runSketch(new String[] {"Formula"}, new Formula());
    }
}
