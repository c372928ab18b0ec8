/*
 * Refreshes a transport view's mission timer label on each call. Once the mission is complete, it
 * switches the status line to the collect-money text and the mission button to a cash icon.
 */
package de.norlefen.android.logisticboss.uiutils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlefen.android.logisticboss.R;
import de.norlefen.android.logisticboss.datamodel.Mission;
import de.norlefen.android.logisticboss.utils.MissionProvider;
import de.norlefen.android.logisticboss.utils.TimeFormatter;

public class MissionTimerUpdater {

    public static void updateMissionTimerUIStrings(View parentTransportViewComponent, Mission mission) {
        TextView labelTimeLeftDisplay = (TextView) parentTransportViewComponent.findViewById(R.id.label_timeleft_display);
        TextView vehicleStatusLineText =  (TextView) parentTransportViewComponent.findViewById(R.id.vehicle_statusline_text);
        ImageView vehicleDetailsBtn =  (ImageView) parentTransportViewComponent.findViewById(R.id.mission_button);

        // The remaining-time text is refreshed on every call, complete or not.
        labelTimeLeftDisplay.setText(TimeFormatter.getRemainingTimeFormatted(mission));

        if(MissionProvider.isMissionComplete(mission)){

            String endStatusString = parentTransportViewComponent.getContext()
                    .getString(R.string.mission_status_mission_finished_collect_the_money);

            // Layouts without a status line skip both the text change and the icon change.
            if(vehicleStatusLineText != null){
                // Comparing with the current label makes the icon change only on the first call
                // after completion; later calls find the text already set.
                if(!endStatusString.equals(vehicleStatusLineText.getText())){
                    vehicleDetailsBtn.setImageResource(R.drawable.icon_cash);
                }
                vehicleStatusLineText.setText(endStatusString);
            }
        }
    }
}
