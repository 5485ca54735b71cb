/*
 * Dialog that turns one animation of a GTantra into a run of EGAnimationFrame shapes on the
 * selected layer of the effect being edited. The user types a GTantra id and an animation id. OK
 * checks that a layer exists and is selected, looks up the GTantra and the animation, then walks
 * its frames. Each frame is placed on consecutive time frames starting at the selected time scale,
 * creating missing time frames as it goes, and then the navigator and canvas are refreshed. Layer
 * problems close the dialog, while bad ids or unparsable text keep it open so the user can correct
 * them.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.EffectCenter;
import com.garlevel.effectcreater.EffectCreater;
import com.garlevel.effectcreater.TimeLinePanel;
import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectengine.EGAnimationFrame;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.TimeFrame;
import com.garlevel.gtantra.GTantra;
import com.garlevel.ui.model.GTantraModelHolder;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AutoGAFrame extends JFrame {

    /** Creates new form AutoGAFrame */
    public AutoGAFrame() {
        initComponents();
        // Widens both fields to 50 pixels while keeping their default height; pack then has to run
        // again so the frame grows to the new widths before it is centered.
        jTextField1.setPreferredSize(new Dimension(50, jTextField1.getPreferredSize().height));
        jTextField2.setPreferredSize(new Dimension(50, jTextField2.getPreferredSize().height));
        pack();
        Util.makeJFrameCenterOfScreen(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        // Closing with the window button only disposes this frame, as Cancel does; the editor
        // goes on.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Auto add GAnimation Frames");
        // Three rows: GTantra id, animation id, then the buttons.
        getContentPane().setLayout(new GridLayout(3, 1));

        jLabel1.setText("GTantra ID:");
        jPanel1.add(jLabel1);
        jPanel1.add(jTextField1);

        getContentPane().add(jPanel1);

        jLabel2.setText("Animation ID:");
        jPanel2.add(jLabel2);
        jPanel2.add(jTextField2);

        getContentPane().add(jPanel2);

        jButton1.setText("Cancel");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);

        jButton2.setText("OK");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);

        getContentPane().add(jPanel3);

        pack();
    }

    /**
     * Cancel just disposes the dialog and adds nothing.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
        TimeLinePanel panel = EffectCreater.getInstance().getTimeLinePanel();
        int selectedLayerIndex = -1;

        // With no layers or no selected layer there is nowhere to add shapes, so the dialog shows
        // a message and closes.
        int layerSize = panel.getLayerInformation().size();
        if (layerSize == 0) {
            JOptionPane.showMessageDialog(this, "Please add some layer");
            dispose();
            return;
        } else {
            selectedLayerIndex = panel.getSelectedLayerIndex();
            if (selectedLayerIndex == -1) {
                JOptionPane.showMessageDialog(this, "Please select layer to add");
                dispose();
                return;
            }
        }

        try {
            // Non-numeric or empty text makes parseInt throw, and that exception is handled by the
            // catch below, which leaves the dialog open.
            int gtId = Integer.parseInt(jTextField1.getText().trim());
            GTantra tantra = GTantraModelHolder.getGTantraHolder().getGTantra(gtId);
            // An unknown GTantra id returns without disposing, so the user can retype it.
            if (tantra == null) {
                JOptionPane.showMessageDialog(this, "GT Id is not valid.");
                return;
            }
            int animId = Integer.parseInt(jTextField2.getText().trim());
            // Only the upper bound is checked here; the frame and timer arrays below are indexed
            // by animId.
            if (animId > (tantra.getTotalAnimations() - 1)) {
                JOptionPane.showMessageDialog(this, "animation Id is not valid.");
                return;
            }
            // The number of frames in the animation and one timer byte per frame, which says how
            // many consecutive time frames that frame occupies.
            int totalAnimationFrames = tantra._iAnimFrames[animId].length;
            byte[] timers = tantra.frameTimer[animId];

            int selectedLayer = panel.getSelectedLayerIndex();
            // Starting time frame; it advances by one for every shape placed.
            int selectedTimeFrame = panel.getSelectedTimeScale();

            Effect effect = EffectCenter.getCenter().getEditingEffect();

            EffectLayer layer = effect.getEffectLayers().elementAt(selectedLayer);
            TimeFrame frame;
            EGAnimationFrame shape;
            // Example: timers {2, 0, 3} starting at time frame 5 put frame 0 on 5 and 6, frame 1
            // on 7, and frame 2 on 8, 9 and 10, leaving selectedTimeFrame at 11. A negative timer
            // byte places nothing for that frame.
            for (int i = 0; i < totalAnimationFrames; i++) {
                // a frame with timer 0 still gets a single time frame
                for (int j = 0; (j < timers[i]) || timers[i] == 0; j++) {
                    frame = layer.getTimeFrame(selectedTimeFrame);
                    // Reuses an existing time frame at this index; otherwise it creates one with
                    // that id.
                    if (frame == null) {
                        frame = new TimeFrame();
                        frame.setTimeFrameId(selectedTimeFrame);
                        int insertableId = EffectCreater.getInstance().getInserstableFrame(selectedTimeFrame, selectedLayer);
                        // The id from getInserstableFrame is used as the list position, so the new
                        // time frame goes at that index rather than being appended.
                        layer.getTimeFrames().add(insertableId, frame);
                    }
                    // Every shape gets a fresh id from EffectCenter and points at the same
                    // GTantra, animation and frame index i.
                    shape = new EGAnimationFrame(EffectCenter.getCenter().generateShapeId());
                    shape.setAnimationIndex(animId);
                    shape.setFrameIndex(i);
                    shape.setgTrantraId(gtId);
                    shape.setGtantra(tantra);
                    frame.getShapes().add(shape);
                    selectedTimeFrame = selectedTimeFrame + 1;
                    // Ends the inner loop after one pass for a zero timer; without this break the
                    // loop condition would stay true forever.
                    if (timers[i] == 0) {
                        break;
                    }
                }
            }
            // Refreshes the navigator and repaints once, after all shapes have been added, then
            // closes the dialog.
            EffectCreater.getInstance().refreshNavigator();
            EffectCreater.getInstance().paintAll();
            dispose();
        } catch (Exception e) {
            // Any exception from parsing, lookup or insertion ends up here; shapes already added
            // before the failure stay on the layer.
            JOptionPane.showMessageDialog(this, "Please check inserted values.");
            return;
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            // Uses Nimbus if it is installed; otherwise the default look and feel stays, and any
            // failure is only logged, so the dialog still opens.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(AutoGAFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(AutoGAFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(AutoGAFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(AutoGAFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new AutoGAFrame().setVisible(true);
            }
        });
    }

    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField jTextField1;
    private JTextField jTextField2;
}
