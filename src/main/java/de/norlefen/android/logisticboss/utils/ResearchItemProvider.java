/*
 * Defines the full catalogue of research items: transport upgrades for road, rail, ship and air,
 * space vehicle parts, moon base stages and a license. Each item has an id, a research type, a
 * name key, money and premium prices, a speed bonus, a profit factor bonus and an optional
 * prerequisite id. The constructor fills a per-instance list in a fixed order, and the lookup and
 * filter methods scan that list. Prerequisites link items into trees, and preconditionsFulfilled
 * checks one such link against the player's GameState. The two static checks test whether every
 * space part or every moon base stage has been researched.
 */
package de.norlefen.android.logisticboss.utils;

import de.norlefen.android.logisticboss.constants.ResearchTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;

import java.util.ArrayList;
import java.util.List;

public class ResearchItemProvider {

	/**
	 * Filled by the constructor and never trimmed. List order equals definition order, and the
	 * filter methods keep that order.
	 */
	List<ResearchItem> allResearchItems = new ArrayList<ResearchItem>();
	
	public ResearchItemProvider() {
		
		// Research types come from ResearchTypes, the same source the filter methods compare
		// against, so items land in the right filter.
		int ROADTRANSPORT_101 = ResearchTypes.RESEARCH_TYPE_TRANSPORT_ROAD.getUid();
		int RAILTRANSPORT_102 = ResearchTypes.RESEARCH_TYPE_TRANSPORT_RAIL.getUid();
		int SHIPTRANSPORT_103 = ResearchTypes.RESEARCH_TYPE_TRANSPORT_SHIP.getUid();
		int AIRPLANETRANSPORT_104 = ResearchTypes.RESEARCH_TYPE_TRANSPORT_AIRPLANE.getUid();
		int	ASTRONAUTIK_106 = ResearchTypes.RESEARCH_TYPE_SPACEPART.getUid(); // SPACETRANSPORT
		int LIZENZ_VERGABE = ResearchTypes.RESEARCH_TYPE_LICENSES.getUid(); // LICENCES
		int	MOONBASE_108 = ResearchTypes.RESEARCH_TYPE_MOONBASE.getUid();
		
		
		// Item ids are plain literals. The static checks at the end of the class repeat the space
		// ids 106001 to 106011 and the moon ids 108001 to 108012 as literals, so changing an id
		// here means changing it there too.
		int idROAD1 = 101001;
		int idROAD2 = 101002;

		int idRAIL1 = 102001;
		int idRAIL2 = 102002;

		int idSHIP1 = 103001;
		int idSHIP2 = 103002;
		
		int idAIR1 = 104001;
		int idAIR2 = 104002;

		// Each of these ids is used below for an advanced item that names its basic counterpart as
		// its prerequisite; for example, idROAD1A needs idROAD1.
		int idROAD1A = 101011;
		int idROAD2A = 101012;

		int idRAIL1A = 102011;
		int idRAIL2A = 102012;

		int idSHIP1A = 103011;
		int idSHIP2A = 103012;
		
		int idAIR1A = 104011;
		int idAIR2A = 104012;

		int idSPACE1 = 106001;
		int idSPACE2 = 106002;
		int idSPACE3 = 106003;
		int idSPACE4 = 106004;
		int idSPACE5 = 106005;
		int idSPACE6 = 106006; 
		int idSPACE7 = 106007;
		int idSPACE8 = 106008;
		int idSPACE9 = 106009;
		int idSPACE10 = 106010;
		int idSPACE11 = 106011;
		
		int idMOONX1 = 108001;
		int idMOONX2 = 108002;
		int idMOONX3 = 108003;
		int idMOONX4 = 108004;
		int idMOONX5 = 108005;
		int idMOONX6 = 108006;
		int idMOONX7 = 108007;
		int idMOONX8 = 108008;
		int idMOONX9 = 108009;
		int idMOONX10 = 108010;
		int idMOONX11 = 108011;
		int idMOONX12 = 108012;

		int idLIZENZE = 107001;
		// id, researchtype, name, price, premium price, speedbonus, profitfactorbonus, preconditionresearch (0 = none)
		addResearchItemDefinition(idROAD1,  ROADTRANSPORT_101, "reseaerch_item_road_aerodynamics", 50000,  0, 5, 0,   0);
		addResearchItemDefinition(idROAD2,  ROADTRANSPORT_101, "reseaerch_item_road_construction", 50000,  0, 0, 5,   0);

		addResearchItemDefinition(idRAIL1,  RAILTRANSPORT_102, "reseaerch_item_rail_engines",      250000,  0, 5, 0,   0);
		addResearchItemDefinition(idRAIL2,  RAILTRANSPORT_102, "reseaerch_item_rail_construction", 250000,  0, 0, 5,   0);

		addResearchItemDefinition(idSHIP1,  SHIPTRANSPORT_103, "reseaerch_item_ship_engines",      500000,  0, 5, 0,   0);
		addResearchItemDefinition(idSHIP2,  SHIPTRANSPORT_103, "reseaerch_item_ship_construction", 500000,  0, 0, 5,   0);

		addResearchItemDefinition(idAIR1,  AIRPLANETRANSPORT_104, "reseaerch_item_air_engines",       1000000,  0, 5, 0,   0);
		addResearchItemDefinition(idAIR2,  AIRPLANETRANSPORT_104, "reseaerch_item_air_construction",  1000000,  0, 0, 5,   0);

		// Advanced items add a premium price of 5 and raise the bonus from 5 to 10. Road
		// aerodynamics goes from 50000 money for speed bonus 5 to 100000 money plus 5 premium for
		// speed bonus 10.
		addResearchItemDefinition(idROAD1A,  ROADTRANSPORT_101, "reseaerch_item_road_aerodynamics_advanced", 100000,  5, 10, 0,   idROAD1);
		addResearchItemDefinition(idROAD2A,  ROADTRANSPORT_101, "reseaerch_item_road_construction_advanced", 100000,  5, 0, 10,   idROAD2);

		addResearchItemDefinition(idRAIL1A,  RAILTRANSPORT_102, "reseaerch_item_rail_engines_advanced",      450000,  5, 10, 0,   idRAIL1);
		addResearchItemDefinition(idRAIL2A,  RAILTRANSPORT_102, "reseaerch_item_rail_construction_advanced", 450000,  5, 0, 10,   idRAIL2);

		addResearchItemDefinition(idSHIP1A,  SHIPTRANSPORT_103, "reseaerch_item_ship_engines_advanced",      800000,  5, 10, 0,   idSHIP1);
		addResearchItemDefinition(idSHIP2A,  SHIPTRANSPORT_103, "reseaerch_item_ship_construction_advanced",  900000,  5, 0, 10,   idSHIP2);

		addResearchItemDefinition(idAIR1A,  AIRPLANETRANSPORT_104, "reseaerch_item_air_engines_advanced",       2000000,  5, 10, 0,   idAIR1);
		addResearchItemDefinition(idAIR2A,  AIRPLANETRANSPORT_104, "reseaerch_item_air_construction_advanced",  2000000,  5, 0, 10,   idAIR2);
		
		// Space parts carry no bonuses. They form a tree in which only idSPACE1 and idSPACE5 lack
		// a prerequisite; for example, idSPACE9 needs idSPACE8, which needs idSPACE5.
		addResearchItemDefinition(idSPACE1,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_concept", 150000,  0, 0, 0,   0);
		addResearchItemDefinition(idSPACE2,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_construction", 1000000,  0, 0, 0,   idSPACE1);
		addResearchItemDefinition(idSPACE3,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_engines", 6000000,  0, 0, 0,   idSPACE1);
		addResearchItemDefinition(idSPACE4,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_lifesupport", 8000000,  0, 0, 0,   idSPACE1);
		addResearchItemDefinition(idSPACE5,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_computers", 2000000,  0, 0, 0,   0);
		addResearchItemDefinition(idSPACE6,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_cargohold", 1500000,  0, 0, 0,   idSPACE3);
		addResearchItemDefinition(idSPACE7,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_boosters", 3000000,  0, 0, 0,   idSPACE3);
		addResearchItemDefinition(idSPACE8,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_navigation", 1000000,  0, 0, 0,   idSPACE5);
		addResearchItemDefinition(idSPACE9,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_commandcenter", 12000000,  0, 0, 0,   idSPACE8);
		addResearchItemDefinition(idSPACE10,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_fueltanks", 1000000,  0, 0, 0,   idSPACE2);
		addResearchItemDefinition(idSPACE11,  ASTRONAUTIK_106, "reseaerch_item_spacevehicle_dockingsystem", 10000000,  0, 0, 0,   idSPACE8);

		// Moon base stages form two trees, rooted at idMOONX1 and idMOONX8, since these are the
		// only stages with prerequisite 0.
		addResearchItemDefinition(idMOONX1,  MOONBASE_108, "research_item_moonbase1", 650000,  0, 0, 0,   0);
		addResearchItemDefinition(idMOONX2,  MOONBASE_108, "research_item_moonbase2", 8250000,  0, 0, 0,   idMOONX1);
		addResearchItemDefinition(idMOONX3,  MOONBASE_108, "research_item_moonbase3", 7500000,  0, 0, 0,   idMOONX1);
		addResearchItemDefinition(idMOONX4,  MOONBASE_108, "research_item_moonbase4", 3800000,  0, 0, 0,   idMOONX1);
		addResearchItemDefinition(idMOONX5,  MOONBASE_108, "research_item_moonbase5", 12500000,  0, 0, 0,   idMOONX2);
		addResearchItemDefinition(idMOONX6,  MOONBASE_108, "research_item_moonbase6", 8200000,  0, 0, 0,   idMOONX3);
		addResearchItemDefinition(idMOONX7,  MOONBASE_108, "research_item_moonbase7", 6800000,  0, 0, 0,   idMOONX4);
		addResearchItemDefinition(idMOONX8,  MOONBASE_108, "research_item_moonbase8", 2500000,  0, 0, 0,   0);
		addResearchItemDefinition(idMOONX9,  MOONBASE_108, "research_item_moonbase9", 6500000,  0, 0, 0,   idMOONX8);
		addResearchItemDefinition(idMOONX10,  MOONBASE_108, "research_item_moonbase10", 11000000,  0, 0, 0,   idMOONX8);
		addResearchItemDefinition(idMOONX11,  MOONBASE_108, "research_item_moonbase11", 7500000,  0, 0, 0,   idMOONX9);
		addResearchItemDefinition(idMOONX12,  MOONBASE_108, "research_item_moonbase12", 12500000,  0, 0, 0,   idMOONX10);

		
		// The license item fits neither the transport filter nor the space filter. It is reachable
		// only through getAllResearchItems or getResearchItemByUid.
		addResearchItemDefinition(idLIZENZE,  LIZENZ_VERGABE, "research_item_license", 100000,  0, 0, 0,   0);
		
	}
	
	/**
	 * Appends the new item without checking for a duplicate uid. Callers pass the bonuses as int
	 * literals, which widen to double.
	 */
	private void addResearchItemDefinition(int uid, int resType, String name, int price, int premiumPrice, double speedbonus, double profitfacbon, int preconditionresearch) {
		ResearchItem ri = new ResearchItem();
		ri.setUid(uid);
		ri.setResearchType(resType);
		ri.setName(name);
		ri.setPrice(price);
		ri.setPricePremium(premiumPrice);
		ri.setSpeedBonus(speedbonus);
		ri.setProfitFactorBonus(profitfacbon);
		ri.setPreCondition(preconditionresearch);
		allResearchItems.add(ri);
	}
	
	/**
	 * Scans the list in definition order. If two items shared a uid, the first one added would be
	 * returned. An unknown uid gives null.
	 */
	public ResearchItem getResearchItemByUid(int uid) {
		for (ResearchItem ri : allResearchItems) {
			if (uid == ri.getUid())
				return ri;
		}
		return null;
	}
	
	
	/**
	 * Returns the live list, not a copy, so a caller's changes alter what every later lookup and
	 * filter sees.
	 */
	public List<ResearchItem> getAllResearchItems() {
		return allResearchItems;
	}
	
	/**
	 * Builds a new list on each call holding the items of the four transport types, in definition
	 * order. With the current table, that is the 16 road, rail, ship and air items.
	 */
	public List<ResearchItem> getAllTransportImprovementsResearchItems() {
		List<ResearchItem> transportImprovementsItems = new ArrayList<ResearchItem>();
		
		for (ResearchItem researchItem : allResearchItems) {
			if ( (researchItem.getResearchType() == ResearchTypes.RESEARCH_TYPE_TRANSPORT_ROAD.getUid())
					|| (researchItem.getResearchType() == ResearchTypes.RESEARCH_TYPE_TRANSPORT_RAIL.getUid()) 
					|| (researchItem.getResearchType() == ResearchTypes.RESEARCH_TYPE_TRANSPORT_SHIP.getUid()) 
					|| (researchItem.getResearchType() == ResearchTypes.RESEARCH_TYPE_TRANSPORT_AIRPLANE.getUid()) )
			{
				transportImprovementsItems.add(researchItem);
			}
		}
			
		return transportImprovementsItems;
	}
	
	/**
	 * Builds a new list on each call; with the current table, it holds the 11 space parts in
	 * definition order.
	 */
	public List<ResearchItem> getAllSpacePartsResearchItems() {
		List<ResearchItem> spacePartsItems = new ArrayList<ResearchItem>();
		
		for (ResearchItem researchItem : allResearchItems) {
			if (researchItem.getResearchType() == ResearchTypes.RESEARCH_TYPE_SPACEPART.getUid() )
			{
				spacePartsItems.add(researchItem);
			}
		}
			
		return spacePartsItems;
	}
	
	/**
	 * Checks only the direct prerequisite. An item with prerequisite 0 needs nothing; otherwise
	 * the player must have researched that one id. For idSPACE9, this asks only about idSPACE8,
	 * not about idSPACE5 further up the chain.
	 */
	public boolean preconditionsFulfilled(GameState gameState, ResearchItem ri) {
		if (ri.getPreCondition() == 0)
			return true;
		else {
			if ( gameState.hasResearched(ri.getPreCondition()) )
				return true;
			else 
				return false;
		}
	}

	
	/**
	 * True only when all eleven space part ids are researched; && stops at the first one missing.
	 */
	public static boolean isSpaceFreighterReady(GameState gameState) {
		return 
				(gameState.hasResearched(106001)
				&& gameState.hasResearched(106002)
				&& gameState.hasResearched(106003)
				&& gameState.hasResearched(106004)
				&& gameState.hasResearched(106005)
				&& gameState.hasResearched(106006)
				&& gameState.hasResearched(106007)
				&& gameState.hasResearched(106008)
				&& gameState.hasResearched(106009)
				&& gameState.hasResearched(106010)
				&& gameState.hasResearched(106011));
	}
	
	/**
	 * True only when all twelve moon base stage ids are researched; && stops at the first one
	 * missing.
	 */
	public static boolean isMoonbaseResearched(GameState gameState) {
		return 
				(gameState.hasResearched(108001)
				&& gameState.hasResearched(108002)
				&& gameState.hasResearched(108003)
				&& gameState.hasResearched(108004)
				&& gameState.hasResearched(108005)
				&& gameState.hasResearched(108006)
				&& gameState.hasResearched(108007)
				&& gameState.hasResearched(108008)
				&& gameState.hasResearched(108009)
				&& gameState.hasResearched(108010)
				&& gameState.hasResearched(108011)
				&& gameState.hasResearched(108012));
	}
}
