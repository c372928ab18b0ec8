/*
 * Holds the data of one production level: its production type and level number, int image and name
 * values, a money cost and a premium cost, and a float effect. Each value is read and written
 * through plain getters and setters, and nothing here computes or checks them.
 */
package de.norlefen.android.logisticboss.datamodel;

public class ProductionLevel
{
	private int productionType;
	private int productionLevel;
	private int imgResId;
	/**
	 * levelName is an int, not text, so whatever displays it has to turn the number into text
	 * itself.
	 */
	private int levelName;
	private int costsMoney;
	private int costsPremium;
	private float effect;
	
	
	
	public int getProductionType()
	{
		return productionType;
	}
	
	public void setProductionType(int productionType)
	{
		this.productionType = productionType;
	}
	
	public int getProductionLevel()
	{
		return productionLevel;
	}
	
	public void setProductionLevel(int productionLevel)
	{
		this.productionLevel = productionLevel;
	}
	
	public int getImgResId()
	{
		return imgResId;
	}
	
	public void setImgResId(int imgResId)
	{
		this.imgResId = imgResId;
	}
	
	public int getLevelName()
	{
		return levelName;
	}
	
	public void setLevelName(int levelName)
	{
		this.levelName = levelName;
	}
	
	public int getCostsMoney()
	{
		return costsMoney;
	}
	
	public void setCostsMoney(int costsMoney)
	{
		this.costsMoney = costsMoney;
	}
	
	public int getCostsPremium()
	{
		return costsPremium;
	}
	
	public void setCostsPremium(int costsPremium)
	{
		this.costsPremium = costsPremium;
	}

	public float getEffect()
	{
		return effect;
	}

	public void setEffect(float effect)
	{
		this.effect = effect;
	}	
}
