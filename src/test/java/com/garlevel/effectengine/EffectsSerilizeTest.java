package com.garlevel.effectengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.miniframework.MenuSerilize;
import com.garlevel.miniframework.ResourceManager;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

import org.junit.jupiter.api.Test;

public class EffectsSerilizeTest {

    /** Every shape kind, each field set away from its default, coordinates negative. */
    static EShape[] everyShape(BufferedImage image, GTantra tantra, GFont font) {
        ERect rect = new ERect(1);
        rect.setWidth(30);
        rect.setHeight(-40);
        EArc arc = new EArc(2);
        arc.setWidth(11);
        arc.setHeight(12);
        arc.setStartAngle(-90);
        arc.setEndAngle(45);
        ELine line = new ELine(3);
        line.setX2(-7);
        line.setY2(-8);
        EPolygon poly = new EPolygon(4);
        poly.setXPoints(new int[] {-1, 2, -3, 4});
        poly.setYPoints(new int[] {5, -6, 7, -8});
        ETraingle tri = new ETraingle(5);
        tri.setXPoints(new int[] {59, -11, -26});
        tri.setYPoints(new int[] {-1, 17, -27});
        EImage img = new EImage(6);
        img.setImageId(7);
        img.setImage(image);
        EGModule module = new EGModule(7);
        module.setgTrantraId(3);
        module.setGtantra(tantra);
        module.setModuleId(2);
        module.setFlipX(1);
        EGFrame frame = new EGFrame(8);
        frame.setgTrantraId(3);
        frame.setGtantra(tantra);
        frame.setFrameId(4);
        frame.setFlipY(2);
        EGAnimationFrame anim = new EGAnimationFrame(9);
        anim.setgTrantraId(3);
        anim.setGtantra(tantra);
        anim.setAnimationIndex(1);
        anim.setFrameIndex(5);
        anim.setFlipX(1);
        anim.setFlipY(2);
        EGFont text = new EGFont(10);
        text.setFontId(2);
        text.setFont(font);
        text.setPallet(3);
        text.setText("Hit ✓");
        text.setAdditionPadding(-4);
        ETimeFrameShape ref = new ETimeFrameShape(11);
        ref.setTimeFrameIndex(2);
        ref.setLayerIndex(1);
        ref.setZoom(150);
        ref.setTheta(-30);
        ref.setAnchorX(-5);
        ref.setAnchorY(6);
        EShape[] shapes = {rect, arc, line, poly, tri, img, module, frame, anim, text, ref};
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].setX(-100 - i);
            shapes[i].setY(-200 + i);
            shapes[i].setBgColor(0x80ff0000 + i);
            shapes[i].setBorderColor(-1);
            shapes[i].setBorderThickness(i + 2);
            shapes[i].setFillType(EShape.FILL_TYPE);
            shapes[i].setVisible(i % 2 == 0);
        }
        return shapes;
    }

    /** Every instance field of the shape's class and its superclasses is equal. */
    static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        assertEquals(expected.getClass(), actual.getClass());
        for (Class<?> c = expected.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                assertTrue(Objects.deepEquals(f.get(expected), f.get(actual)), c.getSimpleName() + "." + f.getName());
            }
        }
    }

    @Test
    void groupSurvivesSerializationFieldForField() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        GTantra tantra = new GTantra();
        GFont font = new GFont(new Font("Dialog", Font.PLAIN, 10));
        ResourceManager.getInstance().clear();
        ResourceManager.getInstance().setImageResource(7, image);
        ResourceManager.getInstance().setGTantraResource(3, tantra);
        ResourceManager.getInstance().setFontResource(2, font);

        EShape[] shapes = everyShape(image, tantra, font);
        Effect effect = new Effect();
        EffectLayer shown = new EffectLayer();
        EffectLayer hidden = new EffectLayer();
        hidden.setVisibility(false);
        effect.getEffectLayers().add(shown);
        effect.getEffectLayers().add(hidden);
        TimeFrame first = new TimeFrame();
        TimeFrame second = new TimeFrame();
        second.setTimeFrameId(3);
        for (int i = 0; i < shapes.length; i++)
            (i < 6 ? first : second).getShapes().add(shapes[i]);
        shown.getTimeFrames().add(first);
        hidden.getTimeFrames().add(second);
        effect.getTimerHashtable().put("0", 4);
        effect.getTimerHashtable().put("3", 2);
        EffectGroup group = new EffectGroup();
        group.getEffects().add(new Effect());
        group.getEffects().add(effect);

        // written through MenuSerilize, read through EffectsSerilize, as EffectCenter does
        EffectsSerilize.getInstance();
        assertSame(EffectsSerilize.getInstance(), MenuSerilize.getInstance());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        MenuSerilize.serialize(group, bos);
        EffectGroup copy = (EffectGroup) EffectsSerilize.deserialize(new ByteArrayInputStream(bos.toByteArray()),
                EffectsSerilize.getInstance());

        assertEquals(2, copy.getSize());
        assertEquals(0, copy.getEffect(0).getEffectLayers().size());
        Effect e = copy.getEffect(1);
        assertEquals(effect.getTimerHashtable(), e.getTimerHashtable());
        assertTrue(e.getEffectLayers().get(0).isVisibility());
        assertFalse(e.getEffectLayers().get(1).isVisibility());
        assertEquals(3, e.getEffectLayers().get(1).getTimeFrame(3).getTimeFrameId());
        Object[] read = new Object[shapes.length];
        e.getEffectLayers().get(0).getTimeFrame(0).getShapes().toArray(read);
        System.arraycopy(e.getEffectLayers().get(1).getTimeFrame(3).getShapes().toArray(), 0, read, 6, 5);
        for (int i = 0; i < shapes.length; i++) {
            assertNotSame(shapes[i], read[i]);
            assertSameFields(shapes[i], read[i]);
        }

        // a resource the manager no longer has comes back as null, its id kept
        ResourceManager.getInstance().clear();
        bos.reset();
        EffectsSerilize.serialize(shapes[5], bos);
        EImage image2 = (EImage) MenuSerilize.deserialize(new ByteArrayInputStream(bos.toByteArray()),
                MenuSerilize.getInstance());
        assertEquals(7, image2.getImageId());
        assertNull(image2.getImage());
    }
}
