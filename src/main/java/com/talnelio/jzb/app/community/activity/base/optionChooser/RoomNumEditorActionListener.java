/*
 * Moves focus from the building field to the unit field to the room field on any editor action,
 * without looking at actionId, and runs validate when the action comes from the room field. It
 * returns true to consume the action in every case except a room-field validation that passes.
 */
package com.talnelio.jzb.app.community.activity.base.optionChooser;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class RoomNumEditorActionListener implements OnEditorActionListener {

	final RoomNumChooserFragment owner;

	RoomNumEditorActionListener(RoomNumChooserFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		if (v == owner.buildNumField) {
			owner.unitNumField.requestFocus();
		}
		if (v == owner.unitNumField) {
			owner.roomNumField.requestFocus();
		}
		if (v == owner.roomNumField) {
			if (owner.validate() != null) {
				return true;
			} 
			return false;
		}
		return true;
	}

}
