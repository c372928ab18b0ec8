package de.norlefen.android.logisticboss.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.datamodel.Vehicle;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Applies purchases, sales and mission payouts to the game state, then saves, shows a toast and
 * records a cash flow event.
 */
public class MoneyManager {
	
	/**
	 * The application reference
	 */
	StatefulApplication app;
	
	/**
	 * Constructor
	 */
	public MoneyManager(Application app) {
		// Throws ClassCastException unless the application is a StatefulApplication.
		this.app = (StatefulApplication) app;
	}
	
	/**
	 * Buys the infrastructure at a slot
	 * 
	 * @returns true
	 */
	public boolean buyInfrastructure(GameState state, int type, int slot, Context context) {
		
		int price = GameBalancingUtil.getInfrastructurePrice(type, slot); 
		
		state.setMoney(state.getMoney() - price);
		state.setTransport_level(type, slot, 1);
		
		saveGameState(state);
		
		// Negated so the toast shows a red outflow and the history records a cost.
		price = price * -1;
		showMoneyTransaction(price, 0, context);
		addCashFlowHistory(state, 0, price, 0);
		
		return true;
	}
	
	
	/**
	 * Buys the ResearchItem.
	 */
	public void buyResearchItem(GameState state, ResearchItem researchItem, Context context) {
		
		int price = researchItem.getPrice();
		int pricePremium = researchItem.getPricePremium();
		
		state.setMoney(state.getMoney() - price);
		state.setPremiumCurrency(state.getPremiumCurrency() - pricePremium);
		
		state.addResearch(researchItem.getUid());
		
		saveGameState(state);
		
		price = price * -1;
		pricePremium = pricePremium * -1;
		
		showMoneyTransaction(price, pricePremium, context);
		addCashFlowHistory(state, 0, price, pricePremium);

	}
	
	
	/**
	 * Buys the vehicle.
	 */
	public void buyVehicle(GameState state, Vehicle vehicle, int slot, Context context) {
		
		int price = vehicle.getPrice();
		int pricePremium = vehicle.getPricePremium();
		
		state.setMoney(state.getMoney() - price);
		state.setPremiumCurrency(state.getPremiumCurrency() - pricePremium);
		
		state.setVehicle(vehicle.getTransportType(), slot, vehicle);
		saveGameState(state);
		
		price = price * -1;
		pricePremium = pricePremium * -1;
		
		showMoneyTransaction(price, pricePremium, context);
		addCashFlowHistory(state, 0, price, pricePremium);

	}
	
	
	public void sellVehicle(GameState state, Vehicle vehicle, int slot, Context context) {
		
		if (vehicle != null) {
		
			int transportType = vehicle.getTransportType();
			int price = vehicle.getPrice();

			// Clears both vehicle and mission so the slot holds no mission without a vehicle.
			state.setVehicle(transportType, slot, null);
			state.setMission(transportType, slot, null);

			// Refunds the full purchase price.
			state.setMoney(state.getMoney() + vehicle.getPrice());
			saveGameState(state);

			showMoneyTransaction(price, 0, context);
			addCashFlowHistory(state, 0, vehicle.getPrice(), 0);
		
		}
	}
	
	
	public void completeMissionAndCollectMoney(GameState state, Mission mission, int missionSlotIndex, Context context ) {
		
		// Does nothing when the mission is null or not yet complete.
		if (MissionProvider.isMissionComplete(mission)) {

			mission.setMissionInstanceStartTimer(System.currentTimeMillis());
			// Pays the profit already stored on the mission; it is not recalculated here.
			double modifiedProfit = mission.getMissionProfitModified();
			state.setMoney(state.getMoney() + modifiedProfit);
			
			// Rounded to a whole amount for toast and history; the int cast wraps above
			// Integer.MAX_VALUE.
			long roundedProfit = Math.round(modifiedProfit);

			MissionSelector.changeMission(mission.getTransportType(), missionSlotIndex, mission.getUid(), state);
			saveGameState(state);

			showMoneyTransaction((int) roundedProfit, 0, context);
			addCashFlowHistory(state, mission.getTransportType(), (int) roundedProfit, 0);
		}

	}
	
	/**
	 * Saves the game state.
	 * @param gameState
	 */
	private void saveGameState(GameState gameState) {
		GameStateHandler stateHandler = new GameStateHandler(app);
		stateHandler.saveGameState(gameState);
		
	}
	
	/**
	 * Checks if a vehicle can be afforded.
	 * @see canAfford
	 * @param gameState
	 * @param vehicle
	 * @return true, if you can afford it
	 */
	public static boolean canAffordVehicle(GameState gameState, Vehicle vehicle) {
		return canAfford(gameState, vehicle.getPrice(), vehicle.getPricePremium());		
	}

