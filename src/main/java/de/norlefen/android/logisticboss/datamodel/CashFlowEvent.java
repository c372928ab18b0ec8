/*
 * Records one cash flow event: an int event type code, a money amount and a premium currency
 * amount, and the time the event was created. The constructor takes that time from
 * System.currentTimeMillis, in epoch milliseconds. All four values stay writable through setters.
 */
package de.norlefen.android.logisticboss.datamodel;

public class CashFlowEvent
{
	// # Parameters
	int eventType;	
	long timeStamp;
	
	int moneyAmount;
	int premiumAmount;
	
	
	// ############
	// # Constructor
	public CashFlowEvent (int eventType, int moneyTransaction, int premiumTransaction)
	{
		this.eventType = eventType;
		// The timestamp is taken once, at construction. setTimeStamp can overwrite it later, so it
		// only reflects creation time until that setter is called.
		this.timeStamp = System.currentTimeMillis();
		
		this.moneyAmount = moneyTransaction;
		this.premiumAmount = premiumTransaction;
	}

	
	
	
	// ##################
	// # Getter & Setter
	// ##################	
	
	public int getEventType()
	{
		return eventType;
	}
	
	public void setEventType(int eventType)
	{
		this.eventType = eventType;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}
	
	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public int getMoneyAmount()
	{
		return moneyAmount;
	}
	
	public void setMoneyAmount(int moneyAmount)
	{
		this.moneyAmount = moneyAmount;
	}

	public int getPremiumAmount()
	{
		return premiumAmount;
	}
	
	public void setPremiumAmount(int premiumAmount)
	{
		this.premiumAmount = premiumAmount;
	}
	
	
	
}
