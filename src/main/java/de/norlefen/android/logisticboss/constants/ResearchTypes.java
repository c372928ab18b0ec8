/*
 * Research categories, each holding a numeric uid, a name key and an icon resource name. getById
 * maps a stored uid back to its constant.
 */
package de.norlefen.android.logisticboss.constants;

public enum ResearchTypes {
    RESEARCH_TYPE_TRANSPORT_ROAD(10001, "researchtype_road", "icon_researchtype_road"),
    RESEARCH_TYPE_TRANSPORT_RAIL(10002, "researchtype_rail", "icon_researchtype_rail"),
    RESEARCH_TYPE_TRANSPORT_AIRPLANE(10003, "researchtype_airplane", "icon_researchtype_airplane"),
    RESEARCH_TYPE_TRANSPORT_SHIP(10004, "researchtype_ship", "icon_researchtype_ship"),
    RESEARCH_TYPE_TRANSPORT_SPACE(10005, "researchtype_space", "icon_researchtype_space"),
    /**
     * This category reuses the space icon, and RESEARCH_TYPE_LICENSES reuses the road icon.
     */
    RESEARCH_TYPE_SPACEPART(10006, "researchtype_spacepart", "icon_researchtype_space"),
    RESEARCH_TYPE_LICENSES(10007, "researchtype_licenses", "icon_researchtype_road"),
    RESEARCH_TYPE_MOONBASE(10008, "researchtype_moonbase", "icon_researchtype_moonbase");

    /**
     * Uids run from 10001 to 10008 and must stay unique, because getById returns the first match.
     */
    private int researchTypeUid = 0;
    private String name = "";
    private String iconResourceName = "";

    ResearchTypes(int researchTypeUid, final String typeName, final String iconResourceName) {
        this.researchTypeUid = researchTypeUid;
        this.name = typeName;
        this.iconResourceName = iconResourceName;
    }

    public int getUid() {
        return researchTypeUid;
    }

    public String getName() {
        return name;
    }

    public String getIconResourceName() {
        return iconResourceName;
    }

    /**
     * Linear scan over all constants. An unknown id returns null, for example getById(10009), so
     * callers must handle that.
     */
    public static ResearchTypes getById(int id) {
        for (ResearchTypes e : values()) {
            if (e.getUid() == id) return e;
        }
        return null;
    }
}
