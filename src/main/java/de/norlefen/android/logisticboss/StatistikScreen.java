/*
 * Shows the cash-flow history. Each CashFlowEvent in the game state becomes a row built from the
 * component_toast layout, with signed, colored money and premium amounts and an icon for the
 * event's transport type. The rows are built only in onCreate. onPause saves the game state, and
 * goBackManual returns to the company screen.
 */
package de.norlefen.android.logisticboss;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.TransportationTypes;
import de.norlefen.android.logisticboss.datamodel.CashFlowEvent;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;

import java.text.DecimalFormat;

public class StatistikScreen extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistik_screen);

		AdMobHandler.getInstance(getApplicationContext()).displayAd("ca-app-pub-0000000000000000/0000000000", AdSize.BANNER,(LinearLayout)findViewById(R.id.adMob_statsScreen));    
		
		StatusbarUpdater.drawStatusbar(this);
		
		fillCashFLowHistory();
	}
	

	/**
	 * Opens CompanyScreen and finishes this activity, so it leaves the back stack.
	 */
	public void goBackManual(View view) {
		  Intent detailIntent = new Intent(this, CompanyScreen.class);
		  startActivity(detailIntent);
		  finish();
	}
	
	
	
	/**
	 * Appends one row per event in list order, without clearing the container first.
	 */
	public void fillCashFLowHistory()
	{
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		
		
		LinearLayout llCashFlowContainer = (LinearLayout)this.findViewById(R.id.cashFlowContainer);
		
		
		for (CashFlowEvent cashFlow : currentGameState.getCashFlowEvents())
		{
			int moneyAmount = cashFlow.getMoneyAmount();
			int premiumAmount = cashFlow.getPremiumAmount();
			int eventType = cashFlow.getEventType();
			
			
	    	// "#,###" groups thousands: 1234567 becomes "1,234,567", with the separator taken from
	    	// the default locale; -500 stays "-500".
	    	DecimalFormat myFormat = new DecimalFormat("#,###");
	    	
			String moneyString = myFormat.format(moneyAmount);
			String premiumString = "" + premiumAmount;
			
			// Only positive values get the "+ " prefix; negative values keep the minus sign from
			// formatting, so 250 gives "+ 250".
			if (moneyAmount > 0)
			{
				moneyString = "+ " + moneyString; 
			}
			
			if (premiumAmount > 0)
			{
				premiumString = "+ " + premiumString; 
			}
			
			String finalString = "";
	

			if (moneyAmount != 0)
			{
				finalString = finalString + moneyString;
			}
			
			if (premiumAmount != 0)
			{
				finalString = finalString + premiumString;
			}
			
			
			String moneyColor = "#66cc00";
			String premiumColor = "#66cc00";
			
			// A positive amount gets the first color and zero or a negative amount the second;
			// zero lines are hidden below anyway.
			if (moneyAmount > 0)
			{
				moneyColor = "#66cc00";
			}
			else
			{
				moneyColor = "#ff3333";
			}
			
			if (premiumAmount > 0)
			{
				premiumColor = "#66cc00";
			}
			else
			{
				premiumColor = "#ff3333";
			}
			
			
	    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View toastLayout = inflater.inflate(R.layout.component_toast, null);
			
	
			// A zero amount hides its whole line in the row instead of showing "0".
			if (moneyAmount != 0)
			{
				TextView toastText = (TextView) toastLayout.findViewById(R.id.toastText);
				toastText.setText(moneyString);
				toastText.setTextColor(Color.parseColor(moneyColor));
			}
			else
			{
				LinearLayout toastSpace = (LinearLayout) toastLayout.findViewById(R.id.toastMoneyLine);

				toastSpace.setVisibility(View.GONE);
			}
			
			if (premiumAmount != 0)
			{
				TextView toastTextPremium = (TextView) toastLayout.findViewById(R.id.toastTextPremium);

				toastTextPremium.setText(premiumString);
				toastTextPremium.setTextColor(Color.parseColor(premiumColor));
			}
			else
			{
				LinearLayout toastSpace = (LinearLayout) toastLayout.findViewById(R.id.toastPremiumLine);

				toastSpace.setVisibility(View.GONE);
			}
			
			
			LinearLayout toastEvent = (LinearLayout) toastLayout.findViewById(R.id.toastEventTypeContainer);
			ImageView toastEventIcon = (ImageView) toastLayout.findViewById(R.id.toastEventType);
			
			// Event type 0 and any type not listed keep the generic profit icon.
			int iconResource = R.drawable.icon_profit;
			
			// event types 1-5: road, rail, air, sea and space mission rewards
			switch (eventType)
			{
				case TransportationTypes.TRANSPORT_TYPE_ROAD:
					iconResource = R.drawable.icon_researchtype_road;
					break;
					
				case TransportationTypes.TRANSPORT_TYPE_RAIL:
					iconResource = R.drawable.icon_researchtype_rail;
					break;
					
				case TransportationTypes.TRANSPORT_TYPE_AIRPLANE:
					iconResource = R.drawable.icon_researchtype_airplane;
					break;
					
				case TransportationTypes.TRANSPORT_TYPE_SHIP:
					iconResource = R.drawable.icon_researchtype_ship;
					break;
					
				case TransportationTypes.TRANSPORT_TYPE_SPACESHIP:
					iconResource = R.drawable.icon_researchtype_space;
					break;
				
				case 0:
				default:
					break;
			}
			
			
			
			
			// The event icon container is shown for every row, even when it holds the generic
			// icon.
			toastEvent.setVisibility(View.VISIBLE);
			toastEventIcon.setImageResource(iconResource);
			
			llCashFlowContainer.addView(toastLayout);
		}
	}
	
	/**
	 * Saves the current state when the screen is paused, as the other screens do.
	 */
	@Override
	protected void onPause() {
		GameStateHandler gh = new GameStateHandler(getApplication());
		GameState currentGameState = gh.getCurrentGameState();
		gh.saveGameState(currentGameState);
		
		super.onPause();
	}
}
