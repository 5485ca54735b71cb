package com.garlevel.effectcreater;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectengine.EShape;
import com.garlevel.effectengine.TimeFrame;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Rotates the shapes of the selected time frame, or of the whole editing effect, by an angle in
 * degrees about the anchor. While it shows, a canvas click moves the anchor (see EditorPanel).
 */
public class RotateTimeFrame extends JFrame {

	/** The anchor, in canvas units. */
	public static int centerX;
	public static int centerY;

	JTextField angleField = new JTextField("90", 6);
	JCheckBox ownCenterBox = new JCheckBox("Around own center");
	JButton rotateFrameButton = new JButton("Rotate time frame");
	JButton rotateEffectButton = new JButton("Rotate effect");

	public RotateTimeFrame() {
		super("Rotate");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// stays in front while the anchor is clicked on the canvas
		setAlwaysOnTop(true);
		getContentPane().setLayout(new GridLayout(4, 1));

		JPanel anglePanel = new JPanel();
		anglePanel.add(new JLabel("Angle (degrees):"));
		anglePanel.add(angleField);
		getContentPane().add(anglePanel);

		JPanel boxPanel = new JPanel();
		boxPanel.add(ownCenterBox);
		getContentPane().add(boxPanel);

		JPanel hint = new JPanel();
		hint.add(new JLabel("Click the canvas to set the anchor."));
		getContentPane().add(hint);

		JPanel buttons = new JPanel();
		rotateFrameButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rotateTimeFrame();
			}
		});
		buttons.add(rotateFrameButton);
		rotateEffectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rotateEffect();
			}
		});
		buttons.add(rotateEffectButton);
		getContentPane().add(buttons);

		// the anchor cross goes away with the window
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				EffectCreater.getInstance().getEditorPanel().repaint();
			}
		});

		pack();
		Util.makeJFrameCenterOfScreen(this);
	}

	/** The typed angle, or null after a message when it is not a whole number. */
	private Integer readAngle() {
		try {
			return Integer.parseInt(angleField.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Angle must be a whole number of degrees.");
			return null;
		}
	}

	private void rotateTimeFrame() {
		Integer theta = readAngle();
		if (theta == null) {
			return;
		}
		TimeFrame frame = EffectCreater.getInstance().getSelectedTimeFrameObject();
		if (frame == null) {
			JOptionPane.showMessageDialog(this, "Please select a time frame.");
			return;
		}
		EffectCenter.getCenter().rotateAllShapes(theta, ownCenterBox.isSelected(), frame, centerX, centerY);
		EShape shape = EffectCenter.getCenter().getSelectedShape();
		EffectCreater.getInstance().getEditorPanel().resetSelectionTool(shape);
		EffectCreater.getInstance().updateTableForShape(shape);
		EffectCreater.getInstance().paintAll();
		EffectCenter.getCenter().someControlUpdated();
	}

	private void rotateEffect() {
		Integer theta = readAngle();
		if (theta == null) {
			return;
		}
		if (EffectCenter.getCenter().getTotalEffects() == 0) {
			JOptionPane.showMessageDialog(this, "Please insert new Effect for any operation.");
			return;
		}
		// rotateEffect refreshes the editor and records the edit itself
		EffectCenter.getCenter().rotateEffect(theta, ownCenterBox.isSelected(),
				EffectCenter.getCenter().getEditingEffect(), centerX, centerY);
	}
}