	public static boolean canAffordResearchItem(GameState gameState, ResearchItem researchItem) {
		return canAfford(gameState, researchItem.getPrice(), researchItem.getPricePremium());		
	}

	
	/**
	 * Checks if a standard game money price can be payed.
	 * @see canAfford
	 * @param gameState
	 * @param moneyPrice
	 * @return true, if you can afford it
	 */
	public static boolean canAfford(GameState gameState, int moneyPrice) {
		// A price equal to the balance is affordable, so price 500 with 500 money returns true.
		return !(moneyPrice > gameState.getMoney()) ;		
	}
	
	
	/**
	 * Checks if a price vector can be afforded by a given game state.
	 * @param gameState The game state
	 * @param moneyPrice The price in money
	 * @param premiumPrice The price in Premium
	 * @return true, if you can afford it
	 */
	public static boolean canAfford(GameState gameState, int moneyPrice, int premiumPrice) {
		// Both currencies must cover their price; a shortfall in either returns false.
		return !((moneyPrice > gameState.getMoney()) 
				||
				(premiumPrice > gameState.getPremiumCurrency()));		
	}

	public static String formatMoney(double money) {
		// The pattern pads to at least four digits with the locale's grouping sign: 5 becomes
		// 0,005 and 12500 becomes 12,500.
		DecimalFormat moneyFormat = new DecimalFormat("0,000"); 
		return moneyFormat.format(money);
	
	}

	/**
	 * Shows a money transaction by a toast
	 * @param moneyTransaction The money transaction change
	 * @param premiumTransaction The premium currency transaction change
	 */
	public static void showMoneyTransaction(int moneyTransaction, int premiumTransaction, Context context) {
		
		
		DecimalFormat moneyFormat = new DecimalFormat("#,###");
		String formattedMoney = moneyFormat.format(moneyTransaction);
		String formattedPremiumMoney = "" + premiumTransaction;
		
		// Negative amounts keep their minus sign; only positive ones get a "+ " prefix.
		if (moneyTransaction > 0) {
			formattedMoney = "+ " + formattedMoney;
		}
		if (premiumTransaction > 0) {
			formattedPremiumMoney = "+ " + formattedPremiumMoney;
		}

		String text = "";
		// A zero amount is left out, and the space appears only when both amounts are nonzero.
		if (moneyTransaction != 0) {
			text = text + formattedMoney;
			if (premiumTransaction != 0) {
				text = text + " ";
			}
		}
		if (premiumTransaction != 0) {
			text = text + formattedPremiumMoney;
		}
		
		String colorPremium = "#66cc00";
		String colorMoney = colorPremium;
		// Make toasts green or red, depending on the sign of the transaction
		if (moneyTransaction <= 0) {
			colorMoney = "#ff3333";
		}
		if (premiumTransaction <= 0) {
			colorPremium = "#ff3333";
		}
		
		Toast toast = new Toast(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.component_toast, null);
		
		// Hides the line of a zero amount so the toast shows only the currencies that changed.
		if (moneyTransaction != 0) {
			TextView toastText = (TextView) view.findViewById(R.id.toastText);
			toastText.setText(formattedMoney);
			toastText.setTextColor(Color.parseColor(colorMoney));
		} else {
			LinearLayout toastTextLayout = (LinearLayout) view.findViewById(R.id.toastMoneyLine);
			toastTextLayout.setVisibility(View.GONE);
		}
		
		if (premiumTransaction != 0) {
			TextView toastTextPremiumCurrency = (TextView) view.findViewById(R.id.toastTextPremium);
			toastTextPremiumCurrency.setText(formattedPremiumMoney);
			toastTextPremiumCurrency.setTextColor(Color.parseColor(colorPremium));
		} else {
			LinearLayout toastPremiumLayout = (LinearLayout) view.findViewById(R.id.toastPremiumLine);
			toastPremiumLayout.setVisibility(View.GONE);
		}

		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
	/**
	 * Changes the game balances and shows a toast, if wanted.
	 * @param gameState The game state
	 * @param incomeMoney The amount of delta money
	 * @param incomePremium The amount of delta premium currency
	 * @param context The context
	 * @param showToast If true, a toast will be shown
	 */
	public static void changeBalances(GameState gameState, int incomeMoney, int incomePremium, Context context, boolean showToast) {
		// Money is a double balance and premium an int. This method neither saves nor adds a cash
		// flow entry.
		double oldBalanceMoney = gameState.getMoney();
		gameState.setMoney(oldBalanceMoney + incomeMoney);
		
		int oldBalancePremium = gameState.getPremiumCurrency();
		gameState.setPremiumCurrency(oldBalancePremium + incomePremium);
		
		if (showToast) {
			MoneyManager.showMoneyTransaction(incomeMoney, incomePremium, context);
		}
		
	}
	
	
	/**
	 * @see CashFlowEvent
	 */
	public static void addCashFlowHistory(GameState gameState, int source,  int moneyIncome, int moneyPremiumCurrencyIncome) {
		
		List<CashFlowEvent> cashHistory = gameState.getCashFlowEvents();
		
		// The newest entry goes first. Once more than 10 are stored, the oldest (last) entry is
		// removed before each insert.
		if (cashHistory.size() > 10) {
			cashHistory.remove(cashHistory.size() - 1);
		}
		
		cashHistory.add(0, new CashFlowEvent(source, moneyIncome, moneyPremiumCurrencyIncome));
		
	
	}


	public static int getPremiumExchange(int amountToExchange) {
		// One premium unit exchanges for 5000 money, so 3 gives 15000.
		return amountToExchange * 5 * 1000;
	}
	
}
