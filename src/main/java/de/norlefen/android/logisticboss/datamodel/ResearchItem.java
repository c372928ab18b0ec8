/*
 * Plain data holder for one research entry: an identifier, a type, a name, two prices, a
 * precondition value and two bonus factors. Each value is read and written through a getter and
 * setter pair that stores exactly what it is given, with no validation and no derived values.
 */
package de.norlefen.android.logisticboss.datamodel;

public class ResearchItem {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters; unset numbers default to 0 and the name to null.
     */
    int uid;
    int researchType;
    String name;
    int price;
    int pricePremium;
    int preCondition;
    /**
     * The bonuses are plain doubles defaulting to 0.0; nothing here limits their range or combines
     * them with other values.
     */
    double speedBonus;
    double profitFactorBonus;


    public double getSpeedBonus()
    {
        return this.speedBonus;
    }

    public int getPreCondition() {
        return preCondition;
    }

    public void setPreCondition(int preCondition) {
        this.preCondition = preCondition;
    }

    public void setSpeedBonus(double speedBonus) {
        this.speedBonus = speedBonus;
    }

    public double getProfitFactorBonus() {
        return profitFactorBonus;
    }

    public void setProfitFactorBonus(double profitFactorBonus) {
        this.profitFactorBonus = profitFactorBonus;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getResearchType() {
        return researchType;
    }

    public void setResearchType(int researchType) {
        this.researchType = researchType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPricePremium() {
        return pricePremium;
    }

    public void setPricePremium(int pricePremium) {
        this.pricePremium = pricePremium;
    }
}
