/*
 * Plain data holder for one vehicle definition: capacity, price, premium price, speed, profit
 * factor, sound and name resource values, minimum location level and transport type. Every field
 * is exposed through a getter and setter pair that stores the given value unchanged, without
 * checks or derived values.
 */
package de.norlefen.android.logisticboss.datamodel;

public class Vehicle {
    /**
     * Fields are package-private, so classes in this package can bypass the setters; any field
     * never set keeps its default of 0 or 0.0.
     */
    int uid;

    int capacity;

    /**
     * Stored as an int, and getName and setName read and write this field, so the name accessors
     * take and return an int rather than a String.
     */
    int nameResId;

    int price;

    int speed;

    double profitFactor;

    int soundresId;

    int pricePremium;

    /**
     * No check ties this level to price, speed or any other field; the value is stored as given.
     */
    int minRequiredLocationLevel;

    int transportType;

    int resourceName;

    public int getResourceName() {
        return resourceName;
    }

    public void setResourceName(int resourceName) {
        this.resourceName = resourceName;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public int getMinRequiredLocationLevel() {
        return minRequiredLocationLevel;
    }

    public void setMinRequiredLocationLevel(int minRequiredLocationLevel) {
        this.minRequiredLocationLevel = minRequiredLocationLevel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getName() {
        return nameResId;
    }

    public void setName(int name) {
        this.nameResId = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public double getProfitFactor() {
        return profitFactor;
    }

    public void setProfitFactor(double profitFactor) {
        this.profitFactor = profitFactor;
    }

    public int getPricePremium() {
        return pricePremium;
    }

    public void setPricePremium(int pricePremium) {
        this.pricePremium = pricePremium;
    }

    public int getSoundresId() {
        return soundresId;
    }

    public void setSoundresId(int soundresId) {
        this.soundresId = soundresId;
    }



}
