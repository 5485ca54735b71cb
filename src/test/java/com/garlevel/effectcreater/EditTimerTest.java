/*
 * Checks that EditTimer's OK button saves a trimmed, positive whole number as the timer of the
 * selected timeline column in the effect being edited, then closes the window. Bad text instead
 * shows one message per click, leaves the window open and keeps the old value.
 */
package com.garlevel.effectcreater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlevel.TestDialogs;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectGroup;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class EditTimerTest {

	@Test
	void okStoresTheSelectedColumnsTimerAndRefusesBadText() {
		// Must come first, so each refusal message is closed and counted instead of blocking the
		// test.
		TestDialogs.install();
		EffectGroup group = new EffectGroup();
		group.getEffects().add(new Effect());
		EffectCenter.getCenter().setEditingEffectGroup(group);
		// The timer is stored under the column index as a string, so column 2 is read back with
		// the key "2".
		EffectCreater.getInstance().getTimeLinePanel().setSelectedTimeFrame(2);
		Hashtable<String, Integer> timers = EffectCenter.getCenter().getEditingEffect().getTimerHashtable();

		EditTimer editTimer = new EditTimer();
		assertEquals("1", editTimer.timerField.getText());
		// The spaces around 5 check that the text is trimmed before parsing.
		editTimer.timerField.setText(" 5 ");
		editTimer.okButton.doClick();
		assertEquals(5, timers.get("2"));
		assertFalse(editTimer.isDisplayable());

		editTimer = new EditTimer();
		assertEquals("5", editTimer.timerField.getText());
		TestDialogs.messages.clear();
		// Not a number, not positive, not whole: each is refused once, which gives the count of 3
		// below.
		for (String bad : new String[] { "abc", "0", "1.5" }) {
			editTimer.timerField.setText(bad);
			editTimer.okButton.doClick();
		}
		assertEquals(3, TestDialogs.messages.size());
		assertTrue(editTimer.isDisplayable());
		assertEquals(5, timers.get("2"));
		editTimer.dispose();
	}
}
