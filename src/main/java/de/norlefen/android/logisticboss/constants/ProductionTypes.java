/*
 * Integer codes for production kinds, with an idle and a click variant for each resource.
 */
package de.norlefen.android.logisticboss.constants;

public class ProductionTypes {

    public static final int PROD_WOOD_IDLE = 1;
    public static final int PROD_WOOD_CLICK = 2;

    public static final int PROD_BERGWERK_IDLE = 3;
    public static final int PROD_BERGWERK_CLICK = 4;

    public static final int PROD_HELIUM_IDLE = 101;
    public static final int PROD_HELIUM_CLICK = 102;

}
