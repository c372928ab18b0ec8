/*
 * Orders vehicles ascending by profit factor, with equal factors comparing as 0.
 */
package de.norlefen.android.logisticboss.utils.compatrator;

import de.norlefen.android.logisticboss.datamodel.Vehicle;

import java.util.Comparator;

public class VehicleComparator implements Comparator<Vehicle> {

	@Override
	public int compare(Vehicle o1, Vehicle o2) {
		// A null first argument sorts before, and a null second argument after.
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		if (o1.getProfitFactor() < o2.getProfitFactor()) {
			return -1;
		} else if (o1.getProfitFactor() > o2.getProfitFactor()) {
			return 1;
		} else {
			return 0;
		}
	}

}
