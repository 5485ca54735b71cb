package com.garlevel.effectengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class EffectTest {

    static ERect filledRect(int id, int color) {
        ERect rect = new ERect(id);
        rect.setFillType(EShape.FILL_TYPE);
        rect.setBgColor(color);
        rect.setBorderColor(color);
        rect.setWidth(10);
        rect.setHeight(10);
        return rect;
    }

    static TimeFrame frame(int id, EShape... shapes) {
        TimeFrame frame = new TimeFrame();
        frame.setTimeFrameId(id);
        for (EShape s : shapes)
            frame.getShapes().add(s);
        return frame;
    }

    /** The colour at 5,5 after one paint call on a fresh image, 0 where nothing was drawn. */
    static int paintOnce(Effect effect, boolean onlyVisible) {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        effect.paint(g, 0, 0, onlyVisible);
        g.dispose();
        return image.getRGB(5, 5);
    }

    @Test
    void playbackFollowsTimersAndLoops() {
        int red = 0xffff0000, green = 0xff00ff00, blue = 0xff0000ff;
        Effect effect = new Effect();
        EffectLayer layer = new EffectLayer();
        layer.getTimeFrames().add(frame(0, filledRect(1, red)));
        layer.getTimeFrames().add(frame(1, filledRect(2, green)));
        layer.getTimeFrames().add(frame(2, filledRect(3, blue)));
        effect.getEffectLayers().add(layer);
        effect.getTimerHashtable().put("1", 3);

        // frame 1 lasts 3 ticks, the others 1 (no timer), then it starts over
        int[] expected = {red, green, green, green, blue, red, green};
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], paintOnce(effect, true), "tick " + i);
        effect.reset();
        assertEquals(red, paintOnce(effect, true));

        // a hidden layer is skipped in playback, drawn when visibility is not asked for
        layer.setVisibility(false);
        effect.reset();
        assertEquals(0, paintOnce(effect, true));
        effect.reset();
        assertEquals(red, paintOnce(effect, false));
    }

    @Test
    void shapesDrawOnlyWhatTheyHave() {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        ERect stroked = filledRect(1, 0xffff0000);
        stroked.setFillType(EShape.STROKE_TYPE);
        stroked.paint(g);
        assertEquals(0, image.getRGB(5, 5));
        assertEquals(0xffff0000, image.getRGB(0, 5));
        ERect hidden = filledRect(2, 0xff00ff00);
        hidden.setVisible(false);
        hidden.paint(g);
        assertEquals(0, image.getRGB(5, 5));

        // missing resources: nothing drawn, no exception, size 0
        EImage img = new EImage(3);
        EGModule module = new EGModule(4);
        EGFrame frame = new EGFrame(5);
        EGAnimationFrame anim = new EGAnimationFrame(6);
        EGFont text = new EGFont(7);
        for (EShape s : new EShape[] {img, module, frame, anim, text}) {
            s.setFillType(EShape.FILL_TYPE);
            s.setX(2);
            s.setY(2);
            s.paint(g);
        }
        assertEquals(0, image.getRGB(5, 5));
        assertEquals(0, img.getWidth() + module.getHeight() + frame.getWidth() + anim.getHeight() + text.getWidth());
        assertEquals(2, frame.getMinX());

        // a time frame that shows itself stops after a few nested draws
        Effect effect = new Effect();
        EffectLayer layer = new EffectLayer();
        ETimeFrameShape self = new ETimeFrameShape(8);
        self.setX(1);
        layer.getTimeFrames().add(frame(0, self, filledRect(9, 0xff0000ff)));
        effect.getEffectLayers().add(layer);
        layer.paint(g, 0, 0, 0, false, effect);
        g.dispose();
        assertEquals(0xff0000ff, image.getRGB(5, 5));
        // the copies are moved by x: 1 per nesting level
        assertEquals(0xff0000ff, image.getRGB(12, 5));
    }

    @Test
    void findShapeAndMaxTimeFrame() {
        EffectGroup group = new EffectGroup();
        group.getEffects().add(new Effect());
        Effect effect = new Effect();
        EffectLayer a = new EffectLayer();
        EffectLayer b = new EffectLayer();
        ERect wanted = new ERect(42);
        a.getTimeFrames().add(frame(1, new ERect(1)));
        b.getTimeFrames().add(frame(0));
        b.getTimeFrames().add(frame(5, new ELine(2), wanted));
        effect.getEffectLayers().add(a);
        effect.getEffectLayers().add(b);
        group.getEffects().add(effect);

        assertEquals(0, Util.getMaxTimeFrame(group, 0));
        assertEquals(5, Util.getMaxTimeFrame(group, 1));
        assertEquals(5, Util.getMaxTimeFrame(effect));
        assertSame(wanted, Util.findShape(group, 42));
        assertNull(Util.findShape(group, 7));
    }
}
