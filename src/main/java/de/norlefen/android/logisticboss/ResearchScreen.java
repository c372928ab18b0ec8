/*
 * Shows the transport research items as a list of inflated rows and lets the player buy one by
 * tapping its button. onCreate draws the status bar, builds the list through initReserachItemView,
 * shows an opening worker message and loads a banner ad. Each row's buy button is tagged with the
 * item uid and routed to onClick, which takes the current GameState from GameStateHandler and
 * checks researched status, then preconditions, then money, in the same order the list uses to
 * choose icons. After each research-tagged click the list and status bar are redrawn from the
 * changed state, and onPause saves that state.
 */
package de.norlefen.android.logisticboss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import de.norlefen.android.logisticboss.constants.ResearchTypes;
import de.norlefen.android.logisticboss.datamodel.GameState;
import de.norlefen.android.logisticboss.datamodel.ResearchItem;
import de.norlefen.android.logisticboss.framework.admob.AdMobConfig;
import de.norlefen.android.logisticboss.framework.admob.utils.AdMobHandler;
import de.norlefen.android.logisticboss.persistence.GameStateHandler;
import de.norlefen.android.logisticboss.statefulapp.StatefulApplication;
import de.norlefen.android.logisticboss.uiutils.StatusbarOnClickHandler;
import de.norlefen.android.logisticboss.uiutils.StatusbarUpdater;
import de.norlefen.android.logisticboss.utils.DelayedTypeWriter;
import de.norlefen.android.logisticboss.utils.MoneyManager;
import de.norlefen.android.logisticboss.utils.ResearchItemProvider;
import de.norlefen.android.logisticboss.utils.SoundManager;

import java.util.List;

/**
 * Research/Technology screen.
 */
