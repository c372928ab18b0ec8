/*
 * Integer codes for transport and production kinds. They are passed to helpers such as
 * TransportStatusDrawer and WorkerAdviceTool, and sent as an Intent extra.
 */
package de.norlefen.android.logisticboss.constants;

public class TransportationTypes {

    public static final int TRANSPORT_TYPE_ROAD = 1;
    public static final int TRANSPORT_TYPE_RAIL = 2;
    public static final int TRANSPORT_TYPE_AIRPLANE = 3;
    /**
     * The ship screen passes this value to its drawing, advice and purchase calls.
     */
    public static final int TRANSPORT_TYPE_SHIP = 4;
    public static final int TRANSPORT_TYPE_SPACESHIP = 5;
    public static final int TRANSPORT_TYPE_PROD_WOOD = 6;
    public static final int TRANSPORT_TYPE_PROD_BERGWERK = 7;
    public static final int TRANSPORT_TYPE_MOON_ROAD = 8;
    public static final int TRANSPORT_TYPE_MOON_RAIL = 9;
    public static final int TRANSPORT_TYPE_MOON_AIR = 10;
    public static final int TRANSPORT_TYPE_PROD_HELIUM = 11;
}
