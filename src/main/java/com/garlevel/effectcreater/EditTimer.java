package com.garlevel.effectcreater;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectengine.Effect;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets the timer (ticks, a whole number of at least 1) of the selected time frame column in the
 * editing effect's timer table, keyed by the column index as text.
 */
public class EditTimer extends JFrame {

	private Effect effect;
	private int column;

	JTextField timerField = new JTextField(6);
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");

	public EditTimer() {
		super("Edit Timer");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		effect = EffectCenter.getCenter().getEditingEffect();
		column = EffectCreater.getInstance().getTimeLinePanel().getSelectedTimeScale();

		// a column without an entry lasts 1 tick
		Object timer = effect.getTimerHashtable().get(column + "");
		timerField.setText(timer == null ? "1" : timer.toString());

		getContentPane().setLayout(new GridLayout(3, 1));
		JPanel info = new JPanel();
		info.add(new JLabel("Time frame " + (column + 1) + ", timer " + timerField.getText()));
		getContentPane().add(info);

		JPanel input = new JPanel();
		input.add(new JLabel("Timer:"));
		input.add(timerField);
		getContentPane().add(input);

		JPanel buttons = new JPanel();
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		buttons.add(okButton);
		getContentPane().add(buttons);

		pack();
		Util.makeJFrameCenterOfScreen(this);
	}

	/**
	 * Stores the timer and closes; a bad entry shows a message and keeps the window.
	 */
	private void ok() {
		int value = 0;
		try {
			value = Integer.parseInt(timerField.getText().trim());
		} catch (NumberFormatException e) {
		}
		if (value < 1) {
			JOptionPane.showMessageDialog(this, "Timer must be a whole number of at least 1.");
			return;
		}
		effect.getTimerHashtable().put(column + "", Integer.valueOf(value));
		EffectCreater.getInstance().getTimeLinePanel().repaint();
		EffectCenter.getCenter().someControlUpdated();
		dispose();
	}
}