public class ResearchScreen extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the helpers below, or those
        // lookups have nothing to search.
        setContentView(R.layout.activity_research_screen);

        // draw statusbar
        StatusbarUpdater.drawStatusbar(this);

        // display money flow popup
        StatusbarOnClickHandler.attachCashFlowHistoryLink(findViewById(android.R.id.content));

        // display research items
        initReserachItemView();

        // This greeting is shown on every creation of the screen; later clicks replace it through
        // the same bubble.
        triggerWorkerFeedback(getString(R.string.worker_lab_the_research_lab_is_not_ready));

        // fill the AdMob banner space
        AdMobHandler.getInstance(getApplicationContext()).displayAd(AdMobConfig.ADMOB_ADUNIT_RESEARCH_SCREEN, AdSize.BANNER, (LinearLayout) findViewById(R.id.adMob_ResearchScreen));
    }

    /*
        Callback from GUI
     */
    public void goBackManual(View view) {
        // Opens CompanyScreen explicitly and finishes this activity, so pressing back afterwards
        // does not return to the research list.
        Intent intent = new Intent(ResearchScreen.this, CompanyScreen.class);
        startActivity(intent);
        finish();
    }

    /*
        Fill available ResearchItems into GUI
     */
    private void initReserachItemView() {
        // The game state is only read here, to decide which icon each buy button gets.
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameStateModified = gsh.getCurrentGameState();
        ResearchItemProvider rip = new ResearchItemProvider();

        List<ResearchItem> allTransportImprovementsResearchItems = rip.getAllTransportImprovementsResearchItems();

        LinearLayout container = findViewById(R.id.reseachitems_scrollview_content);
        // Clearing first matters because onClick calls this method again after every research
        // click; without it the rows would be appended a second time.
        container.removeAllViews();

        for (ResearchItem ri : allTransportImprovementsResearchItems) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the row gets the container's layout params but is added
            // explicitly at the end of the loop, after all its fields are filled.
            View div_researchitem = layoutInflater.inflate(R.layout.include_researchitem, container, /* attachToRoot= */false);

            TextView researchLabel = (TextView) div_researchitem.findViewById(R.id.research_name);
            ImageView researchIcon = (ImageView) div_researchitem.findViewById(R.id.research_icon);

            TextView researchItem_speed = (TextView) div_researchitem.findViewById(R.id.researchitem_speed);
            TextView researchItem_profitFactor = (TextView) div_researchitem.findViewById(R.id.researchitem_profitFactor);
            TextView researchItem_priceLabel = (TextView) div_researchitem.findViewById(R.id.researchitem_priceLabel);
            TextView researchItem_priceLabelPremium = (TextView) div_researchitem.findViewById(R.id.researchitem_priceLabelPremium);

            LinearLayout researchItem_speed_container = (LinearLayout) div_researchitem.findViewById(R.id.researchitem_speed_container);
            LinearLayout researchItem_profitFactor_container = (LinearLayout) div_researchitem.findViewById(R.id.researchitem_profitFactor_container);
            LinearLayout researchItem_price_container = (LinearLayout) div_researchitem.findViewById(R.id.researchitem_price_container);
            LinearLayout researchItem_pricePremium_container = (LinearLayout) div_researchitem.findViewById(R.id.researchitem_pricePremium_container);

            ImageView buyButton = (ImageView) div_researchitem.findViewById(R.id.research_buyBtn);


            // set data
            researchLabel.setText(getString(getResources().getIdentifier(ri.getName(), "string", getPackageName())));
            // Names and icons are resolved at runtime by resource name, so each item name must
            // match a string resource and each research type's icon name a drawable resource.
            researchIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), getResources().getIdentifier(ResearchTypes.getById(ri.getResearchType()).getIconResourceName(), "drawable", getPackageName())));

            // A zero bonus hides the whole speed line; a nonzero one is shown with a leading
            // minus, e.g. a bonus of 15 becomes "-15%".
            if (ri.getSpeedBonus() != 0) {
                String displayString = "" + ("-" + ri.getSpeedBonus() + "%");
                researchItem_speed.setText(displayString);
                researchItem_speed_container.setVisibility(View.VISIBLE);
            } else {
                researchItem_speed_container.setVisibility(View.GONE);
            }
            // Profit bonus is shown with a plus sign, e.g. 20 becomes "+20%", and hidden when
            // zero.
            if (ri.getProfitFactorBonus() != 0) {
                String displayString = "" + ("+" + ri.getProfitFactorBonus() + "%");
                researchItem_profitFactor.setText(displayString);
                researchItem_profitFactor_container.setVisibility(View.VISIBLE);
            } else {
                researchItem_profitFactor_container.setVisibility(View.GONE);
            }
            // The normal price goes through MoneyManager.formatMoney, while the premium price
            // below is shown as the bare number.
            if (ri.getPrice() != 0) {
                String displayString = "" + MoneyManager.formatMoney(ri.getPrice());
                researchItem_priceLabel.setText(displayString);
                researchItem_price_container.setVisibility(View.VISIBLE);
            } else {
                researchItem_price_container.setVisibility(View.GONE);
            }
            // An item can show both prices, one, or neither, since each container is hidden
            // independently when its value is zero.
            if (ri.getPricePremium() != 0) {
                String displayString = "" + ri.getPricePremium();
                researchItem_priceLabelPremium.setText(displayString);
                researchItem_pricePremium_container.setVisibility(View.VISIBLE);
            } else {
                researchItem_pricePremium_container.setVisibility(View.GONE);
            }

            // check precondition and apply layout constraints
            if (gameStateModified.hasResearched(ri.getUid())) {
                // A researched item gets the complete icon regardless of money or preconditions.
                buyButton.setImageResource(R.drawable.icon_research_complete);
            } else {
                // Preconditions are checked before money, so a locked item shows the
                // needprecondition icon even when the player could afford it.
                if (rip.preconditionsFulfilled(gameStateModified, ri)) {
                    if (MoneyManager.canAffordResearchItem(gameStateModified, ri)) {
                        // ok
                        buyButton.setImageResource(R.drawable.icon_research_doresearch);
                    } else {
                        // not enough money
                        buyButton.setImageResource(R.drawable.icon_research_notenoughmoney);
                    }
                } else {
                    // precondition not fulfilled
                    buyButton.setImageResource(R.drawable.icon_research_needprecondition);
                }
            }
            // The uid is carried in the tag, e.g. uid 7 gives "researchItemUid_7"; onClick strips
            // the prefix to recover 7.
            buyButton.setTag("researchItemUid_" + ri.getUid());
            // The activity itself handles every buy button, telling them apart only by tag.
            buyButton.setOnClickListener(this);

            container.addView(div_researchitem);
        }
    }

    /*
        Persist data after going to background
     */
    @Override
    protected void onPause() {
        // Saves whatever state the handler currently holds, so purchases made on this screen
        // persist when it goes to the background.
        GameStateHandler gsh = new GameStateHandler(getApplication());
        GameState gameState = gsh.getCurrentGameState();
        gsh.saveGameState(gameState);
        super.onPause();
    }


    /*
        Try to research the clicked research item
     */
    @Override
    public void onClick(View view) {
        // Only buy buttons are registered with this listener here, and each carries a String tag.
        String currentTag = (String) view.getTag();

        // The prefix check keeps any other view routed here from being parsed as a research uid.
        if (currentTag.startsWith("researchItemUid")) {

            // extract researchItemUid from TAG
            String researchItemUidStr = currentTag.replace("researchItemUid_", "");
            // For example "researchItemUid_12" becomes "12" after the replace and then 12.
            int researchItemUid = Integer.parseInt(researchItemUidStr);

            GameStateHandler gsh = new GameStateHandler(getApplication());
            GameState gameStateModified = gsh.getCurrentGameState();
            ResearchItemProvider rip = new ResearchItemProvider();
            ResearchItem researchItem = rip.getResearchItemByUid(researchItemUid);

            // The decision order mirrors the icon choice in initReserachItemView: researched, then
            // preconditions, then affordability.
            if (gameStateModified.hasResearched(researchItemUid)) {
                // already bought, so show message
                triggerWorkerFeedback(getString(R.string.worker_research_we_already_researched_this_tech));
            } else {
                // not bought. check requirements
                if (rip.preconditionsFulfilled(gameStateModified, researchItem)) {
                    if (MoneyManager.canAffordResearchItem(gameStateModified, researchItem)) {
                        // ok, buy
                        StatefulApplication sa = (StatefulApplication) getApplication();
                        MoneyManager mm = new MoneyManager(sa);
                        // The purchase is applied to the same GameState instance that was checked
                        // above, with the application context passed along for MoneyManager.
                        mm.buyResearchItem(gameStateModified, researchItem, sa.getApplicationContext());

                        // play sound
                        SoundManager.getInstance(sa).playSound(R.raw.money_spent);
                        triggerWorkerFeedback(getString(R.string.worker_research_technology_researched));
                    } else {
                        // not enough money
                        triggerWorkerFeedback(getString(R.string.worker_research_we_cannot_afford_that));
                    }
                } else {
                    // precondition not fulfilled
                    // prepare message about missing prerequirement
                    ResearchItem preCondition = rip.getResearchItemByUid(researchItem.getPreCondition());
                    // The message is the base text followed by the missing item's name and its
                    // research type in brackets, for example "...Item (Type)".
                    String msg = getString(R.string.worker_research_we_need_to_research_this_first);
                    msg += "" + getString(getResources().getIdentifier(preCondition.getName(), "string", getPackageName()));
                    msg += " (";
                    msg += getString(getResources().getIdentifier(ResearchTypes.getById(preCondition.getResearchType()).getName(), "string", getPackageName()));
                    msg += ")";
                    triggerWorkerFeedback(msg);
                }
            }

            // Rebuilding recomputes every row's icon against the changed state, and the status bar
            // redraw shows the new balance.
            initReserachItemView();
            StatusbarUpdater.drawStatusbar(this);
        }


    }

    /*
         Show worker feedback in the bubble
    */
    private void triggerWorkerFeedback(String workerMessage) {

        // Any previous typewriter view is removed and a new one added, so a new message restarts
        // the animation instead of stacking under the old one.
        LinearLayout workerBubbleContainer = findViewById(R.id.research_lab_worker_bubble_container);

        // remove old message
        workerBubbleContainer.removeAllViews();

        // add new (current) message
        DelayedTypeWriter writer = new DelayedTypeWriter(this);
        // The writer is attached to the bubble before its colour, delay and text are set and the
        // animation starts.
        workerBubbleContainer.addView(writer);
        writer.setTextColor(Color.parseColor("#000000"));
        writer.setCharacterDelay(40);
        writer.animateText(workerMessage);
    }
}
