/*
 * Holds a GameState and a VehicleProvider together, with no behavior.
 */
package de.norlefen.android.logisticboss.datamodel;

import de.norlefen.android.logisticboss.utils.VehicleProvider;

public class GameSession
{
	GameState gameState;
	VehicleProvider vehicleprovider;
}
