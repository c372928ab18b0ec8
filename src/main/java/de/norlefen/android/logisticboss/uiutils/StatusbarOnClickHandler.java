/*
 * Makes the status bar element open the statistics screen: a static helper attaches a new instance
 * as its click listener, and onClick starts StatistikScreen from the tapped view's context.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.StatistikScreen;

public class StatusbarOnClickHandler implements OnClickListener{
	public static void attachCashFlowHistoryLink(View view) {
		
		// The view passed in must contain the statusbarElement layout.
		LinearLayout statuselement = (LinearLayout) view.findViewById(R.id.statusbarElement);
		statuselement.setOnClickListener(new StatusbarOnClickHandler());
	}

	@Override
	public void onClick(View view) {
		Intent nextActivity = new Intent(view.getContext(), StatistikScreen.class);
		view.getContext().startActivity(nextActivity);
		
	}
}
